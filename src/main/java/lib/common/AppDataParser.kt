package lib.common

import android.content.Context
import org.json.JSONObject

/** Reads the offers of strategy 307 from the tool action's data (service_307.apps); the context is the asking page. */
object AppDataParser {
    private const val KEY = "service_307"

    /** An entry without a package name or a URL is skipped; one without a daily count counts once a day. */
    @JvmStatic
    fun parse(context: Context, data: JSONObject): ArrayList<AppBean> {
        val apps = ArrayList<AppBean>()
        val list = data.optJSONObject(KEY)?.optJSONArray("apps") ?: return apps
        for (i in 0 until list.length()) {
            val app = list.optJSONObject(i) ?: continue
            val packageName = app.optString("packageName")
            val url = app.optString("url")
            if (packageName.isEmpty() || url.isEmpty()) continue
            apps.add(AppBean(packageName, app.optString("name", packageName), url, app.optInt("times", 1)))
        }
        return apps
    }
}
