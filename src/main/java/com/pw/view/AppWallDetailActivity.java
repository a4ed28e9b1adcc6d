/*
 * Shows the detail screen for one wall app. The start method launches it with the item as JSON,
 * and onCreate resolves that JSON through WallManager, fills in the icon, name and reward totals,
 * and wires the action button to an InstallClickListener. Download events reach the screen through
 * ProgressListener, which is registered with DownloadTracker under the app's package name in
 * onCreate and removed in onDestroy. The lifecycle methods share pendingReward and stopped: onStop
 * pauses tracking and sets stopped, while onResume either handles a pending reward and returns, or
 * may refresh the wall and resume tracking.
 */
package com.pw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pw.R;

import app.util.ImageLoader;
import sdk.lib.listener.BackClickListener;
import sdk.lib.listener.FinishedRunnable;
import sdk.lib.listener.InstallClickListener;
import sdk.lib.listener.ProgressRunnable;
import sdk.lib.listener.RewardDialogListener;
import sdk.lib.wall.DownloadTracker;
import sdk.lib.wall.data.AppWallItem;
import sdk.lib.wall.data.SignData;
import sdk.lib.wall.data.bean.AppInfo;
import sdk.lib.wall.data.ui.BrandResolver;
import sdk.lib.wall.data.ui.RewardDialog;
import sdk.lib.wall.data.ui.WallManager;
import sdk.lib.wall.util.DisplayUtil;
import sdk.lib.wall.util.ThreadUtil;
import com.lanvelia.global.util.ToastUtil;

public class AppWallDetailActivity extends Activity {

    public ProgressListener progressListener = new ProgressListener();
    public DownloadProgressBar progressButton;
    //是否在奖励上报时候等待，用来区分切回，还是获取奖励后切回
    public boolean pendingReward;
    //是否被其他程序隐藏过
    public boolean stopped;
    /**
     * Read from the launching intent and passed with every triggerReward call this screen makes.
     */
    public String requestId;
    public boolean guessYouLike;
    /**
     * Null until onCreate resolves it from the intent JSON; onStop and onDestroy check it for null
     * before reading the package name.
     */
    public AppWallItem appWallBean;
    /**
     * Sign-in data of the item; a status of 1 gates the reward dialog, and it also skips the wall
     * refresh in onResume and the tracking pause in onStop.
     */
    public SignData.SignInfo signInfo;

    /**
     * Receives DownloadTracker callbacks and posts each one to the main thread as a runnable that
     * holds this listener, so the runnables' work runs on the UI thread.
     */
    public class ProgressListener implements DownloadTracker.Callback {
        @Override
        public void onProgress(int percentage) {
            ThreadUtil.runOnMainThread(new ProgressRunnable(ProgressListener.this, percentage));
        }

        @Override
        public void onFinished(String packageName, String downloadFilePath) {
            ThreadUtil.runOnMainThread(new FinishedRunnable(ProgressListener.this));
        }
    }

    /**
     * The extra keys here must match the ones onCreate reads, and the item travels as a JSON
     * string that WallManager.getAppWallItem turns back into an AppWallItem.
     */
    public static void start(Context context, String json, String requestId, boolean guessYouLike) {
        Intent intent = new Intent(context, AppWallDetailActivity.class);
        intent.putExtra("AppWallBean", json);
        intent.putExtra("requestId", requestId);
        intent.putExtra("guessyoulike", guessYouLike);
        context.startActivity(intent);
    }

    /**
     * Shows the dialog and reports the reward with code 3005 only when sign info exists, its
     * status is 1 and WallManager says setup is not complete; returns whether it did. It reads
     * appWallBean without a null check, so it relies on onCreate having resolved the item first.
     */
    public final boolean showRewardDialogIfNeeded() {
        SignData.SignInfo sanInfo = signInfo;
        if (sanInfo == null || sanInfo.getStatus() != 1 || WallManager.getInstance().isSetupComplete(this)) {
            return false;
        }
        AppInfo appInfo = appWallBean.getAppInfo();
        RewardDialog dialog = new RewardDialog(this);
        dialog.setOwnerActivity(this);
        dialog.setContent(appInfo.iconUrl, appInfo.name);
        dialog.setListener(new RewardDialogListener(this));
        dialog.show();
        WallManager.getInstance().triggerReward(getApplicationContext(), 3005, appInfo, requestId, null);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DisplayUtil.setStatusBarLight(this, true);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.win_sdk_activity_app_wall_detail);
        // Runs before the intent is read, so the back button, brand icon and progress button are
        // set up even when the method returns early below.
        initView();

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        guessYouLike = intent.getBooleanExtra("guessyoulike", false);
        requestId = intent.getStringExtra("requestId");
        String json = intent.getStringExtra("AppWallBean");
        appWallBean = WallManager.getInstance().getAppWallItem(json);
        // With no resolved item, the screen keeps only what initView set, and no listener is
        // registered.
        if (this.appWallBean == null) {
            return;
        }
        signInfo = appWallBean.getSignInfo();
        final AppInfo appInfo = appWallBean.getAppInfo();
        // Stays 0.0 when there is no sign info, so the sign coin label then reads +0.00.
        double rewardSum = 0.0;
        if (signInfo != null) {
            ((TextView) this.findViewById(R.id.win_sdk_install_desc)).setText(signInfo.getInstallDesc());
            ((TextView) this.findViewById(R.id.win_sign_desc)).setText(signInfo.getSignDesc());
            // Dual mode sums the seven numbered A rewards plus the A base reward, and the other
            // mode does the same with the B values; for example, seven values of 0.5 plus a base
            // of 1 give 4.5, shown as +4.50.
            if (WallManager.getInstance().isDualMode()) {
                rewardSum = (double) signInfo.getRewardA1() +
                        signInfo.getRewardA2() +
                        signInfo.getRewardA3() +
                        signInfo.getRewardA4() +
                        signInfo.getRewardA5() +
                        signInfo.getRewardA6() +
                        signInfo.getRewardA7() +
                        signInfo.getBaseRewardA();
            } else {
                rewardSum =
                        signInfo.getRewardB1() +
                                signInfo.getRewardB2() +
                                signInfo.getRewardB3() +
                                signInfo.getRewardB4() +
                                signInfo.getRewardB5() +
                                signInfo.getRewardB6() +
                                signInfo.getRewardB7() +
                                signInfo.getBaseRewardB();
            }
        }
        ((TextView) this.findViewById(R.id.win_sdk_active_coin))
                .setText(String.format("+%.2f", WallManager.getInstance().getConfig().getAppWallOpenCoin()));
        ((TextView) this.findViewById(R.id.win_sdk_sign_coin)).setText(String.format("+%.2f", rewardSum));

        ImageView appIcon = (ImageView) this.findViewById(R.id.win_app_wall_icon);
        ImageLoader.loadImage(this.getApplicationContext(), appInfo.iconUrl, appIcon);
        TextView appName = (TextView) this.findViewById(R.id.win_sdk_app_name);
        appName.setText(appInfo.name);

        // actionType 0 and 1 pick the download and install labels, and any other value gets the
        // generic label.
        if (appInfo.actionType == 0) {
            progressButton.setText("下载领奖励");
        } else if (appInfo.actionType == 1) {
            progressButton.setText("安装领奖励");
        } else {
            progressButton.setText("点我领奖励");
        }
        progressButton.setOnClickListener(new InstallClickListener(this, appInfo));
        // Keyed by package name; onDestroy removes the same listener under the same key, so the
        // two calls must stay in step.
        DownloadTracker.getInstance().addListener(appInfo.packageName, progressListener);

        showRewardDialogIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so a pending reward is handled on one resume only; the early return then
        // skips the refresh and resume-tracking steps.
        if (pendingReward) {
            pendingReward = false;
            // Reports with code 10 only when setup is complete; otherwise it only shows a short
            // toast warning that the reward may not be granted.
            if (!WallManager.getInstance().isSetupComplete(this)) {
                ToastUtil.show(this,"没有设置完成，可能无法获取奖励",Toast.LENGTH_SHORT);
            } else {
                WallManager.getInstance().triggerReward(getApplicationContext(), 10, this.appWallBean.getAppInfo(), requestId, null);
            }
            return;
        }else {
            // Mirrors onStop: items whose sign status is 1 neither refresh the wall here nor pause
            // tracking there.
            if (signInfo==null||signInfo.getStatus()!=1){
                WallManager.getInstance().refreshWall(getApplicationContext());
            }
        }
        // stopped is set by onStop and cleared only in onDestroy, so every later resume that gets
        // this far calls resumeTracking.
        if (stopped){
            WallManager.getInstance().resumeTracking(getApplicationContext(),appWallBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped = false;
        String pkgname = null;
        AppInfo appInfo;
        if (appWallBean != null && appWallBean.getAppInfo() != null) {
            appInfo = appWallBean.getAppInfo();
            pkgname = appInfo.packageName;
        }
        // Unregisters the listener added in onCreate; pkgname is null when onCreate never resolved
        // an item.
        DownloadTracker.getInstance().removeListener(pkgname, progressListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppInfo appInfo;
        String pkgname = null;
        if (appWallBean != null && appWallBean.getAppInfo() != null) {
            appInfo = appWallBean.getAppInfo();
            pkgname = appInfo.packageName;
        }
        // Pausing is skipped for items with sign status 1, but stopped is set either way.
        if (signInfo == null || signInfo.getStatus() != 1) {
            WallManager.getInstance().pauseTracking(pkgname, true);
        }
        stopped = true;
    }

    private void initView() {
        findViewById(R.id.win_app_wall_detail_back).setOnClickListener(new BackClickListener(this));
        ((ImageView)findViewById(R.id.win_sdk_brand)).setImageResource(BrandResolver.getBrandIcon());
        this.progressButton = (DownloadProgressBar) this.findViewById(R.id.win_sdk_progress_download_button);
        // Max and progress are both 100, so the bar is drawn full until a progress update changes
        // it.
        this.progressButton.setMax(100);
        this.progressButton.setProgress(100);
    }

}
