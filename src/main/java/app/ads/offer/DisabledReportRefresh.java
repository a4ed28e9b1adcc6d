/*
 * Refresh listener for the task report made when the placement is disabled. It forwards to the
 * handler's install callback when one is set.
 */
package app.ads.offer;

import app.ads.offer.sdk.slot.Refresh.RefreshListener;

class DisabledReportRefresh implements RefreshListener {
    private final DelayedInstallCheck check;

    public DisabledReportRefresh(DelayedInstallCheck check) {
        this.check = check;
    }

    @Override
    public void refresh() {
        if (check.handler.installCallback != null) {
            check.handler.installCallback.onRefresh();
        }
    }
}
