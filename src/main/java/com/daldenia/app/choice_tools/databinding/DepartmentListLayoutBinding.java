/*
 * Declares the typed binding for the department_list_layout resource. It holds the recycler view,
 * the included bottom bar binding, the fast index view and the list container as final view
 * references, plus two bindable variables, vm and click. The static inflate overloads all pass
 * that layout id to ViewDataBinding.inflateInternal, and the bind overloads wrap a view that was
 * already inflated from it. The non-deprecated overloads fill in DataBindingUtil's default
 * component. setVm and setClick are left abstract, so the implementation decides how a new value
 * is tracked and when the views are refreshed.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.mvvm.viewmodel.DepartmentListViewModel;
import com.daldenia.app.choice_tools.ui.fragment.ListFragment;
import com.daldenia.app.choice_tools.ui.view.FastIndexView;
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;

public abstract class DepartmentListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final BBSRecyclerView recyclerView;

  @NonNull
  public final BottomBarViewListBinding bottomBar;

  @NonNull
  public final FastIndexView fastIndexView;

  @NonNull
  public final LinearLayoutCompat listLayout;

  /**
   * The field is public, but assigning it directly skips the dirty flag and rebind that setVm
   * performs, so the list would keep showing the old view model's data.
   */
  @Bindable
  public DepartmentListViewModel vm;

  @Bindable
  public ListFragment.ClickProxy click;

  /**
   * _localFieldCount sizes ViewDataBinding's table of observed fields. The implementation passes
   * 3: list data, bottom bar and the notify flag.
   */
  public DepartmentListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BBSRecyclerView recyclerView, BottomBarViewListBinding bottomBar,
      FastIndexView fastIndexView, LinearLayoutCompat listLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.bottomBar = bottomBar;
    this.fastIndexView = fastIndexView;
    this.listLayout = listLayout;
  }

  public abstract void setVm(@Nullable DepartmentListViewModel vm);

  @Nullable
  public DepartmentListViewModel getVm() {
    return vm;
  }

  public abstract void setClick(@Nullable ListFragment.ClickProxy click);

  @Nullable
  public ListFragment.ClickProxy getClick() {
    return click;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the new view is not added to it.
   */
  @NonNull
  public static DepartmentListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DepartmentListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DepartmentListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.department_list_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DepartmentListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.department_list_layout, null, false, component);
  }

  /**
   * Uses the default component, so binding adapters registered on it apply to the wrapped view as
   * well.
   */
  public static DepartmentListLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DepartmentListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (DepartmentListLayoutBinding)bind(component, view, R.layout.department_list_layout);
  }
}
