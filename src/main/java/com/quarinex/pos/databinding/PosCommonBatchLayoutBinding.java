/*
 * Declares the views of the common batch screen and its two variables, a PosCommonBatchViewModel
 * and a ConfirmAction. The inflate and bind factories pass the layout id to the data binding
 * library, which returns the concrete subclass. That subclass implements setVm and setClick and
 * decides how each value reaches the views, while the getters here only return the last stored
 * value.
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
import com.quarinex.pos.ui.salebatch.activity.PosCommonBatchActivity;
import com.quarinex.pos.ui.salebatch.mvvm.viewmodel.PosCommonBatchViewModel;
import com.quarinex.pos.view.PosSearchScanView;

/**
 * Binding for pos_common_batch_layout (generated form): title bar, the validity-barcode search,
 * the batch list, the selected count and the confirm button.
 */
public abstract class PosCommonBatchLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TitleBarLayout titleBar;

  /**
   * Passed in like the other views, but no variable drives it; the subclass finds it by id.
   */
  @NonNull
  public final PosSearchScanView searchView;

  @NonNull
  public final BBSRecyclerView recycler;

  @NonNull
  public final TextView tvTotalCount;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Written only through setVm in the subclass; getVm returns null until then.
   */
  @Bindable
  protected PosCommonBatchViewModel mVm;

  /**
   * Handler behind the confirm button; the subclass turns it into tvConfirm's click listener.
   */
  @Bindable
  protected PosCommonBatchActivity.ConfirmAction mClick;

  protected PosCommonBatchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBarLayout titleBar, PosSearchScanView searchView, BBSRecyclerView recycler,
      TextView tvTotalCount, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.searchView = searchView;
    this.recycler = recycler;
    this.tvTotalCount = tvTotalCount;
    this.tvConfirm = tvConfirm;
  }

  public abstract void setVm(@Nullable PosCommonBatchViewModel vm);

  @Nullable
  public PosCommonBatchViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable PosCommonBatchActivity.ConfirmAction click);

  @Nullable
  public PosCommonBatchActivity.ConfirmAction getClick() {
    return mClick;
  }

  @NonNull
  public static PosCommonBatchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return ViewDataBinding.<PosCommonBatchLayoutBinding>inflateInternal(inflater, R.layout.pos_common_batch_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosCommonBatchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<PosCommonBatchLayoutBinding>inflateInternal(inflater, R.layout.pos_common_batch_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosCommonBatchLayoutBinding bind(@NonNull View view) {
    // Wraps a view already inflated from pos_common_batch_layout instead of inflating a new one.
    return (PosCommonBatchLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_common_batch_layout);
  }
}
