/*
 * Contract every notification entry fulfils: a title, an availability check and its RemoteViews.
 */
package app.notification

import android.widget.RemoteViews

abstract class NotificationItem {

    abstract fun getTitle(): String

    abstract fun isAvailable(): Boolean

    abstract fun createView(): RemoteViews
}
