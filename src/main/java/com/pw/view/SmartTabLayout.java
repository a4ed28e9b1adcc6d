/*
 * Provides a horizontally scrolling tab bar for a ViewPager. setViewPager clears the strip,
 * registers a PageChangeListener and builds one tab per adapter page from the page title. Taps go
 * through TabClickListener, which maps the tapped view's position in the strip to a page. The page
 * listener moves the strip's indicator during scrolling, marks the selected tab and notifies the
 * OnTabSelectedListener. Each tab has a hidden badge next to its title, and the one on the second
 * tab is kept in badgeView for setBadgeCount.
 */
package com.pw.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pw.R;

import sdk.lib.wall.data.ui.tab.TabStripLayout;
import sdk.lib.wall.data.ui.tab.TabViewMeasure;
import sdk.lib.wall.util.DisplayUtil;
import sdk.lib.wall.util.ViewIdGenerator;

/**
 * To be used with ViewPager to provide a tab indicator component which give
 * constant feedback as to the user's scroll progress.
 * <p>
 * To use the component, a layout file should include this class with a
 * ViewPager. The Activity or Fragment containing the layout file should then
 * assign the ViewPager instance. This is so the SmartTabLayout can monitor
 * the scroll progress of the ViewPager.
 * <p>
 * Each tab title <b>must</b> be provided by the {@link PagerAdapter}
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Holds one child per page in page order; the click and page listeners rely on child index
     * matching page index.
     */
    public final TabStripLayout tabStrip;
    public ViewPager viewPager;
    public ColorStateList tabTextColor;
    public float tabTextSize;
    public TabClickListener tabClickListener;
    public int tabPadding;
    public int tabSpacing;
    public boolean distributeEvenly;
    public OnTabSelectedListener tabListener;
    /**
     * Badge of the tab at index 1; null until a pager with at least two pages is attached.
     */
    public TextView badgeView;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;


        int defaultTabTextColor = Color.WHITE;
        // Selected tabs use white, and the second entry, whose state set is empty, applies to all
        // other states.
        tabTextColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                },
                new int[]{
                        defaultTabTextColor,
                        Integer.MAX_VALUE});

        // Already converted from 16 sp to pixels, which is why createTabView sets the size with
        // COMPLEX_UNIT_PX; setting it as sp there would scale it twice.
        tabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm);
        // 16 dp truncated to whole pixels; for example, density 2.625 gives 42.
        tabPadding = (int) (16 * density);
        tabSpacing = (int) (0 * density);
        tabClickListener = new TabClickListener();
        // Always true here, so the check below throws whenever the strip reports its indicator as
        // always centered.
        distributeEvenly = true;
        tabStrip = new TabStripLayout(context);
        if (distributeEvenly && tabStrip.isIndicatorAlwaysInCenter()) {
            throw new UnsupportedOperationException("'distributeEvenly' and 'indicatorAlwaysInCenter' both " + "use does not support");
        }
        // Fill viewport lets the strip stretch to at least the scroll view's width, so evenly
        // weighted tabs span the whole bar.
        setFillViewport(!tabStrip.isIndicatorAlwaysInCenter());
        // Both -1 values are MATCH_PARENT, for width and height.
        addView(tabStrip, -1, -1);
    }

    /**
     * Builds a RelativeLayout holding the bold, centered title and, to its right, a hidden 14 by
     * 12 dp badge with default text 1. The title gets a generated id so the badge can be placed
     * RIGHT_OF it.
     */
    public RelativeLayout createTabView(CharSequence title) {
        Context context = getContext();
        RelativeLayout relativeLayout = new RelativeLayout(context);

        TextView tv = new TextView(getContext());
        tv.setId(ViewIdGenerator.generateId());
        tv.setGravity(Gravity.CENTER);
        tv.setText(title);
        tv.setTextColor(tabTextColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tv.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(tv, tvParams);

        TextView dotView = new TextView(context);
        dotView.setVisibility(GONE);
        dotView.setId(ViewIdGenerator.generateId());
        dotView.setBackground(ContextCompat.getDrawable(context, R.drawable.win_sdk_signin_tab_dot));
        dotView.setGravity(Gravity.CENTER);
        dotView.setText("1");
        dotView.setTextSize(10);
        dotView.setTextColor(Color.parseColor("#FE7940"));
        RelativeLayout.LayoutParams dotViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.dpToPx(context, 14),
                DisplayUtil.dpToPx(context, 12));
        dotViewParams.addRule(RelativeLayout.RIGHT_OF, tv.getId());
        dotViewParams.bottomMargin = DisplayUtil.dpToPx(context, 2);
        dotViewParams.leftMargin = DisplayUtil.dpToPx(context, 2);
        relativeLayout.addView(dotView, dotViewParams);

        // LinearLayout params are set here because populateTabs casts to them when it distributes
        // tabs evenly.
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(rootLayoutParams);
        return relativeLayout;
    }

    /**
     * Needs viewPager and its adapter to be non-null, which setViewPager checks before calling.
     */
    public final void populateTabs() {
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            RelativeLayout tabView = createTabView(adapter.getPageTitle(i));
            // Child 1 is the badge, which createTabView adds second.
            if (i == 1) {
                if (tabView.getChildCount() > 1) {
                    badgeView = (TextView) tabView.getChildAt(1);
                }
            }
            if (tabView == null) {
                throw new IllegalStateException("tabView is null.");
            }
            // Width 0 with weight 1 makes a LinearLayout parent split the width equally; for
            // example, three tabs across 1080 px get 360 px each.
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            if (tabClickListener != null) {
                tabView.setOnClickListener(tabClickListener);
            }
            tabStrip.addView(tabView);
            // Marks the pager's current page so that tab shows the selected color from the start.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    /**
     * Does nothing while badgeView is null; visibility takes a View constant such as VISIBLE or
     * GONE.
     */
    public void setBadgeCount(int count, int visibility) {
        if (badgeView != null) {
            badgeView.setText(String.valueOf(count));
            badgeView.setVisibility(visibility);
        }
    }
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Extra padding is only needed when the indicator must stay centered and at least one tab
        // exists.
        if (!tabStrip.isIndicatorAlwaysInCenter() || tabStrip.getChildCount() <= 0) return;
        // Padding for the right side of the last element and the left side
        // of the first are needed to ensure that the tab strip is able to
        // be completely centered.
        View firstTab = tabStrip.getChildAt(0);
        View lastTab = tabStrip.getChildAt(tabStrip.getChildCount() - 1);
        // Each side gets half of the width left beside its edge tab, less that tab's margin. For
        // example, w 1080 and a 200 px first tab with no margin give a start padding of 440, which
        // lets that tab scroll to the center.
        int start = (w - TabViewMeasure.getViewWidth(firstTab)) / 2 - TabViewMeasure.getLeftMargin(firstTab);
        int end = (w - TabViewMeasure.getViewWidth(lastTab)) / 2 - TabViewMeasure.getRightMargin(lastTab);
        tabStrip.setMinimumWidth(tabStrip.getMeasuredWidth());
        ViewCompat.setPaddingRelative(this, start, getPaddingTop(), end, getPaddingBottom());
        // Without this, tabs scrolled into the added padding would be clipped.
        setClipToPadding(false);
    }

    /**
     * Sets the listener notified when a tab is selected.
     */
    public void setIWinTabLayoutListener(OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Clearing first keeps tabs from piling up when a pager is set again; a null pager or adapter
     * leaves the strip empty.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.addOnPageChangeListener(new PageChangeListener());
            populateTabs();
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The tapped view's index among the strip's children is the page to open; taps on any
            // other view are ignored.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        public int scrollState;
        public PageChangeListener() {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
            int tabStripChildCount = tabStrip.getChildCount();
            // Ignores positions with no matching tab, such as when no tabs exist yet or the pager
            // has more pages than tabs.
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }
            tabStrip.setScrollPosition(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // Remembered so onPageSelected can tell a settled page from a scroll still in
            // progress.
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled already moves the indicator, so it is
            // snapped here only when the pager is idle.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(position, 0f);
            }
            int tabCount = tabStrip.getChildCount();
            // Exactly one tab ends up selected, and that state drives the title's selected color.
            for (int i = 0; i < tabCount; i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (tabListener != null) {
                tabListener.onTabSelected(position);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
