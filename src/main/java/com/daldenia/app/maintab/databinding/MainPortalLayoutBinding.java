/*
 * Declares the typed binding for the portal screen layout. It holds eleven views as final fields,
 * among them an EmptyLayout, a SmartRefreshLayout, the nested recycler layout and three text
 * views. Two bindable variables sit beside them: a MainPortalViewModel in mVm and a
 * MainPortalFragment.UserInfoHandler in mClick. Both setters are abstract, so storing the values
 * and refreshing the views is up to a subclass; the getters return the fields as they stand.
 * Instances come from the static inflate and bind methods, which pass main_portal_layout and,
 * unless a component is given, the default binding component to ViewDataBinding.
 */
package com.daldenia.app.maintab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.squareview.SquareImageView;
import com.daldenia.app.maintab.ui.fragment.MainPortalFragment;
import com.daldenia.app.maintab.ui.mvvm.viewmodel.MainPortalViewModel;
import com.daldenia.component.ui.view.EmptyLayout;
import com.daldenia.component.ui.view.nested.AppRecyclerViewNestedViewPagerRecyclerViewLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class MainPortalLayoutBinding extends ViewDataBinding {

    @NonNull
    public final EmptyLayout emptyLayout;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final SquareImageView squareImageView;

    @NonNull
    public final AppRecyclerViewNestedViewPagerRecyclerViewLayout nestedRecyclerLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView countView;

    /**
     * Held as mVm but reached through getVm and setVm; a direct write bypasses whatever refresh
     * the subclass's setVm performs.
     */
    @Bindable
    public MainPortalViewModel mVm;

    /**
     * Reached through getClick and setClick; the annotations allow null, so the subclass must cope
     * with no handler.
     */
    @Bindable
    public MainPortalFragment.UserInfoHandler mClick;

    public MainPortalLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EmptyLayout emptyLayout, FrameLayout frameLayout, ImageView imageView,
            SquareImageView squareImageView,
            AppRecyclerViewNestedViewPagerRecyclerViewLayout nestedRecyclerLayout,
            RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
            ConstraintLayout constraintLayout, TextView titleView, TextView subtitleView,
            TextView countView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.squareImageView = squareImageView;
        this.nestedRecyclerLayout = nestedRecyclerLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.constraintLayout = constraintLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.countView = countView;
    }

    public abstract void setVm(@Nullable MainPortalViewModel vm);

    @Nullable
    public MainPortalViewModel getVm() {
        return mVm;
    }

    /**
     * Abstract like setVm, so a subclass decides how the handler reaches the views.
     */
    public abstract void setClick(@Nullable MainPortalFragment.UserInfoHandler click);

    @Nullable
    public MainPortalFragment.UserInfoHandler getClick() {
        // Null until setClick or a direct write stores a handler.
        return mClick;
    }

    @NonNull
    public static MainPortalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainPortalLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the inflated screen gets no parent layout params and must be attached by
        // the caller.
        return ViewDataBinding.<MainPortalLayoutBinding>inflateInternal(inflater, com.daldenia.app.maintab.R.layout.main_portal_layout, null, false, component);
    }

    @NonNull
    public static MainPortalLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainPortalLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A non-null root with attachToRoot false only supplies layout params, as with
        // LayoutInflater.inflate.
        return ViewDataBinding.<MainPortalLayoutBinding>inflateInternal(inflater, com.daldenia.app.maintab.R.layout.main_portal_layout, root, attachToRoot, component);
    }

    public static MainPortalLayoutBinding bind(@NonNull View view) {
        // Uses the default component, matching the inflate overloads without one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainPortalLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of main_portal_layout for the cast to this type to hold.
        return (MainPortalLayoutBinding)bind(component, view, com.daldenia.app.maintab.R.layout.main_portal_layout);
    }
}
