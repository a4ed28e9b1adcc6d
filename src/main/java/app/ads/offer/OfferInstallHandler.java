/*
 * Receives the download and install lifecycle callbacks for one ad entity and turns them into
 * reports, tracked events, slot-state updates and UI feedback. It reads the controller's click
 * coordinates, ad config, downloaded-package list and loading dialog through static
 * OfferController accessors. When a download finishes, it stores the package and path in the slot
 * and reports them. When an install starts, it shows a toast and notifies the install callback.
 * When an install finishes, it records the install, reports it and posts a DelayedInstallCheck. A
 * request to open shows a loading dialog, and an opened app is recorded. The remaining callbacks
 * do nothing.
 */
package app.ads.offer;

import android.app.Activity;
import android.content.Context;

import app.ads.offer.sdk.AdSettings;
import app.ads.offer.sdk.SdkSettings;
import app.ads.offer.sdk.slot.AdSlotParams;
import app.ads.offer.sdk.util.download.DownloadProgress;
import app.util2.Logger;
import app.ads.offer.sdk.util.TextFormatter;
import app.ads.offer.sdk.util.ThreadUtils;
import app.ads.offer.sdk.util.ToastUtils;
import app.ads.offer.sdk.stats.EventTracker;

class OfferInstallHandler implements AdDownloadListener {
    /**
     * The fields are package-visible because DelayedInstallCheck and the refresh listeners read
     * them directly.
     */
    final Context context;
    final AdEntityWrapper entity;
    final AdSlotParams slot;
    final OfferController controller;
    final AdActivityManager.InstallCallback installCallback;
    final OfferSource offerSource;

    public OfferInstallHandler(
            OfferController controller,
            Context context,
            AdEntityWrapper entity,
            AdSlotParams slot,
            AdActivityManager.InstallCallback installCallback,
            OfferSource offerSource) {
        this.controller = controller;
        this.context = context;
        this.entity = entity;
        this.slot = slot;
        this.installCallback = installCallback;
        this.offerSource = offerSource;
    }

    @Override
    public void onPrepared() {}

    @Override
    public void onDownloadStart(String downloadUrl) {
        Logger.log("ht download start");

        // Reports event 5 with an empty extra value. This report does not use the ad config, so no
        // config check is needed.
        AdReporter.getInstance().reportEvent(context, 5, entity.getEntity(), entity.getCoinTask(), "");
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onProgressDetail(int currentBytes, DownloadProgress progress) {

    }

    @Override
    public void onDownloadFinish(String pkg, String path) {
        Logger.log("ht download finish");
        // Everything here runs inside a catch-all. If getAdConfig returns null, the first
        // dereference throws, and the slot update, reports and controller refresh that follow are
        // skipped without any log.
        try {
            // This event is tracked before slot.packageName is overwritten below, so it still
            // carries the slot's earlier package name.
            EventTracker.getInstance().track(
                    6, 1, "",
                    slot.sourceType, slot.sourceId, OfferController.getAdConfig(controller).getPlacementId(),
                    OfferController.getDownX(controller), OfferController.getDownY(controller), OfferController.getUpX(controller), OfferController.getUpY(controller),
                    0,
                    slot.requestId,
                    slot.taskType,
                    slot.taskId,
                    2, slot.coinCount, "", "",
                    slot.price,
                    0.0,
                    slot.packageName,
                    slot.adId,
                    slot.downloadUrl,
                    slot.channel,
                    slot.orderId
            );

            AdReporter.getInstance().reportEvent(context, 6, entity.getEntity(), entity.getCoinTask(), path);

            // Stored in the slot so that the events sent on install start and install finish carry
            // the downloaded package and path.
            slot.apkPath = path;
            slot.packageName = pkg;
            AdReporter.getInstance().reportTask(
                    entity.getEntity(),
                    entity.getCoinTask(),
                    slot.adId,
                    slot.adTitle,
                    slot.adDesc,
                    pkg, path, 1,
                    0,
                    slot.sourceType,
                    slot.sourceId,
                    OfferController.getAdConfig(controller).getPlacementId(),
                    String.valueOf(OfferController.getAdConfig(controller).getAdType()),
                    slot.taskId,
                    slot.coinCount,
                    slot.orderId,
                    106,
                    new DownloadFinishedRefresh(this));

            AdReporter.getInstance().reportDownload(context, slot.sourceType, OfferController.getAdConfig(controller).getAdType(), pkg, slot.adId, slot.adTitle, slot.adDesc, "", "", slot.extra, entity.getEntity(), entity.getCoinTask());
            if (OfferController.getDownloadedPackages(controller) != null) {
                // A null list just skips the add.
                OfferController.getDownloadedPackages(controller).add(pkg);
            }
            // Runs after the package has been added, so the controller refresh sees the updated
            // list.
            OfferController.refresh(controller, context, true);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onError(String err) {
    }

    @Override
    public void onRetry(int times) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onInstallStart() {
        Logger.log("ht install start");

        // The toast text is the configured install tip formatted by TextFormatter, with the
        // built-in Chinese message passed as the second argument.
        AppDetail appDetail = SdkSettings.getInstance().getAppDetail();
        String msg = "应用下载成功，官方已验证，请放心安装";

        ToastUtils.show(context.getApplicationContext(), TextFormatter.format(appDetail.getInstallTip(), msg), 1);
        // The callback fires before the config check, so the UI is notified even when no event is
        // tracked.
        if (installCallback != null) {
            installCallback.onInstallStart(offerSource);
        }
        if (OfferController.getAdConfig(controller) == null) {
            return;
        }

        EventTracker.getInstance().track(
                9,
                1,
                "",
                slot.sourceType,
                slot.sourceId,
                OfferController.getAdConfig(controller).getPlacementId(),
                OfferController.getDownX(controller), OfferController.getDownY(controller), OfferController.getUpX(controller), OfferController.getUpY(controller),
                0,
                slot.requestId,
                slot.taskType,
                slot.taskId,
                2,
                slot.coinCount,
                "", "",
                slot.price,
                0.0,
                slot.packageName, slot.adId, slot.downloadUrl, slot.channel, slot.orderId);
    }

    @Override
    public void onInstallProgress(int progress) {
    }

    @Override
    public void onInstallFinish(String pkg, String path) {
        // The install is recorded first and does not depend on the config, so state tracking
        // happens even when the reports are skipped.
        AdStateTracker.getInstance().recordInstall(entity, 2);
        if (installCallback != null) {
            installCallback.onInstalled();
        }

        Logger.log("ht install finish");

        // The event and the task report below are both guarded by the config check.
        if (OfferController.getAdConfig(controller) != null) {
            EventTracker.getInstance().track(
                    7,
                    1,
                    "",
                    slot.sourceType,
                    slot.sourceId,
                    OfferController.getAdConfig(controller).getPlacementId(),
                    OfferController.getDownX(controller), OfferController.getDownY(controller), OfferController.getUpX(controller), OfferController.getUpY(controller),
                    0,
                    slot.requestId,
                    slot.taskType,
                    slot.taskId,
                    2,
                    slot.coinCount,
                    "", "",
                    slot.price,
                    0.0,
                    slot.packageName, slot.adId, slot.downloadUrl, slot.channel, slot.orderId);
        }
        // This event-1 report is sent with or without a config, unlike the tracked event before it
        // and the task report after it.
        AdReporter.getInstance().reportEvent(context, 1, entity.getEntity(), entity.getCoinTask(), "");

        // DelayedInstallCheck later sets this to 2 again and also marks the slot active.
        slot.installState = 2;
        if (OfferController.getAdConfig(controller) != null) {
            AdReporter.getInstance().reportTask(
                    entity.getEntity(),
                    entity.getCoinTask(),
                    slot.adId,
                    slot.adTitle,
                    slot.adDesc,
                    pkg, path, 2,
                    0,
                    slot.sourceType,
                    slot.sourceId,
                    OfferController.getAdConfig(controller).getPlacementId(),
                    String.valueOf(OfferController.getAdConfig(controller).getAdType()),
                    slot.taskId,
                    slot.coinCount,
                    slot.orderId,
                    106,
                    new InstallFinishedRefresh(this));
        }

        // The check is posted whether or not a config exists, because DelayedInstallCheck does its
        // own config check. The delay is the configured number of seconds times 1000; for example,
        // a setting of 5 posts the check after 5000 ms.
        AdSettings settings = SdkSettings.getInstance().getAdSettings();
        // re-check the installed app after the configured delay (seconds)
        ThreadUtils.postDelayed(new DelayedInstallCheck(this, pkg, path), settings.getCheckDelaySeconds() * 1000);
    }

    @Override
    public void onOpenRequested() {
        // Without a live current activity or an ad config, no dialog is shown.
        Activity activity = AdActivityManager.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing() || OfferController.getAdConfig(controller) == null) {
            return;
        }
        // Any existing loading dialog is dismissed before it is replaced, so two are never
        // stacked. The new one uses the config's app-wall color.
        if (OfferController.getLoadingDialog(controller) != null) {
            OfferController.getLoadingDialog(controller).dismiss();
        }
        OfferController.setLoadingDialog(controller, LoadingDialogFactory.create(activity, OfferController.getAdConfig(controller).getAppWallColor()));
        OfferController.getLoadingDialog(controller).show();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onPending() {
    }

    @Override
    public void onOpened() {
        // Records the open in AdStateTracker, much as onInstallFinish records the install.
        AdStateTracker.getInstance().recordOpen(entity, 2);
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onDestroy() {
    }
}
