package com.lanvelia.out

import app.presenter.SdkConfig

/** The app's SDK facade: what the screens ask of the options given to SdkConfig.init. */
object MoneySdk {

    @JvmStatic
    fun getChannel(): String = SdkConfig.getInstance().options?.channel ?: ""
}
