/*
 * Prize-wheel widget that builds in code a TurntableView, a hidden cool-down panel and a start
 * button stacking an image, a label and a result panel holding countdown and tip text. A spin runs
 * in three chained phases: startSpin calls spinToCurrentAngle (500 ms accelerating turn), whose
 * end starts startRepeatSpin (endless linear loop); once setResult has set hasResult, the next
 * loop boundary cancels it and decelerateToResult lands on the chosen slice, then calls
 * onSpinFinished. setParts must run before setResult, since slice lookup and angles depend on
 * awardList and partAngle. Between spins, refresh starts a slow idle rotation and a pulsing start
 * button, and onDetachedFromWindow cancels every animator.
 */
package com.module.turntablelibrary;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.DeviceInfo;
import app.util2.Logger;
import common.widget.turntable.TurntableView;

import com.module.gamevaluelibrary.data.AwardData;

import java.util.ArrayList;
import java.util.List;

public class TurntableRelativeLayout extends RelativeLayout {

    public TurntableView turntableView;//转盘
    public LinearLayout resultLayout;//结果显示
    public TextView countDownText,tipText,startText;
    public ViewGroup startButton;
    /**
     * Set by startSpin and cleared when the stop animation ends with a listener attached; while
     * true, startSpin refuses and refresh does nothing.
     */
    public boolean spinning;
    /**
     * 360 divided by partCount; for example 8 awards give 45 degrees per slice.
     */
    public float partAngle;
    public int partCount;
    /**
     * Wheel rotation carried between animations: the idle rotation keeps it in [0, 360), and
     * decelerateToResult sets it to the landing angle so the next phase starts from where the
     * wheel rests.
     */
    public float currentAngle;


    /**
     * Multiplies the turns in the start, loop and stop phases.
     */
    public int spinRounds = 1;//旋转圈数

    /**
     * Index into awardList of the won award, or GET_NOTHING_ID (-1) when setResult received no
     * award.
     */
    public int targetIndex;
    public boolean hasResult;//已收到中奖结果
    public List<AwardData> awardList;
    /**
     * Gates the restart in pressAnimator's end listener; it is set false before each cancel
     * because a cancelled animator still reports onAnimationEnd, which would otherwise restart the
     * pulse.
     */
    public boolean pulseEnabled = true;
    public ObjectAnimator startAnimator,spinAnimator,stopAnimator,idleRotateAnimator;
    public AnimatorSet pressAnimator;
    /**
     * Called from every constructor, so all child views exist before any public method runs.
     */
    public final void initViews() {
        currentAngle = 0;
        awardList = new ArrayList<>();

        turntableView = new TurntableView(getContext());
        turntableView.setId(R.id.turntable_view2);
        RelativeLayout.LayoutParams turntableParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //转盘距离父布局顶部的距离
        turntableParams.topMargin = -DeviceInfo.getScreenWidth() * 274/180 /2 - DeviceInfo.getScreenWidth() * 12/360;
        turntableParams.addRule(CENTER_HORIZONTAL);
        addView(turntableView, turntableParams);


        // Inflated without a parent and added GONE, centred horizontally at the top of this
        // layout.
        View coolDownContainer = View.inflate(getContext(), R.layout.view_cool_down_turntable_layout, null);
        coolDownContainer.setVisibility(GONE);
        LayoutParams coolDownLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        coolDownLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(coolDownContainer, coolDownLayoutParams);

        startButton = new RelativeLayout(getContext());
        LayoutParams startLayoutParams = new LayoutParams(
                DeviceInfo.dpToPx(150), DeviceInfo.dpToPx(164));
        startLayoutParams.addRule(RelativeLayout.BELOW, R.id.turntable_view2);
        startLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The negative margin makes the button overlap the bottom 24 dp of the wheel.
        startLayoutParams.topMargin = -DeviceInfo.dpToPx(24);
        ImageView startImage = new ImageView(getContext());
        startImage.setImageResource(R.drawable.icon_turntable_start);
        // -1 is MATCH_PARENT, so the image fills the whole 150 x 164 dp button.
        LayoutParams b = new LayoutParams(-1, -1);
        startButton.addView(startImage, b);

        startText = new TextView(getContext());
        startText.setText("立即\n抽奖");
        startText.setLineSpacing(0, 0.9f);
        startText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        startText.setLetterSpacing(0.1f);
        startText.setTextColor(Color.parseColor("#B14619"));
        startText.setGravity(Gravity.CENTER);
        startText.setShadowLayer(3, 0, DeviceInfo.dpToPx(1), Color.parseColor("#ffffe7b7"));
        startText.getPaint().setFakeBoldText(true);
        b = new LayoutParams(-1, -1);
        startButton.addView(startText, b);

        resultLayout = new LinearLayout(getContext());
        resultLayout.setGravity(Gravity.CENTER);
        // Shares the button area with startText; showStartButton, setCountDown and
        // showNoChancesLeft toggle which of the two is visible.
        resultLayout.setVisibility(INVISIBLE);
        resultLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams mBg = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        startButton.addView(resultLayout, mBg);

        countDownText = new TextView(getContext());
        countDownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
        countDownText.setTextColor(Color.parseColor("#E78B2B"));
        countDownText.setLineSpacing(0,1.2f);
        countDownText.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultLayout.addView(countDownText, tvParams);


        tipText = new TextView(getContext());
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        tipText.setTextColor(Color.parseColor("#E78B2B"));
        tipText.setText("转盘奖励\n生成中");
        tipText.setGravity(Gravity.CENTER_HORIZONTAL);
        tipText.setLineSpacing(0,1.2f);
        tipText.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        resultLayout.addView(tipText,layoutParams);

        startButton.setLayoutParams(startLayoutParams);
        // A click only notifies the listener; the spin itself begins when the caller invokes
        // startSpin.
        startButton.setOnClickListener(v -> {
            if (statusListener != null){
                statusListener.onStartClicked();
            }
        });
        addView(startButton);
    }

    public TurntableRelativeLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TurntableRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TurntableRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 设置转盘奖励
     */
    public void setParts(List<AwardData> awards) {
        // An empty list gives partCount 0, and the float division below then yields an infinite
        // partAngle.
        partCount = awards.size();
        partAngle = (360.0f / (partCount));
        this.awardList.clear();
        this.awardList.addAll(awards);
        // Hands over this layout's own list, filled from awards, not the caller's list object.
        turntableView.setParts(awardList);
    }

    public boolean startSpin() {
        // Returns false while a spin is running, so repeated taps cannot stack spin animations.
        if (spinning) {
            return false;
        } else {
            spinning = true;
            // Cleared so a result left over from an earlier spin cannot stop this one early.
            hasResult = false;
            // Idle rotation and the button pulse are stopped first because the idle animator also
            // drives the wheel's rotation and would fight the spin.
            cancelIdleRotation();
            cancelPressAnimation();
            spinToCurrentAngle();
            return true;
        }
    }

    public void cancelIdleRotation(){
        if(idleRotateAnimator != null){
            idleRotateAnimator.cancel();
        }
    }

    public void cancelPressAnimation(){
        if(pressAnimator != null){
            // Cleared before cancel so the set's end listener does not restart the pulse.
            pulseEnabled = false;
            pressAnimator.cancel();
        }
    }

    public void showStartButton(){
        resultLayout.setVisibility(View.INVISIBLE);
        startText.setVisibility(View.VISIBLE);
        startButton.setEnabled(true);
    }

    public void showNoChancesLeft(){
        countDownText.setVisibility(View.GONE);
        tipText.setText("今日次数\n已用完");
        resultLayout.setVisibility(VISIBLE);
        startText.setVisibility(INVISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(idleRotateAnimator != null){
            idleRotateAnimator.cancel();
        }

        if(startAnimator!= null){
            startAnimator.cancel();
        }
        if(spinAnimator!= null){
            spinAnimator.cancel();
        }

        if(stopAnimator!= null){
            stopAnimator.cancel();
        }
        if(pressAnimator != null){
            pulseEnabled = false;
            pressAnimator.cancel();
        }
    }

    /**
     * Locks the button: disables clicks, shows the countdown and generating tip in the result
     * panel and hides the start label.
     */
    public void setCountDown(String time) {
        startButton.setEnabled(false);
        countDownText.setText(time);
        countDownText.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(VISIBLE);
        tipText.setText("转盘奖励\n生成中");
        startText.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the countdown text once the lock has run out.
     */
    public void resetCountDown() {
        countDownText.setText("");
    }

    /**
     * Back to the idle state after new data: the wheel turns slowly and the start button pulses,
     * unless a spin is running.
     */
    public void refresh() {
        // Leaves a running spin alone, since starting idle rotation would overwrite the wheel's
        // rotation mid-spin.
        if (spinning) {
            return;
        }
        startIdleRotation();
        // The old pulse loop is stopped before resumePress builds a new one, so only one loop
        // keeps restarting.
        cancelPressAnimation();
        resumePress();
    }

    public void setStartButtonHidden(boolean hidden){
        if (hidden){
            startButton.setVisibility(View.GONE);
        }else {
            startButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始启动动画
     */
    public final void spinToCurrentAngle() {
        // Cancels only a still-running start animation; a finished one is simply replaced.
        if(startAnimator != null && startAnimator.isRunning()){
            startAnimator.cancel();
        }
        // Animates from the current resting angle by spinRounds full turns, e.g. 30 to 390 for one
        // round, so the spin starts without a visual jump.
        startAnimator = ObjectAnimator.ofFloat(turntableView, View.ROTATION,
                currentAngle, currentAngle + 360 * spinRounds);
        startAnimator.setInterpolator(new AccelerateInterpolator());
        startAnimator.setDuration(500);
        startAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hands over to the endless loop as soon as the accelerating turn ends.
                startRepeatSpin();
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        startAnimator.start();
    }

    /**
     * 转盘状态回调
     */
    public interface TurntableStatusListener{
        void onStartClicked();
        void onSpinFinished();
    }

    public TurntableStatusListener statusListener;
    public void setOnTurntableStatusListener(TurntableStatusListener listener){
        this.statusListener = listener;
    }

    /**
     * 重复的旋转动画
     */
    public final void startRepeatSpin() {
        // Built once and reused, so its listener is attached only once across spins.
        if(spinAnimator == null){
            // Each 500 ms cycle runs 0 to 720*spinRounds degrees; a repeat boundary always lands
            // on a multiple of 360, matching the 0 start of the stop animation.
            spinAnimator = ObjectAnimator.ofFloat(turntableView, "rotation", 0,
                    2 * 360 * spinRounds);
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.setDuration(500);
            spinAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {}

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {}

                @Override
                public void onAnimationRepeat(Animator animator) {
                    // 结果到来后，执行转停功能
                    if (hasResult) {
                        // 停止旋转
                        animator.cancel();
                        decelerateToResult();
                    }
                }
            });
            spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        spinAnimator.start();
    }

    /**
     * 减速到停止位置
     */
    public final void decelerateToResult() {
        // 若中的是谢谢参与奖，不需要减去半个Part
        float angle = GET_NOTHING_ID == targetIndex
                ? 360 : 360 - partAngle * targetIndex - partAngle / 2;
        // Stored without the extra rounds; 360*n + angle rests at the same visual position as
        // angle.
        currentAngle = angle;
        int currentRound = spinRounds;

        stopAnimator = ObjectAnimator.ofFloat(turntableView, "rotation", 0,
                currentRound * 360 + angle);
        stopAnimator.setInterpolator(new DecelerateInterpolator());
        stopAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                if(statusListener != null){
                    spinning = false;
                    statusListener.onSpinFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        // Duration scales with the final offset plus 1500 ms: for 247.5 degrees and one round,
        // 500/360*247.5 = 343.75, cast to 343, giving 1843 ms; a 360-degree landing gives 2000 ms.
        stopAnimator.setDuration((long) (500f / (360 * currentRound) * angle) + 1500);
        stopAnimator.start();
    }

    private final int GET_NOTHING_ID = -1;

    /**
     * 设置中奖结果
     */
    public void setResult(boolean hasResult, AwardData awardResultId) {
        // Without slices no index can be found, so the method returns without setting hasResult
        // and the loop keeps spinning.
        if (awardList.isEmpty()) {
            Logger.e("TurntableRelativeLayout2", "mTableCells是空的，bugly有反馈过");
            return;
        }
        if (awardResultId != null) {
            // If no award matches the id, targetIndex keeps its previous value.
            for (int i = 0; i < awardList.size(); i++) {
                if (awardList.get(i).getId().equals(awardResultId.getId())) {
                    targetIndex = i;
                    break;
                }
            }
        }else {
            targetIndex = GET_NOTHING_ID;
        }
        // Only a true value makes the loop stop at its next cycle boundary.
        this.hasResult = hasResult;
        Logger.log("TurntableRelativeLayout2","中奖index为：" + targetIndex);
    }

    public void startIdleRotation(){
        if (idleRotateAnimator != null && idleRotateAnimator.isRunning()){
            idleRotateAnimator.cancel();
        }
        //每隔42s旋转一周
        idleRotateAnimator = ObjectAnimator.ofFloat(turntableView, "rotation",
                currentAngle, currentAngle + 360);
        idleRotateAnimator.setInterpolator(new LinearInterpolator());
        idleRotateAnimator.setDuration(42000);
        idleRotateAnimator.addUpdateListener((anim) -> {
            // Keeps currentAngle in [0, 360); e.g. starting at 350, an animated value of 400 is
            // stored as 40, so a later spin starts from the wheel's visible angle.
            currentAngle = (float) anim.getAnimatedValue();
            currentAngle %= 360;
        });
        idleRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        idleRotateAnimator.start();
    }

    public void resumePress(){
        // Enabled before starting, so the end listener keeps restarting the new set.
        pulseEnabled = true;
        startPressAnimation();
    }

    /**
     * 按钮缩放动画
     */
    public final void startPressAnimation() {
        // Scales up to 110% over 400 ms, then back over 280 ms, making one 680 ms pulse that
        // repeats while pulseEnabled is true.
        float RELEASE = 1.1f;
        ObjectAnimator upAnimatorX = ObjectAnimator.ofFloat(startButton, View.SCALE_X, 1f,RELEASE);
        ObjectAnimator upAnimatorY = ObjectAnimator.ofFloat(startButton, View.SCALE_Y,1f,RELEASE);
        upAnimatorX.setDuration(400);
        upAnimatorX.setInterpolator(new AccelerateDecelerateInterpolator());
        upAnimatorY.setDuration(400);
        upAnimatorY.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator downAnimatorX = ObjectAnimator.ofFloat(startButton, View.SCALE_X, RELEASE,1f);
        ObjectAnimator downAnimatorY = ObjectAnimator.ofFloat(startButton, View.SCALE_Y, RELEASE,1f);
        downAnimatorX.setDuration(280);
        downAnimatorX.setInterpolator(new AccelerateDecelerateInterpolator());

        downAnimatorY.setDuration(280);
        downAnimatorY.setInterpolator(new AccelerateDecelerateInterpolator());

        // Each call builds a new set and replaces the field, so cancelPressAnimation always stops
        // the most recent loop.
        pressAnimator = new AnimatorSet();
        pressAnimator.play(upAnimatorY).with(upAnimatorX);
        // The down pair is ordered after upAnimatorX, so both axes grow together before both
        // shrink together.
        pressAnimator.play(downAnimatorY).with(downAnimatorX).after(upAnimatorX);
        pressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                if(pulseEnabled){
                    pressAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        pressAnimator.start();
    }
}
