/*
 * Declares the typed view holder for the daily-words layout. Each public final field points at one
 * view of R.layout.d_r_daily_words_layout, and two bindable variables carry a ShareHandler and a
 * DRDailyWordsViewModel. Every static inflate and bind factory ends in ViewDataBinding, which
 * builds the concrete subclass and passes the views it found to the constructor. setClick and
 * setVm are abstract so the concrete class can record what changed and schedule a rebind. getClick
 * and getVm just return the stored fields.
 */
package com.daldenia.app.maintab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.squareview.RoundFrameLayout;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.daldenia.app.maintab.R;
import com.daldenia.app.maintab.ui.activity.DRDailyWordsActivity;
import com.daldenia.app.maintab.ui.mvvm.viewmodel.DRDailyWordsViewModel;

public abstract class DRDailyWordsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clModeOne;

  @NonNull
  public final ConstraintLayout clModeTwo;

  @NonNull
  public final RoundFrameLayout cvWxCode;

  @NonNull
  public final RoundFrameLayout cvWxCode2;

  @NonNull
  public final FrameLayout flTitleLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCenterLineBottom;

  @NonNull
  public final ImageView ivCenterLineTop;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivWxCode;

  @NonNull
  public final ImageView ivWxCode2;

  @NonNull
  public final LinearLayout lvBot;

  @NonNull
  public final LinearLayout llWxCodeLeft;

  @NonNull
  public final LinearLayout llWxCodeRight;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TypeFaceTextView tvTip;

  @NonNull
  public final TypeFaceTextView tvTipAlt;

  @NonNull
  public final TypeFaceTextView tvDot;

  @NonNull
  public final TypeFaceTextView tvDot2;

  @NonNull
  public final TypeFaceTextView tvGreeting;

  @NonNull
  public final TypeFaceTextView tvJqOrGreeting;

  @NonNull
  public final TypeFaceTextView tvDate;

  @NonNull
  public final TypeFaceTextView tvDateAlt;

  @NonNull
  public final TypeFaceTextView tvJq;

  @NonNull
  public final TypeFaceTextView tvMonthYear;

  @NonNull
  public final TypeFaceTextView tvMonthYearAlt;

  @NonNull
  public final TypeFaceTextView tvWeekDay;

  @NonNull
  public final TypeFaceTextView tvWeekDayAlt;

  @NonNull
  public final TypeFaceTextView tvWxTips;

  @NonNull
  public final View viewLeftLineBottom;

  /**
   * Null until setClick is called; the concrete binding reads it only when a click arrives, so it
   * can be replaced at any time.
   */
  @Bindable
  public DRDailyWordsActivity.ShareHandler mClick;

  /**
   * Supplies every bound string; while it is null, every text view bound to it receives null text.
   */
  @Bindable
  public DRDailyWordsViewModel mVm;

  /**
   * Called by the generated subclass with views already looked up in the inflated tree.
   * _localFieldCount sizes the framework's table of observed objects; the subclass passes 9, one
   * per observable it watches.
   */
  public DRDailyWordsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clContent, ConstraintLayout clModeOne, ConstraintLayout clModeTwo,
      RoundFrameLayout cvWxCode, RoundFrameLayout cvWxCode2, FrameLayout flTitleLayout,
      ImageView ivBack, ImageView ivCenterLineBottom, ImageView ivCenterLineTop, ImageView ivEmpty,
      ImageView ivWxCode, ImageView ivWxCode2, LinearLayout lvBot, LinearLayout llWxCodeLeft,
      LinearLayout llWxCodeRight, NestedScrollView scrollView, TitleBarLayout titleBar,
      TypeFaceTextView tvTip, TypeFaceTextView tvTipAlt, TypeFaceTextView tvDot,
      TypeFaceTextView tvDot2, TypeFaceTextView tvGreeting, TypeFaceTextView tvJqOrGreeting,
      TypeFaceTextView tvDate, TypeFaceTextView tvDateAlt, TypeFaceTextView tvJq,
      TypeFaceTextView tvMonthYear, TypeFaceTextView tvMonthYearAlt, TypeFaceTextView tvWeekDay,
      TypeFaceTextView tvWeekDayAlt, TypeFaceTextView tvWxTips, View viewLeftLineBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContent = clContent;
    this.clModeOne = clModeOne;
    this.clModeTwo = clModeTwo;
    this.cvWxCode = cvWxCode;
    this.cvWxCode2 = cvWxCode2;
    this.flTitleLayout = flTitleLayout;
    this.ivBack = ivBack;
    this.ivCenterLineBottom = ivCenterLineBottom;
    this.ivCenterLineTop = ivCenterLineTop;
    this.ivEmpty = ivEmpty;
    this.ivWxCode = ivWxCode;
    this.ivWxCode2 = ivWxCode2;
    this.lvBot = lvBot;
    this.llWxCodeLeft = llWxCodeLeft;
    this.llWxCodeRight = llWxCodeRight;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.tvTip = tvTip;
    this.tvTipAlt = tvTipAlt;
    this.tvDot = tvDot;
    this.tvDot2 = tvDot2;
    this.tvGreeting = tvGreeting;
    this.tvJqOrGreeting = tvJqOrGreeting;
    this.tvDate = tvDate;
    this.tvDateAlt = tvDateAlt;
    this.tvJq = tvJq;
    this.tvMonthYear = tvMonthYear;
    this.tvMonthYearAlt = tvMonthYearAlt;
    this.tvWeekDay = tvWeekDay;
    this.tvWeekDayAlt = tvWeekDayAlt;
    this.tvWxTips = tvWxTips;
    this.viewLeftLineBottom = viewLeftLineBottom;
  }

  @NonNull
  public static DRDailyWordsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default binding component and no parent, so no parent layout params are
    // applied and the returned root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DRDailyWordsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a view tree that the caller must add to a
    // container itself.
    return ViewDataBinding.<DRDailyWordsLayoutBinding>inflateInternal(inflater, R.layout.d_r_daily_words_layout, null, false, component);
  }

  @NonNull
  public static DRDailyWordsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the two-argument overload but lets the caller name a parent, so its layout params
    // apply, and choose whether to attach.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DRDailyWordsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated views are added to root; either way the returned object
    // is the binding for this layout.
    return ViewDataBinding.<DRDailyWordsLayoutBinding>inflateInternal(inflater, R.layout.d_r_daily_words_layout, root, attachToRoot, component);
  }

  /**
   * For a view that was already inflated from this layout, for example by a plain LayoutInflater
   * call.
   */
  public static DRDailyWordsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DRDailyWordsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which concrete binding class is created, which is what makes this cast
    // hold.
    return (DRDailyWordsLayoutBinding)bind(component, view, R.layout.d_r_daily_words_layout);
  }

  @Nullable
  public DRDailyWordsActivity.ShareHandler getClick() {
    return mClick;
  }

  /**
   * Implementations store the handler and request a rebind; assigning mClick directly stores it
   * but skips that step.
   */
  public abstract void setClick(@Nullable DRDailyWordsActivity.ShareHandler click);

  @Nullable
  public DRDailyWordsViewModel getVm() {
    return mVm;
  }

  /**
   * Implementations store the view model and mark every view that depends on it for re-reading.
   */
  public abstract void setVm(@Nullable DRDailyWordsViewModel vm);
}
