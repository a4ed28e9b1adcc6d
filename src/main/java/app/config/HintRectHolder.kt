/*
 * Wraps one Rect so it can travel as its own typed value.
 */
package app.config

import android.graphics.Rect

class HintRectHolder(val rect: Rect)
