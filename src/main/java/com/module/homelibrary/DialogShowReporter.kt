/*
 * A stateless singleton show listener that logs one fixed stat event each time a dialog it is
 * attached to appears.
 */
package com.module.homelibrary

import android.content.DialogInterface
import c.o.liveduration.StatLogger

object DialogShowReporter : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        StatLogger.getInstance().logEvent(
            "邀请_被邀请_自动弹出邀请码填写框",
            "30054"
        )
    }
}
