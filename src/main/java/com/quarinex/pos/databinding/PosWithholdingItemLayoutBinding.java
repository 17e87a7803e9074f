/*
 * Declares the typed binding for one row of the withholding order list. It exposes a select icon,
 * title and remark texts and a PosPlusReduceView counter. It also holds the row's
 * PosQueryOrder4CloudTrade and the activity's click proxy. The static factories inflate or attach
 * the layout through the data binding library with the default component. The subclass implements
 * both setters, which store the value and request a rebind.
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
import android.widget.ImageView;
import android.widget.TextView;
import com.quarinex.pos.model.PosQueryOrder4CloudTrade;
import com.quarinex.pos.ui.withholding.activity.PosWithholdingActivity;
import com.quarinex.pos.view.PosPlusReduceView;

/**
 * Binding for pos_withholding_item_layout (generated form).
 */
public abstract class PosWithholdingItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final PosPlusReduceView countView;

  /**
   * The order shown in this row. Null until setVm runs.
   */
  @Bindable
  protected PosQueryOrder4CloudTrade mVm;

  /**
   * Receives this row's remark tap. Null until setClick runs.
   */
  @Bindable
  protected PosWithholdingActivity.ClickProxy mClick;

  /**
   * The subclass passes 0 local fields, because the row observes nothing.
   */
  protected PosWithholdingItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivSelect, TextView tvTitle, TextView tvRemark, PosPlusReduceView countView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelect = ivSelect;
    this.tvTitle = tvTitle;
    this.tvRemark = tvRemark;
    this.countView = countView;
  }

  public abstract void setVm(@Nullable PosQueryOrder4CloudTrade vm);

  @Nullable
  public PosQueryOrder4CloudTrade getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable PosWithholdingActivity.ClickProxy click);

  @Nullable
  public PosWithholdingActivity.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static PosWithholdingItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params and the row is not added to it
    // here.
    return ViewDataBinding.<PosWithholdingItemLayoutBinding>inflateInternal(inflater, R.layout.pos_withholding_item_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosWithholdingItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row gets no layout params from a container.
    return ViewDataBinding.<PosWithholdingItemLayoutBinding>inflateInternal(inflater, R.layout.pos_withholding_item_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosWithholdingItemLayoutBinding bind(@NonNull View view) {
    // Expects a view inflated from this layout, because the library chooses the binding by layout
    // id.
    return (PosWithholdingItemLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_withholding_item_layout);
  }
}
