/*
 * Declares the typed view holder for the tang_shi_voice_setting_layout layout. Its final fields
 * keep eight views of that layout, and two bindable fields hold a
 * TangShiVoiceSettingActivity.BindingVariables and a TangShiVoiceSettingViewModel. Instances come
 * from the static inflate and bind methods, which go through ViewDataBinding with that layout id
 * and return the concrete subclass. setClick and setVm are abstract so that subclass can store the
 * value and schedule a rebind.
 */
package com.quarinex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.mine.R;
import com.quarinex.mine.activity.TangShiVoiceSettingActivity;
import com.quarinex.mine.mvvm.viewmodel.TangShiVoiceSettingViewModel;
import com.daldenia.component.lkui.view.AppAddSubView;

/**
 * Abstract so the layout's binding implementation supplies the setters and the bind logic; every
 * view field is set once in the constructor.
 */
public abstract class TangShiVoiceSettingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TypeFaceTextView descriptionText;

  @NonNull
  public final AppAddSubView firstAddSubView;

  @NonNull
  public final AppAddSubView secondAddSubView;

  @NonNull
  public final ConstraintLayout firstContainer;

  @NonNull
  public final ConstraintLayout secondContainer;

  @Bindable
  public TangShiVoiceSettingActivity.BindingVariables click;

  @Bindable
  public TangShiVoiceSettingViewModel vm;

  /**
   * Stores the views handed over by the subclass in parameter order; the first three arguments go
   * unchanged to ViewDataBinding.
   */
  public TangShiVoiceSettingLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout rootLayout, FrameLayout frameLayout,
      TitleBarLayout titleBar, TypeFaceTextView descriptionText, AppAddSubView firstAddSubView,
      AppAddSubView secondAddSubView, ConstraintLayout firstContainer,
      ConstraintLayout secondContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.frameLayout = frameLayout;
    this.titleBar = titleBar;
    this.descriptionText = descriptionText;
    this.firstAddSubView = firstAddSubView;
    this.secondAddSubView = secondAddSubView;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
  }

  /**
   * Variables should be set through these setters so the subclass can record the change; writing
   * the public fields directly records no change and schedules no rebind.
   */
  public abstract void setClick(@Nullable TangShiVoiceSettingActivity.BindingVariables click);

  @Nullable
  public TangShiVoiceSettingActivity.BindingVariables getClick() {
    return click;
  }

  public abstract void setVm(@Nullable TangShiVoiceSettingViewModel vm);

  /**
   * Returns the last model stored, or null before setVm.
   */
  @Nullable
  public TangShiVoiceSettingViewModel getVm() {
    return vm;
  }

  /**
   * Inflates with no parent and no attach, using DataBindingUtil's default component.
   */
  @NonNull
  public static TangShiVoiceSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TangShiVoiceSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TangShiVoiceSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal inflates the layout id and builds the matching binding, which is cast to
    // this base type.
    return (TangShiVoiceSettingLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tang_shi_voice_setting_layout, null, false, component);
  }

  @Deprecated
  @NonNull
  public static TangShiVoiceSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (TangShiVoiceSettingLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tang_shi_voice_setting_layout, parent, attachToParent, component);
  }

  /**
   * Builds a binding over a view already inflated from tang_shi_voice_setting_layout instead of
   * inflating a new one.
   */
  public static TangShiVoiceSettingLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TangShiVoiceSettingLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (TangShiVoiceSettingLayoutBinding)ViewDataBinding.bind(component, view, R.layout.tang_shi_voice_setting_layout);
  }
}
