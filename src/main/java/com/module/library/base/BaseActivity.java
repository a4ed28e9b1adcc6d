/*
 * Gives every screen a shared startup sequence: onCreate applies the theme from getThemeResId,
 * enables the status bar helper, inflates getLayoutId through initContentView, then calls the
 * subclass's initView. Back presses are swallowed while any attached BaseFragment reports lazy
 * loading enabled, and otherwise go to performDefaultBackPress. A receiver for the
 * close-system-dialogs broadcast calls onReady on each attached BaseFragment when this app's
 * process is in the foreground. It is registered in onCreate and unregistered in onDestroy.
 */
package com.module.library.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import common.system.ui.statusbar.StatusBarHelper;

import com.domestic.basemodulelibrary.R;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Uses the concrete subclass's simple name, so each subclass gets its own value.
     */
    public final String tag = getClass().getSimpleName();
    public StatusBarHelper statusBarHelper;
    /** Registered in onCreate, unregistered in onDestroy. */
    private BroadcastReceiver broadcastReceiver;

    /**
     * 指定进程是否处于前台
     *
     * @param packageName 包名
     * @return boolean
     */
    public boolean isProcessForeground(String packageName)
    {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (null == processInfos) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processInfos) {
            // Only processes at foreground importance count; a process whose name matches at any
            // other importance still yields false.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 默认的主题id
     *
     * @return int
     */
    public int getThemeResId() {
        return R.style.BaseAppTheme;
    }


    public abstract int getLayoutId();

    public abstract void initView();


    /**
     * 返回键的处理
     */
    public void performDefaultBackPress() {
        super.onBackPressed();
    }

    /**
     * 渲染页面模板
     */
    public void initContentView() {
        setContentView(getLayoutId());
    }

    @Override
    public final void onBackPressed() {
        //如果Activity的宿主fragment正在响应，则屏蔽仍向上传递
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment childFragment : fragmentList) {
            // The first BaseFragment with lazy load enabled ends the method, so neither
            // performDefaultBackPress nor the system back handling runs.
            if (childFragment instanceof BaseFragment && ((BaseFragment) childFragment).isLazyLoadEnabled()) {
                return;
            }
        }
        performDefaultBackPress();
    }

    /**
     * Final, so subclasses change behaviour only through the hooks, never the order of steps.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initContentView so the layout inflates with this theme.
        setTheme(getThemeResId());
        this.statusBarHelper = StatusBarHelper.from(this);
        statusBarHelper.setEnabled(true);
        initContentView();
        // Runs after the content view is set, so subclasses can find views from getLayoutId here.
        initView();


        //监听关闭系统对话框广播
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //App在前台时，通知各Fragment onReady
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof BaseFragment) {
                        BaseFragment baseFragment = (BaseFragment) fragment;

                        // Evaluated per BaseFragment; with none attached the broadcast does
                        // nothing.
                        boolean isForeground = isProcessForeground(getPackageName());
                        if (isForeground) {
                            baseFragment.onReady();
                        }
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));


    }

    @Override
    protected void onDestroy() {
        // The anonymous receiver holds this activity, so it is released here to match the
        // registration in onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
