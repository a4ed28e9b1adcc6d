/*
 * Refresh listener for the task report made after an install finishes. It forwards to the install
 * callback when one is set.
 */
package app.ads.offer;

import app.ads.offer.sdk.slot.Refresh.RefreshListener;

class InstallFinishedRefresh implements RefreshListener {
    private final OfferInstallHandler handler;

    public InstallFinishedRefresh(OfferInstallHandler handler) {
        this.handler = handler;
    }

    @Override
    public void refresh() {
        if (handler.installCallback != null) {
            handler.installCallback.onRefresh();
        }
    }
}
