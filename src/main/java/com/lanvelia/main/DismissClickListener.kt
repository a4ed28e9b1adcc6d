/*
 * Click listener that dismisses the IdiomInsertAdDialog it was built with, whichever view is
 * clicked.
 */
package com.lanvelia.main

import android.view.View

import sdk.core.IdiomInsertAdDialog

class DismissClickListener(val dialog: IdiomInsertAdDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
