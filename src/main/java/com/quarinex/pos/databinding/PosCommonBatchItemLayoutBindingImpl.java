/*
 * Implements the batch stock row binding, which binds no data. All fourteen views are located by
 * id and handed to the superclass constructor, and the single vm string variable is only stored.
 * executeBindings only clears the dirty flags, so this binding never writes anything into the
 * views; whatever they show comes from the layout or from code that uses the view fields.
 */
package com.quarinex.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.pos.R;
import com.quarinex.pos.view.LineView;

import binding.BR;

/**
 * 批次库存实体布局
 */
public class PosCommonBatchItemLayoutBindingImpl extends PosCommonBatchItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 14 are all lookups by id. With slot 0 for the root, mapBindings is asked for
        // 15 slots.
        sViewsWithIds.put(R.id.iv_choice, 1);
        sViewsWithIds.put(R.id.ll_content, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.val_barcode, 4);
        sViewsWithIds.put(R.id.tv_ph, 5);
        sViewsWithIds.put(R.id.tv_scrq, 6);
        sViewsWithIds.put(R.id.tv_dqri, 7);
        sViewsWithIds.put(R.id.tv_val_state, 8);
        sViewsWithIds.put(R.id.tv_kc, 9);
        sViewsWithIds.put(R.id.right_layout, 10);
        sViewsWithIds.put(R.id.iv_subtract, 11);
        sViewsWithIds.put(R.id.tv_value, 12);
        sViewsWithIds.put(R.id.iv_add, 13);
        sViewsWithIds.put(R.id.line, 14);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (zero local fields), so nothing ever requests a rebind here.
        return false;
    }

    @Override
    public void setVm(
            @Nullable String vm) {
        // Stores the string only: no dirty bit, no notifyPropertyChanged and no rebind request.
        // That matches executeBindings, which reads nothing.
        this.vm = vm;
    }

    public PosCommonBatchItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private PosCommonBatchItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. The views are passed in the superclass's parameter order, which is
        // not slot order: slot 13 comes first, then 1, 11 and 14.
        super(bindingComponent, root, 0
            , (ImageView) bindings[13]
            , (ImageView) bindings[1]
            , (ImageView) bindings[11]
            , (View) bindings[14]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[10]
            , (LineView) bindings[7]
            , (LineView) bindings[9]
            , (LineView) bindings[5]
            , (LineView) bindings[6]
            , (TypeFaceTextView) bindings[3]
            , (LineView) bindings[8]
            , (TypeFaceTextView) bindings[12]
            , (LineView) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the root's tag is cleared; the other views were found by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 0x2, so hasPendingBindings reports true until the first executeBindings
        // clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // A non-String value for vm throws ClassCastException at the cast; any other id returns
        // false.
        if (BR.vm == variableId) {
            setVm((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; there is nothing to bind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
