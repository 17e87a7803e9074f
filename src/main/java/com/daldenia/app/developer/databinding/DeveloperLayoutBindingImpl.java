/*
 * Binds a layout's title bar, two switches and a clickable container to a DeveloperViewModel and a
 * DeveloperActivity.ClickHandler. Each tracked source owns one bit in mDirtyFlags. Setters and
 * change callbacks set these bits under the object lock, and executeBindings copies and clears
 * them in one locked step, then updates only the views whose bits are set. Bit 0x40 means a full
 * rebind and is the only bit that attaches the three click listeners, which report ids 1 to 3 back
 * to onItemClick.
 */
package com.daldenia.app.developer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.daldenia.app.developer.R;
import com.daldenia.app.developer.ui.activity.DeveloperActivity;
import com.daldenia.app.developer.ui.mvvm.viewmodel.DeveloperViewModel;

import binding.BR;
import ui.position.PositionClickListener;

public class DeveloperLayoutBindingImpl extends DeveloperLayoutBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views without binding expressions to slots 5 to 10 of the bindings array; slots 0
        // to 4 are filled from the views' binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_title_layout, 5);
        sViewsWithIds.put(R.id.cl_container, 6);
        sViewsWithIds.put(R.id.tv_name, 7);
        sViewsWithIds.put(R.id.cl_proxy, 8);
        sViewsWithIds.put(R.id.tv_proxy, 9);
        sViewsWithIds.put(R.id.tv_js, 10);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;

    public DeveloperLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, covering the indices 0 to 10 cast in the private
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DeveloperLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable fields this binding can register, matching local field ids
        // 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[8]
            , (FrameLayout) bindings[5]
            , (SwitchCompat) bindings[2]
            , (SwitchCompat) bindings[3]
            , (TitleBarLayout) bindings[1]
            , (TextView) bindings[10]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            );
        // The binding tags on these views were only needed by mapBindings and are cleared now.
        this.clJs.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchEnv.setTag(null);
        this.switchProxy.setTag(null);
        this.titleBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 2);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by 0x40. Because every
                // mask tested in executeBindings includes 0x40, that bit alone runs every branch.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the full-rebind bit left by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((DeveloperViewModel) variable);
        }
        else if (BR.click == variableId) {
            setClick((DeveloperActivity.ClickHandler) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell that the variable does not belong
            // to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable DeveloperViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Every view-model mask (0x51, 0x52, 0x54, 0x58) includes 0x10, so a new vm rereads
            // and re-registers all four fields.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable DeveloperActivity.ClickHandler Click) {
        this.mClick = Click;
        synchronized(this) {
            // No mask in executeBindings tests 0x20. The listeners read mClick at click time, so a
            // new handler takes effect without a rebind.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot passed to the registration calls in executeBindings: 0 is
        // title, 1 is proxyOpen, 2 is debugMode and 3 is envOpen. Other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeVmProxyOpen((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeVmOpenFlag2((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeVmEnvOpen((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(ObservableField<String> Vm, int fieldId) {
        // Only a whole-object change (BR._all) marks title dirty, and returning true asks the base
        // class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmProxyOpen(MutableLiveData<Boolean> Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmOpenFlag2(MutableLiveData<Boolean> Vm, int fieldId) {
        // Slot 2 holds vm.debugMode, so this sets the bit that drives whether switchProxy is
        // enabled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmEnvOpen(MutableLiveData<Boolean> Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means changes that arrive mid-bind set fresh bits
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxVmGetProxyOpenValue = false;
        DeveloperViewModel vm = mVm;
        ObservableField<String> vmTitle = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmGetEnvOpenValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmGetDebugModeValue = false;
        String vmTitleGet = null;
        MutableLiveData<Boolean> vmProxyOpen = null;
        MutableLiveData<Boolean> vmGetDebugMode = null;
        MutableLiveData<Boolean> vmGetEnvOpen = null;

        // 0x5f covers the four field bits, vm and the full-rebind bit, so a change to click alone
        // skips all reads.
        if ((dirtyFlags & 0x5fL) != 0) {


            if ((dirtyFlags & 0x51L) != 0) {
                    if (vm != null) {
                        // read vm.title
                        vmTitle = vm.getTitle();
                    }
                    // Registering the current title object moves the change listener when vm or
                    // its field changes; with a null vm, slot 0 ends up with nothing registered.
                    updateRegistration(0, vmTitle);


                    if (vmTitle != null) {
                        // read vm.title.get()
                        vmTitleGet = vmTitle.get();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                        if (vm != null) {
                            // read vm.proxyOpen
                            vmProxyOpen = vm.getProxyOpen();
                        }
                        updateLiveDataRegistration(1, vmProxyOpen);


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.proxyOpen.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxVmGetProxyOpenValue = ViewDataBinding.safeUnbox(vmProxyOpen != null ? vmProxyOpen.getValue() : null);
            }
            if ((dirtyFlags & 0x54L) != 0) {

                        if (vm != null) {
                            // read vm.debugMode
                            vmGetDebugMode = vm.getDebugMode();
                        }
                        updateLiveDataRegistration(2, vmGetDebugMode);


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.debugMode.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxVmGetDebugModeValue = ViewDataBinding.safeUnbox(vmGetDebugMode != null ? vmGetDebugMode.getValue() : null);
            }
            if ((dirtyFlags & 0x58L) != 0) {

                        if (vm != null) {
                            // read vm.envOpen
                            vmGetEnvOpen = vm.getEnvOpen();
                        }
                        updateLiveDataRegistration(3, vmGetEnvOpen);


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.envOpen.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxVmGetEnvOpenValue = ViewDataBinding.safeUnbox(vmGetEnvOpen != null ? vmGetEnvOpen.getValue() : null);
            }
        }
        // The listener objects are fixed in the constructor, so they are attached only on a full
        // rebind.
        if ((dirtyFlags & 0x40L) != 0) {

            this.clJs.setOnClickListener(mCallback3);
            this.switchEnv.setOnClickListener(mCallback1);
            this.switchProxy.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            // As an example, when envOpen changes, onChangeVmEnvOpen sets 0x8. 0x8 & 0x58 is
            // nonzero while the other three masks give 0, so only envOpen is reread and only
            // switchEnv is updated.
            CompoundButtonBindingAdapter.setChecked(this.switchEnv, androidxDatabindingViewDataBindingSafeUnboxVmGetEnvOpenValue);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            // debugMode controls whether switchProxy can be used, not whether it is checked.
            this.switchProxy.setEnabled(androidxDatabindingViewDataBindingSafeUnboxVmGetDebugModeValue);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.switchProxy, androidxDatabindingViewDataBindingSafeUnboxVmGetProxyOpenValue);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // Only the title text is passed, and the other four title bar arguments are null.
            ViewBindingAdapter.setTitleBar(this.titleBar, vmTitleGet, null, null, null, null);
        }
    }

    // dispatches the click of the listener created with the given source id
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // Each case reads mClick at click time and does nothing when no handler is set; ids
        // outside 1 to 3 are ignored.
        switch (sourceId) {
            case 1: {
                DeveloperActivity.ClickHandler click = mClick;
                if (click != null) {
                    click.requestFirst();
                }
                break;
            }
            case 2: {
                DeveloperActivity.ClickHandler click = mClick;
                if (click != null) {
                    click.requestSecond();
                }
                break;
            }
            case 3: {
                DeveloperActivity.ClickHandler click = mClick;
                if (click != null) {
                    click.openJsSdkDemo();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm.proxyOpen
        flag 2 (0x4L): vm.debugMode
        flag 3 (0x8L): vm.envOpen
        flag 4 (0x10L): vm
        flag 5 (0x20L): click
        flag 6 (0x40L): null
    flag mapping end*/
}
