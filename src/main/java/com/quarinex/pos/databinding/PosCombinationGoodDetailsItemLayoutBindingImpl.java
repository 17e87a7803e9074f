/*
 * Implements the child-item row binding. Each setter stores a value, sets one bit in mDirtyFlags
 * and requests a rebind; executeBindings later copies only the dirty values into the text views.
 * Bit 0x1 is vm, 0x2 is leftNum and 0x4 is num. Bit 0x8 is a force-all bit: invalidateAll sets it
 * and every mask includes it, so the first pass after construction fills every view. No observable
 * fields are registered, so changes made inside a vm object that is already set show up only after
 * setVm is called again.
 */
package com.quarinex.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quarinex.pos.R;
import com.quarinex.pos.model.QueryShopCarResponse;

import binding.BR;

/**
 * 组合商品详情页子商品实体布局
 */
public class PosCombinationGoodDetailsItemLayoutBindingImpl extends PosCombinationGoodDetailsItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only ll_name is found by id, at slot 5. Slot 0 is the root and slots 1 to 4 are the
        // bound text views, which is why mapBindings is asked for 6 slots.
        sViewsWithIds.put(R.id.ll_name, 5);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here (zero local fields), so a field change never requires a rebind.
        return false;
    }

    @Override
    public void setLeftNum(@Nullable String leftNum) {
        this.leftNum = leftNum;
        // The lock matters because executeBindings reads and clears mDirtyFlags under the same
        // lock. A bit set during a pass is therefore kept for the next pass, not lost.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // notifyPropertyChanged informs listeners on this binding. requestRebind schedules
        // executeBindings rather than running it now.
        notifyPropertyChanged(BR.leftNum);
        super.requestRebind();
    }

    @Override
    public void setNum(@Nullable String num) {
        this.num = num;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.num);
        super.requestRebind();
    }

    @Override
    public void setVm(
            @Nullable QueryShopCarResponse.SkuListBean.ChildInfoBean vm) {
        this.vm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    public PosCombinationGoodDetailsItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot mapping for the views: 1 leftNumText, 2 goodsNameText, 3 barcodeText, 4 numText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PosCombinationGoodDetailsItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to locate the bound views.
        this.rootLayout.setTag(null);
        this.barcodeText.setTag(null);
        this.goodsNameText.setTag(null);
        this.numText.setTag(null);
        this.leftNumText.setTag(null);
        setRootTag(root);
        // Starts the first bind. mDirtyFlags goes from its all-ones initial value to 0x8, so the
        // first executeBindings writes all four text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Any pending individual bits are replaced by 0x8,
                // which every mask below already covers.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other id returns false. A value of the wrong type for a known id throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((QueryShopCarResponse.SkuListBean.ChildInfoBean) variable);
        }
        else if (BR.leftNum == variableId) {
            setLeftNum((String) variable);
        }
        else if (BR.num == variableId) {
            setNum((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots the bits and clears them under the lock, so bits set after this point
            // trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields
        QueryShopCarResponse.SkuListBean.ChildInfoBean vm = this.vm;
        String leftNum = this.leftNum;
        String num = this.num;
        java.lang.String vmGoodsNameX = null;
        java.lang.String vmBaseBarCodeX = null;

        // 0x9 means vm changed or force-all. Example: after only setNum, dirtyFlags is 0x4, this
        // block is skipped, and only numText is rewritten through the 0xc mask.
        if ((dirtyFlags & 0x9L) != 0) {
            // A null vm leaves both strings null, so the barcode and name views are set from null.
            if (vm != null) {
                // read vm.goodsNameX
                vmGoodsNameX = vm.getGoodsNameX();
                // read vm.baseBarCodeX
                vmBaseBarCodeX = vm.getBaseBarCodeX();
            }
        }

        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.barcodeText, vmBaseBarCodeX);
            TextViewBindingAdapter.setText(this.goodsNameText, vmGoodsNameX);
        }
        // 0xc covers num (0x4) or force-all (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.numText, num);
        }
        // 0xa covers leftNum (0x2) or force-all (0x8).
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.leftNumText, leftNum);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): leftNum
        flag 2 (0x4L): num
        flag 3 (0x8L): null
    flag mapping end*/
}
