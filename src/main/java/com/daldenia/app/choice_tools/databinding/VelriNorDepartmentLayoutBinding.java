/*
 * Declares the view fields and bindable variables for the department layout, plus static factories
 * that inflate or bind choice_tools_department_layout through the data binding library. Subclasses
 * supply setVm and setClick, and the getters only return the stored fields. topTabBinding holds
 * the binding of the included top-tab layout, so the tab views are reached through that object
 * rather than as fields here.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorDepartmentViewModel;
import com.daldenia.app.choice_tools.ui.fragment.FragmentModeDepartment;
import com.daldenia.app.choice_tools.ui.view.SearchResultView;

public abstract class VelriNorDepartmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final FrameLayout flFragmentLayout;

  @NonNull
  public final LinearLayoutCompat rootSearch;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SearchResultView searchResultView;

  @NonNull
  public final TextView titleText;

  /**
   * Binding of the included top-tab layout. Its own variables and listeners are set through this
   * object.
   */
  @NonNull
  public final VelriNorTopTabViewBinding topTabBinding;

  /**
   * Assign this through setVm: a direct write to the public field schedules no rebind, so the
   * views keep their old values.
   */
  @Bindable
  public VelriNorDepartmentViewModel vm;

  /**
   * Assign this through setClick for the same reason. The subclass reads it when a click arrives,
   * not when the views are bound.
   */
  @Bindable
  public FragmentModeDepartment.TabClickHandler click;

  /**
   * _localFieldCount is the number of observable slots the subclass registers. The views arrive
   * already resolved from the subclass's mapped bindings array.
   */
  public VelriNorDepartmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText searchInput, FrameLayout flFragmentLayout,
      LinearLayoutCompat rootSearch, ConstraintLayout rootLayout, SearchResultView searchResultView,
      TextView titleText, VelriNorTopTabViewBinding topTabBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.flFragmentLayout = flFragmentLayout;
    this.rootSearch = rootSearch;
    this.rootLayout = rootLayout;
    this.searchResultView = searchResultView;
    this.titleText = titleText;
    this.topTabBinding = topTabBinding;
  }

  @Nullable
  public VelriNorDepartmentViewModel getVm() {
    return vm;
  }

  public abstract void setVm(@Nullable VelriNorDepartmentViewModel vm);

  @Nullable
  public FragmentModeDepartment.TabClickHandler getClick() {
    return click;
  }

  public abstract void setClick(@Nullable FragmentModeDepartment.TabClickHandler click);

  /**
   * Uses the default DataBindingComponent set through DataBindingUtil, which may be null.
   */
  @NonNull
  public static VelriNorDepartmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true, the inflated root is added to viewGroup. The binding is returned in
   * both cases.
   */
  @NonNull
  public static VelriNorDepartmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachToRoot) {
    return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VelriNorDepartmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout id and builds the binding for it. The result is typed as
    // this class.
    return ViewDataBinding.<VelriNorDepartmentLayoutBinding>inflateInternal(inflater, R.layout.choice_tools_department_layout, viewGroup, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static VelriNorDepartmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<VelriNorDepartmentLayoutBinding>inflateInternal(inflater, R.layout.choice_tools_department_layout, null, false, bindingComponent);
  }

  /**
   * The view must come from choice_tools_department_layout, because the binder is looked up by
   * that layout id.
   */
  public static VelriNorDepartmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VelriNorDepartmentLayoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (VelriNorDepartmentLayoutBinding)bind(bindingComponent, view, R.layout.choice_tools_department_layout);
  }
}
