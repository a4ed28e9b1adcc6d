/*
 * Implements AdBidInfo with an empty onClosed; constructing it only creates a DownloadAppUtils and
 * keeps no state.
 */
package app.ad.impl

import ad.downloadapp.ui.DownloadAppUtils
import sdk.base.ad.AdBidInfo

class DefaultAdCallback(
    placementId: Int,
    configVersion: Int
) : AdBidInfo{
    init {
        DownloadAppUtils()
    }

    override fun onClosed() {

    }
}
