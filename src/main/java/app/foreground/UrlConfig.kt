package app.foreground

import sdk.mediation.MediationManager

object UrlConfig {

    /**
     * The A/B experiment gateway (ZTApi's /gateway/open/api/v1/ab/...): the open gateway that also
     * serves the ad placement config, so the same setting points both at a test's server.
     */
    @JvmStatic
    fun ztBaseUrl(): String = MediationManager.gatewayHost ?: "https://mediation.example"
}
