/*
 * Binds the ticket template settings screen. setVm and setClick store their value, set bit 0x1 or
 * 0x2 and request a rebind. executeBindings then sets the title from the view model and attaches
 * the handler's openTemplateSelect to tvTicketTemplateContent. Nothing is registered for change
 * notification, so onFieldChange returns false for every change and the views update only through
 * these setters or invalidateAll.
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
import com.quarinex.pos.ui.possetting.activity.PosTicketTemplateSettingActivity;
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosTicketTemplateSettingViewModel;

public class PosTicketTemplateSettingLayoutBindingImpl extends PosTicketTemplateSettingLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root. The three ids take slots 1 to 3 in the order the constructor casts
        // them.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_ticket_template, 2);
        sViewsWithIds.put(R.id.tv_ticket_template_content, 3);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PosTicketTemplateSettingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PosTicketTemplateSettingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. The title is read, not observed.
        super(bindingComponent, root, 0
            , (TitleBarLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 is set only here, to force the first pass. No other code reads it.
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
        // Handles the vm and click ids. Any other id returns false, and a mistyped value throws
        // ClassCastException in the cast.
        if (BR.vm == variableId) {
            setVm((PosTicketTemplateSettingViewModel) variable);
            return true;
        }
        if (BR.click == variableId) {
            setClick((PosTicketTemplateSettingActivity.TemplateClickHandler) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PosTicketTemplateSettingViewModel vm) {
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setClick(@Nullable PosTicketTemplateSettingActivity.TemplateClickHandler click) {
        this.mClick = click;
        synchronized(this) {
            // Bit 0x2 records the new handler. The listener is swapped only when executeBindings
            // next runs.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so there is never a change to accept.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before reading, so a setter called during this pass sets its bit again and
            // triggers a later pass.
            mDirtyFlags = 0;
        }
        if (mVm != null) {
            // The title is read once per pass and not registered, so a later change to it shows
            // only after another rebind.
            titleBar.setTitle(mVm.getTitle().get());
        }
        // Read into a local so the lambda captures the handler of this pass.
        final PosTicketTemplateSettingActivity.TemplateClickHandler click = mClick;
        if (click != null) {
            // Only tvTicketTemplateContent gets a listener. A null handler leaves whatever
            // listener an earlier pass set.
            tvTicketTemplateContent.setOnClickListener(v -> click.openTemplateSelect());
        }

    }

    /**
     * Bits: 0x1 vm, 0x2 click, 0x4 from invalidateAll. The all-ones start value is overwritten in
     * the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
