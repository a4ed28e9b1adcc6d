/*
 * Receives listener hooks and SignInResult data from SignDialog and SignTaskManager, and answers
 * isSignedIn with false.
 */
package app.sign

import com.module.gamevaluelibrary.data.SignInResult

class SignPresenter {

    fun handleStateListener(statusAction: SignStateListener? = null) {
    }

    fun handleActionListener(actionListener: SignActionListener? = null) {
    }

    fun handleSignInResult(data: SignInResult?) {

    }

    fun handleSignInReward(data: SignInResult?) {

    }

    fun isSignedIn(): Boolean {
        return false
    }

}
