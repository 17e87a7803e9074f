/*
 * Declares typed handles for the views of choice_tools_main_layout and a bindable view model, plus
 * static factories that inflate that layout or bind to a view already inflated from it. Each
 * factory without a component argument passes DataBindingUtil's default component to its overload.
 * Every inflate path ends in ViewDataBinding.inflateInternal, and every bind path in the base
 * bind, both keyed by R.layout.choice_tools_main_layout.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorMainViewModel;
import com.daldenia.app.choice_tools.ui.view.ModeSelectView;

public abstract class VelriNorMainLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flFragmentLayout;

  @NonNull
  public final FrameLayout flTitleLayout;

  @NonNull
  public final ModeSelectView modeSelectView;

  @NonNull
  public final TitleBarLayout titleBarLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Public and writable: assigning it directly skips the dirty bit and rebind that
   * VelriNorMainLayoutBindingImpl.setVm performs, so the views would not update.
   */
  @Bindable
  public VelriNorMainViewModel vm;

  public VelriNorMainLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flFragmentLayout, FrameLayout flTitleLayout, ModeSelectView modeSelectView,
      TitleBarLayout titleBarLayout, TextView titleText) {
    // The local field count tells the base how many observable slots the concrete binding may
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.flFragmentLayout = flFragmentLayout;
    this.flTitleLayout = flTitleLayout;
    this.modeSelectView = modeSelectView;
    this.titleBarLayout = titleBarLayout;
    this.titleText = titleText;
  }

  public abstract void setVm(@Nullable VelriNorMainViewModel vm);

  @Nullable
  public VelriNorMainViewModel getVm() {
    return vm;
  }

  @NonNull
  public static VelriNorMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: the overload it reaches passes a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VelriNorMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VelriNorMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VelriNorMainLayoutBinding>inflateInternal(inflater, R.layout.choice_tools_main_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VelriNorMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VelriNorMainLayoutBinding>inflateInternal(inflater, R.layout.choice_tools_main_layout, null, false, component);
  }

  public static VelriNorMainLayoutBinding bind(@NonNull View view) {
    // For a view already inflated from choice_tools_main_layout; the cast in the component
    // overload assumes that layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VelriNorMainLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (VelriNorMainLayoutBinding)bind(component, view, R.layout.choice_tools_main_layout);
  }
}
