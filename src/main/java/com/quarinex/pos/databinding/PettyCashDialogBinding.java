/*
 * Declares the data-binding surface for the petty_cash_dialog layout: the title TextView and the
 * amount EditText as final view fields, plus the view model and click handler as bindable
 * variables. The subclass implements the two setters, which store the variable and schedule a
 * rebind. The getters return whatever was last set, or null before any set. Instances come from
 * the static inflate and bind factories, which go through the library's default binding component
 * with this layout's resource id.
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
import com.quarinex.pos.dialog.PettyCashDialog;
import com.quarinex.pos.mvvm.viewmodel.PettyCashDialogViewModel;

/**
 * Binding for petty_cash_dialog (generated form).
 */
public abstract class PettyCashDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText etAmount;

  /**
   * Written only by the subclass setter; the subclass's binding pass reads it to fill the title.
   */
  @Bindable
  protected PettyCashDialogViewModel mVm;

  @Bindable
  protected PettyCashDialog.ClickHandler mClick;

  protected PettyCashDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle, EditText etAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.etAmount = etAmount;
  }

  public abstract void setVm(@Nullable PettyCashDialogViewModel vm);

  @Nullable
  public PettyCashDialogViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable PettyCashDialog.ClickHandler click);

  @Nullable
  public PettyCashDialog.ClickHandler getClick() {
    return mClick;
  }

  @NonNull
  public static PettyCashDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<PettyCashDialogBinding>inflateInternal(inflater, R.layout.petty_cash_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PettyCashDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, the same as the three-argument form with a null root and
    // attachToRoot false.
    return ViewDataBinding.<PettyCashDialogBinding>inflateInternal(inflater, R.layout.petty_cash_dialog, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PettyCashDialogBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from petty_cash_dialog.
    return (PettyCashDialogBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.petty_cash_dialog);
  }
}
