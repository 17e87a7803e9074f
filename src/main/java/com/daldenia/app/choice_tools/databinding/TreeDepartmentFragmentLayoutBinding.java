/*
 * Abstract data-binding holder for the tree department fragment layout. It exposes the root linear
 * layout, the recycler view and an included bottom bar binding as final fields, plus view-model
 * and click-proxy variables. The implementation fills in both setters, pushing the two variables
 * into the bottom bar and the view model's LiveData into the recycler view. Every static inflate
 * and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.tree_department_fragment_layout, then casts the result to this type.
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
import com.daldenia.app.choice_tools.mvvm.viewmodel.TreeDepartmentViewModel;
import com.daldenia.app.choice_tools.ui.fragment.TreeDepartmentFragment;
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;

//@see  com.daldenia.app.choice_tools.ui.fragment.TreeDepartmentFragment
public abstract class TreeDepartmentFragmentLayoutBinding extends ViewDataBinding {

    // 一般的{属性，控件}的绑定
    @NonNull
    public final LinearLayoutCompat rootLayout;
    @NonNull
    public final BBSRecyclerView recyclerView;
    /**
     * This is a nested binding, not a view. The outer binding sets its variables and runs its
     * pending bindings.
     */
    @NonNull
    public final BottomBarViewBinding bottomBar; // 底部栏

    /**
     * Writing this public field directly skips setVm, so no dirty bit is set and nothing is
     * rebound. Use setVm.
     */
    @Bindable
    public TreeDepartmentViewModel vm;
    /**
     * The same rule applies as for vm: set it through setClick, or the bottom bar never receives
     * it.
     */
    @Bindable
    public TreeDepartmentFragment.ClickProxy click;

    public abstract void setVm(@Nullable TreeDepartmentViewModel vm);

    public abstract void setClick(@Nullable TreeDepartmentFragment.ClickProxy click);

    /**
     * Parameter order differs from field order. The implementation passes bindings[2], bindings[3]
     * and bindings[1] here.
     */
    public TreeDepartmentFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                  BBSRecyclerView recyclerView, BottomBarViewBinding bottomBar, LinearLayoutCompat rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.bottomBar = bottomBar;
        this.rootLayout = rootLayout;
    }

    @Nullable
    public TreeDepartmentViewModel getVm() {
        return vm;
    }

    @Nullable
    public TreeDepartmentFragment.ClickProxy getClick() {
        return click;
    }

    /**
     * No parent is given, so the root comes back unattached.
     */
    @NonNull
    public static TreeDepartmentFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToParent true, the root is added to root. With false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static TreeDepartmentFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                              boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TreeDepartmentFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                              boolean attachToParent, @Nullable Object component) {
        // The cast relies on the layout id mapping to a subclass of this type.
        return (TreeDepartmentFragmentLayoutBinding)
                ViewDataBinding.inflateInternal(inflater, R.layout.tree_department_fragment_layout, root, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static TreeDepartmentFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (TreeDepartmentFragmentLayoutBinding)
                ViewDataBinding.inflateInternal(inflater, R.layout.tree_department_fragment_layout, null, false, component);
    }

    /**
     * The view must be the root of an inflated tree_department_fragment_layout, because the lookup
     * is keyed on that id.
     */
    public static TreeDepartmentFragmentLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TreeDepartmentFragmentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (TreeDepartmentFragmentLayoutBinding)bind(component, view, R.layout.tree_department_fragment_layout);
    }
}
