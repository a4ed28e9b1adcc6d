/*
 * Turns a string into an MD5 hex digest. md5 hashes the UTF-8 bytes, and bytesToHex renders each
 * byte as two digits through byteToHex, fixLength and padString. md5Upper uppercases the result
 * and logs both the input and the digest.
 */
package app.util2

import android.text.TextUtils
import java.security.MessageDigest
import java.util.Arrays

object Md5Util {

    fun md5Upper(msg: String): String {
        Logger.log("Md5", msg)
        return md5(msg).uppercase().apply {
            Logger.log("Md5", this)
        }
    }

    fun md5(msg: String): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            if (!TextUtils.isEmpty("UTF-8")) {
                md.update(msg.toByteArray(charset("UTF-8")))
            } else {
                md.update(msg.toByteArray())
            }
            val hashinbytes = md.digest()
            return bytesToHex(hashinbytes, "")
        } catch (e: Exception) {
            Logger.log("Md5", e.message)
            // Any failure yields an empty string instead of an exception.
            return ""
        }
    }

    fun bytesToHex(hashBytes: ByteArray, mark: String): String {
        val sb = StringBuilder()
        var i = 0
        val length = hashBytes.size
        while (i < length) {
            sb.append(byteToHex(hashBytes[i]))
            // The mark goes only between bytes, never after the last one.
            if (i < hashBytes.size - 1) {
                sb.append(mark)
            }
            ++i
        }
        return sb.toString()
    }

    fun byteToHex(b: Byte): String {
        // toHexString sign-extends negative bytes, so -100 gives ffffff9c and fixLength keeps 9c.
        // The byte 10 gives a, which is padded to 0a.
        var hex = Integer.toHexString(b.toInt())
        hex = fixLength(hex, '0', 2, true)
        return hex
    }

    fun fixLength(input: String, paddingStr: Char, length: Int, append: Boolean): String {
        val fixedString: String
        // Longer input keeps its rightmost length characters. Shorter input is padded up to
        // length.
        if (input.length > length) {
            fixedString = input.substring(input.length - length)
        } else if (input.length != length) {
            fixedString = padString(input, paddingStr, length - input.length, append)
        } else {
            fixedString = input
        }
        return fixedString
    }

    fun padString(input: String, paddingStr: Char, paddingNum: Int, append: Boolean): String {
        val sb = StringBuilder(input)
        val paddingCharArray = CharArray(paddingNum)
        Arrays.fill(paddingCharArray, paddingStr)
        // append true inserts the padding before the input, and false adds it after.
        if (append) {
            sb.insert(0, paddingCharArray)
        } else {
            sb.append(paddingCharArray)
        }
        return sb.toString()
    }
}
