/*
 * Declares handles for the views of choice_tools_other_mode_layout, a nested binding for its
 * included top tab view, and three bindable variables: a tab click handler, the tab text and the
 * view model. Their setters are abstract. Their getters return the fields, which stay null until
 * something assigns them. Static inflate and bind factories target
 * R.layout.choice_tools_other_mode_layout. Each overload without a component argument passes
 * DataBindingUtil's default component to the overload that takes one.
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
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorOtherModeViewModel;
import com.daldenia.app.choice_tools.ui.fragment.FragmentModeOther;
import com.daldenia.app.choice_tools.ui.view.SearchResultView;

public abstract class VelriNorOtherModeLayoutBinding extends ViewDataBinding {
  /**
   * Public and writable: a direct assignment bypasses setClick, so whatever the setter does on
   * change does not happen.
   */
  @Bindable
  public FragmentModeOther.TabClickHandler click;

  @Bindable
  public String tabText;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final SearchResultView searchResultView;

  @NonNull
  public final TextView tabTextView;

  @Bindable
  public VelriNorOtherModeViewModel vm;

  /**
   * Binding object for the included top tab layout; the views inside it are reached through this
   * object rather than as fields of this class.
   */
  @NonNull
  public final VelriNorTopTabViewOtherBinding topTabView;

  public VelriNorOtherModeLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText searchEditText, FrameLayout fragmentContainer,
      LinearLayoutCompat linearLayout, ConstraintLayout constraintLayout,
      SearchResultView searchResultView, TextView tabTextView,
      VelriNorTopTabViewOtherBinding topTabView) {
    // Each view reference is final and assigned once here, so a binding instance keeps the views
    // it was created with.
    super(_bindingComponent, _root, _localFieldCount);
    this.searchEditText = searchEditText;
    this.fragmentContainer = fragmentContainer;
    this.linearLayout = linearLayout;
    this.constraintLayout = constraintLayout;
    this.searchResultView = searchResultView;
    this.tabTextView = tabTextView;
    this.topTabView = topTabView;
  }

  /**
   * Abstract: the concrete binding decides how a new handler reaches the views.
   */
  public abstract void setClick(@Nullable FragmentModeOther.TabClickHandler click);

  @Nullable
  public FragmentModeOther.TabClickHandler getClick() {
    return click;
  }

  public abstract void setTabText(@Nullable String tabText);

  @Nullable
  public String getTabText() {
    return tabText;
  }

  public abstract void setVm(@Nullable VelriNorOtherModeViewModel vm);

  @Nullable
  public VelriNorOtherModeViewModel getVm() {
    return vm;
  }

  @NonNull
  public static VelriNorOtherModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: the overload it reaches passes a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VelriNorOtherModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VelriNorOtherModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VelriNorOtherModeLayoutBinding>inflateInternal(inflater, R.layout.choice_tools_other_mode_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VelriNorOtherModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VelriNorOtherModeLayoutBinding>inflateInternal(inflater, R.layout.choice_tools_other_mode_layout, null, false, component);
  }

  public static VelriNorOtherModeLayoutBinding bind(@NonNull View view) {
    // Binds to a view already inflated; the cast in the overload below assumes it came from
    // choice_tools_other_mode_layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VelriNorOtherModeLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (VelriNorOtherModeLayoutBinding)bind(component, view, R.layout.choice_tools_other_mode_layout);
  }
}
