package app.util2

import org.json.JSONArray
import org.json.JSONObject

/** Text helpers for logs: a JSON body indented, any other text as it is. */
object AppUtils {
    @JvmStatic
    fun formatBody(body: String?): String = try {
        val text = body?.trim() ?: ""
        if (text.startsWith("[")) JSONArray(text).toString(2) else JSONObject(text).toString(2)
    } catch (e: Exception) {
        body ?: ""
    }

    @JvmStatic
    fun format(body: String?): String = formatBody(body)
}
