package com.lanvelia.global.util

import app.foreground.SdkContext
import java.io.File

object FileUtil {
    /** The web pages' cache folder in the app's cache, made when missing. */
    @JvmStatic
    fun webCacheDir(): File = File(SdkContext.getContext().cacheDir, "web").apply { mkdirs() }
}
