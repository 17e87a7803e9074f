/*
 * Binds the first POS settings screen to its data. A view model supplies the title bar text and a
 * LiveData print count, and a click proxy receives taps on five views. setVm and setClick store
 * their value, set a dirty bit and call requestRebind. The library then runs executeBindings,
 * which clears every bit and rebinds all values from the current mVm and mClick. The print count
 * LiveData is registered as local field 0, so each change it reports comes back through
 * onFieldChange and triggers another rebind.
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
import android.widget.TextView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.ui.possetting.fragment.PosSetting1Fragment;
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosSetting1ViewModel;

public class PosSetting1LayoutBindingImpl extends PosSetting1LayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id in the layout to its slot in the array that mapBindings fills. Slot 0
        // is the root, so the ids start at 1, and each number must match the cast on the same
        // index in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shop, 1);
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.tv_print_count, 4);
        sViewsWithIds.put(R.id.tv_save, 5);
        sViewsWithIds.put(R.id.tv_ticket_print_setting, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PosSetting1LayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PosSetting1LayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, which matches the single LiveData that executeBindings registers under
        // id 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (TitleBarLayout) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root view now that its views have been mapped into the array.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first executeBindings pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0xc is bits 0x4 and 0x8. Any nonzero value makes hasPendingBindings true.
            // executeBindings reads no bit; it clears them all and rebinds every value.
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
        // Lets generic code set a variable by its BR id. An id this layout does not declare
        // returns false and changes nothing. A value of the wrong type fails the cast with
        // ClassCastException.
        if (BR.vm == variableId) {
            setVm((PosSetting1ViewModel) variable);
            return true;
        }
        if (BR.click == variableId) {
            setClick((PosSetting1Fragment.ClickProxy) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PosSetting1ViewModel vm) {
        this.mVm = vm;
        synchronized(this) {
            // Bit 0x1 records the new view model. requestRebind then schedules executeBindings,
            // which reads mVm.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setClick(@Nullable PosSetting1Fragment.ClickProxy click) {
        this.mClick = click;
        synchronized(this) {
            // Bit 0x2 records the new click proxy. The listeners are replaced only when
            // executeBindings next runs.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is vm.printCount (LiveData): the copies shown.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                // Bit 0x8 marks the print count as changed. Returning true tells the library that
                // a rebind is needed.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The bits are cleared before any value is read. A setter called during this pass
            // therefore sets its bit again and asks for a further pass.
            mDirtyFlags = 0;
        }
        // Copies the fields into locals, so the lambdas below capture the proxy that this pass
        // read.
        final PosSetting1ViewModel vm = mVm;
        final PosSetting1Fragment.ClickProxy click = mClick;
        // With no view model, the title, the print count text and the LiveData registration are
        // left as they were.
        if (vm != null) {
            titleBar.setTitle(vm.getTitle().get());
            // Registering on each pass moves the observation to the current view model's LiveData,
            // so updates from a replaced view model stop arriving.
            updateLiveDataRegistration(0, vm.getPrintCount());
            tvPrintCount.setText(String.valueOf(vm.getPrintCount().getValue()));
        }
        // Without a click proxy, any listeners set by an earlier pass stay in place. Each pass
        // that has a proxy replaces all five listeners.
        if (click != null) {
            shop.setOnClickListener(v -> click.chooseStore());
            tvTicketPrintSetting.setOnClickListener(v -> click.openTicketTemplateSetting());
            tvContent.setOnClickListener(v -> click.openPrinterSetting());
            tvPrintCount.setOnClickListener(v -> click.openPrintCountSetting());
            tvSave.setOnClickListener(v -> click.saveSettings());
        }

    }

    /**
     * One bit per input: 0x1 vm, 0x2 click, 0x8 print count. The all-ones start value is
     * overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
