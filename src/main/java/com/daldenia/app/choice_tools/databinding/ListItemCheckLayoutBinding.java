/*
 * Declares the typed binding for list_item_check_layout, a row with a check box and title,
 * subtitle and status texts. It exposes four bindable variables, isSingle, itemPosition, itemBean
 * and adapter. Each is read through a getter and written through an abstract setter that the
 * implementation must supply. The inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap an existing view. The
 * non-deprecated forms use DataBindingUtil's default component.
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
import com.daldenia.app.choice_tools.model.ListNodeModel;
import com.daldenia.app.choice_tools.ui.adapter.DepartmentListAdapter;

public abstract class ListItemCheckLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView statusText;

  /**
   * isSingle and itemPosition are primitives, so before any setter runs they read as false and 0.
   */
  @Bindable
  public boolean isSingle;

  @Bindable
  public int itemPosition;

  /**
   * Unlike the other variables, itemBean is protected, so code outside this package and its
   * subclasses reaches it only through setItemBean and getItemBean.
   */
  @Bindable
  protected ListNodeModel itemBean;

  /**
   * This field is public like isSingle and itemPosition, and assigning it directly bypasses
   * setAdapter, where an implementation reacts to the change.
   */
  @Bindable
  public DepartmentListAdapter adapter;

  /**
   * _localFieldCount is passed through to ViewDataBinding, which sizes its table of observed
   * fields from it.
   */
  public ListItemCheckLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, TextView titleText, TextView subtitleText, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
  }

  public abstract void setIsSingle(boolean isSingle);

  public boolean getIsSingle() {
    return isSingle;
  }

  public abstract void setItemPosition(int itemPosition);

  public int getItemPosition() {
    return itemPosition;
  }

  public abstract void setItemBean(@Nullable ListNodeModel itemBean);

  @Nullable
  public ListNodeModel getItemBean() {
    return itemBean;
  }

  public abstract void setAdapter(@Nullable DepartmentListAdapter adapter);

  @Nullable
  public DepartmentListAdapter getAdapter() {
    return adapter;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the row is not added to it.
   */
  @NonNull
  public static ListItemCheckLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemCheckLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCheckLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_check_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ListItemCheckLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_check_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_check_layout, for instance by a plain
   * LayoutInflater call.
   */
  public static ListItemCheckLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemCheckLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemCheckLayoutBinding)bind(component, view, R.layout.list_item_check_layout);
  }
}
