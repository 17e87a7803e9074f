/*
 * Declares the binding for the combination good details screen. It exposes the screen's view model
 * variable and ten views, including a title bar, four text views and a recycler view. Static
 * factories inflate or bind pos_combination_good_details_layout into this type. The concrete
 * subclass reads the title, code, name, counts and child list from the view model and pushes them
 * into these views. This class only stores the view references and the vm field.
 */
package com.quarinex.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.mvvm.viewmodel.PosCombinationGoodDetailsViewModel;
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;

/**
 * 组合商品详情页
 */
public abstract class PosCombinationGoodDetailsLayoutBinding extends ViewDataBinding {

    /**
     * Writing this public field directly skips the dirty bit and the observer re-registration that
     * setVm triggers. The views would then stay bound to the previous view model's fields.
     */
    @Bindable
    public PosCombinationGoodDetailsViewModel vm;
    /**
     * The subclass feeds it both the child list data and a list-changed flag.
     */
    @NonNull
    public final BBSRecyclerView recyclerView;
    /**
     * flTitleLayout, ivBg and the two gift package layouts are held for direct access only; the
     * subclass binds no value to them.
     */
    @NonNull
    public final FrameLayout flTitleLayout;
    @NonNull
    public final ImageView ivBg;
    @NonNull
    public final LinearLayout llGiftPackageTitle;
    @NonNull
    public final LinearLayout llGiftPackageType;
    @NonNull
    public final TitleBarLayout titleBar;
    @NonNull
    public final TextView goodsCodeText;
    @NonNull
    public final TextView goodsNameText;
    @NonNull
    public final TextView goodsNumText;
    @NonNull
    public final TextView goodsRowsNumText;

    /**
     * The views arrive already located; _localFieldCount is seven for this screen, one slot per
     * observed view-model member.
     */
    public PosCombinationGoodDetailsLayoutBinding(
                                                  Object _bindingComponent,
                                                  View _root,
                                                  int _localFieldCount,
                                                  BBSRecyclerView recyclerView, FrameLayout flTitleLayout, ImageView ivBg, LinearLayout llGiftPackageTitle, LinearLayout llGiftPackageType, TitleBarLayout titleBar, TextView goodsCodeText, TextView goodsNameText, TextView goodsNumText, TextView goodsRowsNumText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.flTitleLayout = flTitleLayout;
        this.ivBg = ivBg;
        this.llGiftPackageTitle = llGiftPackageTitle;
        this.llGiftPackageType = llGiftPackageType;
        this.titleBar = titleBar;
        this.goodsCodeText = goodsCodeText;
        this.goodsNameText = goodsNameText;
        this.goodsNumText = goodsNumText;
        this.goodsRowsNumText = goodsRowsNumText;
    }

    /**
     * The concrete setter marks the view model dirty, which makes the next pass re-read every
     * member from it.
     */
    public abstract void setVm(
            @Nullable PosCombinationGoodDetailsViewModel vm);

    @Nullable
    public PosCombinationGoodDetailsViewModel getVm() {
        return vm;
    }

    @NonNull
    public static PosCombinationGoodDetailsLayoutBinding inflateLayout(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, using the default binding component.
        return inflateLayoutWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PosCombinationGoodDetailsLayoutBinding inflateLayoutWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params; when attachToParent is true, the screen is added to
        // parent during inflation.
        return inflateLayoutWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PosCombinationGoodDetailsLayoutBinding inflateLayoutWithParentAndComponent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable
                    Object component) {
        return (PosCombinationGoodDetailsLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pos_combination_good_details_layout, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static PosCombinationGoodDetailsLayoutBinding inflateLayoutWithComponent(
            @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflation and view lookup happen inside inflateInternal, which is keyed by the layout
        // id.
        return (PosCombinationGoodDetailsLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pos_combination_good_details_layout, null, false, bindingComponent);
    }

    /**
     * Use this for a view already inflated from pos_combination_good_details_layout; it does not
     * inflate anything.
     */
    public static PosCombinationGoodDetailsLayoutBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PosCombinationGoodDetailsLayoutBinding bindViewWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        // The explicit component replaces the default one used by bindView.
        return (PosCombinationGoodDetailsLayoutBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.pos_combination_good_details_layout);
    }
}
