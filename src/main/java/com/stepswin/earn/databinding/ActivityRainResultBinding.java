package com.stepswin.earn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of layout activity_rain_result, in the shape the data-binding compiler gives it: one
 * field for each view with an id. The layout binds no variables.
 */
public abstract class ActivityRainResultBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout exitDialog;
  @NonNull
  public final android.widget.TextView exitDialogContinue;
  @NonNull
  public final android.widget.TextView exitDialogExit;
  @NonNull
  public final android.widget.TextView extraReward;
  @NonNull
  public final android.widget.LinearLayout extraRewardLayout;
  @NonNull
  public final android.widget.ImageView rainResultBack;
  @NonNull
  public final android.widget.TextView rainResultTitle;
  @NonNull
  public final android.widget.TextView rainTimeDesc;
  @NonNull
  public final android.widget.LinearLayout rankLayout;
  @NonNull
  public final android.widget.TextView resultDesc;
  @NonNull
  public final android.widget.TextView resultTips;
  @NonNull
  public final android.widget.TextView resultTitle;
  @NonNull
  public final android.widget.LinearLayout ruleLayout;
  @NonNull
  public final android.view.View topStatusHeightView;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView userList;
  @NonNull
  public final android.widget.FrameLayout withdrawWx;

  protected ActivityRainResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout exitDialog, android.widget.TextView exitDialogContinue, android.widget.TextView exitDialogExit, android.widget.TextView extraReward, android.widget.LinearLayout extraRewardLayout, android.widget.ImageView rainResultBack, android.widget.TextView rainResultTitle, android.widget.TextView rainTimeDesc, android.widget.LinearLayout rankLayout, android.widget.TextView resultDesc, android.widget.TextView resultTips, android.widget.TextView resultTitle, android.widget.LinearLayout ruleLayout, android.view.View topStatusHeightView, androidx.recyclerview.widget.RecyclerView userList, android.widget.FrameLayout withdrawWx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exitDialog = exitDialog;
    this.exitDialogContinue = exitDialogContinue;
    this.exitDialogExit = exitDialogExit;
    this.extraReward = extraReward;
    this.extraRewardLayout = extraRewardLayout;
    this.rainResultBack = rainResultBack;
    this.rainResultTitle = rainResultTitle;
    this.rainTimeDesc = rainTimeDesc;
    this.rankLayout = rankLayout;
    this.resultDesc = resultDesc;
    this.resultTips = resultTips;
    this.resultTitle = resultTitle;
    this.ruleLayout = ruleLayout;
    this.topStatusHeightView = topStatusHeightView;
    this.userList = userList;
    this.withdrawWx = withdrawWx;
  }
}
