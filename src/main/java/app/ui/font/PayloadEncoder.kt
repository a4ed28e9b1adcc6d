package app.ui.font

import android.util.Base64

/** Encodes a request payload for the server: Base64 of its UTF-8 text (the step upload's encryptedData). */
object PayloadEncoder {
    @JvmStatic
    fun encode(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
