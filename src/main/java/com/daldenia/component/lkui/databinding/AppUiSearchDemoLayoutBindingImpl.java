/*
 * Keeps the search demo's title bar text matched to the title field of its view model. Assigning
 * vm and changes to the title set bits in a dirty mask. executeBindings takes and clears that mask
 * under the lock, watches the current title field and hands its text to the title bar adapter. The
 * click handler is kept only as a field, and nothing in this class uses it.
 */
package com.daldenia.component.lkui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daldenia.component.lkui.R;
import com.daldenia.component.lkui.activity.AppUiSearchDemoActivity;
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiSearchDemoViewModel;

import binding.BR;

public class AppUiSearchDemoLayoutBindingImpl extends AppUiSearchDemoLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The title container and the search view are found by id in slots 2 and 3. The root and the
     * title bar sit in slots 0 and 1 and are found through their tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fl_title_layout, 2);
        sViewsWithIds.put(R.id.search_view, 3);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // property name longs for ViewDataBindings of property fields
    private long dirtyFlags = -1L;

    public AppUiSearchDemoLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 4 slots: root 0, title bar 1, title container 2, search view 3.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AppUiSearchDemoLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of watched local fields; the title observable uses id 0.
        super(bindingComponent, root, 1
                , (android.widget.FrameLayout) bindings[2]
                , (com.daldenia.component.lkui.view.AppSearchView) bindings[3]
                , (com.quarinex.component.view.titlebar.TitleBarLayout) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags were only needed to locate these views during mapping, so they are cleared.
        this.rootLayout.setTag(null);
        this.titleBar.setTag(null);
        setRootTag(root);
        // Runs a first pass, so the title bar is set before a view model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x8 works because the single tested mask, 0xb, includes that bit.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An id other than vm or click makes this return false.
        if (BR.vm == variableId) {
            setVm((AppUiSearchDemoViewModel) variable);
        } else if (BR.click == variableId) {
            setClick((AppUiSearchDemoActivity.SearchBindHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable AppUiSearchDemoViewModel Vm) {
        this.vm = Vm;
        synchronized (this) {
            // Bit 0x2 sits inside 0xb, so a new view model causes its title to be read again and
            // observed.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable AppUiSearchDemoActivity.SearchBindHandler Click) {
        // The handler is only kept; there is no dirty bit, no change notice and no rebind.
        this.click = Click;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleChanged((androidx.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(androidx.databinding.ObservableField<String> Title, int fieldId) {
        // Only a whole-value change sets 0x1; returning true asks the base class for a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed under the lock, so updates made during this pass wait for
        // the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String vmTitleGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmTitle = null;
        com.daldenia.component.lkui.mvvm.viewmodel.AppUiSearchDemoViewModel vm = this.vm;

        // Example: a new vm alone gives 0x2 & 0xb = 0x2, so the title field is fetched again,
        // re-registered and applied below.
        if ((dirtyFlags & 0xbL) != 0) {


                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.getTitle();
                }
                // Registration also runs with a null field, so a cleared vm no longer observes its
                // old title.
                updateRegistration(0, vmTitle);


            if (vmTitle != null) {
                // read vm.title.get()
                vmTitleGet = vmTitle.get();
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Only the title text is given to the adapter; the other four parameters are always
            // null, and a null title is passed through.
            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.setTitleBar(this.titleBar, vmTitleGet, null, null, null, null);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
