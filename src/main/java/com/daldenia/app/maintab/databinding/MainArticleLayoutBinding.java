/*
 * Declares the typed binding for the article list layout, whose only bound view is a
 * MainPortalArticleRecyclerView, plus a bindable MainArticleViewModel in vm. Callers inflate or
 * bind through the static methods, each ending in ViewDataBinding's inflateInternal or bind with
 * main_article_layout and the default component when none is passed. They then give the view model
 * to setVm, and the implementing subclass feeds the model's LiveData into the recycler view.
 */
package com.daldenia.app.maintab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.maintab.ui.mvvm.viewmodel.MainArticleViewModel;
import com.daldenia.app.maintab.ui.view.recyclerview.MainPortalArticleRecyclerView;

public abstract class MainArticleLayoutBinding extends ViewDataBinding {

    /**
     * The implementation takes this from slot 0 of the bindings array, the layout root, so it is
     * also what getRoot() returns.
     */
    @NonNull
    public final MainPortalArticleRecyclerView recyclerView;

    /**
     * Assign through setVm. A direct write skips the dirty bit, so the LiveData observers stay
     * attached to the previous model.
     */
    @Bindable
    public MainArticleViewModel vm;

    public MainArticleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MainPortalArticleRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setVm(@Nullable MainArticleViewModel vm);

    @Nullable
    public MainArticleViewModel getVm() {
        return vm;
    }

    @NonNull
    public static MainArticleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainArticleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The inflated list has no parent and no parent layout params until the caller attaches
        // it.
        return ViewDataBinding.<MainArticleLayoutBinding>inflateInternal(inflater, com.daldenia.app.maintab.R.layout.main_article_layout, null, false, component);
    }

    @NonNull
    public static MainArticleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainArticleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A non-null root with attachToRoot false only provides layout params, as with
        // LayoutInflater.inflate.
        return ViewDataBinding.<MainArticleLayoutBinding>inflateInternal(inflater, com.daldenia.app.maintab.R.layout.main_article_layout, root, attachToRoot, component);
    }

    public static MainArticleLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainArticleLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of main_article_layout for the cast to this type to hold.
        return (MainArticleLayoutBinding)bind(component, view, com.daldenia.app.maintab.R.layout.main_article_layout);
    }
}
