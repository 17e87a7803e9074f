/*
 * Connects the checked_lists_dialog views to a CheckedListsDialogViewModel and a
 * CheckedListsDialog.DialogActions. The title is an ObservableField, while the list data and a
 * list-changed flag are LiveData. Each of these sources, and each of the two setters, sets its own
 * bit in mDirtyFlags. executeBindings later updates only the views whose inputs changed: it sets
 * the title text and hands the list data and the changed flag to ViewBindingAdapter for the
 * recycler view. Three PositionClickListener instances send button taps through onItemClick to the
 * click handler by numeric id.
 */
package com.daldenia.app.choice_tools.databinding;

import com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter;
import com.daldenia.app.choice_tools.model.NodeDataBean;

import jetpack.ListData;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.daldenia.app.choice_tools.mvvm.viewmodel.CheckedListsDialogViewModel;
import com.daldenia.app.choice_tools.ui.dialog.CheckedListsDialog;

import binding.BR;
import ui.position.PositionClickListener;

public class CheckedListsDialogBindingImpl extends CheckedListsDialogBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views with ids but no expressions fill slots 6 to 8 of the 9-slot bindings array:
        // root_view at 6, title_menu_layout at 7 and divider at 8. The constructor passes them on
        // as listLayout, titleMenuLayout and divider.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.daldenia.app.choice_tools.R.id.root_view, 6);
        sViewsWithIds.put(com.daldenia.app.choice_tools.R.id.title_menu_layout, 7);
        sViewsWithIds.put(com.daldenia.app.choice_tools.R.id.divider, 8);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener closeClickListener;
    @Nullable
    private final android.view.View.OnClickListener confirmClickListener;
    @Nullable
    private final android.view.View.OnClickListener cancelClickListener;

    /**
     * Bits: 0x1 title, 0x2 listData, 0x4 notifyCurrentListChanged, 0x8 viewModel, 0x10
     * clickHandler, 0x20 full rebind. The constructor's invalidateAll replaces the initial
     * all-ones value with 0x20.
     */
    private long mDirtyFlags = -1L;

    public CheckedListsDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private CheckedListsDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable sources are watched, with local ids 0 for title, 1 for listData and 2 for
        // notifyCurrentListChanged. Slot 0 is the root, which the base class does not take as a
        // field.
        super(bindingComponent, root, 3
                , (com.daldenia.app.choice_tools.ui.view.BBSRecyclerView3) bindings[5]
                , (android.view.View) bindings[8]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.view.View) bindings[1]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        // Tags on the mapped views are cleared once the bindings array is built.
        this.recyclerView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton.setTag(null);
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        closeClickListener = new PositionClickListener(this, 1);
        // These ids come back as sourceId in onItemClick, so any change must be made in both places.
        confirmClickListener = new PositionClickListener(this, 2);
        cancelClickListener = new PositionClickListener(this, 3);
        // Forces a full first pass so the button listeners get attached even if no variable is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in every mask checked in executeBindings, so setting it alone refreshes
            // every view.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.daldenia.app.choice_tools.mvvm.viewmodel.CheckedListsDialogViewModel) variable);
        } else if (BR.click == variableId) {
            setClick((com.daldenia.app.choice_tools.ui.dialog.CheckedListsDialog.DialogActions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.daldenia.app.choice_tools.mvvm.viewmodel.CheckedListsDialogViewModel Vm) {
        this.viewModel = Vm;
        synchronized (this) {
            // 0x8 is in the title, list and flag masks (0x29, 0x2a, 0x2c), so a new view model
            // rereads all three sources and moves the registrations to its fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable com.daldenia.app.choice_tools.ui.dialog.CheckedListsDialog.DialogActions Click) {
        this.clickHandler = Click;
        synchronized (this) {
            // 0x10 is in no mask, because clickHandler is read only when a button is tapped.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These local ids match the updateRegistration and updateLiveDataRegistration calls in
        // executeBindings.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onListDataChanged((androidx.lifecycle.MutableLiveData<ListData<NodeDataBean>>) object, fieldId);
            case 2:
                return onNotifyCurrentListChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onListDataChanged(androidx.lifecycle.MutableLiveData<ListData<NodeDataBean>> ViewModelListData, int fieldId) {
        // LiveData registrations also report here with BR._all, but the binding observes LiveData
        // only while a lifecycle owner is set on it.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onNotifyCurrentListChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNotifyCurrentListChanged, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    // Listener Stub Implementations

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // click
        CheckedListsDialog.DialogActions click = CheckedListsDialogBindingImpl.this.clickHandler;
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click != null
        boolean clickJavaLangObjectNull1 = false;
        // click != null
        boolean clickJavaLangObjectNull2 = false;

        // sourceId is the id given to each PositionClickListener in the constructor: 1 for
        // closeButton, 2 for confirmButton and 3 for cancelButton. A null handler drops the tap.
        switch(sourceId) {
            case 1: {

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {

                    click.onCancelClick();
                }
                break;
            }
            case 2: {

                clickJavaLangObjectNull1 = (click) != (null);
                if (clickJavaLangObjectNull1) {

                    click.onCloseClick();
                }
                break;
            }
            case 3: {

                clickJavaLangObjectNull2 = (click) != (null);
                if (clickJavaLangObjectNull2) {

                    click.onCancelClick();
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set during this pass schedule another
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field refs
        // vm
        CheckedListsDialogViewModel vm = CheckedListsDialogBindingImpl.this.viewModel;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm.title
        androidx.databinding.ObservableField<java.lang.String> vmTitle = null;
        // vm.title.get()
        java.lang.String vmTitleGet = null;
        // vm != null
        boolean vmJavaLangObjectNull1 = false;
        // vm.listData
        LiveData<ListData<NodeDataBean>> vmListData = null;
        // vm.listData.getValue()
        ListData<NodeDataBean> vmListDataGetValue = null;
        // vm != null
        boolean vmJavaLangObjectNull2 = false;
        // vm.notifyCurrentListChanged
        LiveData<java.lang.Boolean> vmNotifyCurrentListChanged = null;
        // vm.notifyCurrentListChanged.getValue()
        java.lang.Boolean vmNotifyCurrentListChangedGetValue = null;
        // vm.notifyCurrentListChanged.getValue()
        boolean vmNotifyCurrentListChangedGetValueJavaLangBooleanFalse = false;

        // 0x2f is the union of the three branch masks. For example, a title change alone (0x1)
        // enters only the 0x29 branch, since 0x1 & 0x2a and 0x1 & 0x2c are both 0.
        if ((dirtyFlags & 0x2fL) != 0) {

            if ((dirtyFlags & 0x29L) != 0) {

                // read vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vmTitle = vm.getTitle();
                }
                // Registering null when there is no view model or no title drops the watch on any
                // earlier title field.
                updateRegistration(0, vmTitle);

                if ((vmTitle) != (null)) {
                    // read vm.title.get()
                    vmTitleGet = vmTitle.get();
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {

                // read vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {

                    vmListData = vm.getListData();
                }
                // With no view model, the registration is cleared and the adapter later receives a
                // null list.
                updateLiveDataRegistration(1, vmListData);

                if ((vmListData) != (null)) {
                    // read vm.listData.getValue()
                    vmListDataGetValue = vmListData.getValue();
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                // read vm != null
                vmJavaLangObjectNull2 = (vm) != (null);
                if (vmJavaLangObjectNull2) {

                    vmNotifyCurrentListChanged = vm.getNotifyCurrentListChanged();
                }
                updateLiveDataRegistration(2, vmNotifyCurrentListChanged);

                // A missing view model or unset value reaches the adapter as false through
                // safeUnbox.
                if ((vmNotifyCurrentListChanged) != (null)) {
                    // read vm.notifyCurrentListChanged.getValue()
                    vmNotifyCurrentListChangedGetValue = vmNotifyCurrentListChanged.getValue();
                }
                // read safeUnbox(vm.notifyCurrentListChanged.getValue())
                vmNotifyCurrentListChangedGetValueJavaLangBooleanFalse = ViewDataBinding.safeUnbox(vmNotifyCurrentListChangedGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x2cL) != 0) {

            // Within a pass the flag is pushed before the list data, and each runs only under its
            // own mask, so a flag change alone does not resend the list.
            ViewBindingAdapter.notifyListChanged(this.recyclerView, vmNotifyCurrentListChangedGetValueJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            ViewBindingAdapter.setRecyclerViewListData(this.recyclerView, vmListDataGetValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Click listeners are attached only on a full rebind. They read clickHandler on each
            // tap, so a later setClick needs no reattachment.
            this.closeButton.setOnClickListener(closeClickListener);
            this.confirmButton.setOnClickListener(confirmClickListener);
            this.cancelButton.setOnClickListener(cancelClickListener);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // A null title, from a missing view model or field, is passed on unchanged to
            // TextViewBindingAdapter.setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, vmTitleGet);
        }
    }
}
