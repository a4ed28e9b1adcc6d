package com.module.lotteryticket.lotteryticket

import android.widget.ImageView
import app.module.lottery.contract.LotteryPresenter
import app.router.RouteManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.global.basic.BasicActivity
import com.module.lotteryticket.R

/**
 * Hosts the voucher page (LotteryTicketFragment from its route) with its presenter; the "from"
 * extra is the page's source.
 */
@Route(path = "/lotteryticket/lotteryticket/LotteryTicketActivity")
class LotteryTicketActivity : BasicActivity() {

    override fun getLayoutId(): Int = R.layout.activity_join_match

    override fun initViews() {
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        val fragment = RouteManager.navigate("/lotteryticket/lotteryticket/LotteryTicketFragment") as LotteryTicketFragment
        fragment.setSource(intent.getStringExtra("from"))
        LotteryPresenter(fragment)
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }
}
