package com.module.matchlibrary.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.module.matchlibrary.R
import com.module.matchlibrary.data.MatchMeta

/**
 * One row of the match records: period and date, steps, award and a status button that claims
 * the award while canGetAward is 1.
 */
class MatchRecordView(context: Context) : FrameLayout(context) {

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.view_match_record, this, true)
    }

    fun bind(meta: MatchMeta) {
        findViewById<TextView>(R.id.record_period).text = "第${meta.period}期 ${meta.dbsDate ?: ""}"
        findViewById<TextView>(R.id.record_steps).text = "${meta.currentIndex}步"
        findViewById<TextView>(R.id.record_award).text = meta.awardAmount ?: "--"
        val status = findViewById<TextView>(R.id.record_status)
        status.text = when {
            meta.canGetAward == 1 -> "领取"
            meta.status == 1 -> "已领取"
            meta.status == 0 -> "未达标"
            else -> "进行中"
        }
        status.isEnabled = meta.canGetAward == 1
    }

    fun setOnStatusClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.record_status).setOnClickListener(listener)
    }
}
