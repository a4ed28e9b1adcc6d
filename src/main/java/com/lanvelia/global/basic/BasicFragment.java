package com.lanvelia.global.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment: inflates getLayoutId() (null: the subclass makes its view), then calls initView
 * and initData once the view exists. Reports the page becoming visible or hidden (resume/pause,
 * show/hide) through onVisibleChanged, onVisible/onInvisible and onPageShow/onPageHide, leaving
 * the screen (stop) through onLeave and onPageLeave, and its end through onRelease.
 */
public class BasicFragment extends Fragment {
    /** The tag subclasses log under: their class name. */
    protected final String logTag = getClass().getSimpleName();
    private boolean visible;

    public Integer getLayoutId() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Integer layoutId = getLayoutId();
        if (layoutId == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setVisible(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setVisible(!hidden && isResumed());
    }

    @Override
    public void onStop() {
        super.onStop();
        onLeave();
        onPageLeave();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onRelease();
    }

    private void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        onVisibleChanged(visible);
        if (visible) {
            onVisible();
            onPageShow();
        } else {
            onInvisible();
            onPageHide();
        }
    }

    public void onVisibleChanged(boolean visible) {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    public void onLeave() {
    }

    public void onPageLeave() {
    }

    public void onRelease() {
    }

    /**
     * Back pressed in the host activity; true when the fragment handled it.
     */
    public boolean onBackPressed() {
        return false;
    }
}
