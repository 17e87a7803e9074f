/*
 * Declares the views and the two bindable variables of the payment row layout, plus static
 * factories that inflate or bind it through DataBindingUtil's default component. The concrete
 * subclass does the binding. Callers create the binding here, set vm for the row's data and mainVm
 * for the screen-wide view model, and use the public view fields directly.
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

import com.quarinex.pos.R;
import com.quarinex.pos.model.PosCashierPaymentModel;
import com.quarinex.pos.ui.mvvm.viewmodel.PosCashierPaymentViewModel;

/**
 * Binding for item_cashier_payment (generated form): one payment row of 收银缴款.
 */
public abstract class ItemCashierPaymentBinding extends ViewDataBinding {
  /**
   * The views are final and non-null, handed in by the subclass from the mapped layout views.
   */
  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPayin;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView btnAmountUpdate;

  /**
   * This field is written only by the subclass's setVm, which also flags a rebind; getVm just
   * returns it.
   */
  @Bindable
  protected PosCashierPaymentModel mVm;

  /**
   * mainVm is stored with its own dirty bit, but no view reads it during binding.
   */
  @Bindable
  protected PosCashierPaymentViewModel mMainVm;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass passes 0.
   */
  protected ItemCashierPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName, TextView tvPayin, TextView tvAmount, TextView tvTip, TextView btnAmountUpdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.tvPayin = tvPayin;
    this.tvAmount = tvAmount;
    this.tvTip = tvTip;
    this.btnAmountUpdate = btnAmountUpdate;
  }

  /**
   * The subclass stores vm, marks it dirty and requests a rebind.
   */
  public abstract void setVm(@Nullable PosCashierPaymentModel vm);

  @Nullable
  public PosCashierPaymentModel getVm() {
    return mVm;
  }

  public abstract void setMainVm(@Nullable PosCashierPaymentViewModel mainVm);

  @Nullable
  public PosCashierPaymentViewModel getMainVm() {
    return mMainVm;
  }

  /**
   * With a parent and attachToRoot false, the row takes the parent's layout params without being
   * added to it, which suits list rows.
   */
  @NonNull
  public static ItemCashierPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemCashierPaymentBinding>inflateInternal(inflater, R.layout.item_cashier_payment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCashierPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied.
    return ViewDataBinding.<ItemCashierPaymentBinding>inflateInternal(inflater, R.layout.item_cashier_payment, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view inflated from item_cashier_payment and returns the binding for it.
   */
  public static ItemCashierPaymentBinding bind(@NonNull View view) {
    return (ItemCashierPaymentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_cashier_payment);
  }
}
