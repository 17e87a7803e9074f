/*
 * Fills one withholding order row. setVm and setClick store their value, set bit 0x1 or 0x2 and
 * request a rebind. executeBindings copies the order's title and remark into the two text views.
 * When both an order and a proxy are set, it makes a remark tap call openRemarkDialog with that
 * order. The select icon and the counter view are not touched here, and no field is observed.
 */
package com.quarinex.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import com.quarinex.pos.R;
import android.widget.ImageView;
import android.widget.TextView;
import com.quarinex.pos.model.PosQueryOrder4CloudTrade;
import com.quarinex.pos.ui.withholding.activity.PosWithholdingActivity;
import com.quarinex.pos.view.PosPlusReduceView;

public class PosWithholdingItemLayoutBindingImpl extends PosWithholdingItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root. The four ids fill slots 1 to 4, matching the casts in the private
        // constructor.
        sViewsWithIds.put(R.id.iv_select, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_remark, 3);
        sViewsWithIds.put(R.id.count_view, 4);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PosWithholdingItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PosWithholdingItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because the row reads plain getters.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (PosPlusReduceView) bindings[4]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 is set only here, to force the first full pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Handles the vm and click ids. Any other id returns false.
        if (BR.vm == variableId) {
            setVm((PosQueryOrder4CloudTrade) variable);
            return true;
        }
        if (BR.click == variableId) {
            setClick((PosWithholdingActivity.ClickProxy) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PosQueryOrder4CloudTrade vm) {
        this.mVm = vm;
        synchronized(this) {
            // Bit 0x1 records the new order. The texts and the remark listener follow on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setClick(@Nullable PosWithholdingActivity.ClickProxy click) {
        this.mClick = click;
        synchronized(this) {
            // Bit 0x2 records the new proxy. The listener is replaced on the next pass only if an
            // order is also set.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change is ever accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before reading, so a setter called during this pass sets its bit again.
            mDirtyFlags = 0;
        }
        final PosQueryOrder4CloudTrade vm = mVm;
        final PosWithholdingActivity.ClickProxy click = mClick;
        // A null order leaves both texts as they were.
        if (vm != null) {
            tvTitle.setText(vm.getTitle());
            tvRemark.setText(vm.getRemark());
        }
        // Both are needed because the listener passes the order to the proxy. If either is null,
        // any listener from an earlier pass stays.
        if (click != null && vm != null) {
            // The lambda captures this pass's order, so a tap opens the dialog for the order bound
            // at that time. Setting another order rebinds and replaces the listener.
            tvRemark.setOnClickListener(v -> click.openRemarkDialog(vm));
        }

    }

    /**
     * Bits: 0x1 vm, 0x2 click, 0x4 from invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
