/*
 * Declares the views of the enterprise member verify dialog, namely its title, phone, code input
 * and send-code text, plus two variables: a view model and a send-code click handler. The inflate
 * and bind factories pass the layout id to the data binding library, which supplies the concrete
 * subclass. That subclass implements the setters and moves the values onto the views, while the
 * getters here return the last value stored.
 */
package com.quarinex.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.quarinex.pos.R;
import com.quarinex.pos.dialog.PosEnterpriseMemberVerifyDialog;
import com.quarinex.pos.mvvm.viewmodel.PosEnterpriseMemberVerifyDialogViewModel;

/**
 * Binding for pos_enterprise_member_verify_dialog (generated form).
 */
public abstract class PosEnterpriseMemberVerifyDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvPhone;

  /**
   * Input field for the code; nothing in this binding reads or writes its text, so callers read it
   * directly.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvSendCode;

  /**
   * Source of the title and phone texts; null until setVm is called.
   */
  @Bindable
  protected PosEnterpriseMemberVerifyDialogViewModel mVm;

  /**
   * Handler run when tvSendCode is clicked, once the subclass has bound it.
   */
  @Bindable
  protected PosEnterpriseMemberVerifyDialog.SendCodeClickHandler mClick;

  protected PosEnterpriseMemberVerifyDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle, TextView tvPhone, EditText etCode, TextView tvSendCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvPhone = tvPhone;
    this.etCode = etCode;
    this.tvSendCode = tvSendCode;
  }

  public abstract void setVm(@Nullable PosEnterpriseMemberVerifyDialogViewModel vm);

  @Nullable
  public PosEnterpriseMemberVerifyDialogViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable PosEnterpriseMemberVerifyDialog.SendCodeClickHandler click);

  @Nullable
  public PosEnterpriseMemberVerifyDialog.SendCodeClickHandler getClick() {
    return mClick;
  }

  @NonNull
  public static PosEnterpriseMemberVerifyDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the dialog content is not
    // added to it.
    return ViewDataBinding.<PosEnterpriseMemberVerifyDialogBinding>inflateInternal(inflater, R.layout.pos_enterprise_member_verify_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosEnterpriseMemberVerifyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<PosEnterpriseMemberVerifyDialogBinding>inflateInternal(inflater, R.layout.pos_enterprise_member_verify_dialog, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosEnterpriseMemberVerifyDialogBinding bind(@NonNull View view) {
    // Wraps a view already inflated from pos_enterprise_member_verify_dialog.
    return (PosEnterpriseMemberVerifyDialogBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_enterprise_member_verify_dialog);
  }
}
