/*
 * Declares the binding for one child-item row of a combination good. It holds the row's three
 * bound variables (a child info bean and two display strings) and the five views that show them.
 * Static factories inflate or bind pos_combination_good_details_item_layout into this type.
 * Callers get an instance through inflateLayout, inflateLayoutWithParent or bindView, then push
 * data through setVm, setNum and setLeftNum; the concrete subclass implements these setters to
 * mark the value dirty and schedule a rebind. The getters only return the stored fields.
 */
package com.quarinex.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.pos.R;
import com.quarinex.pos.model.QueryShopCarResponse;

/**
 * 组合商品详情页子商品实体布局
 */
public abstract class PosCombinationGoodDetailsItemLayoutBinding extends ViewDataBinding {

    /**
     * The child item whose goods name and base barcode fill two of the text views. Write it
     * through setVm: assigning this public field directly marks nothing dirty, so the views keep
     * their old text until some other change causes a rebind.
     */
    @Bindable
    public QueryShopCarResponse.SkuListBean.ChildInfoBean vm;
    /**
     * Text shown as given in leftNumText. Like num below, it is a ready-made string, so any number
     * formatting must happen before it is set.
     */
    @Bindable
    public String leftNum;
    @Bindable
    public String num;
    /**
     * llName is only held for direct access; no value is bound to it.
     */
    @NonNull
    public final LinearLayout llName;
    @NonNull
    public final TextView barcodeText;
    @NonNull
    public final TextView goodsNameText;
    @NonNull
    public final TextView numText;
    @NonNull
    public final TextView leftNumText;

    /**
     * Receives views the subclass has already located. _localFieldCount is the number of
     * observable slots the subclass watches, which is zero for this layout.
     */
    public PosCombinationGoodDetailsItemLayoutBinding(
                                                      Object _bindingComponent,
                                                      View _root,
                                                      int _localFieldCount,
                                                      LinearLayout llName, TextView barcodeText, TextView goodsNameText, TextView numText, TextView leftNumText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llName = llName;
        this.barcodeText = barcodeText;
        this.goodsNameText = goodsNameText;
        this.numText = numText;
        this.leftNumText = leftNumText;
    }

    /**
     * The concrete setter stores the value, sets its dirty bit and requests a rebind.
     */
    public abstract void setVm(
            @Nullable QueryShopCarResponse.SkuListBean.ChildInfoBean vm);

    @Nullable
    public QueryShopCarResponse.SkuListBean.ChildInfoBean getVm() {
        return vm;
    }

    public abstract void setLeftNum(@Nullable String leftNum);

    @Nullable
    public String getLeftNum() {
        return leftNum;
    }

    public abstract void setNum(@Nullable String num);

    @Nullable
    public String getNum() {
        return num;
    }

    @NonNull
    public static PosCombinationGoodDetailsItemLayoutBinding inflateLayout(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, using the default binding component.
        return inflateLayoutWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PosCombinationGoodDetailsItemLayoutBinding inflateLayoutWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params; when attachToParent is true, the inflated row is
        // added to parent during inflation.
        return inflateLayoutWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PosCombinationGoodDetailsItemLayoutBinding inflateLayoutWithParentAndComponent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable
                    Object component) {
        // Inflation and view lookup happen inside inflateInternal, which is keyed by the layout
        // id.
        return (PosCombinationGoodDetailsItemLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pos_combination_good_details_item_layout, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static PosCombinationGoodDetailsItemLayoutBinding inflateLayoutWithComponent(
            @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (PosCombinationGoodDetailsItemLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pos_combination_good_details_item_layout, null, false, bindingComponent);
    }

    /**
     * Use this for a view already inflated from pos_combination_good_details_item_layout; it does
     * not inflate anything.
     */
    public static PosCombinationGoodDetailsItemLayoutBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PosCombinationGoodDetailsItemLayoutBinding bindViewWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (PosCombinationGoodDetailsItemLayoutBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.pos_combination_good_details_item_layout);
    }
}
