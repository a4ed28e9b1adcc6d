/*
 * Abstract data-binding base for a layout: the constructor takes the binding component, root view,
 * observed-field count and one reference per layout view, hands the first three to
 * ViewDataBinding, and keeps only contentLayout as a field.
 */
package com.module.scratchlibrary.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.module.scratchlibrary.CoinFlyFrameLayout;
import com.module.scratchlibrary.NinePalaceView;

public abstract class FragmentNewScratchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Parameter order must match the casts in FragmentNewScratchBindingImpl, which passes
   * bindings-array slots in this order; contentLayout receives slot 0, the root view.
   */
  public FragmentNewScratchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoinFlyFrameLayout coinFlyLayout,
      View coolDownContainer, View coolDownGuideContainer, View extraLayout,
      View extraRedPacketLayout, FrameLayout loadingView, ImageView ruleClose, TextView ruleDesc1,
      TextView ruleDesc2, TextView ruleDesc3, TextView ruleEnter, FrameLayout ruleLayout,
      TextView ruleTitle, ConstraintLayout scratchCenterLayout,
      ConstraintLayout scratchCountdownLayout, TextView scratchCountdownTime,
      TextView scratchCountdownTitle, TextView scratchGenerateBtn,
      LottieAnimationView scratchGuidance, ConstraintLayout scratchLayout,
      NinePalaceView scratchNinePalaceView, ConstraintLayout contentLayout,
      TextView scratchTomorrowCome, ConstraintLayout scratchWaitOrCountdownLayout, Space topSpace,
      View topStatusHeightView, View weChatLoginView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
  }
}
