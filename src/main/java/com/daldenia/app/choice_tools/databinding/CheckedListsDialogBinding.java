/*
 * Declares the view references and bindable variables for the checked_lists_dialog layout, plus
 * static ways to inflate or bind it. The concrete subclass fills the fields and implements setVm
 * and setClick. The views are final and supplied once through the constructor. viewModel and
 * clickHandler change through the setters and are read back by getVm and getClick, which return
 * null until set. The overloads without a component argument use DataBindingUtil's default
 * component.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.mvvm.viewmodel.CheckedListsDialogViewModel;
import com.daldenia.app.choice_tools.ui.dialog.CheckedListsDialog;
import com.daldenia.app.choice_tools.ui.view.BBSRecyclerView3;

public abstract class CheckedListsDialogBinding extends ViewDataBinding {
  @NonNull
  public final BBSRecyclerView3 recyclerView;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout titleMenuLayout;

  @NonNull
  public final View closeButton;

  @NonNull
  public final RelativeLayout listLayout;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView titleText;

  /**
   * Read by CheckedListsDialogBindingImpl in executeBindings; assign it through setVm rather than
   * directly, so the binding is marked dirty and rebinds.
   */
  @Bindable
  public CheckedListsDialogViewModel viewModel;

  /**
   * Read only when a dialog button is tapped; while it is null, taps do nothing.
   */
  @Bindable
  public CheckedListsDialog.DialogActions clickHandler;

  /**
   * _localFieldCount tells the base class how many observable sources the subclass will register;
   * CheckedListsDialogBindingImpl passes 3.
   */
  public CheckedListsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BBSRecyclerView3 recyclerView, View divider, RelativeLayout titleMenuLayout,
      View closeButton, RelativeLayout listLayout, TextView confirmButton, TextView cancelButton,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.divider = divider;
    this.titleMenuLayout = titleMenuLayout;
    this.closeButton = closeButton;
    this.listLayout = listLayout;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.titleText = titleText;
  }

  public abstract void setVm(@Nullable CheckedListsDialogViewModel vm);

  @Nullable
  public CheckedListsDialogViewModel getVm() {
    return viewModel;
  }

  public abstract void setClick(@Nullable CheckedListsDialog.DialogActions click);

  @Nullable
  public CheckedListsDialog.DialogActions getClick() {
    return clickHandler;
  }

  @NonNull
  public static CheckedListsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached, so its root layout params are not resolved
    // against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CheckedListsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (CheckedListsDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.checked_lists_dialog,
        null, false, component);
  }

  @NonNull
  public static CheckedListsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CheckedListsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (CheckedListsDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.checked_lists_dialog,
        root, attachToRoot, component);
  }

  public static CheckedListsDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckedListsDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated checked_lists_dialog layout for this cast to hold.
    return (CheckedListsDialogBinding) ViewDataBinding.bind(component, view, R.layout.checked_lists_dialog);
  }
}
