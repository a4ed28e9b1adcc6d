package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.module.gamevaluelibrary.data.IdiomResult;
import com.module.idiomlibrary.IdiomUnlockCallback;
import com.module.idiomlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The cool-down cover of a game tab, on the idiom tab's views. */
@RunWith(RobolectricTestRunner.class)
public class CoolDownHelperTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final View root = LayoutInflater.from(activity).inflate(R.layout.fragment_idiom, null);
    private Boolean lastFlag;
    private final CoolDownHelper helper;

    public CoolDownHelperTest() {
        activity.setContentView(root);
        helper = new CoolDownHelper(activity, root.findViewById(R.id.cool_down_container),
                root.findViewById(R.id.tv_count_down), root.findViewById(R.id.rl_ad_click),
                root.findViewById(R.id.cool_down_guide_container), root.findViewById(R.id.tv_guide_click),
                root.findViewById(R.id.view_guide_icon), CoolDownType.IDIOM, new ValueCallback() {
                    @Override public void onValue(Object value) {}
                    @Override public void onFlag(boolean flag) { lastFlag = flag; }
                });
    }

    private int coverVisibility() {
        return root.findViewById(R.id.cool_down_container).getVisibility();
    }

    @Test
    public void aLockWithTimeLeftCoversTheTabUntilTheCountdownEnds() {
        helper.updateData(0L, true, false, "game", true);
        assertEquals(View.GONE, coverVisibility());

        helper.updateData(90L, true, false, "game", true);
        assertEquals(View.VISIBLE, coverVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cool_down_guide_container).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_ad_click).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.view_guide_icon).getVisibility());
        assertTrue(lastFlag);

        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("01:00", ((TextView) root.findViewById(R.id.tv_count_down)).getText().toString());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(View.GONE, coverVisibility());
        assertEquals(Boolean.FALSE, lastFlag);
    }

    @Test
    public void anUnlockedGameOrAFinishedDayShowsNoUnlockButton() {
        helper.updateData(90L, false, false, "game", true);
        assertEquals(View.GONE, coverVisibility());

        helper.updateData(90L, true, true, "game", true);
        assertEquals(View.VISIBLE, coverVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rl_ad_click).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_guide_icon).getVisibility());
    }

    @Test
    public void theUnlockVideoLiftsTheCoverAndUnlocksTheGame() {
        IdiomResult game = new IdiomResult();
        game.config(3, 90L, 30);
        assertEquals(Boolean.TRUE, game.getLock());
        CoolDownHelper idiomCover = new CoolDownHelper(activity, root.findViewById(R.id.cool_down_container),
                root.findViewById(R.id.tv_count_down), root.findViewById(R.id.rl_ad_click),
                root.findViewById(R.id.cool_down_guide_container), root.findViewById(R.id.tv_guide_click),
                root.findViewById(R.id.view_guide_icon), CoolDownType.IDIOM, new IdiomUnlockCallback());
        idiomCover.updateData(90L, true, false, game, true);
        root.findViewById(R.id.rl_ad_click).performClick();
        for (int i = 0; i < 300 && coverVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
        assertEquals(View.GONE, coverVisibility());
        assertEquals(Boolean.FALSE, game.getLock());
        game.config(3, 90L, 30);
        assertEquals("unlocked for the rest of the level", Boolean.FALSE, game.getLock());
        idiomCover.showView();
        assertEquals(View.GONE, coverVisibility());
    }
}
