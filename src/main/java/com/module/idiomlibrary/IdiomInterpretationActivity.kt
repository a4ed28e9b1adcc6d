package com.module.idiomlibrary

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.module.gamevaluelibrary.data.IdiomResult.WordDetail

/**
 * The interpretation page of the two idioms of the answered question (route
 * /idiomModule/idiomModule/idiomInterpretationActivity, extras idiomDetail1 and idiomDetail2). The
 * continue button returns RESULT_OK to the idiom tab, which then moves to the next question.
 */
class IdiomInterpretationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idiom_interpretation)
        showDetail(intent.getParcelableExtra("idiomDetail1"), R.id.idiom_word_1, R.id.idiom_explain_1)
        showDetail(intent.getParcelableExtra("idiomDetail2"), R.id.idiom_word_2, R.id.idiom_explain_2)
        findViewById<TextView>(R.id.idiom_continue).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun showDetail(detail: WordDetail?, wordId: Int, explainId: Int) {
        findViewById<TextView>(wordId).text = detail?.word ?: ""
        findViewById<TextView>(explainId).text = detail?.explanation ?: ""
    }
}
