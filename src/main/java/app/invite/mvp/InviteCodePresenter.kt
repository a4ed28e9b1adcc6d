package app.invite.mvp

import app.base.mvp.BaseView as BasePresenter

/**
 * 邀请码
 */
interface InviteCodePresenter : BasePresenter {
    /**
     * 获取用户的邀请信息, 用来判断是否显示邀请码填写, 邀请码和累计奖励
     */
    fun loadInviteInfo(gameCode:String)

    /**
     * 填写邀请码
     */
    fun enterInviteCode(inviteCode: String, gameCode:String)

    /**
     * 获取邀请明细
     */
    fun loadAwards()
}
