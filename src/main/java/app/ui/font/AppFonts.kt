package app.ui.font

import android.graphics.Typeface

/**
 * The typeface of the app's numbers (coins, steps, counts). No font file is named anywhere, so it
 * is the platform's bold sans-serif.
 */
object AppFonts {
    fun getTypeface(): Typeface = Typeface.DEFAULT_BOLD

    fun numberTypeface(): Typeface = getTypeface()
}
