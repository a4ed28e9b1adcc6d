package com.lanvelia.turntable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvelia.data.TurntableConfig;
import com.lanvelia.R;
import com.module.gamevaluelibrary.data.AwardData;

import java.util.ArrayList;
import java.util.List;

import common.widget.turntable.TurntableView;
import sdk.common.OnTurntableStatusListener;

/**
 * The older turntable page's wheel: one sector per column (type 0 coins, 1 nothing, 2 a video),
 * a start button in the middle. Pressing start while the wheel stands still tells the page
 * (onTurntableStop), which starts a spin with startRotate; stopAt turns the wheel to the drawn
 * column's type, and the page hears onTurntableFinished when it rests.
 */
public class TurntableFrameLayout extends FrameLayout {
    private static final String[] TITLES = {"金币", "谢谢参与", "看视频"};

    private final TurntableView wheel;
    private final List<TurntableConfig.ConfigColumn> columns = new ArrayList<>();
    private OnTurntableStatusListener listener;
    private ObjectAnimator animator;
    private boolean rotating;

    public TurntableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new TurntableView(context);
        addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView start = new TextView(context);
        start.setId(R.id.turntable_start);
        start.setText("抽奖");
        start.setTextSize(20);
        start.setTextColor(Color.WHITE);
        start.setGravity(Gravity.CENTER);
        start.setBackgroundColor(Color.parseColor("#D32F2F"));
        int side = (int) (72 * getResources().getDisplayMetrics().density);
        addView(start, new LayoutParams(side, side, Gravity.CENTER));
        start.setOnClickListener(v -> {
            if (!rotating && listener != null) {
                listener.onTurntableStop();
            }
        });
    }

    public void setOnTurntableStatusListener(OnTurntableStatusListener listener) {
        this.listener = listener;
    }

    /** Shows the first count columns as the wheel's sectors, clockwise from the top. */
    public void setColumns(int count, List<TurntableConfig.ConfigColumn> list) {
        columns.clear();
        columns.addAll(list.subList(0, Math.min(count, list.size())));
        List<AwardData> parts = new ArrayList<>();
        for (TurntableConfig.ConfigColumn column : columns) {
            AwardData part = new AwardData();
            part.setId(column.getId());
            part.setTitle(column.getType() >= 0 && column.getType() < TITLES.length ? TITLES[column.getType()] : column.getId());
            parts.add(part);
        }
        wheel.setParts(parts);
    }

    /** Starts turning until stopAt; false while a spin is running. */
    public boolean startRotate() {
        if (rotating) {
            return false;
        }
        rotating = true;
        float from = wheel.getRotation() % 360;
        animator = ObjectAnimator.ofFloat(wheel, View.ROTATION, from, from + 360);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        return true;
    }

    /**
     * With a result, turns the wheel on to the middle of the first column of that type (the top
     * one when none has it), then tells the page.
     */
    public void stopAt(boolean hasResult, int type) {
        if (!rotating) {
            return;
        }
        if (!hasResult) {
            if (animator != null) {
                animator.cancel();
            }
            rotating = false;
            return;
        }
        int index = 0;
        for (int i = columns.size() - 1; i >= 0; i--) {
            if (columns.get(i).getType() == type) index = i;
        }
        float part = columns.isEmpty() ? 360 : 360f / columns.size();
        if (animator != null) {
            animator.cancel();
        }
        float from = wheel.getRotation() % 360;
        animator = ObjectAnimator.ofFloat(wheel, View.ROTATION, from, 720 + 360 - part * index - part / 2);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotating = false;
                if (listener != null) {
                    listener.onTurntableFinished();
                }
            }
        });
        animator.start();
    }

    /** The page is gone: the spin stops, and no finish is told to it. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        rotating = false;
    }
}
