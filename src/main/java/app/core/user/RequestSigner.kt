/*
 * Builds an uppercase MD5 signature from pairs joined as k=v with & in ascending key order.
 * signJson copies each JSONObject value as a string into a TreeMap and passes it to signParams.
 */
package app.core.user

import app.util2.Md5Util
import org.json.JSONObject
import java.util.SortedMap
import java.util.TreeMap

/**
 * 请求参数签名（统一封装）。
 * 输入为按参数名字典序的 Map（签名时会移除 sign），输出 MD5 大写。
 */
object RequestSigner {

    fun signParams(params: SortedMap<String, String>): String {
        // Removes sign from the caller's own map, so an existing sign value never becomes part of
        // its own input.
        params.remove("sign")
        val sb = StringBuffer()
        for ((k, v) in params) {
            sb.append(k).append("=").append(v).append("&")
        }
        // Drops the trailing &, so {a=1, ts=5} becomes a=1&ts=5.
        val signStr = sb.substring(0, sb.length - 1)
        return Md5Util.md5Upper(signStr)
    }

    fun signJson(jsonObject: JSONObject): String {
        val keys = jsonObject.keys()
        val map = TreeMap<String, String>()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = jsonObject.optString(key)
        }
        return signParams(map)
    }
}
