/*
 * Shows a back button and places a JoinMatchGroupFragment in the content container. The fragment
 * receives the "from" extra that was passed to this routed activity.
 */
package com.module.matchlibrary.match

import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.global.basic.BasicActivity
import com.module.matchlibrary.R

@Route(path = "/match/match/JoinMatchActivity")
class JoinMatchActivity : BasicActivity() {
    private var fromSource: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_join_match
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // This must run before addJoinFragment, or the fragment would be given a null fromSource.
        readFromExtra()

        addJoinFragment()
    }

    private fun addJoinFragment() {
        val fragment = JoinMatchGroupFragment()
        fragment.setFromSource(fromSource)
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, fragment)
            .commit()
    }

    private fun readFromExtra() {
        fromSource = intent.getStringExtra("from")
    }
}
