/*
 * Declares the binding surface of alipay_mini_program_callback_activity_layout: the vm and click
 * variables and the static inflate and bind entry points.
 * AlipayMiniProgramCallbackActivityLayoutBindingImpl extends it and stores the variables. Callers
 * set them through setVm and setClick, or through setVariable with the BR ids.
 */
package com.daldenia.app.packagedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.chinaums.ui.mvvm.viewmodel.AlipayMiniProgramCallbackActivityViewModel;
import com.daldenia.app.packagedemo.R;

/**
 * Binding for alipay_mini_program_callback_activity_layout: no bound views, the vm and click
 * variables.
 */
public abstract class AlipayMiniProgramCallbackActivityLayoutBinding extends ViewDataBinding {
  @Bindable
  protected AlipayMiniProgramCallbackActivityViewModel mVm;

  @Bindable
  protected Object mClick;

  /**
   * The count of locally observed fields is passed straight on to ViewDataBinding.
   */
  protected AlipayMiniProgramCallbackActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implemented by the subclass; getVm returns whatever was last stored, which is null before any
   * call.
   */
  public abstract void setVm(@Nullable AlipayMiniProgramCallbackActivityViewModel vm);

  @Nullable
  public AlipayMiniProgramCallbackActivityViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable Object click);

  @Nullable
  public Object getClick() {
    return mClick;
  }

  @NonNull
  public static AlipayMiniProgramCallbackActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout with the default binding component; root and attachToRoot behave as they
    // do in LayoutInflater.inflate.
    return ViewDataBinding.<AlipayMiniProgramCallbackActivityLayoutBinding>inflateInternal(inflater, R.layout.alipay_mini_program_callback_activity_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AlipayMiniProgramCallbackActivityLayoutBinding bind(@NonNull View view) {
    // The view must be the root of this layout; the result is cast to this type.
    return (AlipayMiniProgramCallbackActivityLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.alipay_mini_program_callback_activity_layout);
  }
}
