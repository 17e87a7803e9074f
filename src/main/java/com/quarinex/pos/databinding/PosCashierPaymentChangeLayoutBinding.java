/*
 * Declares the binding for the pos_cashier_payment_change_layout screen. It has nine final view
 * fields: the title bar, store name, date, cashier time, the payment row list, the cashier, system
 * and difference amounts, and the save button. The view model and the activity's action object are
 * bindable variables whose setters the subclass implements; each setter stores the value and
 * schedules a rebind, while the getters return the last value set, or null. The static inflate
 * overloads and bind create instances through the default binding component for this layout id, so
 * the inflated tree must match that layout.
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

import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.activity.PosCashierPaymentChangeActivity;
import com.quarinex.pos.ui.mvvm.viewmodel.PosCashierPaymentChangeViewModel;

/**
 * Binding for pos_cashier_payment_change_layout (generated form): 缴款调整.
 */
public abstract class PosCashierPaymentChangeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvCashierTime;

  @NonNull
  public final BBSRecyclerView recyclerView;

  @NonNull
  public final TextView tvCashierMoney;

  @NonNull
  public final TextView tvSystemMoney;

  @NonNull
  public final TextView tvDiffMoney;

  @NonNull
  public final TextView tvSave;

  @Bindable
  protected PosCashierPaymentChangeViewModel mVm;

  @Bindable
  protected PosCashierPaymentChangeActivity.ActivityActions mClick;

  /**
   * Each view argument is stored as given; the subclass passes them in layout order from the array
   * that mapBindings produced, and the local field count sets how many observable slots the base
   * class tracks.
   */
  protected PosCashierPaymentChangeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleBarLayout titleBar, TextView tvStoreName, TextView tvDate, TextView tvCashierTime, BBSRecyclerView recyclerView, TextView tvCashierMoney, TextView tvSystemMoney, TextView tvDiffMoney, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.tvStoreName = tvStoreName;
    this.tvDate = tvDate;
    this.tvCashierTime = tvCashierTime;
    this.recyclerView = recyclerView;
    this.tvCashierMoney = tvCashierMoney;
    this.tvSystemMoney = tvSystemMoney;
    this.tvDiffMoney = tvDiffMoney;
    this.tvSave = tvSave;
  }

  public abstract void setVm(@Nullable PosCashierPaymentChangeViewModel vm);

  @Nullable
  public PosCashierPaymentChangeViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable PosCashierPaymentChangeActivity.ActivityActions click);

  @Nullable
  public PosCashierPaymentChangeActivity.ActivityActions getClick() {
    return mClick;
  }

  @NonNull
  public static PosCashierPaymentChangeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<PosCashierPaymentChangeLayoutBinding>inflateInternal(inflater, R.layout.pos_cashier_payment_change_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosCashierPaymentChangeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<PosCashierPaymentChangeLayoutBinding>inflateInternal(inflater, R.layout.pos_cashier_payment_change_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosCashierPaymentChangeLayoutBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from this layout.
    return (PosCashierPaymentChangeLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_cashier_payment_change_layout);
  }
}
