package app.foreground.config

import app.presenter.SdkConfig
import com.stepswin.earn.R

/**
 * Where the app's server is: the string resource backend_base_url, or the system property
 * earn.backend.url when it is set (tests and the start command set it to the local stand-in).
 * The step service (clientId) and the game service (Endpoints) live on the same server.
 */
object AppConfig {

    const val BACKEND_PROPERTY = "earn.backend.url"

    @JvmStatic
    fun baseUrl(): String =
        System.getProperty(BACKEND_PROPERTY) ?: SdkConfig.getInstance().application.getString(R.string.backend_base_url)

    @JvmStatic
    fun clientId(): String = baseUrl()
}
