/*
 * Stacks three full-size children in a FrameLayout: a RecyclerView list backed by SignAdapter, an
 * EmptyView with a fixed icon and message, and a RefreshView. They are added in that order, so
 * later ones draw over earlier ones. Callers switch between them with the three visibility
 * setters, and at first only the list shows. setRewardConfig keeps the reward settings in fields,
 * and setData hands them to the adapter together with the items, so the config must be set before
 * setData for it to reach the adapter.
 */
package com.pw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pw.R;

import sdk.lib.wall.data.AppWallItem;
import sdk.lib.wall.data.ui.EmptyView;
import sdk.lib.wall.data.ui.RefreshView;
import sdk.lib.wall.data.ui.SignAdapter;
import sdk.lib.wall.util.DisplayUtil;

import java.util.List;

public class AppWallSignView extends FrameLayout {
    public RecyclerView list;
    public SignAdapter adapter;

    public RefreshView refreshView;
    public EmptyView emptyView;
    public double signRewardBase;
    public double signRewardExtra;
    public int signDays;
    public int signDayLimit;

    public AppWallSignView(Context context) {
        this(context, null);
    }

    public AppWallSignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppWallSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Only stores the values; the adapter receives them on the next setData call.
     */
    public void setRewardConfig(double signRewardBase, double signRewardExtra, int signDays, int signDayLimit) {
        this.signRewardBase = signRewardBase;
        this.signRewardExtra = signRewardExtra;
        this.signDays = signDays;
        this.signDayLimit = signDayLimit;
    }

    /**
     * All three children are created before any visibility setter runs, because each setter
     * dereferences its view.
     */
    public final void initViews(Context context) {
        initList(context);
        initEmptyView(context);
        initRefreshView(context);
        setListVisible(true);
        setEmptyVisible(false);
        setRefreshVisible(false);
    }

    /**
     * Works only after initEmptyView has run, which every constructor ensures.
     */
    public void setEmptyAction(String string, OnClickListener onClickListener) {
        emptyView.setAction(string,onClickListener);
    }

    public void setListVisible(boolean visible) {
        list.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void initList(Context context) {
        list = new RecyclerView(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        list.setLayoutManager(manager);
        // Adds a fixed gap below each row through SpaceItemDecoration.
        list.addItemDecoration(new SpaceItemDecoration(context));
        adapter = new SignAdapter(context);
        list.setAdapter(adapter);

        LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added first, so the empty and refresh views added later sit above it when visible.
        addView(list, lp);
    }

    public void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void initEmptyView(Context context) {
        emptyView = new EmptyView(context);
        LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        emptyView.setIcon(R.drawable.win_sign_empty);
        emptyView.setMessage("　　　你还没有可签到的任务哦~\n先前往普通任务列表完成下载安装任务！");
        addView(emptyView, lp);
    }

    public void setRefreshVisible(boolean visible) {
        refreshView.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void initRefreshView(Context context) {
        refreshView = new RefreshView(context);
        LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(refreshView, lp);
    }

    /**
     * Pushes the stored reward config before the items, so the adapter already has the config when
     * it receives the rows.
     */
    public void setData(List<AppWallItem> items) {
        adapter.setRewardConfig(signRewardBase, signRewardExtra, signDays, signDayLimit);
        adapter.setItems(items);
    }

    public void setOnButtonClickListener(SignAdapter.OnSignButtonClickListener listener) {
        adapter.setOnButtonClickListener(listener);
    }

    public void setOnRefreshClickListener(OnClickListener listener) {
        refreshView.setOnRefreshOnClickListener(listener);
    }

    /**
     * Gives every row the same bottom gap; the two draw overrides only call through to the base
     * class.
     */
    static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public Context context;

        public SpaceItemDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Applied to every item, the last one included, as 12 dp converted by
            // DisplayUtil.dpToPx.
            outRect.bottom = DisplayUtil.dpToPx(context, 12);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }
    }



}
