/*
 * Exposes the views and bindable variables of the bottom_bar_view layout: a check box and four
 * text views, fixed at construction, plus a TreeDepartmentViewModel and a
 * TreeDepartmentFragment.ClickProxy that a concrete subclass binds to them. Every inflateView
 * overload ends in ViewDataBinding.inflateInternal with this layout, and every bindView overload
 * ends in bind, so callers receive a subclass instance without naming it. The overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent().
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.mvvm.viewmodel.TreeDepartmentViewModel;
import com.daldenia.app.choice_tools.ui.fragment.TreeDepartmentFragment;

public abstract class BottomBarViewBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView textStart;

  @NonNull
  public final TextView textChoiceNumber;

  @NonNull
  public final TextView textNext;

  @NonNull
  public final TextView textConfirm;

  /**
   * Returned by getVm; the subclass's setVm stores it and schedules the views to be refreshed from
   * it.
   */
  @Bindable
  public TreeDepartmentViewModel vm;

  @Bindable
  public TreeDepartmentFragment.ClickProxy click;

  /**
   * Views arrive in the order the binding map resolves them; _localFieldCount is how many
   * observable slots the subclass may register.
   */
  public BottomBarViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, TextView textStart, TextView textChoiceNumber, TextView textNext,
      TextView textConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.textStart = textStart;
    this.textChoiceNumber = textChoiceNumber;
    this.textNext = textNext;
    this.textConfirm = textConfirm;
  }

  /**
   * Implemented by the subclass, which stores the value, marks it dirty and requests a rebind.
   */
  public abstract void setVm(@Nullable TreeDepartmentViewModel vm);

  @Nullable
  public TreeDepartmentViewModel getVm() {
    return vm;
  }

  public abstract void setClick(@Nullable TreeDepartmentFragment.ClickProxy click);

  @Nullable
  public TreeDepartmentFragment.ClickProxy getClick() {
    return click;
  }

  @NonNull
  public static BottomBarViewBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root and attachToRoot pass through unchanged; with attachToRoot false the root only supplies
   * layout parameters.
   */
  @NonNull
  public static BottomBarViewBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomBarViewBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomBarViewBinding>inflateInternal(inflater, R.layout.bottom_bar_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view itself.
   */
  @Deprecated
  @NonNull
  public static BottomBarViewBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomBarViewBinding>inflateInternal(inflater, R.layout.bottom_bar_view, null, false, component);
  }

  public static BottomBarViewBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result of bind is cast to this type, so the view has to come from bottom_bar_view.
   */
  @Deprecated
  public static BottomBarViewBinding bindView(@NonNull View view, @Nullable Object component) {
    return (BottomBarViewBinding)bind(component, view, R.layout.bottom_bar_view);
  }
}
