/*
 * Declares the binding for other_tree_layout: the recycler view, the included bottom bar binding
 * and the container as final fields, the vm and click variables, and static factories. Inflating
 * or binding goes by layout id through the data binding base class, which returns the concrete
 * binding for that layout. setVm and setClick are left to the concrete class, which also pushes
 * the values into the views.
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
import com.daldenia.app.choice_tools.mvvm.viewmodel.OtherTreeViewModel;
import com.daldenia.app.choice_tools.ui.fragment.TreeOtherFragment;
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;

public abstract class OtherTreeLayoutBinding extends ViewDataBinding {
  /**
   * The view fields are final and set once in the constructor from the mapped views.
   */
  @NonNull public final BBSRecyclerView recyclerView;

  /**
   * bottomBar is a child binding, not a view; the concrete class forwards vm, click and the
   * lifecycle owner to it.
   */
  @NonNull public final BottomBarViewTreeOtherBinding bottomBar;

  @NonNull public final LinearLayoutCompat containerLayout;

  /**
   * mVm and mClick are written by the subclass setters; the getters return them as stored, null
   * until set.
   */
  @Bindable public OtherTreeViewModel mVm;

  @Bindable public TreeOtherFragment.ClickProxy mClick;

  public OtherTreeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BBSRecyclerView recyclerView, BottomBarViewTreeOtherBinding bottomBar,
      LinearLayoutCompat containerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.bottomBar = bottomBar;
    this.containerLayout = containerLayout;
  }

  public abstract void setVm(@Nullable OtherTreeViewModel vm);

  @Nullable
  public OtherTreeViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable TreeOtherFragment.ClickProxy click);

  @Nullable
  public TreeOtherFragment.ClickProxy getClick() {
    return mClick;
  }

  /**
   * Inflates with the default component, no parent and no attaching.
   */
  @NonNull
  public static OtherTreeLayoutBinding inflateLayout(@NonNull LayoutInflater inflater) {
  return inflateLayoutWithComponent(inflater, DataBindingUtil.getDefaultComponent());
}

  /**
   * The deprecated variants take an explicit binding component object instead of the default.
   */
  @NonNull
  @Deprecated
  public static OtherTreeLayoutBinding inflateLayoutWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<OtherTreeLayoutBinding>inflateInternal(inflater, R.layout.other_tree_layout, null, false, component);
  }

  /**
   * root supplies layout params, and attachToRoot true also adds the inflated view to root.
   */
  @NonNull
  public static OtherTreeLayoutBinding inflateLayoutAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateLayoutAttachedWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OtherTreeLayoutBinding inflateLayoutAttachedWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<OtherTreeLayoutBinding>inflateInternal(inflater, R.layout.other_tree_layout, root, attachToRoot, component);
  }

  /**
   * Wraps an already inflated view; the cast holds only if the view is the root of
   * other_tree_layout.
   */
  public static OtherTreeLayoutBinding bindLayout(@NonNull View view) {
  return bindLayoutWithComponent(view, DataBindingUtil.getDefaultComponent());
}

  @Deprecated
  public static OtherTreeLayoutBinding bindLayoutWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (OtherTreeLayoutBinding)bind(component, view, R.layout.other_tree_layout);
  }
}
