package com.lanvelia.rain

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.global.basic.BasicActivity
import core.money.rain.RainManager

/** The red-packet rain's rules, with the rain's times when the config is loaded. */
@Route(path = "/rainModule/rainModule/RainRuleActivity")
class RainRuleActivity : BasicActivity() {

    override fun getLayoutId() = R.layout.activity_rain_rule

    override fun initView() {
        val config = RainManager.getConfig() ?: return
        findViewById<TextView>(R.id.rain_time_desc).text =
            String.format(resources.getString(R.string.rain_time_info), config.timeConfig)
    }
}
