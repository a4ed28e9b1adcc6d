/*
 * Shows the user's match summary and a paged list of records, and requests more pages when a
 * downward scroll stops near the end. The activity serves as the MatchInfoView for one presenter,
 * which loads the summary and pages. It hands an anonymous MatchView to a second presenter, which
 * claims rewards. Both presenters are created in initViews and register back through setPresenter.
 * A successful claim clears the list and reloads it from page 1.
 */
package com.module.matchlibrary.record

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.font.AppFonts
import com.lanvelia.global.basic.BasicActivity
import com.module.matchlibrary.R
import com.module.matchlibrary.data.MatchDetailData
import com.module.matchlibrary.data.MatchInfoData
import com.module.matchlibrary.data.MatchMeta
import com.module.matchlibrary.data.MatchRecordData
import match.detail.MatchPresenter
import match.detail.MatchPresenterImpl
import match.detail.MatchView
import match.info.MatchInfoPresenter
import match.info.MatchInfoPresenterImpl
import match.info.MatchInfoView
import match.ui.ChallengeResultDialog

class MatchRecordActivity : BasicActivity(), MatchInfoView {
    private var adapter: MatchRecordAdapter? = null
    /**
     * The adapter holds this same list, so appending or clearing here and then calling
     * notifyDataSetChanged keeps the rows in step.
     */
    private val records: MutableList<MatchMeta> = ArrayList()
    /**
     * The next page to request. It starts at 1 and advances in showRecords only when a response
     * carries a non-null list.
     */
    private var pageNum: Int = 1
    private val pageSize = 30
    /**
     * Stays false until the first page arrives, so scrolling triggers no load before then.
     */
    private var hasNextPage: Boolean = false
    /**
     * Set from the "type" extra, with a default of 1. A value of 1 picks the first title and any
     * other value picks the alternate title. It is also sent with every load.
     */
    private var recordType = 1
    private var presenter: MatchInfoPresenter? = null
    private var recordPresenter: MatchPresenter? = null
    /**
     * The view for the reward presenter. Only showSubmitSuccess and showError do any work.
     */
    private val viewCallback = object : MatchView {
        override fun showDetail(detail: MatchDetailData) {

        }

        override fun showSubmitSuccess(message: String) {
            val succeeDlg = ChallengeResultDialog(
                this@MatchRecordActivity,
                R.drawable.image_success,
                "领取奖励成功",
                "知道了"
            )
            succeeDlg.setConfirmListener {
                succeeDlg.dismiss()
            }
            succeeDlg.show()
            // Clearing the rows and resetting pageNum before the reload makes the list refill from
            // the first page instead of appending after the old rows.
            records.clear()
            adapter?.notifyDataSetChanged()
            pageNum = 1
            presenter?.loadRecords(recordType, pageNum, pageSize)
        }

        override fun showError(message: String?) {
            Toast.makeText(this@MatchRecordActivity, message, Toast.LENGTH_SHORT).show()
        }

        override fun setPresenter(presenter: MatchPresenter) {
            recordPresenter = presenter
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_competition_record
    }

    override fun initViews() {

        recordType = intent.getIntExtra("type", 1)
        findViewById<TextView>(R.id.competition_record_title).text =
            if (recordType == 1) getString(R.string.competition_recode) else getString(R.string.competition_recode_8)
        val walletFont = AppFonts.getTypeface()
        findViewById<TextView>(R.id.total_reward_num).typeface = walletFont
        findViewById<TextView>(R.id.competition_count).typeface = walletFont
        findViewById<TextView>(R.id.highest_reward_amount).typeface = walletFont
        findViewById<TextView>(R.id.highest_step).typeface = walletFont

        // The presenters register themselves through setPresenter
        MatchInfoPresenterImpl(this)
        // Both presenters must be created before the loads at the end of initViews. Until
        // setPresenter runs, presenter is null, and the safe calls would silently do nothing.
        MatchPresenterImpl(viewCallback)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        adapter = MatchRecordAdapter(this, records)
        adapter?.setListener(object : MatchRecordAdapter.OnStatusClickListener {
            override fun onStatusClick(position: Int, matchMeta: MatchMeta) {
                // Only rows with canGetAward equal to 1 send a claim. A null dbsUserId is sent as
                // an empty string.
                if (matchMeta.canGetAward == 1) {
                    recordPresenter?.submitAction(
                        "2",
                        "",
                        "",
                        "",
                        matchMeta.dbsUserId ?: ""
                    )
                }
            }
        })
        findViewById<RecyclerView>(R.id.competition_record_list).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.competition_record_list).adapter = adapter
        findViewById<RecyclerView>(R.id.competition_record_list).setOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // True only when the most recent scroll event moved the content downward (dy > 0).
            var isScrollingDown = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // With 30 items, a load starts once the last fully visible position is 27
                        // or higher. When no item is fully visible this returns -1, which passes
                        // the check only if there are 2 items or fewer.
                        val lastVisiblePosition = layoutManager!!.findLastCompletelyVisibleItemPosition()
                        if (lastVisiblePosition >= layoutManager.itemCount - 3) {
                            if (isScrollingDown && hasNextPage) {
                                presenter?.loadRecords(recordType, pageNum, pageSize)
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isScrollingDown = dy > 0
            }
        })
        presenter?.loadInfo(recordType)
        presenter?.loadRecords(recordType, pageNum, pageSize)
    }


    /**
     * The local pageNum and pages come from the response and default to 0. For example, pageNum 2
     * of 3 pages gives hasNextPage true, and missing values give false.
     */
    override fun showRecords(data: MatchRecordData) {
        val pageNum = data.pageNum ?: 0
        val pages = data.pages ?: 0
        hasNextPage = pageNum < pages
        val list = data.list
        if (list != null) {
            records.addAll(list)
            adapter?.notifyDataSetChanged()
            // This advances the field, not the response's page number. A response with a null list
            // leaves the page unchanged, so the same page is requested again.
            this.pageNum++
        }

    }

    override fun showRecordError() {

    }

    override fun showInfoError() {

    }

    override fun showInfo(data: MatchInfoData) {
        // Each statistic shows "--" when the response leaves it null.
        findViewById<TextView>(R.id.total_reward_num).text = data.totalCoins ?: "--"
        findViewById<TextView>(R.id.competition_count).text = data.joinTimes?.toString() ?: "--"
        findViewById<TextView>(R.id.highest_reward_amount).text = data.highestAward?.toString() ?: "--"
        findViewById<TextView>(R.id.highest_step).text = data.highestSteps ?: "--"
    }

    override fun setPresenter(presenter: MatchInfoPresenter) {
        this.presenter = presenter
    }
}
