package com.lanvelia.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lanvelia.R
import com.lanvelia.global.basic.BasicActivity

/**
 * The page after a withdrawal request: how much, by which way, to which account.
 */
class WithdrawDetailActivity : BasicActivity() {

    override fun getLayoutId(): Int = R.layout.activity_withdraw_detail

    override fun initViews() {
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.withdraw_detail_amount).text =
            getString(R.string.mine_withdraw_detail_amount, intent.getStringExtra(EXTRA_AMOUNT))
        findViewById<TextView>(R.id.withdraw_detail_type).text =
            getString(R.string.mine_withdraw_detail_type, intent.getStringExtra(EXTRA_TYPE))
        findViewById<TextView>(R.id.withdraw_detail_account).text =
            getString(R.string.mine_withdraw_detail_account, intent.getStringExtra(EXTRA_ACCOUNT))
    }

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_AMOUNT = "amount"
        private const val EXTRA_ACCOUNT = "account"

        fun start(activity: Activity, type: String, amount: String, account: String) {
            activity.startActivity(Intent(activity, WithdrawDetailActivity::class.java)
                .putExtra(EXTRA_TYPE, type).putExtra(EXTRA_AMOUNT, amount).putExtra(EXTRA_ACCOUNT, account))
        }
    }
}
