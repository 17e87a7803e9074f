/*
 * Declares the binding for pos_combination_batch_layout. It has four final view fields (a title
 * bar, a PosSearchScanView input, a BBSRecyclerView list and a submit TextView) and two bindable
 * variables: the view model and the activity's BatchSubmitter. The abstract setters are left to a
 * subclass, and the getters return the stored variable, which is null until set. The inflate
 * overloads and bind build instances through the default binding component with this layout's
 * resource id.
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
import com.quarinex.pos.ui.salebatch.activity.PosCombinationBatchActivity;
import com.quarinex.pos.ui.salebatch.mvvm.viewmodel.PosCombinationBatchViewModel;
import com.quarinex.pos.view.PosSearchScanView;

/**
 * Binding for pos_combination_batch_layout (generated form): title bar, the validity-barcode
 * input, the sub goods list and the submit button.
 */
public abstract class PosCombinationBatchLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final PosSearchScanView barcodeInput;

  @NonNull
  public final BBSRecyclerView recyclerView;

  @NonNull
  public final TextView tvSubmit;

  @Bindable
  protected PosCombinationBatchViewModel mVm;

  @Bindable
  protected PosCombinationBatchActivity.BatchSubmitter mClick;

  /**
   * Stores each view as passed and forwards the local field count unchanged; that count is the
   * number of observable slots the base class will track.
   */
  protected PosCombinationBatchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBarLayout titleBar, PosSearchScanView barcodeInput, BBSRecyclerView recyclerView, TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.barcodeInput = barcodeInput;
    this.recyclerView = recyclerView;
    this.tvSubmit = tvSubmit;
  }

  public abstract void setVm(@Nullable PosCombinationBatchViewModel vm);

  @Nullable
  public PosCombinationBatchViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable PosCombinationBatchActivity.BatchSubmitter click);

  @Nullable
  public PosCombinationBatchActivity.BatchSubmitter getClick() {
    return mClick;
  }

  @NonNull
  public static PosCombinationBatchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<PosCombinationBatchLayoutBinding>inflateInternal(inflater, R.layout.pos_combination_batch_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosCombinationBatchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Identical to the three-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<PosCombinationBatchLayoutBinding>inflateInternal(inflater, R.layout.pos_combination_batch_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosCombinationBatchLayoutBinding bind(@NonNull View view) {
    // The cast relies on the view having been inflated from this layout.
    return (PosCombinationBatchLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_combination_batch_layout);
  }
}
