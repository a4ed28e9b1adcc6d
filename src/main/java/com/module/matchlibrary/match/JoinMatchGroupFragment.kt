package com.module.matchlibrary.match

import app.router.RouteManager
import com.lanvelia.global.basic.BasicFragment
import com.module.matchlibrary.R
import match.detail.MatchPresenterImpl

/**
 * Hosts the challenge page: the 3000-step JoinMatchFragment from its route, with its presenter.
 */
class JoinMatchGroupFragment : BasicFragment() {
    private var fromSource: String? = null

    fun setFromSource(fromSource: String?) {
        this.fromSource = fromSource
    }

    override fun getLayoutId(): Int? = R.layout.fragment_join_match_group

    override fun initView() {
        val page = RouteManager.navigate("/match/match/JoinMatchFragment") as JoinMatchFragment
        page.setMatchType(1)
        MatchPresenterImpl(page)
        childFragmentManager.beginTransaction().add(R.id.match_page, page).commit()
    }
}
