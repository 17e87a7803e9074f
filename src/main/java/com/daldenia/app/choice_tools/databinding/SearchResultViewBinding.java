/*
 * Abstract data-binding holder for the search result layout. It exposes the layout's five views as
 * final fields, along with a view-model variable and a list-node variable, and leaves both setters
 * to the implementation class. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.search_result_view, then
 * casts the result to this type. Callers hand the view model over through setVm. The
 * implementation then reads the view model's LiveData and drives the recycler view.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.model.ListNodeModel;
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorSearchViewModel;
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;

public abstract class SearchResultViewBinding extends ViewDataBinding {

    // 一般的{属性，控件}的绑定
    @NonNull
    public final BBSRecyclerView recyclerView;
    @NonNull
    public final View headerView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final View footerView;

    // Protected, so callers set it through setVm, which rebinds the list.
    @Bindable
    protected VelriNorSearchViewModel vm;
    /**
     * This field is public, so it can be written directly. The implementation's setBean also only
     * stores the reference, so neither path schedules a rebind.
     */
    @Bindable
    public ListNodeModel bean;

    /**
     * The implementation stores the value and does nothing else. executeBindings there never reads
     * bean.
     */
    public abstract void setBean(@Nullable ListNodeModel bean);

    public abstract void setVm(@Nullable VelriNorSearchViewModel vm);

    /**
     * Receives the views that the implementation's mapBindings call already located.
     * _localFieldCount is the number of observable slots the subclass tracks, which is three in
     * the implementation.
     */
    public SearchResultViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      BBSRecyclerView recyclerView, View headerView, TextView titleView, View dividerView, View footerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.headerView = headerView;
        this.titleView = titleView;
        this.dividerView = dividerView;
        this.footerView = footerView;
    }

    @Nullable
    public ListNodeModel getBean() {
        return bean;
    }

    @Nullable
    public VelriNorSearchViewModel getVm() {
        return vm;
    }


    /**
     * No parent is given, so the returned root is not attached to anything and the caller must add
     * it to a hierarchy.
     */
    @NonNull
    public static SearchResultViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToParent true, the inflated root is added to root. With false, root only supplies
     * layout parameters and may be null.
     */
    @NonNull
    public static SearchResultViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SearchResultViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToParent, @Nullable Object component) {
        // The cast holds only because the layout id passed here maps to a binding that subclasses
        // this type.
        return (SearchResultViewBinding)
                ViewDataBinding.inflateInternal(inflater, R.layout.search_result_view, root, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static SearchResultViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (SearchResultViewBinding)
                ViewDataBinding.inflateInternal(inflater, R.layout.search_result_view, null, false, component);
    }

    /**
     * The view must be the root of an inflated search_result_view. The lookup is keyed on that
     * layout id, and the result is cast to this type.
     */
    public static SearchResultViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SearchResultViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (SearchResultViewBinding)bind(component, view, R.layout.search_result_view);
    }
}
