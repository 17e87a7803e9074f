/*
 * Declares the typed binding for the withholding screen. It exposes a title bar, a search field
 * and button, a salesman text, a BBSRecyclerView of orders, a selection count text and a submit
 * button. It holds the screen's view model and the activity's click proxy, and both setters are
 * left to a subclass. The static factories inflate or attach the layout through the data binding
 * library with the default component. getVm and getClick return null until their setters have run.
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
import android.widget.EditText;
import android.widget.TextView;
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.ui.withholding.activity.PosWithholdingActivity;
import com.quarinex.pos.ui.withholding.mvvm.viewmodel.PosWithholdingViewModel;

/**
 * Binding for pos_withholding_layout (generated form).
 */
public abstract class PosWithholdingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TitleBarLayout titleBar;

  /**
   * Editable search input, read directly by whoever holds the binding.
   */
  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSalesman;

  /**
   * Order list. Each row uses the withholding item binding with the same click proxy type.
   */
  @NonNull
  public final BBSRecyclerView rvWithholding;

  @NonNull
  public final TextView tvSelectSize;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Set only through the subclass's setVm.
   */
  @Bindable
  protected PosWithholdingViewModel mVm;

  /**
   * Set only through the subclass's setClick. The same ClickProxy type also serves each list row.
   */
  @Bindable
  protected PosWithholdingActivity.ClickProxy mClick;

  /**
   * Takes the views found by id in the order the subclass casts them. The local field count comes
   * from the subclass.
   */
  protected PosWithholdingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleBarLayout titleBar, EditText searchEdit, TextView tvSearch, TextView tvSalesman, BBSRecyclerView rvWithholding, TextView tvSelectSize, TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.searchEdit = searchEdit;
    this.tvSearch = tvSearch;
    this.tvSalesman = tvSalesman;
    this.rvWithholding = rvWithholding;
    this.tvSelectSize = tvSelectSize;
    this.tvSubmit = tvSubmit;
  }

  public abstract void setVm(@Nullable PosWithholdingViewModel vm);

  @Nullable
  public PosWithholdingViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable PosWithholdingActivity.ClickProxy click);

  @Nullable
  public PosWithholdingActivity.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static PosWithholdingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated screen is added to root at once.
    return ViewDataBinding.<PosWithholdingLayoutBinding>inflateInternal(inflater, R.layout.pos_withholding_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosWithholdingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<PosWithholdingLayoutBinding>inflateInternal(inflater, R.layout.pos_withholding_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosWithholdingLayoutBinding bind(@NonNull View view) {
    // Casts the binding the library creates for this layout id. The view must come from that
    // layout.
    return (PosWithholdingLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_withholding_layout);
  }
}
