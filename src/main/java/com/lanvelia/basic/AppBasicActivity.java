package com.lanvelia.basic;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.util2.DeviceInfo;

/**
 * Base of the older pages. With isImmersionBarEnabled() the content draws under a transparent
 * status bar, and immerseWhichView() gets the status bar's height added to its top padding.
 */
public abstract class AppBasicActivity extends AppCompatActivity {

    public boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * The view pushed below the status bar; null pushes none.
     */
    public View immerseWhichView() {
        return null;
    }

    /** The older pages' cached view lookup; they keep their own cache and override both. */
    public View _$_findCachedViewById(int id) {
        return findViewById(id);
    }

    public void _$_clearFindViewByIdCache() {
    }

    public View getView(int id) {
        return findViewById(id);
    }

    /** The page's content, which an immersed page pushes below the status bar. */
    public View rootView() {
        return findViewById(android.R.id.content);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        immerse();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        immerse();
    }

    private void immerse() {
        if (!isImmersionBarEnabled()) {
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        View target = immerseWhichView();
        if (target != null) {
            target.setPadding(target.getPaddingLeft(), target.getPaddingTop() + DeviceInfo.getStatusBarHeight(), target.getPaddingRight(), target.getPaddingBottom());
        }
    }
}
