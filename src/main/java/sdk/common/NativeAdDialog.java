package sdk.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelia.data.Task;
import com.renrazo.ad.stragegy.AdInfo;

/**
 * The older turntable page's ad dialog after an award: the task's name over a loaded native ad
 * view, with a close button.
 */
public class NativeAdDialog extends Dialog {
    private final Activity activity;

    public NativeAdDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setup(AdInfo adInfo, Task task, View adView) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        ImageView close = new ImageView(activity);
        close.setId(R.id.native_ad_dialog_close);
        close.setImageResource(R.drawable.ic_reward_dialog_close);
        close.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        content.addView(close, closeParams);
        TextView title = new TextView(activity);
        title.setText(task.name);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        content.addView(title);
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        FrameLayout adFrame = new FrameLayout(activity);
        adFrame.addView(adView);
        content.addView(adFrame);
        setContentView(content);
    }
}
