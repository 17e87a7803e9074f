/*
 * Declares the four views and the single bindable vm of the payment change row, plus static
 * factories that inflate or bind that layout through DataBindingUtil's default component.
 * ItemCashierPaymentChangeBindingImpl fills the views. Callers create the binding here, call setVm
 * with the row's model and use the public view fields directly.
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
import com.quarinex.pos.model.PosCashierPaymentChangeModel;

/**
 * Binding for item_cashier_payment_change (generated form): one row of 缴款调整.
 */
public abstract class ItemCashierPaymentChangeBinding extends ViewDataBinding {
  /**
   * The views are non-null and final, each passed in by the subclass from the mapped layout views.
   */
  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSystemMoney;

  @NonNull
  public final TextView tvChangeAmount;

  @NonNull
  public final TextView tvDiffMoney;

  /**
   * This field is written by the subclass's setVm, which also flags a rebind; getVm just returns
   * it.
   */
  @Bindable
  protected PosCashierPaymentChangeModel mVm;

  /**
   * _localFieldCount counts the observable fields tracked; the subclass passes 0.
   */
  protected ItemCashierPaymentChangeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName, TextView tvSystemMoney, TextView tvChangeAmount, TextView tvDiffMoney) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.tvSystemMoney = tvSystemMoney;
    this.tvChangeAmount = tvChangeAmount;
    this.tvDiffMoney = tvDiffMoney;
  }

  /**
   * The subclass stores vm, sets its dirty bit and requests a rebind.
   */
  public abstract void setVm(@Nullable PosCashierPaymentChangeModel vm);

  @Nullable
  public PosCashierPaymentChangeModel getVm() {
    return mVm;
  }

  /**
   * With a parent and attachToRoot false, the row takes the parent's layout params without being
   * added to it.
   */
  @NonNull
  public static ItemCashierPaymentChangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemCashierPaymentChangeBinding>inflateInternal(inflater, R.layout.item_cashier_payment_change, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent, the root's layout_ attributes from the XML are not applied.
   */
  @NonNull
  public static ItemCashierPaymentChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemCashierPaymentChangeBinding>inflateInternal(inflater, R.layout.item_cashier_payment_change, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view inflated from item_cashier_payment_change and returns the binding for it.
   */
  public static ItemCashierPaymentChangeBinding bind(@NonNull View view) {
    return (ItemCashierPaymentChangeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_cashier_payment_change);
  }
}
