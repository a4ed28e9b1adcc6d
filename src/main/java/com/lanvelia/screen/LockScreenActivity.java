/*
 * Hosts the lock screen as a two-page ViewPager, with LockLeftFragment at position 0 and
 * LockRightFragment at position 1. onCreate opens on page 1 and watches page changes: swiping to
 * page 0 records an unlock stat and finishes the activity. Back presses do nothing, and onDestroy
 * also removes the activity's task.
 */
package com.lanvelia.screen;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvelia.basic.AppBasicActivity;
import com.lanvelia.stat.StatUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import lib.core.ResourceIds;

import java.util.HashMap;

public final class LockScreenActivity extends AppBasicActivity {
    public HashMap findViewCache;

    // Companion object instance, created when the class is loaded
    static {
        new ConstructorMarker(null);
    }

    /**
     * Builds each page fragment on demand; positions other than 0 and 1 return null, which a count
     * of 2 never requests.
     */
    public final class LockPagerAdapter extends FragmentPagerAdapter {
        public LockPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            Intrinsics.checkParameterIsNotNull(fragmentManager, "fm");
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                return new LockLeftFragment();
            }
            if (i != 1) {
                return null;
            }
            return new LockRightFragment();
        }
    }

    /**
     * Empty holder for the companion instance; both constructors only create it.
     */
    public static final class ConstructorMarker {
        public ConstructorMarker() {
        }

        public ConstructorMarker(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(i));
        // Missing ids are not remembered: the null stored for them is read back as a miss, so
        // findViewById runs again.
        if (view == null) {
            View findViewById = findViewById(i);
            this.findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    // Back is ignored; the lock screen is left by swiping to the first page
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceIds.layout.money_sdk_activity_lock_screen);
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(ResourceIds.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        // With only two pages, a limit of 2 keeps both fragments and their views in memory instead
        // of destroying whichever page is off screen.
        viewPager.setOffscreenPageLimit(2);
        ViewPager viewPager2 = (ViewPager) _$_findCachedViewById(ResourceIds.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager2, "viewPager");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
        viewPager2.setAdapter(new LockPagerAdapter(supportFragmentManager));
        ViewPager viewPager3 = (ViewPager) _$_findCachedViewById(ResourceIds.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager3, "viewPager");
        // Opens on the right page; setting it before the listener is added means this selection is
        // not reported.
        viewPager3.setCurrentItem(1);
        ((ViewPager) _$_findCachedViewById(ResourceIds.id.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Only reaching position 0 ends the screen; returning to position 1 does nothing.
                if (i == 0) {
                    StatUtil.get().record("locker_page_unlock");
                    LockScreenActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // finishAndRemoveTask also drops the task from the recent-apps list, so the lock screen is
        // not left there after it closes.
        finishAndRemoveTask();
    }
}
