/*
 * Declares the binding for the pos_cashier_payment_layout screen. It has seven final view fields
 * covering the title bar, store name, date, time tip, the payment list and two action buttons,
 * plus the view model and the activity's action object as bindable variables. The subclass
 * implements the setters, which store the value and mark it for the next binding pass; the getters
 * return the last value set, or null before any set. Instances come from the inflate overloads or
 * bind, which use the library's default binding component and this layout's resource id.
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
import com.quarinex.pos.activity.PosCashierPaymentActivity;
import com.quarinex.pos.ui.mvvm.viewmodel.PosCashierPaymentViewModel;

/**
 * Binding for pos_cashier_payment_layout (generated form): 收银缴款.
 */
public abstract class PosCashierPaymentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTimeTip;

  @NonNull
  public final BBSRecyclerView list;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvSubmit;

  @Bindable
  protected PosCashierPaymentViewModel mVm;

  @Bindable
  protected PosCashierPaymentActivity.ActivityActions mClick;

  /**
   * The subclass passes the views from its mapBindings array in index order 1-7, with a local
   * field count of six.
   */
  protected PosCashierPaymentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleBarLayout titleBar, TextView tvStoreName, TextView tvDate, TextView tvTimeTip, BBSRecyclerView list, TextView tvChange, TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.tvStoreName = tvStoreName;
    this.tvDate = tvDate;
    this.tvTimeTip = tvTimeTip;
    this.list = list;
    this.tvChange = tvChange;
    this.tvSubmit = tvSubmit;
  }

  public abstract void setVm(@Nullable PosCashierPaymentViewModel vm);

  @Nullable
  public PosCashierPaymentViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable PosCashierPaymentActivity.ActivityActions click);

  @Nullable
  public PosCashierPaymentActivity.ActivityActions getClick() {
    return mClick;
  }

  @NonNull
  public static PosCashierPaymentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<PosCashierPaymentLayoutBinding>inflateInternal(inflater, R.layout.pos_cashier_payment_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosCashierPaymentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null root and attachToRoot false, so the caller
    // attaches the root view itself.
    return ViewDataBinding.<PosCashierPaymentLayoutBinding>inflateInternal(inflater, R.layout.pos_cashier_payment_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosCashierPaymentLayoutBinding bind(@NonNull View view) {
    return (PosCashierPaymentLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_cashier_payment_layout);
  }
}
