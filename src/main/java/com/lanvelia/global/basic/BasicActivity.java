package com.lanvelia.global.basic;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base activity: onCreate sets the content (bindLayout, by default setContentLayout with
 * getLayoutId(); 0 means the subclass sets it), then calls initView, initViews and initData.
 * Back goes first to the BasicFragment children; when none takes it, to handleBack.
 */
public abstract class BasicActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout();
        initView();
        initViews();
        initData();
    }

    public void bindLayout() {
        setContentLayout();
    }

    public void setContentLayout() {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BasicFragment && ((BasicFragment) fragment).onBackPressed()) {
                return;
            }
        }
        handleBack();
    }

    public void handleBack() {
        super.onBackPressed();
    }
}
