/*
 * Inflates a header overlay with a center slot, a progress box view and a container where tappable
 * coin views are placed. addCoins inflates one view per AwardData and records it in coinViews. The
 * first four coins take preset offsets and any further ones take random left-side offsets. Two
 * infinite animators are built once at construction and shared by all coins; on every frame they
 * walk coinViews to bob each coin and pulse its star image. clearCoins cancels them and removes
 * the coins, and startCoinAnimators starts any that are not running. animateFlyToCoin shrinks a
 * tapped coin toward a coin counter view supplied through the setters, then removes it.
 */
package com.module.homelibrary;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.DeviceInfo;

import com.lanvelia.view.BoxFloatView;
import com.module.gamevaluelibrary.data.AwardData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 首页头部浮层
 */
public class MainHeaderView extends FrameLayout {
    /**
     * coinView, coinTextView and coinImageView are never found in the inflated layout; they hold
     * only what the setters pass in, and animateFlyToCoin reads the positions and sizes of
     * coinView and coinImageView.
     */
    public ViewGroup coinView;
    public BoxFloatView boxView;
    public TextView coinTextView;
    public FrameLayout headerCenterView;
    public OnClickListener starViewClickListener;
    public ImageView coinImageView;
    /**
     * Preset slots in the order initPositions adds them; the coin at index i in addCoins uses slot
     * i.
     */
    public List<CoinPosition> coinPositions = new ArrayList<>();
    public ConstraintLayout containerLayout;
    /**
     * Coins currently shown, shared with the animator update listeners, which read it on every
     * frame; views leave it through clearCoins or when a fly animation ends.
     */
    public List<View> coinViews = new ArrayList<>();
    /**
     * Created once in initViews and reused for every batch of coins; never rebuilt after cancel.
     */
    public Collection<Animator> animators;

    public MainHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public MainHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainHeaderView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, so initViews runs once per instance whichever
     * constructor is used.
     */
    public MainHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * With attachToRoot true, inflate returns this view itself, so the lookups search the inflated
     * children; boxView must be found before setBoxVisible uses it, and the animators are created
     * here but not started.
     */
    public final void initViews() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_home_header, this, true);
        containerLayout = view.findViewById(R.id.container);
        headerCenterView = view.findViewById(R.id.headerCenterView);
        boxView = view.findViewById(R.id.box_view);
        initPositions();
        setBoxVisible(false);
        animators = getCoinAnimator();
    }

    /**
     * Type 1 offsets are measured from the parent's start and top, type 2 from its end and bottom;
     * for example the second slot sits 90dp from the right edge and 80dp from the bottom.
     */
    public final void initPositions() {
        coinPositions.add(new CoinPosition(1, DeviceInfo.dpToPx(38f),
                DeviceInfo.dpToPx(68f), false));
        coinPositions.add(new CoinPosition(2, DeviceInfo.dpToPx(90f),
                DeviceInfo.dpToPx(80f), false));
        coinPositions.add(new CoinPosition(1, DeviceInfo.dpToPx(20f),
                DeviceInfo.dpToPx(150f), false));
        coinPositions.add(new CoinPosition(2, DeviceInfo.dpToPx(55f),
                DeviceInfo.dpToPx(180f), false));
    }

    public ImageView getCoinImageView() {
        return coinImageView;
    }

    public TextView getCoinTextView() {
        return coinTextView;
    }

    public ViewGroup getCoinView() {
        return coinView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animators repeat forever and keep touching coinViews, so they are cancelled once the
        // view leaves the window.
        if (animators != null) {
            for (Animator animator : animators) {
                animator.cancel();
            }
        }
    }

    public void setBoxProgress(long progress) {
        boxView.setBoxProgress(progress);
    }

    public void setCoinImageView(ImageView iconView) {
        this.coinImageView = iconView;
    }

    public void setCoinTextView(TextView coinTextView) {
        this.coinTextView = coinTextView;
    }

    public void setCoinView(ViewGroup coinView) {
        this.coinView = coinView;
    }

    /**
     * Needs setCoinTextView to have been called first, since coinTextView is only set there.
     */
    public void setCoinViewText(String coinAmount) {
        this.coinTextView.setText(coinAmount);
    }

    public void setOnBoxClickListener(OnClickListener onBoxClickListener) {
        boxView.setOnClickListener(onBoxClickListener);
    }

    /**
     * 点击星星
     */
    public void setOnStarViewClickListener(OnClickListener onStarViewClickListener) {
        // Only stored, because coins are created later; each coin's click handler reads this field
        // at click time, so a new listener also applies to coins already shown.
        starViewClickListener = onStarViewClickListener;
    }

    public void setBoxVisible(boolean visible) {
        boxView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Removing first keeps at most one child in the center slot.
     */
    public void setCenterView(View centerView) {
        headerCenterView.removeAllViews();
        headerCenterView.addView(centerView);


    }

    public void clearCoins() {
        // Cancelling before removal stops the update listeners from touching views that are being
        // taken off screen.
        if (animators != null) {
            for (Animator animator : animators) {
                animator.cancel();
            }
        }
        for (View coinView : coinViews){
            ViewGroup parent = (ViewGroup)coinView.getParent();
            // Views already detached elsewhere have no parent and are skipped.
            if (parent != null) {
                parent.removeView(coinView);
            }
        }
        coinViews.clear();
    }


    /**
     * Appends to any coins already shown; an empty list adds nothing, so callers replacing coins
     * call clearCoins first.
     */
    public void addCoins(List<AwardData> coinDatas) {
        final int size = coinDatas.size();
        int mcostWidth = DeviceInfo.dpToPx(53f);
        // Reset for each entry: an entry without an amount shows no amount text
        String costText = "";
        for (int i = 0; i < size; i++) {
            AwardData coinData = coinDatas.get(i);
            final String tag = coinData.getId();
            Float coinNum = coinData.getAmount();
            costText = "";
            if (coinNum != null) {
                // intValue truncates, so an amount of 12.9 is shown as 12; a null amount leaves
                // only the suffix text.
                costText = "" + coinNum.intValue();
            }
            // Inflated without a parent, so the layout params are built by hand before the view is
            // added to containerLayout.
            final View randomCoinView = View.inflate(getContext(),
                    R.layout.view_random_coin, null);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            CoinPosition coinPosition;
            // With six entries, indexes 0 to 3 use the presets and indexes 4 and 5 each get a
            // fresh random left position.
            if (i < coinPositions.size()) {
                coinPosition = coinPositions.get(i);
            } else {
                coinPosition = getPositionLeft();
            }
            // Type 1 pins the coin to the parent's start and top, and any other type pins it to
            // the end and bottom, with the offsets applied as margins from those edges.
            if (coinPosition.type == 1 /*left*/) {
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.topMargin = coinPosition.offsetY;
                lp.leftMargin = coinPosition.offsetX;
            } else /*right*/ {
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.bottomMargin = coinPosition.offsetY;
                lp.rightMargin = coinPosition.offsetX;
            }
            randomCoinView.setLayoutParams(lp);
            randomCoinView.setMinimumWidth(mcostWidth);
            ((TextView)randomCoinView.findViewById(R.id.tv_random_num)).setText(costText + "金币");
            // The award id is stored as the tag so the star click listener can tell which award a
            // tapped coin belongs to.
            randomCoinView.setTag(tag);
            randomCoinView.setOnClickListener(v -> {
                if (starViewClickListener != null) {
                    starViewClickListener.onClick(v);
                }
            });
            // The ConstraintLayout params built above only take effect because containerLayout is
            // a ConstraintLayout.
            containerLayout.addView(randomCoinView);
            coinViews.add(randomCoinView);
        }

    }


    /**
     * Pixel offsets for one coin; type 1 means top-start anchoring and any other value bottom-end.
     */
    public static class CoinPosition {
        public final int type;
        public final int offsetX;
        public final int offsetY;

        public CoinPosition(int type, int offsetX, int offsetY, boolean alignBottom) {
            this.type = type;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    /**
     * nextInt excludes its bound, so offsetX lies in [0, 45dp) and offsetY in [45dp, 170dp); at 2
     * px per dp that is x 0 to 89 and y 90 to 339.
     */
    private CoinPosition getPositionLeft() {
        int offsetX = new Random().nextInt(DeviceInfo.dpToPx(45F));
        int offsetY = new Random().nextInt(DeviceInfo.dpToPx(125F)) + DeviceInfo.dpToPx(45F);
        return new CoinPosition(1, offsetX,
                offsetY, false);
    }

    /**
     * Gives type 2 offsets with x in [0, 60dp) and y in [40dp, 100dp) from the bottom-end corner.
     */
    private CoinPosition getPositionRight() {
        int offsetX = new Random().nextInt(DeviceInfo.dpToPx(60F));
        int offsetY = new Random().nextInt(DeviceInfo.dpToPx(60F)) + DeviceInfo.dpToPx(40F);
        return new CoinPosition(2, offsetX,
                offsetY, false);
    }

    public void startCoinAnimators() {
        if (animators != null) {
            for (Animator animator : animators) {
                // Skipping started animators avoids restarting a running one; cancelled ones
                // report not started and start again.
                if (!animator.isStarted()) {
                    animator.start();
                }
            }
        }
    }

    /**
     * Each animator has no target and applies its value to every coin in its update listener, so
     * all coins move in step; translation runs -15 to 15 to -15 pixels and star scale 1 to 0.7 to
     * 1, each over 1333 ms.
     */
    private Collection<Animator> getCoinAnimator() {
        Set<Animator> animators = new HashSet<>();
        ValueAnimator translateAnimator =
                ObjectAnimator.ofFloat(-15f, 15f, -15f);
        translateAnimator.setDuration(1333);
        translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        translateAnimator.addUpdateListener(valueAnimator -> {
            float tran = (float) valueAnimator.getAnimatedValue();
            for (View view : coinViews) {
                view.setTranslationY(tran);
            }
        });
        animators.add(translateAnimator);
        ValueAnimator scaleAnimator =
                ObjectAnimator.ofFloat(1f, 0.7f, 1f);
        scaleAnimator.setDuration(1333);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimator.addUpdateListener(valueAnimator -> {
            float scale = (float) valueAnimator.getAnimatedValue();
            for (View view : coinViews) {
                // Every coin layout must contain ivStar, since it is looked up on every frame.
                View ivStar = view.findViewById(R.id.ivStar);
                ivStar.setScaleX(scale);
                ivStar.setScaleY(scale);
            }
        });
        animators.add(scaleAnimator);
        return animators;
    }

    /**
     * If critialView is null, nothing happens and starV is left in place. Otherwise coinView and
     * coinImageView must be set and laid out, because their positions and sizes set the target.
     */
    public void animateFlyToCoin(final ViewGroup critialView, final View starV,
            final Animator.AnimatorListener animatorListener) {
        if (critialView == null) {
            return;
        }
        //动画view
        final View animateView = new View(starV.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(starV.getWidth(),
                starV.getHeight());
        int[] loca = new int[2];
        starV.getLocationOnScreen(loca);
        int baseX = loca[0];
        int baseY = loca[1];
        animateView.setX(baseX);
        // Subtracting the status bar height turns the screen Y into a Y measured from just below
        // the status bar.
        animateView.setY(baseY - DeviceInfo.getStatusBarHeight());
        animateView.setLayoutParams(lp);
        critialView.addView(animateView);
        //坐标
        float targetX = coinView.getLeft() + coinView.getWidth() / 3f;
        float targetY = coinView.getTop() + coinView.getHeight() / 3f;
        int coinImageWidth = coinImageView.getWidth();
        int coinImageHeight = coinImageView.getHeight();
        int minImageWidth = Math.min(coinImageWidth, coinImageHeight);
        //动画集合
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        float baseSX = animateView.getX();
        float baseSY = animateView.getY();
        float baseWidth = animateView.getLayoutParams().width;
        ObjectAnimator translateAnimatorStarX = ObjectAnimator.ofFloat(animateView, "x", baseSX,
                targetX);
        ObjectAnimator translateAnimatorStarY = ObjectAnimator.ofFloat(animateView, "y", baseSY,
                targetY);
        ObjectAnimator alphaAnimatorStar = ObjectAnimator.ofFloat(animateView, "alpha", 1f, 0.5f);
        // Both views shrink to the smaller side of the coin image; a 120px wide star and a 40x48
        // coin image give 40 / 120, about 0.33.
        float alphaScale = 1f * minImageWidth / baseWidth;
        ObjectAnimator scaleAnimatorStarX = ObjectAnimator.ofFloat(animateView, "scaleX", 1f,
                alphaScale);
        ObjectAnimator scaleAnimatorStarY = ObjectAnimator.ofFloat(animateView, "scaleY", 1f,
                alphaScale);
        //星星
        ObjectAnimator translateAnimatorStarXTv = ObjectAnimator
                .ofFloat(starV, "x", baseSX, targetX);
        ObjectAnimator translateAnimatorStarYTv = ObjectAnimator
                .ofFloat(starV, "y", baseSY, targetY);
        ObjectAnimator alphaAnimatorStarTv = ObjectAnimator.ofFloat(starV, "alpha", 1f, 0.5f);
        ObjectAnimator scaleAnimatorStarXTv = ObjectAnimator.ofFloat(starV, "scaleX", 1f,
                alphaScale);
        ObjectAnimator scaleAnimatorStarYTv = ObjectAnimator.ofFloat(starV, "scaleY", 1f,
                alphaScale);


        // The set's 500 ms duration applies to all ten animators, which run together.
        set.playTogether(translateAnimatorStarX, translateAnimatorStarY, alphaAnimatorStar,
                scaleAnimatorStarX, scaleAnimatorStarY,
                translateAnimatorStarXTv,
                translateAnimatorStarYTv, alphaAnimatorStarTv, scaleAnimatorStarXTv,
                scaleAnimatorStarYTv);
        // Forwards each callback to the caller's listener when one was given; only the end
        // callback also cleans up views.
        final Animator.AnimatorListener proxyListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                final ViewGroup parent = (ViewGroup) starV.getParent();
                if (parent != null) {
                    parent.removeView(starV);
                    coinViews.remove(starV);
                }
                critialView.removeView(animateView);
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationRepeat(animation);
                }
            }
        };
        set.addListener(proxyListener);
        set.start();
    }


}
