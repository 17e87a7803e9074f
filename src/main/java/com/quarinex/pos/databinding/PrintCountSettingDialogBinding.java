/*
 * Declares the print count dialog's binding: the title, the WheelView picker, the cancel and
 * confirm buttons, the vm and click variables, and static factories. The factories either inflate
 * print_count_setting_dialog or attach to a view already inflated from it. A subclass implements
 * setVm and setClick, which fill the protected mVm and mClick fields. The getters read those
 * fields back and give null until the matching setter has run.
 */
package com.quarinex.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.contrarywind.view.WheelView;
import com.quarinex.pos.R;
import com.quarinex.pos.dialog.PrintCountSettingDialog;
import com.quarinex.pos.mvvm.viewmodel.PrintCountSettingDialogViewModel;

/**
 * Binding for print_count_setting_dialog (generated form).
 */
public abstract class PrintCountSettingDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WheelView wheelView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @Bindable
  protected PrintCountSettingDialogViewModel mVm;

  @Bindable
  protected PrintCountSettingDialog.PrintCountDialogClickHandler mClick;

  /**
   * _localFieldCount tells the base class how many observed fields the subclass tracks. The four
   * views are handed in already found.
   */
  protected PrintCountSettingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle, WheelView wheelView, TextView tvCancel, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.wheelView = wheelView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  public abstract void setVm(@Nullable PrintCountSettingDialogViewModel vm);

  @Nullable
  public PrintCountSettingDialogViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable PrintCountSettingDialog.PrintCountDialogClickHandler click);

  @Nullable
  public PrintCountSettingDialog.PrintCountDialogClickHandler getClick() {
    return mClick;
  }

  @NonNull
  public static PrintCountSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default binding component, so the result is the binding registered for
    // this layout id.
    return ViewDataBinding.<PrintCountSettingDialogBinding>inflateInternal(inflater, R.layout.print_count_setting_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrintCountSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given layout params from a container.
    return ViewDataBinding.<PrintCountSettingDialogBinding>inflateInternal(inflater, R.layout.print_count_setting_dialog, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PrintCountSettingDialogBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (PrintCountSettingDialogBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.print_count_setting_dialog);
  }
}
