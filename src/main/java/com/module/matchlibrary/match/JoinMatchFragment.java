/*
 * Screen for a daily step-count challenge with two tiers selected by matchType. initData starts
 * step tracking, asks the presenter for match detail and starts a countdown to the next local
 * midnight. showDetail switches the cards between the sign-up and in-match states, and shows last
 * period's result once per period id. Sign-up, reward claiming and step uploads all go through
 * presenter.submitAction with action codes "1", "2" and "3". showSubmitSuccess branches on the
 * same code strings and then reloads the detail, and at midnight onTick reloads the data and
 * restarts the countdown.
 */
package com.module.matchlibrary.match;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.model.NativeAd;
import app.analytics.ListenerAdapter;
import app.adplacement.AdHelper;
import app.adplacement.AdPlacementKeys;
import app.adplacement.AdScene;
import app.adplacement.AdStrategy;
import app.config.TaskStatusStore;
import app.foreground.prefs.LocalPrefs;
import c.o.liveduration.JsonStatLogger;
import c.o.liveduration.StatParam;
import app.value.CounterValue;
import app.util.EventBusHelper;
import app.router.RouteManager;
import match.detail.MatchPresenter;
import match.detail.MatchView;
import app.module.match.step.StepCounter;
import app.module.match.step.StepListener;
import app.module.match.step.StepManager;
import app.module.match.timer.MatchCountDown;
import match.ui.ChallengeResultDialog;
import match.ui.SignUpSuccessDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvelia.data.Step;
import com.lanvelia.data.Task;
import com.lanvelia.global.basic.BasicFragment;
import com.module.matchlibrary.R;
import com.module.matchlibrary.data.MatchDetailData;
import com.module.matchlibrary.record.MatchRecordActivity;

import java.util.Calendar;

/**
 * Registered with ARouter under this path so it can be created by route lookup rather than direct
 * construction.
 */
@Route(path = "/match/match/JoinMatchFragment")
public class JoinMatchFragment extends BasicFragment implements MatchView, View.OnClickListener, MatchCountDown.Listener {

    /**
     * Set true right after an ad load starts in startSignUp and cleared by the first ad completion
     * callback, which is the only one that submits the sign-up.
     */
    public boolean isSignUpPending = false;
    public int todaySteps = 0;
    //1:3000步 2:8000步
    public int matchType = 1;

    /**
     * Counts down to the next local midnight and is replaced on each restart; this fragment
     * removes itself as listener before dropping the reference.
     */
    public MatchCountDown countDownTimer;
    /**
     * Last detail passed to showDetail and null until then, which is why the click and step
     * handlers check it first; a non-null todayDbsUser inside it marks the user as entered in
     * today's match.
     */
    public MatchDetailData matchDetail;
    /**
     * Injected through setPresenter; every call site skips its request while this is null.
     */
    public MatchPresenter presenter;
    /**
     * Arrives through stepListener.onStepManagerBound; refreshSteps does nothing until then.
     */
    public StepManager stepManager;

    public TextView allRewardText;
    public TextView goWxText;
    public TextView guideText;
    public TextView matchGuideText;
    public TextView timeText;
    public TextView stepText;
    public TextView matchRecordText;
    public TextView watchVideoText;
    public TextView finishMatchText;
    public TextView watchAdVideoText;
    public TextView rewardTitleText;
    public TextView peopleNumText;
    public TextView nextRewardTitleText;
    public TextView nextAllRewardText;
    public TextView nextAllPeopleText;
    public TextView nextMatchJoinText;
    public TextView smallAllRewardText;

    public ImageView currentMatchJoinImage;
    public ImageView nextMatchJoinImage;
    public ImageView walkAnimBg;
    /**
     * Kept so onDestroyView can cancel the endless walk animation.
     */
    private ObjectAnimator walkAnimator;
    public ConstraintLayout nextMatchLayout;
    public View contentView;

    @Override
    public void onClick(View view) {
        // Both sign-up buttons share this branch; only the source tag passed to signUp differs.
        if (view.getId() == R.id.watchAdVideoTv || view.getId() == R.id.nextMatchJoinTv) {
            String from = "huodongjieshao";
            if (view.getId() != R.id.watchAdVideoTv) {
                from = "bisaizhong";
            }
            signUp(from);
        } else if (view.getId() == R.id.goWxTv) {
            // Logs the click, posts a CounterValue on the event bus for its subscribers, then
            // closes the host activity.
            JsonStatLogger.getInstance().logEvent("tiaozhansai_synwxB_click");
            EventBusHelper.getInstance().post(new CounterValue());
            getActivity().finish();
        } else if (view.getId() == R.id.guideTv || view.getId() == R.id.matchGuideTv) {
            // The source tag reports whether the user is already in today's match, using the same
            // null chain as the step listener.
            if (presenter == null || matchDetail == null || matchDetail.getData() == null || matchDetail.getData().getTodayDbsUser() == null) {
                JsonStatLogger.getInstance().logParams("tiaozhansai_ruleB_click", new StatParam("key_from", "huodongjieshao"));
            } else {
                JsonStatLogger.getInstance().logParams("tiaozhansai_ruleB_click", new StatParam("key_from", "bisaizhong"));
            }
            String url = "https://www.activity.example/public/activity_rule.htm?pgName=matchLibrary";
            // Opens the rules page through the web-view route, passing the address as its "url"
            // string extra.
            RouteManager.navigateWithString("/money_sdk/webview/WebViewActivity", "url", url);
        }
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_join_match;
    }

    /**
     * Binds every view and its click handler; the record button has its own listener, while the
     * other clickable texts share onClick.
     */
    @Override
    public void initView() {
        // Uses getView(), so this must run after onCreateView has returned a view.
        contentView = getView();
        ConstraintLayout matchMesLayout = contentView.findViewById(R.id.matchMesLayout);
        currentMatchJoinImage = contentView.findViewById(R.id.currentMatchJoinIv);
        nextMatchLayout = contentView.findViewById(R.id.nextMatchLayout);
        nextMatchJoinImage = contentView.findViewById(R.id.nextMatchJoinIv);
        walkAnimBg = contentView.findViewById(R.id.walkAnimBg);
        // Posted so the image has been measured first; getWidth would still be 0 before layout and
        // the animation would not move.
        walkAnimBg.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = new ObjectAnimator();
                // Slides left by two thirds of the image width, e.g. a 900 px wide image moves
                // from 0 to -600 px over 25 s, then restarts from 0 forever.
                animator = ObjectAnimator.ofFloat(walkAnimBg, "translationX", 0, -walkAnimBg.getWidth() * 2 / 3f);
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(25 * 1000);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.start();
                walkAnimator = animator;
            }
        });
        matchRecordText = contentView.findViewById(R.id.matchRecordTv);
        // Logs the click with the same in-match source tag as the guide buttons, then opens the
        // record screen for the current tier.
        matchRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter == null || matchDetail == null || matchDetail.getData() == null || matchDetail.getData().getTodayDbsUser() == null) {
                    JsonStatLogger.getInstance().logParams("tiaozhansai_cansaijiluB_click", new StatParam("key_from", "huodongjieshao"));
                } else {
                    JsonStatLogger.getInstance().logParams("tiaozhansai_cansaijiluB_click", new StatParam("key_from", "bisaizhong"));
                }
                Intent intent = new Intent(getActivity(), MatchRecordActivity.class);
                intent.putExtra("type", matchType);
                startActivity(intent);
            }
        });
        watchAdVideoText = contentView.findViewById(R.id.watchAdVideoTv);
        watchAdVideoText.setOnClickListener(this);
        rewardTitleText = contentView.findViewById(R.id.rewardTitleTv);
        allRewardText = contentView.findViewById(R.id.allRewardTv);
        peopleNumText = contentView.findViewById(R.id.peopleNumTv);
        nextRewardTitleText = contentView.findViewById(R.id.nextRewardTitleTv);
        nextAllRewardText = contentView.findViewById(R.id.nextAllRewardTv);
        nextAllPeopleText = contentView.findViewById(R.id.nextAllPeopleTv);
        nextMatchJoinText = contentView.findViewById(R.id.nextMatchJoinTv);
        nextMatchJoinText.setOnClickListener(this);
        smallAllRewardText = contentView.findViewById(R.id.smallAllRewardTv);
        stepText = contentView.findViewById(R.id.stepTv);
        watchVideoText = contentView.findViewById(R.id.watchVideoTv);
        finishMatchText = contentView.findViewById(R.id.finishMatchTv);
        timeText = contentView.findViewById(R.id.timeTv);
        goWxText = contentView.findViewById(R.id.goWxTv);
        goWxText.setOnClickListener(this);
        matchGuideText = contentView.findViewById(R.id.matchGuideTv);
        matchGuideText.setOnClickListener(this);
        guideText = contentView.findViewById(R.id.guideTv);
        guideText.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // The StepCounter is handed stepListener, through which both step updates and the
        // StepManager arrive; the instance itself is not kept.
        new StepCounter(stepListener);
        refreshMatchData();
        refreshSteps();
        // Detaches a timer left from an earlier view so it no longer calls onTick on this fragment
        // before the new one starts.
        if (countDownTimer != null) {
            countDownTimer.removeListener(this);
            countDownTimer = null;
        }
        startCountDown();
        onMatchTypeChanged();
    }

    @Override
    public void onDestroyView() {
        // Stops the infinite animation and the timer callbacks before the views they write to are
        // destroyed.
        if (walkAnimator != null) {
            walkAnimator.cancel();
            walkAnimator = null;
        }
        if (countDownTimer != null) {
            countDownTimer.removeListener(this);
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Takes effect on the next load, sign-up or tick; cards already shown keep their text until
     * showDetail runs again.
     */
    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public final void onMatchTypeChanged() {
        if (matchType == 2) {

        }
    }

    /**
     * Builds the next local midnight from tomorrow's date with every time field zeroed; for
     * example, at 22:30:00.000 the timer gets 5,400,000 ms.
     */
    public final void startCountDown() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long endTime = calendar.getTimeInMillis();
        countDownTimer = new MatchCountDown(endTime - System.currentTimeMillis());
        countDownTimer.setListener(this);
        countDownTimer.start();
    }

    public final void refreshMatchData() {
        // Skipped silently before setPresenter has run.
        if (presenter != null)
            presenter.loadDetail(matchType);
    }

    public final void refreshSteps() {
        if (stepManager != null)
            stepManager.refresh();
    }

    @Override
    public void onTick(long remainMs) {
        // An exact 0 marks midnight: the new day's detail and steps are reloaded and a fresh
        // countdown to the following midnight begins.
        if (remainMs == 0) {
            refreshViews();
            startCountDown();
            return;
        }
        // The cast applies before the division, so milliseconds are narrowed to int first; the
        // largest value, one day or 86,400,000 ms, still fits, and 3,725,999 ms gives 3725
        // seconds.
        int remainSeconds = (int) remainMs / 1000;
        String time = countDownTimer.formatTime(remainSeconds);
        // While the user is in today's match the label counts down to the prize draw, otherwise to
        // the match start.
        if (matchDetail != null && matchDetail.getData() != null && matchDetail.getData().getTodayDbsUser() != null) {
            timeText.setText("离开奖还有：" + time);

            return;
        }
        timeText.setText("离开赛还有：" + time);

    }

    public void refreshViews() {
        refreshMatchData();
        refreshSteps();
    }

    @Override
    public void showDetail(MatchDetailData data) {
        // Requires data.getData() to be non-null; each bean read from it may be null and is
        // checked before use.
        matchDetail = data;
        MatchDetailData.DataBean.DbsBean dbsBean = data.getData().getDbs();
        MatchDetailData.DataBean.DbsUserBean dbsUser = data.getData().getDbsUser();
        MatchDetailData.DataBean.DbsBean todayDbs = data.getData().getTodayDbs();
        MatchDetailData.DataBean.DbsUserBean todayDbsUser = data.getData().getTodayDbsUser();
        MatchDetailData.DataBean.LastAwardBean lastAward = data.getData().getLastAward();
        // Hidden at the start and shown again only by the in-match branch below.
        goWxText.setVisibility(View.INVISIBLE);
        // todayDbs fills the main card: the in-match variant shows the expected reward, pool and
        // current steps, the other shows the pool, the sign-up count and the sign-up button.
        if (todayDbs != null) {
            String period = String.valueOf(todayDbs.getPeriod());
            String money = todayDbs.getTotalCoin();
            String people = todayDbs.getTotalPeopleCount();
            String stepNum = String.valueOf((int) todayDbs.getTicketCost());
            if (todayDbsUser != null) {
                rewardTitleText.setText(period + "期挑战赛预计得到奖励");
                allRewardText.setText(data.getData().getTodayDbs().getRealAward());
                peopleNumText.setText(Html.fromHtml("达标人数 <font color='#FDBB1D'>" + data.getData().getTodayDbs().getTotalTargetPeopleCount() + "</font>"));
                peopleNumText.setVisibility(View.GONE);
                smallAllRewardText.setText(Html.fromHtml("总奖金池 <font color='#FDBB1D'>" + money + "</font>"));
                stepText.setVisibility(View.VISIBLE);
                stepText.setText(Html.fromHtml("当前总步数 <font color='#FDBB1D'>" + todayDbsUser.getCurrentIndex() + "</font>"));
                watchAdVideoText.setVisibility(View.GONE);
                goWxText.setVisibility(View.VISIBLE);

                currentMatchJoinImage.setVisibility(View.VISIBLE);
                smallAllRewardText.setVisibility(View.VISIBLE);
            } else {
                rewardTitleText.setText(period + "期挑战赛总奖金池");
                allRewardText.setText(money);
                peopleNumText.setText(Html.fromHtml("已有 <font color='#FDBB1D'>" + people + "</font> 人报名"));
                peopleNumText.setVisibility(View.VISIBLE);

                watchAdVideoText.setText("免费报名");
                // Tier 2 costs coins, so the button and step labels switch to the 8000-step
                // wording; tier 1 keeps the free sign-up text.
                if (matchType == 2) {
                    watchAdVideoText.setText("缴纳1000金币 立即报名");
                    watchVideoText.setText("支付契约金");
                    finishMatchText.setText("完成8000步挑战赛");
                }
                watchAdVideoText.setVisibility(View.VISIBLE);
                goWxText.setVisibility(View.INVISIBLE);

                currentMatchJoinImage.setVisibility(View.GONE);
                smallAllRewardText.setVisibility(View.GONE);
                stepText.setVisibility(View.GONE);
            }
        }
        // dbs is applied after todayDbs, so when the user is not in today's match it overwrites
        // the main card set above; when they are, it fills the separate next-period card instead.
        if (dbsBean != null) {
            String period = String.valueOf(dbsBean.getPeriod());
            String money = dbsBean.getTotalCoin();
            String people = dbsBean.getTotalPeopleCount();
            String stepNum = String.valueOf((int) dbsBean.getTicketCost());
            if (todayDbsUser != null) {
                nextMatchLayout.setVisibility(View.VISIBLE);
                nextRewardTitleText.setText(period + "期挑战赛总奖金池");
                nextAllRewardText.setText(money);
                nextAllPeopleText.setText(people);

                nextMatchJoinText.setText("免费报名");
                if (matchType == 2) {
                    nextMatchJoinText.setText("缴纳1000金币 立即报名");
                    watchVideoText.setText("支付契约金");
                    finishMatchText.setText("完成8000步挑战赛");
                }
                // A non-null dbsUser means the user already entered this period, so the joined
                // badge replaces the sign-up button.
                if (dbsUser == null) {
                    nextMatchJoinImage.setVisibility(View.GONE);
                    nextMatchJoinText.setVisibility(View.VISIBLE);
                } else {
                    nextMatchJoinImage.setVisibility(View.VISIBLE);
                    nextMatchJoinText.setVisibility(View.GONE);
                }
            } else {
                rewardTitleText.setText(period + "期挑战赛总奖金池");
                allRewardText.setText(money);
                peopleNumText.setText(Html.fromHtml("已有 <font color='#FDBB1D'>" + people + "</font> 人报名"));
                peopleNumText.setVisibility(View.VISIBLE);

                watchAdVideoText.setText("免费报名");
                if (matchType == 2) {
                    watchAdVideoText.setText("缴纳1000金币 立即报名");
                    watchVideoText.setText("支付契约金");
                    finishMatchText.setText("完成8000步挑战赛");
                }
                nextMatchLayout.setVisibility(View.GONE);
                nextMatchJoinImage.setVisibility(View.GONE);
                // Same rule on the main card: entered users see the joined badge, while others see
                // the sign-up button with the follow button kept invisible.
                if (dbsUser == null) {
                    watchAdVideoText.setVisibility(View.VISIBLE);
                    goWxText.setVisibility(View.INVISIBLE);
                    currentMatchJoinImage.setVisibility(View.GONE);
                } else {
                    watchAdVideoText.setVisibility(View.GONE);
                    goWxText.setVisibility(View.GONE);
                    currentMatchJoinImage.setVisibility(View.VISIBLE);
                }
                smallAllRewardText.setVisibility(View.GONE);
                stepText.setVisibility(View.GONE);
            }
        }
        // Applied after both branches, so the small pool text ends hidden whatever they set.
        smallAllRewardText.setVisibility(View.GONE);
        // Last period's result is shown once per period id and tier, with the id remembered under
        // "awardDbsId_" plus matchType, e.g. "awardDbsId_2" for tier 2.
        if (lastAward != null) {
            String id = lastAward.getDbsId();
            int status = lastAward.getStatus();
            String kLocalDbsId = "awardDbsId_" + matchType;
            String localDbsId = LocalPrefs.getInstance().getString(kLocalDbsId, "");
            if (!TextUtils.equals(localDbsId, id)) {
                // Status -1 is not remembered, so that id is checked again on every later
                // showDetail; any other status marks the id as seen, including statuses that open
                // no dialog.
                if (status != -1) {
                    LocalPrefs.getInstance().putString(kLocalDbsId, lastAward.getDbsId());
                }
                // Status 1 is a win: the confirm button claims the reward with action "2" and the
                // user entry id from lastAward.
                if (status == 1) {
                    StatParam param = new StatParam("money", lastAward.getAwardAmount());
                    JsonStatLogger.getInstance().logParams("tiaozhan_result", param);
                    String title = "恭喜3000步挑战成功";
                    if (matchType == 2) {
                        title = "恭喜8000步挑战成功";
                    }
                    ChallengeResultDialog dialog = new ChallengeResultDialog(getActivity(), R.drawable.image_success, title, "去领奖(" + lastAward.getAwardAmount() + "金币)");
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            JsonStatLogger.getInstance().logEvent("cansaijilu_lingjinbi_click");
                            if (presenter != null) {
                                presenter.submitAction("2", "", "", "", lastAward.getDbsUserId());
                            }
                        }
                    });
                    dialog.show();
                } else if (status == 0) {
                    String title = "上期3000步挑战失败";
                    if (matchType == 2) {
                        title = "上期8000步挑战失败";
                    }
                    ChallengeResultDialog dialog = new ChallengeResultDialog(getActivity(), R.drawable.image_failure, title, "报名下一期");
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            signUp("bisaijieguo");
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void showSubmitSuccess(String type) {
        // type carries the same code strings this class passes first to submitAction: "1" sign-up,
        // "2" reward claim, "3" step upload.
        if (TextUtils.equals("1", type)) {
            // Builds four date labels: today, tomorrow at 00:00 and 23:59, and the day after at
            // 23:59. add rolls over month ends, so on the last day of a month the later labels
            // show the next month.
            Calendar calendar = Calendar.getInstance();
            String date1 = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日（今天）";
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            String time = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日（00:00）";
            String time1 = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日（23:59）";
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            String time2 = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日（23:59）";
            SignUpSuccessDialog successDialog = new SignUpSuccessDialog(getActivity());
            // Relies on matchDetail and its dbs being present, which requestSignUp already
            // required before submitting.
            successDialog.showDetails("成功报名" + matchDetail.getData().getDbs().getPeriod() + "期挑战赛", date1, time, time1, time2);
            successDialog.show();
            // A successful sign-up also marks the ShareBonus task done and clears the "key_match"
            // preference flag.
            TaskStatusStore.INSTANCE.setTaskCompleted("ShareBonus", true);

            LocalPrefs.getInstance().putBoolean("key_match", false);

        } else if (TextUtils.equals("2", type)) {
            ChallengeResultDialog dialog = new ChallengeResultDialog(getActivity(), R.drawable.image_success, "领取奖励成功", "报名下一期");
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    signUp("bisaijieguo");
                }
            });
            dialog.show();
        } else if (TextUtils.equals("3", type)) {
        }
        // Every outcome, including type "3", reloads the detail so the cards reflect the new
        // state.
        refreshMatchData();
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tier 1 signs up through an ad load and submits only when an ad callback completes, while
     * every other tier submits directly. Both paths log the click with the tier's step goal and
     * the source tag.
     */
    public final void signUp(String from) {
        StatParam statParam;
        if (matchType == 1) {
            statParam = new StatParam("key_leve", "3000");
            Task task = new Task();
            task.setCode("dbs");
            startSignUp();
        } else {
            statParam = new StatParam("key_leve", "8000");
            requestSignUp();
        }
        String key = "tiaozhansai_baomingB_click";
        StatParam statParam2 = new StatParam("key_from", from);
        JsonStatLogger.getInstance().logParams(key, statParam, statParam2);
    }


    /**
     * Receives both step updates and the StepManager binding from the StepCounter created in
     * initData.
     */
    public StepListener stepListener = new StepListener() {
        @Override
        public void onStepChanged(Step step) {
            todaySteps = step.todaySteps;
            // Steps are uploaded as action "3" against today's entry only while the user is in
            // today's match and has at least one step.
            if (presenter != null && matchDetail != null && matchDetail.getData() != null && matchDetail.getData().getTodayDbsUser() != null) {
                if (step.todaySteps > 0)
                    presenter.submitAction("3", matchDetail.getData().getTodayDbsUser().getDbsId(), "", String.valueOf(step.todaySteps), "");
            }

        }

        @Override
        public void onStepManagerBound(StepManager stepManager) {
            // Stored so refreshSteps can ask the manager for fresh counts.
            JoinMatchFragment.this.stepManager = stepManager;
        }

    };

    @Override
    public void setPresenter(MatchPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Submits action "1" for the period in dbs with the tier as a string, and does nothing until a
     * detail containing dbs has loaded.
     */
    public final void requestSignUp() {
        if (presenter != null && matchDetail != null && matchDetail.getData() != null && matchDetail.getData().getDbs() != null) {
            presenter.submitAction("1", matchDetail.getData().getDbs().getId(), String.valueOf(matchType), "", "");
        }
    }

    public final void startSignUp() {
        String placementKey = AdPlacementKeys.INSTANCE.resolveKey(AdScene.TIAOZHANSAI, AdStrategy.BAOMING);
        AdHelper.INSTANCE.loadAd(getActivity(), placementKey, new ListenerAdapter() {
            @Override
            public void onEventC(String s,  NativeAd NativeAd) {

            }

            @Override
            public void onEventB(String s, NativeAd NativeAd) {

            }

            @Override
            public void onEventE(String s, NativeAd NativeAd) {

            }

            @Override
            public void onEventD(String s,  @Nullable NativeAd NativeAd) {
                // onEventD and onFlagEvent both finish the sign-up; the flag lets only the first
                // of them submit, and later calls find it false.
                if (isSignUpPending) {
                    requestSignUp();
                }
                isSignUpPending = false;
            }

            @Override
            public void onFlagEvent(String s, boolean b,  NativeAd NativeAd) {
                if (isSignUpPending) {
                    requestSignUp();
                }
                isSignUpPending = false;
            }

            @Override
            public void onViewEvent(String s, @Nullable View view,  @Nullable NativeAd NativeAd) {

            }

            @Override
            public void onSimpleEvent(String s, NativeAd NativeAd) {
            }
        }, null);
        // Arms the completion callbacks above, so each startSignUp allows exactly one submission.
        isSignUpPending = true;
    }
}
