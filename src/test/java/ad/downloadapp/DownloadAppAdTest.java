package ad.downloadapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanvelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import app.dialog2.GoldRewardDialog;

/** The gold reward dialog that shows the download-app card (its download: HomeTabTest). */
@RunWith(RobolectricTestRunner.class)
public class DownloadAppAdTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theGoldRewardDialogCountsDownToItsCloseButton() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        GoldRewardDialog dialog = new GoldRewardDialog.Builder(activity).setRewardCoins(100).setMultiplier(2)
                .setExtraAvailable(true).setMyMoney(25000).build();
        dialog.show();
        assertEquals("恭喜获得100金币", ((TextView) dialog.findViewById(R.id.reward_amount)).getText().toString());
        assertEquals("25000 ≈ 2.5元", ((TextView) dialog.findViewById(R.id.my_money)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.double_reward_layout).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close_btn).getVisibility());
        dialog.findViewById(R.id.close_btn).performClick();
        assertEquals(false, dialog.isShowing());
    }
}
