/*
 * Runs the daily lottery wheel screen. initViews creates the presenter around the embedded view
 * callbacks, and those callbacks fill dailyLimit, usedCount, pointValues, awardCounts and the
 * lottery id and code that later steps read. A draw starts when onTurntableStop runs with
 * lotteryPending set. The result callback updates the counters and stops the wheel on the awarded
 * segment, and onTurntableFinished then shows a coin dialog or an ad by award type and re-arms
 * lotteryPending one second later. Four milestone slots enable, shake and open a one-off bonus
 * dialog as usedCount reaches their thresholds. Ad close or error callbacks call autoDrawIfChecked
 * to chain the next spin.
 */
package com.lanvelia.turntable;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ads.app.client.AdAppAdapter;
import ads.app.client.AdAppResult;
import ads.app.client.InterstitialAdListener;

import com.lanvelia.basic.AppBasicActivity;
import com.lanvelia.data.ReportReturn;
import com.lanvelia.data.Task;
import com.lanvelia.data.TurntableConfig;
import com.lanvelia.data.TurntableProcessConfig;
import com.lanvelia.data.TurntableProcessConfig_ExtraAwardConfig;
import com.lanvelia.data.TurntableProcessConfig_ExtraAwardConfig_AwardConfig;
import com.lanvelia.data.TurntableProcessUaStatus;
import com.lanvelia.global.util.ActivityUtil;
import com.lanvelia.global.util.EliudLog;
import com.lanvelia.global.util.MachineUtil;
import c.o.liveduration.StatParam;
import com.lanvelia.stat.StatUtil;
import com.renrazo.ad.stragegy.AdInfo;

import sdk.common.AdManager;
import sdk.common.AdStrategyManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.dialog.LoadingDialog;
import sdk.common.NativeAdDialog;
import ads.app.client.NativeAdListener;
import sdk.common.OnTurntableStatusListener;
import sdk.common.R;
import sdk.common.RewardAdDialog;
import app.dialog.RewardDialog;
import sdk.common.SignInStore;
import app.foreground.prefs.LocalPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TurntableActivity extends AppBasicActivity implements OnTurntableStatusListener {
    public static final Companion companion = new Companion(null);
    /**
     * Set in onCreate; onDestroy turns the difference into whole seconds on screen for the
     * duration stat.
     */
    public long startTime;
    /**
     * Ad config from the start intent. maybeShowAd reads its ad_interval, and loadBottomAd only
     * logs its native_id.
     */
    public AdInfo adInfo;
    /**
     * The most recent native ad dialog. The native load callbacks dismiss it on click or close,
     * and its dismiss listener then chains an auto draw.
     */
    public NativeAdDialog adDialog;
    /**
     * Id from the start intent. An empty or null value turns off the double option in the coin
     * dialog.
     */
    public String doubleAdId;
    /**
     * Lazily created map from view id to view, filled by _$_findCachedViewById.
     */
    public HashMap viewCache;
    /**
     * Comes from the "task" extra, or is built from the wheel's id and code in onTurnProcessShow
     * when no extra was given. The reward dialogs and coin reporting need it non-null.
     */
    public Task task;
    /**
     * Milestone thresholds as decimal strings, from the detail config. Indexes 0 to 3 are read
     * directly, so the list must hold at least four entries.
     */
    public String[] pointValues;
    /**
     * Maps a milestone threshold to its bonus amount. showContinueDialog removes the entry it
     * opens, so each milestone bonus shows once per load of the process data.
     */
    public HashMap<Integer, Integer> awardCounts = new HashMap<>();
    /**
     * Sent with lotteryCode on every draw request.
     */
    public Integer lotteryId;
    public String lotteryCode;
    /**
     * 1 when the screen was started with task code "turnTable", 2 for other codes, and 0 when the
     * extra is missing. Only 1 records the interstitial stats.
     */
    public int gameType;
    /**
     * Counts finished spins on this screen. maybeShowAd uses it to space out bottom ad reloads.
     */
    public int drawCount;
    /**
     * Daily draw allowance. The remaining count shown is always dailyLimit minus usedCount.
     */
    public int dailyLimit;
    public int usedCount;
    /**
     * Gate for onTurntableStop, so one stop starts at most one draw. It is cleared before the draw
     * starts and set again one second after a spin finishes while draws remain.
     */
    public boolean lotteryPending;
    /**
     * The four ready flags are set by unlockAwardSlot when a milestone is reached exactly.
     * showContinueDialog requires the matching flag, and opening or dismissing the bonus dialog
     * clears it.
     */
    public boolean firstAwardReady;
    public boolean secondAwardReady;
    public boolean thirdAwardReady;
    public boolean fourthAwardReady;
    /**
     * Running total of gold won on this screen, sent back in the activity result.
     */
    public int coinCount;
    /**
     * Latest draw result. onTurntableFinished reads its award after the wheel stops.
     */
    public TurntableProcessUaStatus processStatus;
    /**
     * Carries the delayed re-arm runnable; onDestroy removes anything still queued.
     */
    public Handler handler = new Handler();
    /**
     * Filled only through setPresenter, so every use checks it for null.
     */
    public TurntableContract$Presenter presenter;
    /**
     * One shake animator per milestone slot. They repeat forever, so cancelViewAnimator,
     * cancelSlotAnimator and onDestroy must stop them.
     */
    public ObjectAnimator firstAwardAnimator;
    public ObjectAnimator secondAwardAnimator;
    public ObjectAnimator thirdAwardAnimator;
    public ObjectAnimator fourthAwardAnimator;
    /**
     * View side of the presenter contract. The presenter calls back here with the wheel layout,
     * the daily process state and each draw result.
     */
    public final TurntableContract$View turntableView = new TurntableContract$View() {
        // Handles a draw result. A null status or missing award still stops the wheel, on segment 1, so the spin
        // never hangs. Otherwise the counters, progress and slots are updated before the wheel
        // stops on the awarded segment.
        @Override
        public void onRewardBack(TurntableProcessUaStatus status) {
            if (status != null) {
                // The server's used count replaces the local one, so the remaining count and
                // progress follow the server even if a draw was counted elsewhere.
                TurntableActivity.this.usedCount = status.getOneDayUsedNum();
                int remaining = TurntableActivity.this.dailyLimit - TurntableActivity.this.usedCount;
                TurntableActivity.this.processStatus = status;
                AppCompatTextView numView = (AppCompatTextView) TurntableActivity.this._$_findCachedViewById(R.id.turntableNum);
                Intrinsics.checkExpressionValueIsNotNull(numView, "turntableNum");
                numView.setText("剩余次数:" + remaining + "次");
                ProgressBar progressBar = (ProgressBar) TurntableActivity.this._$_findCachedViewById(R.id.turntableProgress);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "turntableProgress");
                // The progress bar holds the used count, and the milestone checks below compare
                // against it.
                progressBar.setProgress(TurntableActivity.this.usedCount);
                ProgressBar progressBar2 = (ProgressBar) TurntableActivity.this._$_findCachedViewById(R.id.turntableProgress);
                Intrinsics.checkExpressionValueIsNotNull(progressBar2, "turntableProgress");
                int progress = progressBar2.getProgress();
                String[] points = TurntableActivity.this.pointValues;
                String first;
                String second;
                String third;
                // Only an exact hit records a milestone stat, and the else chain records at most
                // one. For example, with thresholds 3, 6, 10 and 15 and a progress of 6, only
                // "wheel_extra_gettwo" is recorded.
                if (points != null && (first = points[0]) != null && progress == Integer.parseInt(first)) {
                    StatUtil.get().record("wheel_extra_getone");
                } else if (points != null && (second = points[1]) != null && progress == Integer.parseInt(second)) {
                    StatUtil.get().record("wheel_extra_gettwo");
                } else if (points != null && (third = points[2]) != null && progress == Integer.parseInt(third)) {
                    StatUtil.get().record("wheel_extra_getthree");
                } else if (points != null) {
                    String fourth = points[3];
                    if (fourth != null && progress == Integer.parseInt(fourth)) {
                        StatUtil.get().record("wheel_extra_getfour");
                    }
                }
                // Runs before the wheel stops, so a slot reached on this draw already shakes while
                // the wheel finishes.
                TurntableActivity.this.refreshAwardState(true);
                TurntableProcessUaStatus.AwardBean award = status.getAward();
                if (award != null) {
                    int awardType = award.getAwardType();
                    TurntableFrameLayout turntableFrameLayout = (TurntableFrameLayout) TurntableActivity.this._$_findCachedViewById(R.id.turntableLayout);
                    if (turntableFrameLayout != null) {
                        // The award type picks the segment the wheel comes to rest on.
                        turntableFrameLayout.stopAt(true, awardType);
                    }
                } else {
                    TurntableFrameLayout turntableFrameLayout = (TurntableFrameLayout) TurntableActivity.this._$_findCachedViewById(R.id.turntableLayout);
                    if (turntableFrameLayout != null) {
                        turntableFrameLayout.stopAt(true, 1);
                    }
                }
            } else {
                TurntableFrameLayout turntableFrameLayout = (TurntableFrameLayout) TurntableActivity.this._$_findCachedViewById(R.id.turntableLayout);
                if (turntableFrameLayout != null) {
                    turntableFrameLayout.stopAt(true, 1);
                }
            }
        }

        @Override
        public void onTurnDetailShow(TurntableConfig config) {
            List<TurntableConfig.ConfigColumn> columns;
            if (config != null) {
                columns = config.getColumns();
            } else {
                columns = null;
            }
            TurntableActivity.this.pointValues = config != null ? config.getExtraNumList() : null;
            AppCompatTextView periodFirst = (AppCompatTextView) TurntableActivity.this._$_findCachedViewById(R.id.periodFirst);
            Intrinsics.checkExpressionValueIsNotNull(periodFirst, "periodFirst");
            String[] points = TurntableActivity.this.pointValues;
            periodFirst.setText(points != null ? points[0] : null);
            AppCompatTextView periodSecond = (AppCompatTextView) TurntableActivity.this._$_findCachedViewById(R.id.periodSecond);
            Intrinsics.checkExpressionValueIsNotNull(periodSecond, "periodSecond");
            String[] points2 = TurntableActivity.this.pointValues;
            periodSecond.setText(points2 != null ? points2[1] : null);
            AppCompatTextView periodThird = (AppCompatTextView) TurntableActivity.this._$_findCachedViewById(R.id.periodThird);
            Intrinsics.checkExpressionValueIsNotNull(periodThird, "periodThird");
            String[] points3 = TurntableActivity.this.pointValues;
            periodThird.setText(points3 != null ? points3[2] : null);
            AppCompatTextView periodFour = (AppCompatTextView) TurntableActivity.this._$_findCachedViewById(R.id.periodFour);
            Intrinsics.checkExpressionValueIsNotNull(periodFour, "periodFour");
            String[] points4 = TurntableActivity.this.pointValues;
            periodFour.setText(points4 != null ? points4[3] : null);
            if (columns != null) {
                int size = columns.size();
                ((TurntableFrameLayout) TurntableActivity.this._$_findCachedViewById(R.id.turntableLayout)).setColumns(size, columns);
            }
        }

        @Override
        public void onTurnProcessShow(Integer id, String code, TurntableProcessUaStatus status,
                TurntableProcessConfig config) {
            if (config != null) {
                List<TurntableProcessConfig_ExtraAwardConfig> extraAwardConfig = config.extraAwardConfig;
                if (extraAwardConfig != null) {
                    // Each extra award config maps its threshold num to its award, or to 0 when
                    // awardConfig is null. A repeated num keeps the last one, and a 0 entry later
                    // makes showContinueDialog log and show nothing.
                    for (TurntableProcessConfig_ExtraAwardConfig extraConfig : extraAwardConfig) {
                        TurntableProcessConfig_ExtraAwardConfig_AwardConfig awardConfig = extraConfig.awardConfig;
                        TurntableActivity.this.awardCounts.put(extraConfig.num, awardConfig != null ? awardConfig.award : 0);
                    }
                }
            }
            TurntableActivity.this.lotteryId = id;
            TurntableActivity.this.lotteryCode = code;
            // Opened by its route the page gets no "task" extra: the wheel's task stands for it.
            if (TurntableActivity.this.task == null && id != null) {
                Task wheel = new Task();
                wheel.activityId = id;
                wheel.code = code;
                TurntableActivity.this.task = wheel;
            }
            // A null config gives a limit of 0, so the remaining count is 0 or negative and no
            // draw is armed.
            TurntableActivity.this.dailyLimit = config != null ? config.oneDayUseNum : 0;
            TurntableActivity.this.usedCount = status != null ? status.getOneDayUsedNum() : 0;
            int remaining = TurntableActivity.this.dailyLimit - TurntableActivity.this.usedCount;
            AppCompatTextView numView = (AppCompatTextView) TurntableActivity.this._$_findCachedViewById(R.id.turntableNum);
            Intrinsics.checkExpressionValueIsNotNull(numView, "turntableNum");
            numView.setText("剩余次数:" + remaining + "次");
            ProgressBar progressBar = (ProgressBar) TurntableActivity.this._$_findCachedViewById(R.id.turntableProgress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "turntableProgress");
            progressBar.setProgress(TurntableActivity.this.usedCount);
            // Refreshes the slots with the new progress before the draw gate is set. A slot whose
            // threshold equals the loaded used count starts shaking at once.
            TurntableActivity.this.refreshAwardState(true);
            // For example, a limit of 20 and 5 used leaves 15, so the next onTurntableStop may
            // draw. At 20 used nothing is armed.
            TurntableActivity.this.lotteryPending = remaining > 0;
        }

        @Override
        public void setPresenter(TurntableContract$Presenter turntablePresenter) {
            TurntableActivity.this.presenter = turntablePresenter;
        }
    };

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Starts the screen for a result with request code 332. A null activity returns without
         * doing anything, while a null task fails the parameter check first.
         */
        public final void start(Activity activity, Task task, String adId, AdInfo adInfo, String taskCode, String doubleAdId) {
            Intrinsics.checkParameterIsNotNull(task, "task");
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, TurntableActivity.class);
            intent.putExtra("task", task);
            intent.putExtra("ad_id", adId);
            intent.putExtra("ad_info", adInfo);
            // The task code only sets game_type here; the task itself travels as the "task" extra.
            if (Intrinsics.areEqual("turnTable", taskCode)) {
                intent.putExtra("game_type", 1);
            } else {
                intent.putExtra("game_type", 2);
            }
            intent.putExtra("double_ad_id", doubleAdId);
            activity.startActivityForResult(intent, 332);
        }
    }

    @Override
    public View immerseWhichView() {
        return rootView();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        ((ImageView) _$_findCachedViewById(R.id.back)).performClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before anything else, so the duration stat covers the whole time on screen.
        this.startTime = System.currentTimeMillis();
        setContentView(R.layout.money_sdk_activity_turntable);
        // initViews builds the presenter and requests data before the intent extras are read in
        // initIntentData.
        initViews();
        initIntentData();
        // Loading depends only on the strategy map; the intent's ad info is used just for logging.
        loadBottomAd();
    }

    @Override
    public void onDestroy() {
        Task task2 = this.task;
        // The duration is recorded only for the "turnTable" task code, in whole seconds.
        if (task2 != null && Intrinsics.areEqual(task2.getCode(), "turnTable")) {
            StatUtil.get().record("wheel_wheel_time", new StatParam("wheel_wheel_time", (System.currentTimeMillis() - this.startTime) / 1000));
        }
        Handler handler2 = this.handler;
        if (handler2 != null) {
            // Drops the pending one-second re-arm so it cannot run after the screen is gone.
            handler2.removeCallbacksAndMessages(null);
        }
        // Stops all four shake animators, which would otherwise repeat without end.
        for (int i = 0; i < 4; i++) {
            cancelSlotAnimator(i);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when a bonus dialog is dismissed. Any index outside 0 to 3 changes no flag and
     * cancels nothing.
     */
    public final void clearAwardSlot(int slotIndex) {
        if (slotIndex == 0) {
            this.firstAwardReady = false;
        }
        if (slotIndex == 1) {
            this.secondAwardReady = false;
        }
        if (slotIndex == 2) {
            this.thirdAwardReady = false;
        }
        if (slotIndex == 3) {
            this.fourthAwardReady = false;
        }
        cancelSlotAnimator(slotIndex);
    }

    public final void initIntentData() {
        // Missing extras fall back to game type 0 and null values.
        this.gameType = getIntent().getIntExtra("game_type", 0);
        Intent intent = getIntent();
        this.task = intent != null ? (Task) intent.getParcelableExtra("task") : null;
        Intent intent2 = getIntent();
        if (intent2 != null) {
            intent2.getStringExtra("ad_id");
        }
        Intent intent3 = getIntent();
        this.adInfo = intent3 != null ? (AdInfo) intent3.getParcelableExtra("ad_info") : null;
        Intent intent4 = getIntent();
        this.doubleAdId = intent4 != null ? intent4.getStringExtra("double_ad_id") : null;
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) _$_findCachedViewById(R.id.autoCheck);
        if (appCompatCheckBox != null) {
            // The saved auto-draw choice is restored before the listener is attached, so restoring
            // it does not write the preference back.
            appCompatCheckBox.setChecked(LocalPrefs.getInstance().getBoolean("key_automatic", false));
        }
        AppCompatCheckBox appCompatCheckBox2 = (AppCompatCheckBox) _$_findCachedViewById(R.id.autoCheck);
        if (appCompatCheckBox2 != null) {
            appCompatCheckBox2.setOnCheckedChangeListener(AutoCheckChangeListener.instance);
        }
    }

    /**
     * Loads the bottom native banner from the strategy entry under key 295. It returns without
     * loading when the map, the entry or its native_id is null. The warning about the intent's
     * native_id does not stop the load.
     */
    public final void loadBottomAd() {
        AdInfo currentAdInfo = this.adInfo;
        if (TextUtils.isEmpty(currentAdInfo != null ? currentAdInfo.native_id : null)) {
            EliudLog.w("TurntableActivity", "没有广告id");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("id: ");
        AdInfo adInfo3 = this.adInfo;
        sb.append(adInfo3 != null ? adInfo3.native_id : null);
        EliudLog.d("TurntableActivity", sb.toString());
        Map<Integer, AdInfo> strategies = AdStrategyManager.Companion.getInstance(this).getAdInfoMap();
        if (strategies != null) {
            // The native_id checked here is looked up again in each callback and before loading,
            // rather than being kept from this read.
            AdInfo value = strategies.get(295);
            if (value != null && value.native_id != null) {
                NativeAdListener listener = new NativeAdListener() {
                    @Override
                    public void onAdLoaded(AdAppResult result) {
                        StatUtil.get().record("wheel_pageadload_success");
                        AdManager adManager = AdManager.getInstance();
                        TurntableActivity turntableActivity = TurntableActivity.this;
                        int layoutId = R.layout.ad_turntable_native_bottom;
                        Map<Integer, AdInfo> strategies2 = AdStrategyManager.Companion.getInstance(turntableActivity).getAdInfoMap();
                        AdInfo bottomAd;
                        String nativeId;
                        if (strategies2 != null && (bottomAd = strategies2.get(295)) != null) {
                            nativeId = bottomAd.native_id;
                        } else {
                            nativeId = null;
                        }
                        View adView = adManager.getNativeAdView(turntableActivity, layoutId, nativeId, null);
                        FrameLayout frameLayout = (FrameLayout) TurntableActivity.this._$_findCachedViewById(R.id.turn_bottom_ad_layout);
                        if (frameLayout != null) {
                            // The container is cleared first, so a reload replaces the old banner
                            // instead of stacking a second one.
                            frameLayout.removeAllViews();
                        }
                        if (adView != null) {
                            FrameLayout frameLayout2 = (FrameLayout) TurntableActivity.this._$_findCachedViewById(R.id.turn_bottom_ad_layout);
                            if (frameLayout2 != null) {
                                frameLayout2.addView(adView);
                            }
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        StatUtil.get().record("wheel_pagead_click");
                        FrameLayout frameLayout = (FrameLayout) TurntableActivity.this._$_findCachedViewById(R.id.turn_bottom_ad_layout);
                        if (frameLayout != null) {
                            frameLayout.removeAllViews();
                        }
                        // A clicked banner is removed and a fresh one is requested at once through
                        // the same method.
                        TurntableActivity.this.loadBottomAd();
                    }

                    @Override
                    public void onAdError(String code) {
                        StatUtil.get().record("wheel_pageadload_fail");
                    }

                    @Override
                    public void onAdImpression() {
                        StatUtil.get().record("wheel_pagead_show");
                    }

                    @Override
                    public void onAdClosed() {
                        ((FrameLayout) TurntableActivity.this._$_findCachedViewById(R.id.turn_bottom_ad_layout)).removeAllViews();
                        // onAdClosed removes the views and then hides the container, and no later
                        // call in this class shows it again.
                        FrameLayout frameLayout = (FrameLayout) TurntableActivity.this._$_findCachedViewById(R.id.turn_bottom_ad_layout);
                        Intrinsics.checkExpressionValueIsNotNull(frameLayout, "turn_bottom_ad_layout");
                        // GONE, so a closed banner also gives up its layout space.
                        frameLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdOpened() {
                    }
                };
                AdManager adManager = AdManager.getInstance();
                Map<Integer, AdInfo> strategies3 = AdStrategyManager.Companion.getInstance(this).getAdInfoMap();
                AdInfo adInfo4;
                String firstId;
                if (strategies3 != null && (adInfo4 = strategies3.get(295)) != null) {
                    firstId = adInfo4.native_id;
                } else {
                    firstId = null;
                }
                String secondId = null;
                Map<Integer, AdInfo> strategies4 = AdStrategyManager.Companion.getInstance(this).getAdInfoMap();
                if (strategies4 != null) {
                    AdInfo adInfo5 = strategies4.get(295);
                    if (adInfo5 != null) {
                        secondId = adInfo5.native_id;
                    }
                }
                // The same native id is passed in both id positions, together with the count 1.
                adManager.loadNativeAd(this, firstId, secondId, listener, 1);
            }
        }
    }

    /**
     * Asks for the wheel layout and then for the daily process. Both are skipped while no
     * presenter has been set.
     */
    public final void requestData() {
        TurntableContract$Presenter turntablePresenter = this.presenter;
        if (turntablePresenter != null) {
            turntablePresenter.getTurnDeatil();
        }
        TurntableContract$Presenter turntablePresenter2 = this.presenter;
        if (turntablePresenter2 != null) {
            turntablePresenter2.getTurnProcess();
        }
    }

    public final void startLotteryDraw() {
        TurntableFrameLayout turntableFrameLayout = (TurntableFrameLayout) _$_findCachedViewById(R.id.turntableLayout);
        // The draw request is sent only when the wheel agrees to start rotating. If startRotate
        // returns false, no request leaves and lotteryPending stays cleared.
        if (turntableFrameLayout != null && turntableFrameLayout.startRotate()) {
            TurntableContract$Presenter turntablePresenter = this.presenter;
            if (turntablePresenter != null) {
                turntablePresenter.lotteryDraw(this.lotteryId, this.lotteryCode);
            }
        }
    }

    /**
     * Reloads the bottom banner every (ad_interval + 1) finished draws. For example, with an
     * interval of 2, drawCount 3, 6 and 9 reload. A missing adInfo or an interval of -1 only logs
     * a warning.
     */
    public final void maybeShowAd() {
        AdInfo currentAdInfo = this.adInfo;
        if ((currentAdInfo != null ? Integer.valueOf(currentAdInfo.ad_interval) : null) != null) {
            AdInfo adInfo2 = this.adInfo;
            if (adInfo2 == null || adInfo2.ad_interval != -1) {
                AdInfo adInfo3 = this.adInfo;
                if (adInfo3 == null) {
                    Intrinsics.throwNpe();
                }
                int interval = adInfo3.ad_interval;
                // drawCount is already incremented before this runs, so an interval of 0 reloads
                // after every draw.
                if (this.drawCount % (interval + 1) == 0) {
                    loadBottomAd();
                }
                return;
            }
        }
        EliudLog.w("TurntableActivity", "策略加載失敗，沒有廣告");
    }

    public final void initViews() {
        // The presenter is not kept here; the field is filled only through the setPresenter
        // callback.
        new TurntablePresenter(this.turntableView);
        TurntableFrameLayout turntableFrameLayout = (TurntableFrameLayout) _$_findCachedViewById(R.id.turntableLayout);
        if (turntableFrameLayout != null) {
            // The wheel reports stop and finish events back through onTurntableStop and
            // onTurntableFinished.
            turntableFrameLayout.setOnTurntableStatusListener(this);
        }
        // Runs before the click listeners are set. The data arrives through the view callbacks,
        // which depend on the presenter having been set.
        requestData();
        ((ImageView) _$_findCachedViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TurntableActivity.this.finishActivity();
            }
        });
        ((AppCompatImageView) _$_findCachedViewById(R.id.awardFirst)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TurntableActivity.this.showContinueDialog(0);
            }
        });
        ((AppCompatImageView) _$_findCachedViewById(R.id.awardSecond)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TurntableActivity.this.showContinueDialog(1);
            }
        });
        ((AppCompatImageView) _$_findCachedViewById(R.id.awardThird)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TurntableActivity.this.showContinueDialog(2);
            }
        });
        ((AppCompatImageView) _$_findCachedViewById(R.id.awardFour)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TurntableActivity.this.showContinueDialog(3);
            }
        });
    }

    /**
     * True only when at least one draw is used and usedCount is at least the slot's threshold. For
     * example, with a threshold of 5, usedCount 5 or 7 gives true and 4 gives false. A null
     * pointValues always gives false.
     */
    public final boolean isAwardUnlocked(int index) {
        String[] strArr;
        if (!(this.pointValues == null || (strArr = this.pointValues) == null || this.usedCount <= 0 || this.usedCount < Integer.parseInt(strArr[index]))) {
            return true;
        }
        return false;
    }

    /**
     * Marks a slot ready only on the exact used count that equals its threshold, and returns
     * whether it did. With a threshold of 5, usedCount 5 sets the flag and 6 returns false. A flag
     * set earlier is left as it is.
     */
    public final boolean unlockAwardSlot(int slotIndex) {
        String[] strArr;
        if (this.pointValues == null || (strArr = this.pointValues) == null) {
            return false;
        }
        if (!isAwardUnlocked(slotIndex) || this.usedCount != Integer.parseInt(strArr[slotIndex])) {
            return false;
        }
        if (slotIndex == 0) {
            this.firstAwardReady = true;
        }
        if (slotIndex == 1) {
            this.secondAwardReady = true;
        }
        if (slotIndex == 2) {
            this.thirdAwardReady = true;
        }
        if (slotIndex == 3) {
            this.fourthAwardReady = true;
        }
        return true;
    }

    /**
     * Enables each milestone label, and its award image, when progress has reached the label's
     * threshold. When shouldAnimate is true, it also shakes each slot that unlockAwardSlot marks
     * ready now and stops the shake on the others. Nothing changes while pointValues is null.
     */
    public final void refreshAwardState(boolean shouldAnimate) {
        String str;
        Integer num;
        String str2;
        Integer num2;
        String str3;
        Integer num3;
        String str4;
        Integer num4;
        if (this.pointValues != null) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) _$_findCachedViewById(R.id.pointFirst);
            Intrinsics.checkExpressionValueIsNotNull(appCompatTextView, "pointFirst");
            ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.turntableProgress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "turntableProgress");
            int progress = progressBar.getProgress();
            String[] strArr = this.pointValues;
            if (strArr != null && (str = strArr[0]) != null) {
                num = Integer.valueOf(Integer.parseInt(str));
            } else {
                num = null;
            }
            if (num == null) {
                Intrinsics.throwNpe();
            }
            // Enabled means reached. For example, with a threshold of 10, progress 10 or more
            // enables pointFirst.
            appCompatTextView.setEnabled(progress >= num.intValue());
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) _$_findCachedViewById(R.id.pointSecond);
            Intrinsics.checkExpressionValueIsNotNull(appCompatTextView2, "pointSecond");
            ProgressBar progressBar2 = (ProgressBar) _$_findCachedViewById(R.id.turntableProgress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar2, "turntableProgress");
            int progress2 = progressBar2.getProgress();
            String[] strArr2 = this.pointValues;
            if (strArr2 != null && (str2 = strArr2[1]) != null) {
                num2 = Integer.valueOf(Integer.parseInt(str2));
            } else {
                num2 = null;
            }
            if (num2 == null) {
                Intrinsics.throwNpe();
            }
            appCompatTextView2.setEnabled(progress2 >= num2.intValue());
            AppCompatTextView appCompatTextView3 = (AppCompatTextView) _$_findCachedViewById(R.id.pointThird);
            Intrinsics.checkExpressionValueIsNotNull(appCompatTextView3, "pointThird");
            ProgressBar progressBar3 = (ProgressBar) _$_findCachedViewById(R.id.turntableProgress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar3, "turntableProgress");
            int progress3 = progressBar3.getProgress();
            String[] strArr3 = this.pointValues;
            if (strArr3 != null && (str3 = strArr3[2]) != null) {
                num3 = Integer.valueOf(Integer.parseInt(str3));
            } else {
                num3 = null;
            }
            if (num3 == null) {
                Intrinsics.throwNpe();
            }
            appCompatTextView3.setEnabled(progress3 >= num3.intValue());
            AppCompatTextView appCompatTextView4 = (AppCompatTextView) _$_findCachedViewById(R.id.pointFour);
            Intrinsics.checkExpressionValueIsNotNull(appCompatTextView4, "pointFour");
            ProgressBar progressBar4 = (ProgressBar) _$_findCachedViewById(R.id.turntableProgress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar4, "turntableProgress");
            int progress4 = progressBar4.getProgress();
            String[] strArr4 = this.pointValues;
            if (strArr4 != null && (str4 = strArr4[3]) != null) {
                num4 = Integer.valueOf(Integer.parseInt(str4));
            } else {
                num4 = null;
            }
            if (num4 == null) {
                Intrinsics.throwNpe();
            }
            appCompatTextView4.setEnabled(progress4 >= num4.intValue());
            AppCompatImageView appCompatImageView = (AppCompatImageView) _$_findCachedViewById(R.id.awardFirst);
            Intrinsics.checkExpressionValueIsNotNull(appCompatImageView, "awardFirst");
            AppCompatTextView appCompatTextView5 = (AppCompatTextView) _$_findCachedViewById(R.id.pointFirst);
            Intrinsics.checkExpressionValueIsNotNull(appCompatTextView5, "pointFirst");
            // Each award image copies its label's state, so a slot can be tapped only once its
            // threshold is reached.
            appCompatImageView.setEnabled(appCompatTextView5.isEnabled());
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) _$_findCachedViewById(R.id.awardSecond);
            Intrinsics.checkExpressionValueIsNotNull(appCompatImageView2, "awardSecond");
            AppCompatTextView appCompatTextView6 = (AppCompatTextView) _$_findCachedViewById(R.id.pointSecond);
            Intrinsics.checkExpressionValueIsNotNull(appCompatTextView6, "pointSecond");
            appCompatImageView2.setEnabled(appCompatTextView6.isEnabled());
            AppCompatImageView appCompatImageView3 = (AppCompatImageView) _$_findCachedViewById(R.id.awardThird);
            Intrinsics.checkExpressionValueIsNotNull(appCompatImageView3, "awardThird");
            AppCompatTextView appCompatTextView7 = (AppCompatTextView) _$_findCachedViewById(R.id.pointThird);
            Intrinsics.checkExpressionValueIsNotNull(appCompatTextView7, "pointThird");
            appCompatImageView3.setEnabled(appCompatTextView7.isEnabled());
            AppCompatImageView appCompatImageView4 = (AppCompatImageView) _$_findCachedViewById(R.id.awardFour);
            Intrinsics.checkExpressionValueIsNotNull(appCompatImageView4, "awardFour");
            AppCompatTextView appCompatTextView8 = (AppCompatTextView) _$_findCachedViewById(R.id.pointFour);
            Intrinsics.checkExpressionValueIsNotNull(appCompatTextView8, "pointFour");
            appCompatImageView4.setEnabled(appCompatTextView8.isEnabled());
            // All callers in this class pass true; false stops after the enabled states are
            // updated.
            if (!shouldAnimate) {
                return;
            }
            if (unlockAwardSlot(0)) {
                AppCompatImageView appCompatImageView5 = (AppCompatImageView) _$_findCachedViewById(R.id.awardFirst);
                Intrinsics.checkExpressionValueIsNotNull(appCompatImageView5, "awardFirst");
                startShakeAnimation(appCompatImageView5);
            } else {
                AppCompatImageView appCompatImageView6 = (AppCompatImageView) _$_findCachedViewById(R.id.awardFirst);
                Intrinsics.checkExpressionValueIsNotNull(appCompatImageView6, "awardFirst");
                cancelViewAnimator(appCompatImageView6);
            }
            if (unlockAwardSlot(1)) {
                AppCompatImageView appCompatImageView7 = (AppCompatImageView) _$_findCachedViewById(R.id.awardSecond);
                Intrinsics.checkExpressionValueIsNotNull(appCompatImageView7, "awardSecond");
                startShakeAnimation(appCompatImageView7);
            } else {
                AppCompatImageView appCompatImageView8 = (AppCompatImageView) _$_findCachedViewById(R.id.awardSecond);
                Intrinsics.checkExpressionValueIsNotNull(appCompatImageView8, "awardSecond");
                cancelViewAnimator(appCompatImageView8);
            }
            if (unlockAwardSlot(2)) {
                AppCompatImageView appCompatImageView9 = (AppCompatImageView) _$_findCachedViewById(R.id.awardThird);
                Intrinsics.checkExpressionValueIsNotNull(appCompatImageView9, "awardThird");
                startShakeAnimation(appCompatImageView9);
            } else {
                AppCompatImageView appCompatImageView10 = (AppCompatImageView) _$_findCachedViewById(R.id.awardThird);
                Intrinsics.checkExpressionValueIsNotNull(appCompatImageView10, "awardThird");
                cancelViewAnimator(appCompatImageView10);
            }
            if (unlockAwardSlot(3)) {
                AppCompatImageView appCompatImageView11 = (AppCompatImageView) _$_findCachedViewById(R.id.awardFour);
                Intrinsics.checkExpressionValueIsNotNull(appCompatImageView11, "awardFour");
                startShakeAnimation(appCompatImageView11);
                return;
            }
            AppCompatImageView appCompatImageView12 = (AppCompatImageView) _$_findCachedViewById(R.id.awardFour);
            Intrinsics.checkExpressionValueIsNotNull(appCompatImageView12, "awardFour");
            cancelViewAnimator(appCompatImageView12);
        }
    }

    /**
     * Finds the slot animator by comparing the view with the four cached award images. Any other
     * view is ignored.
     */
    public final void cancelViewAnimator(View view) {
        if (Intrinsics.areEqual(view, (AppCompatImageView) _$_findCachedViewById(R.id.awardFirst))) {
            ObjectAnimator objectAnimator = this.firstAwardAnimator;
            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
        }
        if (Intrinsics.areEqual(view, (AppCompatImageView) _$_findCachedViewById(R.id.awardSecond))) {
            ObjectAnimator objectAnimator2 = this.secondAwardAnimator;
            if (objectAnimator2 != null) {
                objectAnimator2.cancel();
            }
        }
        if (Intrinsics.areEqual(view, (AppCompatImageView) _$_findCachedViewById(R.id.awardThird))) {
            ObjectAnimator objectAnimator3 = this.thirdAwardAnimator;
            if (objectAnimator3 != null) {
                objectAnimator3.cancel();
            }
        }
        if (Intrinsics.areEqual(view, (AppCompatImageView) _$_findCachedViewById(R.id.awardFour))) {
            ObjectAnimator objectAnimator4 = this.fourthAwardAnimator;
            if (objectAnimator4 != null) {
                objectAnimator4.cancel();
            }
        }
    }

    /**
     * Cancels the shake animator for a slot index. A null animator or an index outside 0 to 3 does
     * nothing.
     */
    public final void cancelSlotAnimator(int slotIndex) {
        if (slotIndex == 0) {
            ObjectAnimator objectAnimator = this.firstAwardAnimator;
            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
        }
        if (slotIndex == 1) {
            ObjectAnimator objectAnimator2 = this.secondAwardAnimator;
            if (objectAnimator2 != null) {
                objectAnimator2.cancel();
            }
        }
        if (slotIndex == 2) {
            ObjectAnimator objectAnimator3 = this.thirdAwardAnimator;
            if (objectAnimator3 != null) {
                objectAnimator3.cancel();
            }
        }
        if (slotIndex == 3) {
            ObjectAnimator objectAnimator4 = this.fourthAwardAnimator;
            if (objectAnimator4 != null) {
                objectAnimator4.cancel();
            }
        }
    }

    public final void finishActivity() {
        finish();
    }

    /**
     * Shakes an award image sideways by 6 dp, in a 400 ms cycle of centre, left, centre, right,
     * centre. Any earlier animator on the same view is cancelled first, so two never run at once.
     * The new animator is stored in that slot's field so cancels can find it.
     */
    public final void startShakeAnimation(View view) {
        cancelViewAnimator(view);
        float dp2px = (float) MachineUtil.dp2px(6.0f);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationX", 0.0f, -dp2px, 0.0f, dp2px, 0.0f);
        Intrinsics.checkExpressionValueIsNotNull(ofFloat, "oa");
        // The shake runs until it is cancelled.
        ofFloat.setRepeatCount(ObjectAnimator.INFINITE);
        ofFloat.setDuration(400);
        ofFloat.start();
        // A view that is not one of the four award images still shakes, but it is stored nowhere,
        // so only onDestroy-style cancels by slot cannot stop it.
        if (Intrinsics.areEqual(view, (AppCompatImageView) _$_findCachedViewById(R.id.awardFirst))) {
            this.firstAwardAnimator = ofFloat;
        }
        if (Intrinsics.areEqual(view, (AppCompatImageView) _$_findCachedViewById(R.id.awardSecond))) {
            this.secondAwardAnimator = ofFloat;
        }
        if (Intrinsics.areEqual(view, (AppCompatImageView) _$_findCachedViewById(R.id.awardThird))) {
            this.thirdAwardAnimator = ofFloat;
        }
        if (Intrinsics.areEqual(view, (AppCompatImageView) _$_findCachedViewById(R.id.awardFour))) {
            this.fourthAwardAnimator = ofFloat;
        }
    }

    /**
     * Starts a new draw only when one is armed. Clearing the flag first means repeated stop events
     * cannot send a second request.
     */
    @Override
    public void onTurntableStop() {
        if (this.lotteryPending) {
            this.lotteryPending = false;
            startLotteryDraw();
        }
    }

    /**
     * Acts on the last draw result once the wheel finishes. Award type 0 adds the gold, returns
     * the total in the result and opens the coin dialog; type 2 shows a reward ad; a null or other
     * type does neither. The re-arm and the ad count run in every case.
     */
    @Override
    public void onTurntableFinished() {
        TurntableProcessUaStatus status = this.processStatus;
        Integer awardAmount = null;
        TurntableProcessUaStatus.AwardBean awardBean;
        Integer awardType;
        if (status != null && (awardBean = status.getAward()) != null) {
            awardType = awardBean.getAwardType();
        } else {
            awardType = null;
        }
        // The branches run in this order: not type 0 leads to the type 2 check, and type 0 leads
        // to the gold path below.
        if (awardType == null || awardType.intValue() != 0) {
            if (awardType != null && awardType.intValue() == 2) {
                StatUtil.get().record("wheel_draw_ad");
                showRewardAd(true);
            }
        } else {
            StatUtil.get().record("wheel_draw_gold");
            try {
                int coins = this.coinCount;
                TurntableProcessUaStatus status2 = this.processStatus;
                if (status2 != null) {
                    TurntableProcessUaStatus.AwardBean awardBean2 = status2.getAward();
                    if (awardBean2 != null) {
                        awardAmount = awardBean2.getAward();
                    }
                }
                // A gold award without an amount ends here in an exception. The catch below logs
                // it, so no dialog opens, but the code after the try still runs.
                if (awardAmount == null) {
                    Intrinsics.throwNpe();
                }
                // For example, a total of 30 and an award of 20 give a coinCount of 50, which is
                // sent back under "coin_count" with result code 123.
                this.coinCount = coins + awardAmount.intValue();
                Intent intent = new Intent();
                intent.putExtra("coin_count", this.coinCount);
                setResult(123, intent);
                Task task2 = this.task;
                if (task2 != null) {
                    ReportReturn reportReturn = new ReportReturn();
                    TurntableProcessUaStatus status3 = this.processStatus;
                    TurntableProcessUaStatus.AwardBean awardBean3;
                    int amount;
                    if (status3 != null && (awardBean3 = status3.getAward()) != null) {
                        amount = awardBean3.getAward();
                    } else {
                        amount = 0;
                    }
                    reportReturn.awardAmount = amount;
                    // The task must carry an activityId; a null one fails the check and ends in
                    // the catch.
                    Integer activityId = task2.getActivityId();
                    Intrinsics.checkExpressionValueIsNotNull(activityId, "task.activityId");
                    reportReturn.activityId = activityId.intValue();
                    reportReturn.code = task2.getCode();
                    showGoldCoinDialog(task2, reportReturn);
                }
            } catch (Throwable th) {
                EliudLog.d("TurntableActivity", th.getMessage());
            }
        }
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-armed one second after the finish, using the counts in place at that
                    // moment, so a later auto draw from a closed ad or dialog finds the gate set.
                    int remaining = TurntableActivity.this.dailyLimit - TurntableActivity.this.usedCount;
                    TurntableActivity.this.lotteryPending = remaining > 0;
                }
            }, 1000);
        }
        // Counted after every finish, whatever the award type, before the banner interval check.
        this.drawCount++;
        maybeShowAd();
    }

    // Draws again when the auto checkbox is ticked
    private void autoDrawIfChecked() {
        AppCompatCheckBox autoCheck = (AppCompatCheckBox) _$_findCachedViewById(R.id.autoCheck);
        Boolean checked;
        if (autoCheck != null) {
            checked = autoCheck.isChecked();
        } else {
            checked = null;
        }
        if (checked == null) {
            Intrinsics.throwNpe();
        }
        if (checked) {
            onTurntableStop();
        }
    }

    /**
     * Shows the ad from the strategy entry under key 295. For ad_type 1, one specific package name
     * uses the native-ad path, and every other package uses RewardAdDialog, which needs a non-null
     * task. ad_type 0 shows an interstitial. Other types, an unavailable activity or a missing
     * entry show nothing.
     */
    public final void showRewardAd(boolean shouldAutoDraw) {
        if (ActivityUtil.isAvailable(this)) {
            Map<Integer, AdInfo> strategies = AdStrategyManager.Companion.getInstance(this).getAdInfoMap();
            if (strategies != null) {
                AdInfo adInfo2 = strategies.get(295);
                if (adInfo2 != null) {
                    int adType = adInfo2.ad_type;
                    if (adType == 1) {
                        if (Intrinsics.areEqual(getPackageName(), "com.stepswin.earn")) {
                            loadRewardVideoAd(adInfo2, true);
                            return;
                        }
                        RewardAdDialog rewardAdDialog = new RewardAdDialog(this);
                        Task task2 = this.task;
                        if (task2 == null) {
                            Intrinsics.throwNpe();
                        }
                        rewardAdDialog.setup(adInfo2, task2);
                        rewardAdDialog.show();
                        // The listener is attached after show(); closing the dialog chains the
                        // next auto draw.
                        rewardAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialogInterface) {
                                TurntableActivity.this.autoDrawIfChecked();
                            }
                        });
                    } else if (adType == 0) {
                        String str = adInfo2.ins_id;
                        Intrinsics.checkExpressionValueIsNotNull(str, "it.ins_id");
                        showInterstitialAd(str);
                    }
                }
            }
        }
    }

    /**
     * Loads an interstitial behind a loading dialog whose timeout is set to Integer.MAX_VALUE, and
     * shows the ad as soon as it loads. The loading dialog is dismissed on load or error. Both a
     * close and an error chain an auto draw. Stats are recorded only when gameType is 1.
     */
    public final void showInterstitialAd(final String insId) {
        if (ActivityUtil.isAvailable(this)) {
            final LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.setTimeout(Integer.MAX_VALUE);
            loadingDialog.show();
            AdAppAdapter.loadInterstitialAd(this, insId, new InterstitialAdListener() {
                @Override
                public void onAdClicked(AdAppResult result) {
                    if (1 == TurntableActivity.this.gameType) {
                        StatUtil.get().record("wheel_ad_click");
                    }
                    EliudLog.d("TurntableActivity", "onAdClicked");
                }

                @Override
                public void onAdClosed(AdAppResult result) {
                    if (1 == TurntableActivity.this.gameType) {
                        StatUtil.get().record("wheel_ad_cloce");
                    }
                    // After the ad closes, the next auto draw is triggered, the slots are
                    // refreshed, and the strategy entry under key 295 is refreshed for later use.
                    TurntableActivity.this.autoDrawIfChecked();
                    TurntableActivity.this.refreshAwardState(true);
                    Map<Integer, AdInfo> strategies = AdStrategyManager.Companion.getInstance(TurntableActivity.this).getAdInfoMap();
                    if (strategies != null) {
                        AdInfo info = strategies.get(295);
                        if (info != null) {
                            AdStrategyManager.Companion.getInstance(TurntableActivity.this).refreshAd(info);
                        }
                    }
                }

                @Override
                public void onAdImpression() {
                    if (1 == TurntableActivity.this.gameType) {
                        StatUtil.get().record("wheel_ad_show");
                    }
                }

                @Override
                public void onAdLoaded(AdAppResult result) {
                    if (1 == TurntableActivity.this.gameType) {
                        StatUtil.get().record("wheel_adload_success");
                    }
                    EliudLog.d("TurntableActivity", "onAdLoaded:" + insId);
                    loadingDialog.dismiss();
                    AdAppAdapter.showInterstitial(result);
                }

                @Override
                public void onAdError(String code) {
                    loadingDialog.dismiss();
                    if (1 == TurntableActivity.this.gameType) {
                        StatUtil.get().record("wheel_adload_fail");
                    }
                    TurntableActivity.this.autoDrawIfChecked();
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }
            });
        }
    }

    /**
     * Shows the loaded native ad, built in a styled layout from dialog_native_id, in a
     * NativeAdDialog. It is skipped when no view comes back or the activity is finishing or
     * destroyed. The task must be non-null. On dismiss, the native ad is destroyed and an auto
     * draw is chained.
     */
    public final void showIdiomNativeAd(final AdInfo adInfo2) {
        View adView = AdManager.getInstance().getStyledNativeAdView(this, R.layout.ad_idiom_native_answer_new, adInfo2.dialog_native_id, null, adInfo2.getNativeStyle());
        if (adView != null && !isDestroyed() && !isFinishing()) {
            // The dialog is kept in adDialog so the load callbacks in loadRewardVideoAd can
            // dismiss it on click or close.
            this.adDialog = new NativeAdDialog(this);
            NativeAdDialog nativeAdDialog = this.adDialog;
            if (nativeAdDialog != null) {
                Task task2 = this.task;
                if (task2 == null) {
                    Intrinsics.throwNpe();
                }
                nativeAdDialog.setup(adInfo2, task2, adView);
            }
            NativeAdDialog nativeAdDialog2 = this.adDialog;
            if (nativeAdDialog2 != null) {
                nativeAdDialog2.show();
            }
            NativeAdDialog nativeAdDialog3 = this.adDialog;
            if (nativeAdDialog3 != null) {
                nativeAdDialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        AdManager.getInstance().destroyNativeAd(adInfo2.dialog_native_id);
                        TurntableActivity.this.autoDrawIfChecked();
                    }
                });
            }
        }
    }

    /**
     * Opens the coin reward dialog for a gold draw, with AwardDialogListener handling dismiss and
     * double. The double option is offered only when SignInStore allows doubling and doubleAdId is
     * not empty. An ad from the key 295 entry is attached when that entry exists.
     */
    public final void showGoldCoinDialog(Task task2, ReportReturn report) {
        if (ActivityUtil.isAvailable(this)) {
            boolean z = false;
            if (SignInStore.Companion.isDoubleEnabled() && !TextUtils.isEmpty(this.doubleAdId)) {
                z = true;
            }
            RewardDialog rewardDialog = new RewardDialog(this, task2, report, z);
            String string = getString(R.string.money_sdk_continue_get_coin);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.money_sdk_continue_get_coin)");
            rewardDialog.setButtonText(string);
            Map<Integer, AdInfo> strategies = AdStrategyManager.Companion.getInstance(this).getAdInfoMap();
            if (strategies != null) {
                AdInfo adInfo2 = strategies.get(295);
                if (adInfo2 != null) {
                    rewardDialog.setAd(adInfo2, adInfo2.dialog_ad_id);
                }
            }
            rewardDialog.setListener(new AwardDialogListener(this, task2, report, rewardDialog));
            rewardDialog.show();
            StatUtil.get().record("wheel_draw_goledialog");
        }
    }

    /**
     * Opens the one-off bonus dialog for a tapped milestone slot. The slot's ready flag must be
     * set, the task and thresholds must be present, and the bonus for that threshold must be
     * non-zero. For example, with threshold "10" and awardCounts {10: 50}, tapping slot 1 shows
     * 50, removes key 10 and clears secondAwardReady.
     */
    public final void showContinueDialog(int slotIndex) {
        // Only the tapped slot's own flag matters, because every other clause is true for an index
        // it does not name.
        if ((slotIndex != 0 || this.firstAwardReady) && ((slotIndex != 1 || this.secondAwardReady) && ((slotIndex != 2 || this.thirdAwardReady) && (slotIndex != 3 || this.fourthAwardReady)))) {
            Task task2 = this.task;
            if (task2 != null) {
                String[] strArr = this.pointValues;
                if (strArr != null) {
                    String str = strArr[slotIndex];
                    if (str != null) {
                        int parseInt = Integer.parseInt(str);
                        Integer num = this.awardCounts.get(Integer.valueOf(parseInt));
                        if (num != null) {
                            // The entry is known non-null here, so this branch only turns away a 0
                            // bonus, which is logged.
                            if (num == null || num.intValue() != 0) {
                                Intrinsics.checkExpressionValueIsNotNull(num, "awardCount");
                                int intValue = num.intValue();
                                RewardDialog rewardDialog = new RewardDialog(this, task2, intValue, false);
                                String string = getString(R.string.money_sdk_continue_get_coin);
                                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.money_sdk_continue_get_coin)");
                                rewardDialog.setButtonText(string);
                                Map<Integer, AdInfo> strategies = AdStrategyManager.Companion.getInstance(this).getAdInfoMap();
                                AdInfo adInfo2;
                                String dialogAdId;
                                if (strategies != null && (adInfo2 = strategies.get(295)) != null) {
                                    dialogAdId = adInfo2.dialog_ad_id;
                                } else {
                                    dialogAdId = null;
                                }
                                // An ad is attached only when the entry's dialog_ad_id is
                                // non-empty, unlike the coin dialog, which attaches it whenever
                                // the entry exists.
                                if (!TextUtils.isEmpty(dialogAdId)) {
                                    Map<Integer, AdInfo> strategies2 = AdStrategyManager.Companion.getInstance(this).getAdInfoMap();
                                    if (strategies2 != null) {
                                        AdInfo adInfo3 = strategies2.get(295);
                                        if (adInfo3 != null) {
                                            rewardDialog.setAd(adInfo3, adInfo3.dialog_ad_id);
                                        }
                                    }
                                }
                                rewardDialog.setListener(new ContinueDialogListener(parseInt, task2, this, slotIndex));
                                rewardDialog.show();
                                // Removing the entry makes a second tap on this slot find no
                                // bonus.
                                this.awardCounts.remove(Integer.valueOf(parseInt));
                                // The refresh can set the ready flag again when usedCount still
                                // equals the threshold, so the flags are cleared after it and end
                                // false.
                                refreshAwardState(true);
                                if (slotIndex == 0) {
                                    this.firstAwardReady = false;
                                }
                                if (slotIndex == 1) {
                                    this.secondAwardReady = false;
                                }
                                if (slotIndex == 2) {
                                    this.thirdAwardReady = false;
                                }
                                if (slotIndex == 3) {
                                    this.fourthAwardReady = false;
                                }
                                return;
                            }
                            EliudLog.d("TurntableActivity", "awardCount NOT exists, ignore.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads a native ad by dialog_native_id behind a loading dialog and, once it loads, shows it
     * through showIdiomNativeAd. A click or close dismisses that dialog, whose dismiss listener
     * destroys the ad and chains an auto draw. A load error chains the auto draw directly.
     */
    public final void loadRewardVideoAd(final AdInfo adInfo2, boolean shouldAutoDraw) {
        if (ActivityUtil.isAvailable(this)) {
            final LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.setTimeout(Integer.MAX_VALUE);
            loadingDialog.show();
            AdManager adManager = AdManager.getInstance();
            String nativeId = adInfo2.dialog_native_id;
            // The same native id is passed in both id positions, together with the count 1.
            adManager.loadNativeAd(this, nativeId, nativeId, new NativeAdListener() {
                @Override
                public void onAdLoaded(AdAppResult result) {
                    StatUtil.get().record("wheel_adload_success");
                    loadingDialog.dismiss();
                    TurntableActivity.this.showIdiomNativeAd(adInfo2);
                }

                @Override
                public void onAdClicked() {
                    StatUtil.get().record("wheel_ad2_click");
                    NativeAdDialog nativeAdDialog = TurntableActivity.this.adDialog;
                    if (nativeAdDialog != null) {
                        nativeAdDialog.dismiss();
                    }
                }

                @Override
                public void onAdError(String code) {
                    TurntableActivity.this.autoDrawIfChecked();
                    loadingDialog.dismiss();
                }

                @Override
                public void onAdImpression() {
                    StatUtil.get().record("wheel_ad2_show");
                }

                @Override
                public void onAdClosed() {
                    StatUtil.get().record("wheel_ad2_cloce");
                    NativeAdDialog nativeAdDialog = TurntableActivity.this.adDialog;
                    if (nativeAdDialog != null) {
                        nativeAdDialog.dismiss();
                    }
                }

                @Override
                public void onAdOpened() {
                }
            }, 1);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
