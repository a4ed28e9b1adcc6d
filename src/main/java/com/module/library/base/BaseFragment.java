/*
 * Base fragment that inflates the layout id a subclass supplies, then calls initViews and initData
 * once the view exists. It also offers empty hooks for pause and view teardown, keeps the attached
 * Activity, and counts resumes only while isDataLoaded is false.
 */
package com.module.library.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.base.mvp.BaseView;

public abstract class BaseFragment extends Fragment implements BaseView {
    public final String tag = this.getClass().getSimpleName();


    public Activity activity;
    public boolean isDataLoaded = false;
    public View contentView;
    public int resumeCount = 0;

    public boolean isLazyLoadEnabled() {
        return false;
    }

    public void onPaused() {

    }

    public void onReady() {
        // Empty implementation

    }

    public void releaseViews() {

    }

    public void incrementResumeCount() {
        this.resumeCount = this.resumeCount + 1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is attached to an Activity; any other Context type throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getLayoutId() != null) {
            // Inflates with a null parent, so the container's layout params are not applied to the
            // root; when getLayoutId returns null, the plain Fragment behaviour is used instead.
            contentView = inflater.inflate(getLayoutId(), null);
            return contentView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subclass cleanup hook runs after the framework has finished its own view teardown.
        releaseViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (activity != null) {
            activity = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts resumes only until isDataLoaded becomes true, e.g. three resumes before loading
        // leave resumeCount at 3.
        if (!isDataLoaded) {
            incrementResumeCount();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before initData so that data loading can write into them.
        initViews();
        initData();
    }

    @Nullable
    public abstract Integer getLayoutId();

    public abstract void initViews();

    public abstract void initData();


}
