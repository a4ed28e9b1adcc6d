/*
 * Callback contract for the invite screen. The presenter attaches itself, then reports each of its
 * three requests either as a success with the parsed result or as an error with a message that may
 * be null.
 */
package app.invite.mvp

import app.base.mvp.BaseView
import com.module.gamevaluelibrary.data.InviteCodeResult
import com.module.gamevaluelibrary.data.UserInviteInfoResult

/**
 * 邀请码
 */
interface InviteCodeView : BaseView {
    /**
     * Called from the presenter's constructor, so the view must keep this reference to issue later
     * requests.
     */
    fun attach(presenter: InviteCodePresenter)

    /**
     * 填写邀请码成功
     */
    fun onInviteCodeEntered(result: InviteCodeResult)

    /**
     * 获取用户的邀请信息, 用来判断是否显示邀请码填写, 邀请码和累计奖励成功
     */
    fun onInviteInfoLoaded(result: UserInviteInfoResult)

    /**
     * 获取邀请明细成功
     */
    fun onAwardsLoaded(result: InviteCodeResult)

    /**
     * 填写邀请码错误
     */
    fun onEnterCodeError(msg:String?)

    /**
     * 获取邀请明细错误
     */
    fun onAwardsError(msg:String?)

    /**
     * 获取用户的邀请信息, 用来判断是否显示邀请码填写, 邀请码和累计奖励错误
     */
    fun onInviteInfoError(msg:String?)
}
