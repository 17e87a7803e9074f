/*
 * Binds the withholding screen's layout to its view model and click proxy. The constructor picks
 * the eight views out of the inflated tree. setVm and setClick store their object, set a dirty bit
 * and request a rebind, and executeBindings then pushes the current values into the views.
 * executeBindings checks no single bit, so any nonzero mDirtyFlags rebinds everything. While a
 * view model is bound, its listData LiveData and selectSize observable are watched as local fields
 * 0 and 1, and a change in either comes back through onFieldChange as a new dirty bit.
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
import android.widget.EditText;
import android.widget.TextView;
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.ui.withholding.activity.PosWithholdingActivity;
import com.quarinex.pos.ui.withholding.mvvm.viewmodel.PosWithholdingViewModel;

public class PosWithholdingLayoutBindingImpl extends PosWithholdingLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root
        // LinearLayout, which needs no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.search_edit, 2);
        sViewsWithIds.put(R.id.tv_search, 3);
        sViewsWithIds.put(R.id.tv_salesman, 4);
        sViewsWithIds.put(R.id.rv_withholding, 5);
        sViewsWithIds.put(R.id.tv_select_size, 6);
        sViewsWithIds.put(R.id.tv_submit, 7);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PosWithholdingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PosWithholdingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of watched local fields: 0 for listData and 1 for selectSize, as
        // registered in executeBindings.
        super(bindingComponent, root, 2
            , (TitleBarLayout) bindings[1]
            , (EditText) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (BBSRecyclerView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root's own tag is cleared, and setRootTag then marks the root with this binding.
        setRootTag(root);
        // Schedules the first bind, which uses whatever vm and click have been set by the time it
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0xcL;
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
        if (BR.vm == variableId) {
            setVm((PosWithholdingViewModel) variable);
            return true;
        }
        if (BR.click == variableId) {
            setClick((PosWithholdingActivity.ClickProxy) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PosWithholdingViewModel vm) {
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setClick(@Nullable PosWithholdingActivity.ClickProxy click) {
        this.mClick = click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    /**
     * Only a whole-object notification (BR._all) from field 0 or 1 sets bit 0x8 and returns true,
     * which lets the base class request a rebind. Any other notification is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is vm.listData (LiveData): its rows go to the list. Field 1 is vm.selectSize.
        if ((localFieldId == 0 || localFieldId == 1) && fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the views are read, so a setter or field change that runs
            // during the bind leaves a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        final PosWithholdingViewModel vm = mVm;
        final PosWithholdingActivity.ClickProxy click = mClick;
        if (vm != null) {
            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.setTitleBar(this.titleBar, vm.getTitle().get(), vm.getTitleRightAction().get(), null, null, null);
            // Registering on every bind keeps the observation on the selectSize object that the
            // current vm returns, even after vm is swapped.
            updateRegistration(1, vm.getSelectSize());
            tvSelectSize.setText(vm.getSelectSize().get());
            updateLiveDataRegistration(0, vm.getListData());
            // The list gets listData's value at this moment, which is null if nothing has been set
            // yet.
            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.setRecyclerViewListData(rvWithholding, vm.getListData().getValue());
        }
        if (click != null) {
            // The search text is read at tap time, so it reflects whatever was typed after the
            // bind.
            tvSearch.setOnClickListener(v -> click.search(searchEdit.getText().toString()));
            tvSalesman.setOnClickListener(v -> click.changeSalesMan());
            tvSubmit.setOnClickListener(v -> click.submitWorkOrder());
        }

    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
