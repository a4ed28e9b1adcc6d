/*
 * Sign-in dialog that forwards activity results to its reward ad and reward dialog, and calls
 * SignPresenter when shown or dismissed.
 */
package app.sign

import android.app.Activity
import android.app.Dialog
import app.core.model.NativeAd
import app.dialog2.SignGoldRewardDialog

class SignDialog protected constructor() : Dialog(null) {

    protected var manager: SignPresenter? = null
    protected var rewardHelper: NativeAd? = null
    protected var rewardDialog: Dialog? = null

    fun notifyActivityResult(activity: Activity, requestCode: Int) {
        rewardHelper?.dispatchActivityResult(activity, requestCode)
        (rewardDialog as? SignGoldRewardDialog)?.notifyAdAction(activity, requestCode)
    }

    override fun dismiss() {
        // If the window call throws, it returns early, so the presenter hooks run only after a
        // real dismiss.
        try {
            super.dismiss()
        } catch (e: Exception) {
            return
        }
        manager?.handleStateListener()
        manager?.handleActionListener()
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            return
        }
        manager?.isSignedIn()
    }

    fun dismissAll() {
        // Closes this dialog first, then the reward dialog according to its concrete type.
        dismiss()
        (rewardDialog as? SignGoldRewardDialog)?.dismiss()
        (rewardDialog as? SignRedDialog)?.close()
    }
}
