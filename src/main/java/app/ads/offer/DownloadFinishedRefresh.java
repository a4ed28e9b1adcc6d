/*
 * Refresh listener for the task report made after a download finishes. It forwards to the install
 * callback when one is set.
 */
package app.ads.offer;

import app.ads.offer.sdk.slot.Refresh.RefreshListener;

class DownloadFinishedRefresh implements RefreshListener {
    private final OfferInstallHandler handler;

    public DownloadFinishedRefresh(OfferInstallHandler handler) {
        this.handler = handler;
    }

    @Override
    public void refresh() {
        if (handler.installCallback != null) {
            handler.installCallback.onRefresh();
        }
    }
}
