/*
 * Abstract base activity that styles the status bar each time content is set, and pads a view
 * chosen by the subclass by the status bar height when the window gains focus. Subclasses steer
 * both steps by overriding needsStatusBar, getPaddingTarget, isTranslucent and isLightStatusBar.
 * Restart and back-press events are passed on to each attached BasicFragment. It also keeps a
 * lazily built id-to-view cache and unregisters a local broadcast receiver on destroy.
 */
package com.elrivel.basic;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.lanvelia.global.basic.BasicFragment;
import com.lanvelia.global.util.MachineUtil;

import e.a.amz;

import java.util.HashMap;

public abstract class BasicActivity extends AppCompatActivity {
    private boolean resumed = true;
    /**
     * Starts true and is only ever set false, so top padding is added only on focus gains before
     * the first focus loss.
     */
    private boolean focused = true;
    private HashMap viewCache;

    private amz statusBarHelper;

    private final ActivityReceiver receiver = new ActivityReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected boolean needsStatusBar() {
        return true;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Each of the three setContentView overloads styles the status bar after the content is in
        // place, whichever one a subclass calls.
        applyStatusBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyStatusBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyStatusBar();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FragmentManager fm = getSupportFragmentManager();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof BasicFragment) {
                ((BasicFragment) fragment).onActivityRestart();
            }
        }
    }



    @Override
    public void onBackPressed() {
        // Fragments are told after the default back handling, which may already have started
        // finishing the activity.
        super.onBackPressed();
        FragmentManager fm = getSupportFragmentManager();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof BasicFragment) {
                ((BasicFragment) fragment).onBackPressed();
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            focused = false;
        } else {
            if (focused && needsStatusBar()) {
                // Push the content below the status bar
                View paddingTarget = getPaddingTarget();
                if (paddingTarget != null) {
                    // Adds the bar height to the existing top padding: a top padding of 16 and a
                    // height of 24 gives 40.
                    paddingTarget.setPadding(paddingTarget.getPaddingStart(), paddingTarget.getPaddingTop() + MachineUtil.getStateBarHeight(), paddingTarget.getPaddingRight(), paddingTarget.getPaddingBottom());
                }
            }
        }
    }

    private void applyStatusBar() {
        if (!needsStatusBar()) {
            return;
        }
        // Each step of this chain may return null, and the chain stops at the first null;
        // isTranslucent feeds a, isLightStatusBar feeds b, and the final a() runs only if every
        // step returned an object.
        statusBarHelper = amz.a((Activity) this);
        amz helper = statusBarHelper;
        if (helper != null) {
            amz withTranslucent = helper.a(isTranslucent());
            if (withTranslucent != null) {
                amz withLightMode = withTranslucent.b(isLightStatusBar());
                if (withLightMode != null) {
                    withLightMode.a();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed so destruction goes on.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }


    public View getView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(i);
        // A null lookup is stored as null, so ids that are not found are looked up again each
        // time.
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;

    }

    public View getPaddingTarget() {
        return null;
    }

    public boolean isTranslucent() {
        return false;
    }

    public boolean isLightStatusBar() {
        return false;
    }

}
