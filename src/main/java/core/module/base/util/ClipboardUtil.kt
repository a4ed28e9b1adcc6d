package core.module.base.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.foreground.SdkContext

/**
 * The text on the system clipboard, read and cleared through the app's context.
 */
object ClipboardUtil {
    private fun clipboard(): ClipboardManager =
        SdkContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /** The first item's text, or "" when the clipboard holds none. */
    fun getText(): String {
        val clip = clipboard().primaryClip
        if (clip == null || clip.itemCount == 0) {
            return ""
        }
        return clip.getItemAt(0).text?.toString() ?: ""
    }

    fun clear() {
        clipboard().setPrimaryClip(ClipData.newPlainText("", ""))
    }
}
