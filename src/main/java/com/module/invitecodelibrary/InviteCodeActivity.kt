package com.module.invitecodelibrary

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.invite.GameCodes
import app.invite.mvp.InviteCodePresenter
import app.invite.mvp.InviteCodePresenterImpl
import app.invite.mvp.InviteCodeView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.global.basic.BasicActivity
import com.module.gamevaluelibrary.data.InviteCodeResult
import com.module.gamevaluelibrary.data.UserInviteInfoResult
import com.stepswin.earn.R

/**
 * The invite page: the user's own code and invite status, a friend's code to enter (shown while
 * the status is 0, not yet invited), and the awards so far.
 */
@Route(path = "/inviteCodeModule/inviteCodeModule/InviteCodeActivity")
class InviteCodeActivity : BasicActivity(), InviteCodeView {

    private var presenter: InviteCodePresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_invite_code

    override fun initViews() {
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.invite_code_submit).setOnClickListener {
            val code = findViewById<EditText>(R.id.invite_code_input).text.toString().trim()
            if (code.isNotEmpty()) presenter?.enterInviteCode(code, GameCodes.getInvite())
        }
        InviteCodePresenterImpl(this)
        presenter?.loadInviteInfo(GameCodes.getInvite())
        presenter?.loadAwards()
    }

    override fun attach(presenter: InviteCodePresenter) {
        this.presenter = presenter
    }

    override fun onInviteInfoLoaded(result: UserInviteInfoResult) {
        findViewById<TextView>(R.id.invite_my_code).text =
            getString(R.string.mine_invite_my_code, result.data?.invitation?.inviteCode ?: "")
        val canEnter = result.data?.inviteStatus?.status == 0
        findViewById<View>(R.id.invite_enter_layout).visibility = if (canEnter) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.invite_status).text = if (canEnter) "" else getString(R.string.mine_invite_done)
    }

    override fun onInviteCodeEntered(result: InviteCodeResult) {
        presenter?.loadInviteInfo(GameCodes.getInvite())
        presenter?.loadAwards()
    }

    override fun onAwardsLoaded(result: InviteCodeResult) {
        findViewById<TextView>(R.id.invite_awards).text = getString(R.string.mine_invite_awards, (result.data?.awards ?: emptyList()).sumOf { (it.amount ?: 0f).toInt() }.toString())
    }

    override fun onEnterCodeError(msg: String?) = toast(msg)

    override fun onAwardsError(msg: String?) = toast(msg)

    override fun onInviteInfoError(msg: String?) = toast(msg)

    private fun toast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
