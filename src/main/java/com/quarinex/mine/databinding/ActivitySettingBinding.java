/*
 * Declares the typed view holder for the activity_setting layout. Each public final field keeps
 * one view of that layout, and two bindable fields hold the click handler and the
 * LSSettingViewModel the layout is bound to. Callers get an instance from the static inflate or
 * bind methods, which go through ViewDataBinding with the layout id and return the concrete
 * subclass. That subclass implements setClick and setVm so it can store the value and schedule a
 * rebind. Views are read straight from the fields once an instance exists.
 */
package com.quarinex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.mine.R;
import com.quarinex.mine.activity.LSSettingActivity;
import com.quarinex.mine.mvvm.viewmodel.LSSettingViewModel;

/**
 * Abstract so the layout's binding implementation supplies setVariable, executeBindings and the
 * two setters; every view field is assigned once in the constructor and cannot be reassigned.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout addressReturnLayout;

  @NonNull
  public final RelativeLayout backgroundActivityLayout;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView versionArrowImage;

  @NonNull
  public final ImageView labelArrowImage;

  @NonNull
  public final ConstraintLayout settingContainer;

  @NonNull
  public final RelativeLayout pushSpeakLayout;

  @NonNull
  public final RadioButton backgroundActivityRadio;

  @NonNull
  public final RadioButton offlineRadio;

  @NonNull
  public final RadioButton pushSpeakRadio;

  @NonNull
  public final RelativeLayout bluetoothSettingLayout;

  @NonNull
  public final RelativeLayout checkNetLayout;

  @NonNull
  public final RelativeLayout cleanCacheLayout;

  @NonNull
  public final RelativeLayout cloudPrintLayout;

  @NonNull
  public final RelativeLayout labelPrinterSelectLayout;

  @NonNull
  public final LinearLayout printLayout;

  @NonNull
  public final RelativeLayout versionLayout;

  @NonNull
  public final RelativeLayout wifiPrintLayout;

  @NonNull
  public final LinearLayout settingBaseContainer;

  @NonNull
  public final LinearLayout settingPrintContainer;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TypeFaceTextView cloudDescText;

  @NonNull
  public final TypeFaceTextView cloudNameText;

  @NonNull
  public final TypeFaceTextView hideText;

  @NonNull
  public final TypeFaceTextView labelPrinterNameText;

  @NonNull
  public final TypeFaceTextView newVersionText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView passwordHintText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TypeFaceTextView submitText;

  @NonNull
  public final TypeFaceTextView versionText;

  @NonNull
  public final TypeFaceTextView wifiDescText;

  @NonNull
  public final TypeFaceTextView wifiIpText;

  @NonNull
  public final RelativeLayout updatePassLayout;

  /**
   * Handler whose methods the layout's tap callbacks call; null until setClick runs, and getClick
   * simply returns it.
   */
  @Bindable
  public LSSettingActivity.PrintOrderHandler click;

  /**
   * Model the layout reads its observable fields from; it is meant to be assigned through setVm,
   * because a direct field write records no change and schedules no rebind.
   */
  @Bindable
  public LSSettingViewModel vm;

  /**
   * Receives views the subclass has already located, in the order of this parameter list, and
   * stores them; the first three arguments go unchanged to ViewDataBinding, where _localFieldCount
   * is the number of observable slots the subclass registers.
   */
  public ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout addressReturnLayout, RelativeLayout backgroundActivityLayout,
      Button actionButton, ImageView firstImageView, ImageView secondImageView,
      ImageView versionArrowImage, ImageView labelArrowImage, ConstraintLayout settingContainer,
      RelativeLayout pushSpeakLayout, RadioButton backgroundActivityRadio, RadioButton offlineRadio,
      RadioButton pushSpeakRadio, RelativeLayout bluetoothSettingLayout,
      RelativeLayout checkNetLayout, RelativeLayout cleanCacheLayout,
      RelativeLayout cloudPrintLayout, RelativeLayout labelPrinterSelectLayout,
      LinearLayout printLayout, RelativeLayout versionLayout, RelativeLayout wifiPrintLayout,
      LinearLayout settingBaseContainer, LinearLayout settingPrintContainer,
      TitleBarLayout titleBar, TypeFaceTextView cloudDescText, TypeFaceTextView cloudNameText,
      TypeFaceTextView hideText, TypeFaceTextView labelPrinterNameText,
      TypeFaceTextView newVersionText, TextView hintText, TextView passwordHintText,
      TextView actionText, TypeFaceTextView submitText, TypeFaceTextView versionText,
      TypeFaceTextView wifiDescText, TypeFaceTextView wifiIpText,
      RelativeLayout updatePassLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressReturnLayout = addressReturnLayout;
    this.backgroundActivityLayout = backgroundActivityLayout;
    this.actionButton = actionButton;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.versionArrowImage = versionArrowImage;
    this.labelArrowImage = labelArrowImage;
    this.settingContainer = settingContainer;
    this.pushSpeakLayout = pushSpeakLayout;
    this.backgroundActivityRadio = backgroundActivityRadio;
    this.offlineRadio = offlineRadio;
    this.pushSpeakRadio = pushSpeakRadio;
    this.bluetoothSettingLayout = bluetoothSettingLayout;
    this.checkNetLayout = checkNetLayout;
    this.cleanCacheLayout = cleanCacheLayout;
    this.cloudPrintLayout = cloudPrintLayout;
    this.labelPrinterSelectLayout = labelPrinterSelectLayout;
    this.printLayout = printLayout;
    this.versionLayout = versionLayout;
    this.wifiPrintLayout = wifiPrintLayout;
    this.settingBaseContainer = settingBaseContainer;
    this.settingPrintContainer = settingPrintContainer;
    this.titleBar = titleBar;
    this.cloudDescText = cloudDescText;
    this.cloudNameText = cloudNameText;
    this.hideText = hideText;
    this.labelPrinterNameText = labelPrinterNameText;
    this.newVersionText = newVersionText;
    this.hintText = hintText;
    this.passwordHintText = passwordHintText;
    this.actionText = actionText;
    this.submitText = submitText;
    this.versionText = versionText;
    this.wifiDescText = wifiDescText;
    this.wifiIpText = wifiIpText;
    this.updatePassLayout = updatePassLayout;
  }

  /**
   * The subclass stores the handler, marks it changed and requests a rebind; with a null handler
   * the layout's taps do nothing.
   */
  public abstract void setClick(@Nullable LSSettingActivity.PrintOrderHandler click);

  @Nullable
  public LSSettingActivity.PrintOrderHandler getClick() {
    return click;
  }

  /**
   * The subclass stores the model and re-reads all of its observed fields on the next bind; a null
   * model makes those reads fall back to false, zero and null.
   */
  public abstract void setVm(@Nullable LSSettingViewModel vm);

  @Nullable
  public LSSettingViewModel getVm() {
    return vm;
  }

  /**
   * Inflates activity_setting with no parent and no attach, using the process-wide default
   * DataBindingComponent.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The parent supplies layout params, and attachToParent decides whether the root is added to it,
   * as with LayoutInflater.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // ViewDataBinding.inflateInternal inflates the layout id and builds the matching binding,
    // which is cast here to this base type.
    return (ActivitySettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ActivitySettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting, parent, attachToParent, component);
  }

  /**
   * Wraps a view already inflated from activity_setting instead of inflating a new one.
   */
  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind builds the binding for this layout id on top of the given view.
    return (ActivitySettingBinding)ViewDataBinding.bind(component, view, R.layout.activity_setting);
  }
}
