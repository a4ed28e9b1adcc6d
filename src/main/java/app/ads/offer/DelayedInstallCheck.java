/*
 * Runs some time after an install finishes, to check placement status again and report the task a
 * second time. OfferInstallHandler.onInstallFinish creates it with the package name and path and
 * posts it with a delay. It reads everything through that shared handler: the context, entity
 * wrapper, slot parameters and controller accessors. If the placement is enabled and the entity is
 * not yet in the controller's active-ad map, it adds the entity, reports event 8001, updates the
 * slot states and reports the task with flag 1. If the placement is disabled, it reports the task
 * with flag 0. Each task report ends by refreshing through the install callback.
 */
package app.ads.offer;

import app.ads.offer.sdk.stats.EventTracker;
import app.util2.Logger;

class DelayedInstallCheck implements Runnable {
    /**
     * Install path from onInstallFinish, sent as the second value of the task report.
     */
    private final String secondValue;
    /**
     * Package name from onInstallFinish, sent as the first value of the task report.
     */
    private final String firstValue;
    /**
     * Package-visible so the refresh listeners can reach the handler's installCallback.
     */
    final OfferInstallHandler handler;

    DelayedInstallCheck(OfferInstallHandler handler, String firstValue, String secondValue) {
        this.handler = handler;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void run() {
        if (AdPlacementManager.getInstance().isEnabled(handler.context)) {

            // On the enabled path, a null active-ad map means nothing is reported or changed.
            if (OfferController.getActiveAds(handler.controller) != null) {
                // The map is keyed by the wrapper. An existing entry means this ad was already
                // handled, so a repeated check does not report it twice.
                if (OfferController.getActiveAds(handler.controller).get(handler.entity) == null) {
                    Logger.log("ht sh2 nactive");
                    // Added before the reports so that later checks find the entry and take the
                    // "has active" branch.
                    OfferController.getActiveAds(handler.controller).put(handler.entity, handler.entity.getEntity());
                    AdReporter.getInstance().reportEvent(handler.context, 2, handler.entity.getEntity(), handler.entity.getCoinTask(), "");
                    EventTracker.getInstance().track(8001, 1,
                            "", handler.slot.sourceType, handler.slot.sourceId, handler.slot.slotId,
                            OfferController.getDownX(handler.controller), OfferController.getDownY(handler.controller), OfferController.getUpX(handler.controller), OfferController.getUpY(handler.controller),
                            0, handler.slot.requestId, handler.slot.taskType, handler.slot.taskId, 2, handler.slot.coinCount,
                            "", "",
                            handler.slot.price, 0.0, handler.slot.packageName, handler.slot.adId, handler.slot.downloadUrl, handler.slot.channel,handler.slot.orderId);

                    // These slot states are set before the config check, so they stay set even
                    // when no task report follows.
                    handler.slot.installState = 2;
                    handler.slot.activeState = 1;
                    // The task report needs the placement id and ad type from the config, so
                    // without a config it is skipped.
                    if (OfferController.getAdConfig(handler.controller) == null) {
                        return;
                    }

                    AdReporter.getInstance().reportTask(
                            handler.entity.getEntity(),
                            handler.entity.getCoinTask(),
                            handler.slot.adId,
                            handler.slot.adTitle,
                            handler.slot.adDesc,
                            firstValue, secondValue,
                            2,
                            1,
                            handler.slot.sourceType,
                            handler.slot.sourceId,
                            OfferController.getAdConfig(handler.controller).getPlacementId(),
                            String.valueOf(OfferController.getAdConfig(handler.controller).getAdType()), handler.slot.taskId, handler.slot.coinCount,handler.slot.orderId,106,
                            new EnabledReportRefresh(this));
                } else {
                    Logger.log("ht sh2 has active");
                }
            }
        } else {
            // The disabled path only sends the task report, and only when the config exists.
            if (OfferController.getAdConfig(handler.controller) != null) {
                AdReporter.getInstance().reportTask(
                        handler.entity.getEntity(),
                        handler.entity.getCoinTask(),
                        handler.slot.adId,
                        handler.slot.adTitle,
                        handler.slot.adDesc,
                        firstValue, secondValue,
                        2,
                        0,
                        handler.slot.sourceType,
                        handler.slot.sourceId,
                        OfferController.getAdConfig(handler.controller).getPlacementId(),
                        String.valueOf(OfferController.getAdConfig(handler.controller).getAdType()), handler.slot.taskId, handler.slot.coinCount,handler.slot.orderId,106,
                        new DisabledReportRefresh(this));
            }
        }
    }
}
