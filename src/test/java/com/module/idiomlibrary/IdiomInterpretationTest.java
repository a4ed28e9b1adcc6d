package com.module.idiomlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.module.gamevaluelibrary.data.IdiomResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The interpretation page the idiom tab opens for request 512 after an answer. */
@RunWith(RobolectricTestRunner.class)
public class IdiomInterpretationTest {

    private static IdiomResult.WordDetail detail(String word, String explanation) {
        IdiomResult.WordDetail detail = new IdiomResult.WordDetail();
        detail.setWord(word);
        detail.setExplanation(explanation);
        return detail;
    }

    @Test
    public void showsBothIdiomsAndContinueReturnsOk() {
        Intent intent = new Intent()
                .putExtra("idiomDetail1", detail("一心一意", "只有一个心眼"))
                .putExtra("idiomDetail2", detail("意气风发", "精神振奋"));
        intent.setClassName("com.stepswin.earn", IdiomInterpretationActivity.class.getName());
        ActivityController<IdiomInterpretationActivity> controller =
                Robolectric.buildActivity(IdiomInterpretationActivity.class, intent).setup();
        IdiomInterpretationActivity activity = controller.get();

        assertEquals("一心一意", ((TextView) activity.findViewById(R.id.idiom_word_1)).getText().toString());
        assertEquals("精神振奋", ((TextView) activity.findViewById(R.id.idiom_explain_2)).getText().toString());
        activity.findViewById(R.id.idiom_continue).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
