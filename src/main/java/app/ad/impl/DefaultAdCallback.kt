package app.ad.impl

import ad.downloadapp.ui.DownloadAppUtils
import app.adsdk.AdBidInfo

class DefaultAdCallback(
    placementId: Int,
    configVersion: Int
) : AdBidInfo{
    init {
        DownloadAppUtils()
    }

    /**
     * Closing needs no handling here, so the override is left empty.
     */
    override fun onClosed() {

    }
}
