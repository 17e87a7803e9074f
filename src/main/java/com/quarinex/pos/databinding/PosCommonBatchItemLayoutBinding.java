/*
 * Holds the views of one batch row together with a single String variable, vm. The inflate and
 * bind factories pass the row layout id to the data binding library, which builds the concrete
 * subclass and hands each view to the protected constructor. Callers then read the public view
 * fields directly and set the string through setVm, whose storage and display are left to the
 * subclass.
 */
package com.quarinex.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.pos.R;
import com.quarinex.pos.view.LineView;

/**
 * Binding for pos_common_batch_item_layout, one batch row: check mark, goods name, the batch
 * lines and the count stepper. The fields are in the order of the ids they are found by
 * (iv_add, iv_choice, iv_subtract, line, ll_content, right_layout, tv_dqri, tv_kc, tv_ph, tv_scrq,
 * tv_title, tv_val_state, tv_value, val_barcode).
 */
public abstract class PosCommonBatchItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView plusView;

  @NonNull
  public final ImageView checkView;

  @NonNull
  public final ImageView minusView;

  /**
   * Typed only as View, so only View methods apply to it.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout rightLayout;

  /**
   * This field and the other LineView fields are custom row views from com.quarinex.pos.view, set
   * once by the constructor.
   */
  @NonNull
  public final LineView expireDateView;

  @NonNull
  public final LineView stockView;

  @NonNull
  public final LineView batchNumView;

  @NonNull
  public final LineView productDateView;

  @NonNull
  public final TypeFaceTextView goodsNameView;

  @NonNull
  public final LineView validityStateView;

  @NonNull
  public final TypeFaceTextView countView;

  @NonNull
  public final LineView barcodeView;

  /**
   * A plain String, not an observable, so a new value reaches the row only through setVm; getVm
   * returns null until it is set.
   */
  @Bindable
  protected String vm;

  protected PosCommonBatchItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView plusView, ImageView checkView, ImageView minusView,
      View lineView, LinearLayout contentLayout, LinearLayout rightLayout,
      LineView expireDateView, LineView stockView, LineView batchNumView,
      LineView productDateView, TypeFaceTextView goodsNameView, LineView validityStateView,
      TypeFaceTextView countView, LineView barcodeView) {
    // _localFieldCount tells the base class how many observed-field slots the subclass uses.
    super(_bindingComponent, _root, _localFieldCount);
    this.plusView = plusView;
    this.checkView = checkView;
    this.minusView = minusView;
    this.lineView = lineView;
    this.contentLayout = contentLayout;
    this.rightLayout = rightLayout;
    this.expireDateView = expireDateView;
    this.stockView = stockView;
    this.batchNumView = batchNumView;
    this.productDateView = productDateView;
    this.goodsNameView = goodsNameView;
    this.validityStateView = validityStateView;
    this.countView = countView;
    this.barcodeView = barcodeView;
  }

  /**
   * Abstract: the concrete subclass stores the value and decides how it reaches the views.
   */
  public abstract void setVm(@Nullable String vm);

  @Nullable
  public String getVm() {
    return vm;
  }

  @NonNull
  public static PosCommonBatchItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. With attachToRoot false, root only supplies layout
    // params and the row is not added to it, which is the form a RecyclerView adapter needs.
    return ViewDataBinding.<PosCommonBatchItemLayoutBinding>inflateInternal(inflater, R.layout.pos_common_batch_item_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosCommonBatchItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout params of the XML root are not applied until the view
    // is added somewhere.
    return ViewDataBinding.<PosCommonBatchItemLayoutBinding>inflateInternal(inflater, R.layout.pos_common_batch_item_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosCommonBatchItemLayoutBinding bind(@NonNull View view) {
    // Wraps a view already inflated from pos_common_batch_item_layout instead of inflating a new
    // one.
    return (PosCommonBatchItemLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_common_batch_item_layout);
  }
}
