package com.lanvelia.about

import android.view.View
import android.widget.TextView
import com.lanvelia.R
import com.lanvelia.global.basic.BasicActivity

/**
 * About: the app's name and version.
 */
class AboutActivity : BasicActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initViews() {
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.about_version).text =
            getString(R.string.mine_about_version, getString(R.string.money_sdk_app_name), version)
    }
}
