package lib.common.util

import android.view.View

/**
 * Whether the view is VISIBLE; setting false makes it GONE.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
