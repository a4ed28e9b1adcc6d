/*
 * Stateless show listener whose onShow leaves the shown dialog untouched.
 */
package com.lanvelia.main

import android.content.DialogInterface

object IdiomDialogShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
    }
}
