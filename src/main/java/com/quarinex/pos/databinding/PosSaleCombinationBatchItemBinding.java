/*
 * Declares the views of one sub goods entry in a combination: a header with name, count and arrow,
 * a selected-count text, a divider and a layout holding its batch rows. It has no binding
 * variables, so callers use it only to reach these views. The inflate and bind factories pass the
 * layout id to the data binding library, which builds the concrete subclass and hands each view to
 * the protected constructor.
 */
package com.quarinex.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.model.SingleValidityPeriodResponse2;

/**
 * Binding for pos_sale_combination_batch_item (generated form): one sub goods of a combination,
 * its header (name, count, arrow), the selected count and its batch rows.
 */
public abstract class PosSaleCombinationBatchItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView tvSubGoodsName;

  @NonNull
  public final TextView tvSubGoodsCount;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvSelectCount;

  /**
   * Typed only as View, so only View methods apply.
   */
  @NonNull
  public final View dividerView;

  /**
   * Typed with DetailListBean, so the rows it holds are meant to be built from those batch
   * records.
   */
  @NonNull
  public final XLinearLayout<SingleValidityPeriodResponse2.ResultBean.DetailListBean> batchListLayout;

  /**
   * The constructor stores each view once; none of the fields is reassigned afterwards.
   */
  protected PosSaleCombinationBatchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerLayout, TextView tvSubGoodsName, TextView tvSubGoodsCount, ImageView ivArrow,
      TextView tvSelectCount, View dividerView,
      XLinearLayout<SingleValidityPeriodResponse2.ResultBean.DetailListBean> batchListLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.tvSubGoodsName = tvSubGoodsName;
    this.tvSubGoodsCount = tvSubGoodsCount;
    this.ivArrow = ivArrow;
    this.tvSelectCount = tvSelectCount;
    this.dividerView = dividerView;
    this.batchListLayout = batchListLayout;
  }

  @NonNull
  public static PosSaleCombinationBatchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the item is not added to it.
    return ViewDataBinding.<PosSaleCombinationBatchItemBinding>inflateInternal(inflater, R.layout.pos_sale_combination_batch_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosSaleCombinationBatchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout params wait until the view is added.
    return ViewDataBinding.<PosSaleCombinationBatchItemBinding>inflateInternal(inflater, R.layout.pos_sale_combination_batch_item, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosSaleCombinationBatchItemBinding bind(@NonNull View view) {
    // Wraps a view already inflated from pos_sale_combination_batch_item.
    return (PosSaleCombinationBatchItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_sale_combination_batch_item);
  }
}
