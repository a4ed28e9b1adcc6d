/*
 * Shared show listener whose onShow callback takes no action on the dialog.
 */
package com.lanvelia.main

import android.content.DialogInterface

object AdDialogShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
    }
}
