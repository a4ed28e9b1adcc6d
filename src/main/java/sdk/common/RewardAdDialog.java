package sdk.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.lanvelia.data.Task;
import com.renrazo.ad.stragegy.AdInfo;

import app.adplacement.AdHelper;
import app.analytics.ListenerAdapter;
import app.core.model.NativeAd;

/**
 * The older turntable page's video prompt (other apps of the SDK): a button that plays the
 * strategy's reward video for the task; the dialog closes with the video.
 */
public class RewardAdDialog extends Dialog {
    private final Activity activity;

    public RewardAdDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setup(AdInfo adInfo, Task task) {
        TextView watch = new TextView(activity);
        watch.setText(task.name + "：看视频领奖励");
        watch.setTextColor(Color.WHITE);
        watch.setBackgroundColor(Color.parseColor("#D32F2F"));
        watch.setGravity(Gravity.CENTER);
        watch.setPadding(48, 48, 48, 48);
        watch.setOnClickListener(v -> AdHelper.INSTANCE.loadAd(activity, adInfo.rvideo_id != null ? adInfo.rvideo_id : "", new ListenerAdapter() {
            @Override
            public void onViewEvent(String name, android.view.View view, NativeAd ad) {
            }

            @Override
            public void onSimpleEvent(String name, NativeAd ad) {
            }

            @Override
            public void onFlagEvent(String name, boolean rewarded, NativeAd ad) {
                dismiss();
            }

            @Override
            public void onEventD(String name, NativeAd ad) {
                dismiss();
            }
        }));
        setContentView(watch);
    }
}
