/*
 * Declares the remark dialog's binding: the title, remark field and counter views, the vm and
 * click variables, and static factories. The factories either inflate
 * pos_withholding_remark_dialog or attach to a view already inflated from it. A subclass
 * implements setVm and setClick, which fill the protected mVm and mClick fields. The getters
 * simply return those fields, so they give null until the matching setter has run.
 */
package com.quarinex.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.pos.R;
import android.widget.EditText;
import android.widget.TextView;
import com.quarinex.pos.ui.withholding.dialog.PosWithholdingRemarkDialog;
import com.quarinex.pos.ui.withholding.mvvm.viewmodel.PosWithholdingRemarkDialogViewModel;

/**
 * Binding for pos_withholding_remark_dialog (generated form).
 */
public abstract class PosWithholdingRemarkDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final TextView tvCount;

  @Bindable
  protected PosWithholdingRemarkDialogViewModel mVm;

  @Bindable
  protected PosWithholdingRemarkDialog.DialogHandler mClick;

  /**
   * _localFieldCount tells the base class how many observed fields the subclass tracks. The three
   * views are handed in already found.
   */
  protected PosWithholdingRemarkDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle, EditText etRemark, TextView tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.etRemark = etRemark;
    this.tvCount = tvCount;
  }

  public abstract void setVm(@Nullable PosWithholdingRemarkDialogViewModel vm);

  @Nullable
  public PosWithholdingRemarkDialogViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable PosWithholdingRemarkDialog.DialogHandler click);

  @Nullable
  public PosWithholdingRemarkDialog.DialogHandler getClick() {
    return mClick;
  }

  @NonNull
  public static PosWithholdingRemarkDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates through the data binding machinery with the default component, so the returned
    // object is the binding created for this layout id.
    return ViewDataBinding.<PosWithholdingRemarkDialogBinding>inflateInternal(inflater, R.layout.pos_withholding_remark_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosWithholdingRemarkDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is not attached, and its layout params are not resolved against any
    // container.
    return ViewDataBinding.<PosWithholdingRemarkDialogBinding>inflateInternal(inflater, R.layout.pos_withholding_remark_dialog, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosWithholdingRemarkDialogBinding bind(@NonNull View view) {
    // Returns the binding for a view that was already inflated from this layout, without inflating
    // again.
    return (PosWithholdingRemarkDialogBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_withholding_remark_dialog);
  }
}
