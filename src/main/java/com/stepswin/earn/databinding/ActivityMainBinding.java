package com.stepswin.earn.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.elrivel.view.GuidanceView;
import com.lanvelia.global.view.ColorCircleView;
import com.lanvelia.view.CircleProgressView;

/**
 * The binding of layout activity_main, in the shape the data-binding compiler gives it: one field
 * for each view with an id. The layout binds no variables.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final CircleProgressView circleProgressV;
  @NonNull
  public final AppCompatImageView downloadImage;
  @NonNull
  public final ConstraintLayout hintIdiom;
  @NonNull
  public final ConstraintLayout hintMine;
  @NonNull
  public final ConstraintLayout hintScratch;
  @NonNull
  public final Space hintTurntable;
  @NonNull
  public final ConstraintLayout mainGuidanceStartLayout;
  @NonNull
  public final GuidanceView mainGuidanceView;
  @NonNull
  public final ViewPager2 mainPager;
  @NonNull
  public final RadioGroup navigation;
  @NonNull
  public final RadioButton rbHomePage;
  @NonNull
  public final RadioButton rbIdiomPage;
  @NonNull
  public final RadioButton rbMinePage;
  @NonNull
  public final RadioButton rbScratchPage;
  @NonNull
  public final RadioButton rbTurntablePage;
  @NonNull
  public final ColorCircleView viewMineRedPoint;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleProgressView circleProgressV, AppCompatImageView downloadImage,
      ConstraintLayout hintIdiom, ConstraintLayout hintMine, ConstraintLayout hintScratch,
      Space hintTurntable, ConstraintLayout mainGuidanceStartLayout, GuidanceView mainGuidanceView,
      ViewPager2 mainPager, RadioGroup navigation, RadioButton rbHomePage, RadioButton rbIdiomPage,
      RadioButton rbMinePage, RadioButton rbScratchPage, RadioButton rbTurntablePage,
      ColorCircleView viewMineRedPoint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circleProgressV = circleProgressV;
    this.downloadImage = downloadImage;
    this.hintIdiom = hintIdiom;
    this.hintMine = hintMine;
    this.hintScratch = hintScratch;
    this.hintTurntable = hintTurntable;
    this.mainGuidanceStartLayout = mainGuidanceStartLayout;
    this.mainGuidanceView = mainGuidanceView;
    this.mainPager = mainPager;
    this.navigation = navigation;
    this.rbHomePage = rbHomePage;
    this.rbIdiomPage = rbIdiomPage;
    this.rbMinePage = rbMinePage;
    this.rbScratchPage = rbScratchPage;
    this.rbTurntablePage = rbTurntablePage;
    this.viewMineRedPoint = viewMineRedPoint;
  }
}
