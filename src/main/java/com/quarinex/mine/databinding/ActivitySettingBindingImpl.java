/*
 * Binds the settings layout to an LSSettingViewModel and a PrintOrderHandler. Setters and
 * observable callbacks set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits, reads only the model fields whose bits are set, and pushes them into the
 * views. Three ObservableFields of the model are watched in local-field slots 0 to 2, and the
 * EditText writes its text back into one of them. Four taps are routed through numbered
 * PositionClickListeners into onItemClick, which picks order type zero or one on the handler.
 */
package com.quarinex.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.mine.R;
import com.quarinex.mine.activity.LSSettingActivity;
import com.quarinex.mine.mvvm.viewmodel.LSSettingViewModel;

import ui.position.PositionClickListener;
import binding.BR;

/**
 * Also serves as the callback for its four PositionClickListeners, so a single onItemClick handles
 * every tap in the layout.
 */
public class ActivitySettingBindingImpl extends ActivitySettingBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slots 9 to 37 are
        // views found by id, while slots 0 to 8 hold the views this class binds or wires itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 9);
        sViewsWithIds.put(R.id.setting_base_container, 10);
        sViewsWithIds.put(R.id.updatepass, 11);
        sViewsWithIds.put(R.id.addressreturn, 12);
        sViewsWithIds.put(R.id.rl_clean_cache, 13);
        sViewsWithIds.put(R.id.background_activity_layout, 14);
        sViewsWithIds.put(R.id.rb_background_activity, 15);
        sViewsWithIds.put(R.id.pushspeak, 16);
        sViewsWithIds.put(R.id.rb_push_speak, 17);
        sViewsWithIds.put(R.id.rl_check_net, 18);
        sViewsWithIds.put(R.id.setting_print_container, 19);
        sViewsWithIds.put(R.id.rl_print, 20);
        sViewsWithIds.put(R.id.rl_bluetooth_setting, 21);
        sViewsWithIds.put(R.id.rl_label_printer_select, 22);
        sViewsWithIds.put(R.id.tv_label_printer_name, 23);
        sViewsWithIds.put(R.id.iv_label_right_arrow, 24);
        sViewsWithIds.put(R.id.rl_wifi_print, 25);
        sViewsWithIds.put(R.id.tv_wifi_desc, 26);
        sViewsWithIds.put(R.id.tv_wifi_ip, 27);
        sViewsWithIds.put(R.id.rl_cloud_print, 28);
        sViewsWithIds.put(R.id.tv_cloud_desc, 29);
        sViewsWithIds.put(R.id.tv_cloud_name, 30);
        sViewsWithIds.put(R.id.rl_version, 31);
        sViewsWithIds.put(R.id.tv_hide, 32);
        sViewsWithIds.put(R.id.tv_new_version, 33);
        sViewsWithIds.put(R.id.tv_version, 34);
        sViewsWithIds.put(R.id.img_version_arrow, 35);
        sViewsWithIds.put(R.id.tv_submit, 36);
        sViewsWithIds.put(R.id.btn111111, 37);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final EditText inputEditText;
    /**
     * The four click listeners are created once in the constructor and are attached by
     * executeBindings on the initial bind.
     */
    @Nullable
    private final View.OnClickListener secondClickListener;
    @Nullable
    private final View.OnClickListener firstClickListener;
    // writes the edited text back into vm.secondPassword
    private InverseBindingListener textChangeListener = new InverseBindingListener() {
    @Override
    public void onChange() {
            // Runs on edits of inputEditText once the initial bind registers it; the text goes to
            // vm.stallNumber, and a null model or null field drops the edit.
            String textString = TextViewBindingAdapter.getTextString(inputEditText);
            // localize variables for thread safety
            LSSettingViewModel vm = ActivitySettingBindingImpl.this.vm;
            if (vm != null) {
                ObservableField<String> vmSecondPassword = vm.stallNumber;
                if (vmSecondPassword != null) {
                    // When the value differs, this set notifies the slot-2 registration, which
                    // sets bit 0x4 so the next bind writes the stored value back into the
                    // EditText.
                    vmSecondPassword.set(textString);
                }
            }
        }
    };
    @Nullable
    private final View.OnClickListener fourthClickListener;
    @Nullable
    private final View.OnClickListener thirdClickListener;

    /* dirty flag mapping
        0x1L: vm.firstPwd
        0x2L: vm.printOrderType
        0x4L: vm.secondPassword
        0x8L: vm
        0x10L: click
        0x20L: initial binding
    */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and returns 38 slots, indices 0 to 37, which covers every slot in
     * sViewsWithIds; no included layouts are declared.
     */
    public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 3 matches the three observables registered in slots 0, 1 and 2; each index
        // must be the view's real slot, or the cast fails.
        super(bindingComponent, root, 3
            , (RelativeLayout) bindings[12]
            , (RelativeLayout) bindings[14]
            , (Button) bindings[37]
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (ImageView) bindings[35]
            , (ImageView) bindings[24]
            , (ConstraintLayout) bindings[2]
            , (RelativeLayout) bindings[16]
            , (RadioButton) bindings[15]
            , (RadioButton) bindings[1]
            , (RadioButton) bindings[17]
            , (RelativeLayout) bindings[21]
            , (RelativeLayout) bindings[18]
            , (RelativeLayout) bindings[13]
            , (RelativeLayout) bindings[28]
            , (RelativeLayout) bindings[22]
            , (LinearLayout) bindings[20]
            , (RelativeLayout) bindings[31]
            , (RelativeLayout) bindings[25]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[19]
            , (TitleBarLayout) bindings[9]
            , (TypeFaceTextView) bindings[29]
            , (TypeFaceTextView) bindings[30]
            , (TypeFaceTextView) bindings[32]
            , (TypeFaceTextView) bindings[23]
            , (TypeFaceTextView) bindings[33]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TypeFaceTextView) bindings[36]
            , (TypeFaceTextView) bindings[34]
            , (TypeFaceTextView) bindings[26]
            , (TypeFaceTextView) bindings[27]
            , (RelativeLayout) bindings[11]
            );
        this.firstImageView.setTag(null);
        this.secondImageView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.inputEditText = (EditText) bindings[8];
        this.inputEditText.setTag(null);
        this.settingContainer.setTag(null);
        this.offlineRadio.setTag(null);
        this.hintText.setTag(null);
        this.passwordHintText.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        // listeners
        this.secondClickListener = new PositionClickListener(this, 2);
        this.firstClickListener = new PositionClickListener(this, 1);
        this.fourthClickListener = new PositionClickListener(this, 4);
        this.thirdClickListener = new PositionClickListener(this, 3);
        // Runs before any variable is set, so the first executeBindings attaches the listeners and
        // reads every field, even while vm is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits rather than adding to them, because 0x20 alone already
                // satisfies every mask tested in executeBindings.
                mDirtyFlags = 0x20L;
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
        // Dispatches by BR id; any other id returns false, which tells the caller this layout has
        // no such variable.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((LSSettingViewModel) variable);
        }
        else if (BR.click == variableId) {
            setClick((LSSettingActivity.PrintOrderHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable LSSettingActivity.PrintOrderHandler Click) {
        // Bit 0x10 lies in none of the masks in executeBindings, so a new handler changes no view
        // and takes effect at the next tap, when onItemClick reads this.click.
        this.click = Click;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public void setVm(@Nullable LSSettingViewModel Vm) {
        // Bit 0x8 is part of every field mask (0x29, 0x2a, 0x2c), so a new model makes the next
        // bind re-register and re-read all three observables.
        this.vm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration ids in executeBindings; true asks
        // ViewDataBinding for a rebind, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmFirstPwd((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeVmPrintOrderType((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeVmSecondPassword((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmFirstPwd(ObservableField<Boolean> VmFirstPwd, int fieldId) {
        // Only the whole-object notification that ObservableField.set sends marks the field dirty;
        // other property ids leave the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPrintOrderType(ObservableField<Integer> VmPrintOrderType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSecondPassword(ObservableField<String> VmSecondPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a change arriving during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmFirstPwdBoolean = false;
        boolean vmPrintOrderTypeIsOne = false;
        boolean vmPrintOrderTypeNotOne = false;
        LSSettingViewModel vm = this.vm;
        String vmSecondPasswordGet = null;

        // 0x2f covers every bit except click (0x10). For example, after setClick alone the flags
        // are 0x10, and this block and every view update below are skipped.
        if ((dirtyFlags & 0x2fL) != 0) {

            if ((dirtyFlags & 0x29L) != 0) {
                    ObservableField<Boolean> vmFirstPwd = null;
                    if (vm != null) {
                        vmFirstPwd = vm.printSwitchState;
                    }
                    // Points slot 0 at the current model's printSwitchState, so a replaced model
                    // is no longer observed through its old field.
                    updateRegistration(0, vmFirstPwd);

                    // safeUnbox turns a null field or null value into false, and that value drives
                    // settingContainer's visibility and offlineRadio's check state below.
                    vmFirstPwdBoolean = ViewDataBinding.safeUnbox(vmFirstPwd != null ? vmFirstPwd.get() : null);
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                    ObservableField<Integer> vmPrintOrderType = null;
                    if (vm != null) {
                        vmPrintOrderType = vm.printOrderType;
                    }
                    updateRegistration(1, vmPrintOrderType);

                    // A missing model, field or value unboxes to 0, so the flags come out as for
                    // order type zero: isOne false, notOne true.
                    int vmPrintOrderTypeGet = ViewDataBinding.safeUnbox(vmPrintOrderType != null ? vmPrintOrderType.get() : null);

                        vmPrintOrderTypeIsOne = vmPrintOrderTypeGet == 1;
                        vmPrintOrderTypeNotOne = vmPrintOrderTypeGet != 1;
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                    ObservableField<String> vmSecondPassword = null;
                    if (vm != null) {
                        vmSecondPassword = vm.stallNumber;
                    }
                    updateRegistration(2, vmSecondPassword);

                    if (vmSecondPassword != null) {
                        vmSecondPasswordGet = vmSecondPassword.get();
                    }
            }
        }

        if ((dirtyFlags & 0x2aL) != 0) {
            // With printOrderType 1, secondImageView is selected, firstImageView is not, and true
            // goes to the visibility of inputEditText and passwordHintText. Any other value, such
            // as 0 or 2, gives the reverse.
            ViewBindingAdapter.setSelected(this.firstImageView, vmPrintOrderTypeNotOne);
            ViewBindingAdapter.setSelected(this.secondImageView, vmPrintOrderTypeIsOne);
            ViewBindingAdapter.setVisibility(this.inputEditText, vmPrintOrderTypeIsOne, false);
            ViewBindingAdapter.setVisibility(this.passwordHintText, vmPrintOrderTypeIsOne, false);
        }
        // Listeners and the text watcher are attached when bit 0x20 is set, and in this class only
        // invalidateAll sets it.
        if ((dirtyFlags & 0x20L) != 0) {
            this.firstImageView.setOnClickListener(this.firstClickListener);
            this.secondImageView.setOnClickListener(this.thirdClickListener);
            TextViewBindingAdapter.setTextWatcher(this.inputEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textChangeListener);
            this.hintText.setOnClickListener(this.secondClickListener);
            this.actionText.setOnClickListener(this.fourthClickListener);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            TextViewBindingAdapter.setText(this.inputEditText, vmSecondPasswordGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            ViewBindingAdapter.setVisibility(this.settingContainer, vmFirstPwdBoolean, false);
            CompoundButtonBindingAdapter.setChecked(this.offlineRadio, vmFirstPwdBoolean);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // sourceId matches the number the listener was built with. Each case copies this.click
        // into a local, so the null check and the call use the same handler, and a null handler
        // makes the tap do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                LSSettingActivity.PrintOrderHandler click = this.click;
                if (click != null) {
                    click.useOrderTypeZero();
                }
                break;
            }
            // Source 2 is hintText and acts like source 1, firstImageView; sources 3 and 4 are
            // secondImageView and actionText.
            case 2: {
                LSSettingActivity.PrintOrderHandler click = this.click;
                if (click != null) {
                    click.useOrderTypeZero();
                }
                break;
            }
            case 3: {
                LSSettingActivity.PrintOrderHandler click = this.click;
                if (click != null) {
                    click.useOrderTypeOne();
                }
                break;
            }
            case 4: {
                LSSettingActivity.PrintOrderHandler click = this.click;
                if (click != null) {
                    click.useOrderTypeOne();
                }
                break;
            }
        }
    }
}
