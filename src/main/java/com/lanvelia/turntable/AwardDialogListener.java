/*
 * Reacts to the coin reward dialog that opens after a gold draw. On dismiss, and only for one
 * specific package name, it shows the ad from the strategy entry under key 295. A double tap asks
 * DoubleRewardHelper for a doubled reward. DoubleAwardCallback then adds the extra amount to the
 * shared report and refreshes this same dialog.
 */
package com.lanvelia.turntable;

import com.lanvelia.data.ReportReturn;
import com.lanvelia.data.Task;
import com.renrazo.ad.stragegy.AdInfo;

import sdk.common.AdStrategyManager;
import app.config.DoubleRewardHelper;
import kotlin.jvm.internal.Intrinsics;
import app.dialog.RewardDialog;
import sdk.common.SignInStore;

import java.util.Map;

public final class AwardDialogListener implements RewardDialog.RewardDialogListener {
    public final RewardDialog dialog;
    public final ReportReturn report;
    public final Task task;
    public final TurntableActivity turntableActivity;

    public AwardDialogListener(TurntableActivity turntableActivity2, Task task2, ReportReturn reportReturn, RewardDialog rewardDialog) {
        this.turntableActivity = turntableActivity2;
        this.task = task2;
        this.report = reportReturn;
        this.dialog = rewardDialog;
    }

    @Override
    public void onDismiss() {
        AdInfo adInfo;
        // Any other package name stops here, so dismissing the dialog shows no ad.
        if (Intrinsics.areEqual((Object) this.turntableActivity.getPackageName(), (Object) "com.stepswin.earn")) {
            Map<Integer, AdInfo> strategies = AdStrategyManager.Companion.getInstance(this.turntableActivity).getAdInfoMap();
            // ad_type 1 goes to the native-ad path in loadRewardVideoAd and 0 to an interstitial
            // by ins_id. Any other type, a null map or a missing entry shows nothing.
            if (!(strategies == null || (adInfo = strategies.get(295)) == null)) {
                int adType = adInfo.ad_type;
                if (adType == 1) {
                    this.turntableActivity.loadRewardVideoAd(adInfo, true);
                } else if (adType == 0) {
                    TurntableActivity turntableActivity2 = this.turntableActivity;
                    String str = adInfo.ins_id;
                    Intrinsics.checkExpressionValueIsNotNull(str, "it.ins_id");
                    turntableActivity2.showInterstitialAd(str);
                }
            }
        }
    }

    @Override
    public void onDoubleClick() {
        DoubleRewardHelper helper = DoubleRewardHelper.INSTANCE;
        TurntableActivity turntableActivity2 = this.turntableActivity;
        String doubleAdId = turntableActivity2.doubleAdId;
        // A null doubleAdId is passed on as an empty string.
        String str = doubleAdId != null ? doubleAdId : "";
        Task task2 = this.task;
        // The helper also gets the double task that SignInStore derives from this task. The
        // callback holds this listener so it can reach the report and the dialog.
        helper.requestDouble(turntableActivity2, str, task2, SignInStore.Companion.getDoubleTask(this.turntableActivity, task2), new DoubleAwardCallback(this));
    }
}
