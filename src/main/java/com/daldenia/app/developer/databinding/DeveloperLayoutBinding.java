/*
 * Gives typed access to the views of developer_layout and to its two variables: vm, a
 * DeveloperViewModel, and click, a DeveloperActivity.ClickHandler. A subclass hands the views in
 * once, and they are held in final fields. setVm and setClick are left to that subclass, while the
 * getters just read the protected fields it fills. inflate and bind are the entry points; both use
 * the default DataBindingComponent. bind resolves R.layout.developer_layout through the registered
 * mapper, which checks the root view's tag.
 */
package com.daldenia.app.developer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.daldenia.app.developer.R;
import com.daldenia.app.developer.ui.activity.DeveloperActivity;
import com.daldenia.app.developer.ui.mvvm.viewmodel.DeveloperViewModel;

/**
 * Binding for developer_layout: the views the screen reads, and the vm and click variables.
 */
public abstract class DeveloperLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clJs;

  @NonNull
  public final ConstraintLayout clProxy;

  @NonNull
  public final FrameLayout flTitleLayout;

  @NonNull
  public final SwitchCompat switchEnv;

  @NonNull
  public final SwitchCompat switchProxy;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvJs;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProxy;

  /**
   * Stays null until setVm is called, and getVm returns it unchanged.
   */
  @Bindable
  protected DeveloperViewModel mVm;

  @Bindable
  protected DeveloperActivity.ClickHandler mClick;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, which sizes its tracking of observed
   * fields by it.
   */
  protected DeveloperLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clContainer, ConstraintLayout clJs, ConstraintLayout clProxy,
      FrameLayout flTitleLayout, SwitchCompat switchEnv, SwitchCompat switchProxy,
      TitleBarLayout titleBar, TextView tvJs, TextView tvName, TextView tvProxy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContainer = clContainer;
    this.clJs = clJs;
    this.clProxy = clProxy;
    this.flTitleLayout = flTitleLayout;
    this.switchEnv = switchEnv;
    this.switchProxy = switchProxy;
    this.titleBar = titleBar;
    this.tvJs = tvJs;
    this.tvName = tvName;
    this.tvProxy = tvProxy;
  }

  public abstract void setVm(@Nullable DeveloperViewModel vm);

  @Nullable
  public DeveloperViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable DeveloperActivity.ClickHandler click);

  @Nullable
  public DeveloperActivity.ClickHandler getClick() {
    return mClick;
  }

  @NonNull
  public static DeveloperLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false and root is non-null, root only supplies layout params for the
    // inflated view.
    return ViewDataBinding.<DeveloperLayoutBinding>inflateInternal(inflater, R.layout.developer_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DeveloperLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no container layout params until it is added somewhere.
    return ViewDataBinding.<DeveloperLayoutBinding>inflateInternal(inflater, R.layout.developer_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static DeveloperLayoutBinding bind(@NonNull View view) {
    // The cast fails if the view's layout maps to a different binding, and a root view without a
    // tag makes the mapper throw.
    return (DeveloperLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.developer_layout);
  }
}
