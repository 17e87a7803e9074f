/*
 * Binds the main portal screen's views to a view model and a click handler. The setters and the
 * LiveData change callbacks record what changed as bits in mDirtyFlags and request a rebind.
 * executeBindings later takes a snapshot of those bits, clears them, and refreshes only the views
 * that depend on the changed inputs. Four LiveData values from the view model are observed under
 * local field ids 0 to 3, and onFieldChange maps each id back to its dirty bit. Clicks on the
 * avatar image and the title text go through position listeners to onItemClick, which calls the
 * current handler. Every read or write of mDirtyFlags is guarded by synchronizing on this
 * instance.
 */
package com.daldenia.app.maintab.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter;
import com.quarinex.component.view.squareview.SquareImageView;
import com.daldenia.app.maintab.R;
import com.daldenia.app.maintab.ui.fragment.MainPortalFragment;
import com.daldenia.app.maintab.ui.mvvm.viewmodel.MainPortalViewModel;
import com.daldenia.component.ui.view.EmptyLayout;
import com.daldenia.component.ui.view.nested.AppRecyclerViewNestedViewPagerRecyclerViewLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import binding.BR;
import ui.position.PositionClickListener;

public class MainPortalLayoutBindingImpl extends MainPortalLayoutBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each layout id to its slot in the bindings array that mapBindings fills; slots 0 to
        // 4 are not listed here, yet the constructor reads them from the same array and clears
        // their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_top_bg, 5);
        sViewsWithIds.put(R.id.fl_title_layout, 6);
        sViewsWithIds.put(R.id.title_layout, 7);
        sViewsWithIds.put(R.id.smart_refresh, 8);
        sViewsWithIds.put(R.id.nested_scrolling_parent2_layout, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
        sViewsWithIds.put(R.id.error_layout, 11);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener onClickListener1;
    @Nullable
    private final View.OnClickListener onClickListener2;
    // dirty bits: 0x1 userNameOnAvatar, 0x2 userAvatarLoadSuccess, 0x4 userName, 0x8 userPhone,
    // 0x10 vm, 0x20 click, 0x40 full rebind
    private long mDirtyFlags = -1;

    public MainPortalLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 12 slots, indexes 0 to 11, which covers the highest index used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private MainPortalLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed before the views is the count of locally observed fields, matching ids 0 to
        // 3 in onFieldChange; each cast must agree with the view type at that slot, or
        // construction fails with a ClassCastException.
        super(bindingComponent, root, 4
                , (EmptyLayout) bindings[11]
                , (FrameLayout) bindings[6]
                , (ImageView) bindings[5]
                , (SquareImageView) bindings[1]
                , (AppRecyclerViewNestedViewPagerRecyclerViewLayout) bindings[9]
                , (RecyclerView) bindings[10]
                , (SmartRefreshLayout) bindings[8]
                , (ConstraintLayout) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        // Clears the tags on the bound views and the root before setRootTag associates this
        // binding with the root view.
        this.squareImageView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.countView.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 come back as sourceId in onItemClick, so they must match its cases; the
        // listeners are created once here and attached only on a full rebind.
        onClickListener1 = new PositionClickListener(this, 1);
        onClickListener2 = new PositionClickListener(this, 2);
        // Marks everything dirty so the first executeBindings attaches the listeners and reads
        // every view model value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags; 0x40 alone is enough because every mask tested
            // in executeBindings includes it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending, including the -1 start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than vm and click so the caller knows the variable was
        // not taken.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MainPortalViewModel) variable);
        } else if (BR.click == variableId) {
            setClick((MainPortalFragment.UserInfoHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable MainPortalViewModel vm) {
        // Swapping the view model sets 0x10, which every value mask in executeBindings includes,
        // so all four LiveData sources are read again and re-registered against the new model.
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable MainPortalFragment.UserInfoHandler click) {
        // onItemClick reads mClick only when a click happens, so bit 0x20 triggers no view update
        // in executeBindings; the new handler takes effect on the next click.
        this.mClick = click;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration, and returning true means a
        // rebind is needed; unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeUserNameOnAvatar((MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeUserAvatarLoadSuccess((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeUserName((MutableLiveData<String>) object, fieldId);
            case 3:
                return onChangeUserPhone((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUserNameOnAvatar(MutableLiveData<String> UserNameOnAvatar, int fieldId) {
        // LiveData changes arrive with BR._all, which is the only id that marks the bit; any other
        // field id is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeUserAvatarLoadSuccess(MutableLiveData<Boolean> UserAvatarLoadSuccess, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeUserName(MutableLiveData<String> UserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeUserPhone(MutableLiveData<String> UserPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so changes that arrive while the rest of
            // this method runs set fresh bits and schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<String> vmUserNameOnAvatarGet1 = null;
        boolean vmUserAvatarLoadSuccessBooleanFalse = false;
        LiveData<Boolean> vmUserAvatarLoadSuccessGet2 = null;
        java.lang.String vmUserNameOnAvatarGet1JavaLangStringNullVmUserNameOnAvatarGet1 = null;
        LiveData<String> vmUserNameGet3 = null;
        java.lang.Boolean vmUserAvatarLoadSuccessValue = null;
        java.lang.String vmUserPhoneValue = null;
        java.lang.String vmUserNameJavaLangStringNullVmUserName = null;
        LiveData<String> vmUserImageGet0 = null;
        MainPortalViewModel vm = mVm;
        boolean vmUserAvatarLoadSuccessBooleanTrue = false;

        // 0x5f is the union of bits 0x1 to 0x8, 0x10 and 0x40, so when only click changed (0x20)
        // no value is read.
        if ((dirtyFlags & 0x5fL) != 0) {

            // Each block runs when its own LiveData bit, the view model bit 0x10 or the full
            // rebind bit 0x40 is set; for example, a user name emission leaves dirtyFlags at 0x4,
            // so only the 0x54 block runs and only subtitleView is updated.
            if ((dirtyFlags & 0x51L) != 0) {

                if (vm != null) {
                    // read vm.getUserNameOnAvatar()
                    vmUserNameOnAvatarGet1 = vm.getUserNameOnAvatar();
                }
                // Registering under id 0 observes this LiveData so that its changes reach
                // onFieldChange; with a null view model the registration gets null, which drops
                // any earlier observer, and the text stays null.
                updateLiveDataRegistration(0, vmUserNameOnAvatarGet1);


                if (vmUserNameOnAvatarGet1 != null) {
                    // read vm.getUserNameOnAvatar().getValue()
                    vmUserNameOnAvatarGet1JavaLangStringNullVmUserNameOnAvatarGet1 = vmUserNameOnAvatarGet1.getValue();
                }
            }
            // safeUnbox turns a null Boolean into false, so the avatar image is shown only when
            // the value is true and the title view is shown in every other case, including a null
            // model or an unset value.
            if ((dirtyFlags & 0x52L) != 0) {

                if (vm != null) {
                    // read vm.getUserAvatarLoadSuccess()
                    vmUserAvatarLoadSuccessGet2 = vm.getUserAvatarLoadSuccess();
                }
                updateLiveDataRegistration(1, vmUserAvatarLoadSuccessGet2);


                if (vmUserAvatarLoadSuccessGet2 != null) {
                    // read vm.getUserAvatarLoadSuccess().getValue()
                    vmUserAvatarLoadSuccessValue = vmUserAvatarLoadSuccessGet2.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.getUserAvatarLoadSuccess().getValue())
                vmUserAvatarLoadSuccessBooleanTrue = ViewDataBinding.safeUnbox(vmUserAvatarLoadSuccessValue);
                // read !androidx.databinding.ViewDataBinding.safeUnbox(vm.getUserAvatarLoadSuccess().getValue())
                vmUserAvatarLoadSuccessBooleanFalse = ViewDataBinding.safeUnbox(!vmUserAvatarLoadSuccessBooleanTrue);
            }
            if ((dirtyFlags & 0x54L) != 0) {

                if (vm != null) {
                    // read vm.getUserName()
                    vmUserNameGet3 = vm.getUserName();
                }
                updateLiveDataRegistration(2, vmUserNameGet3);


                if (vmUserNameGet3 != null) {
                    // read vm.getUserName().getValue()
                    vmUserNameJavaLangStringNullVmUserName = vmUserNameGet3.getValue();
                }
            }
            // This block reads getUserPhone under local id 3 and bit 0x8, and its value fills
            // countView.
            if ((dirtyFlags & 0x58L) != 0) {

                if (vm != null) {
                    // read vm.getUserPhone()
                    vmUserImageGet0 = vm.getUserPhone();
                }
                updateLiveDataRegistration(3, vmUserImageGet0);


                if (vmUserImageGet0 != null) {
                    // read vm.getUserPhone().getValue()
                    vmUserPhoneValue = vmUserImageGet0.getValue();
                }
            }
        }
        // Listeners are attached only on a full rebind, because they never change after
        // construction.
        if ((dirtyFlags & 0x40L) != 0) {

            this.squareImageView.setOnClickListener(onClickListener1);
            this.titleView.setOnClickListener(onClickListener2);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            ViewBindingAdapter.setVisibility(this.squareImageView, vmUserAvatarLoadSuccessBooleanTrue, true);
            ViewBindingAdapter.setVisibility(this.titleView, vmUserAvatarLoadSuccessBooleanFalse, false);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.titleView.setText(vmUserNameOnAvatarGet1JavaLangStringNullVmUserNameOnAvatarGet1);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            this.subtitleView.setText(vmUserNameJavaLangStringNullVmUserName);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            this.countView.setText(vmUserPhoneValue);
        }
    }

    // Listener Stub Implementations

    @Override
    public final void onItemClick(int sourceId, View callbackArg) {
        // sourceId 1 comes from the avatar image and 2 from the title view; both call
        // openUserInfo, and a click with no handler set does nothing.
        switch (sourceId) {
            // click.openUserInfo()
            case 1: {
                MainPortalFragment.UserInfoHandler click = mClick;
                boolean clickBooleanFalse = false;

                clickBooleanFalse = (click != null);
                if (clickBooleanFalse) {
                    click.openUserInfo();
                }
                break;
            }
            // click.openUserInfo()
            case 2: {
                MainPortalFragment.UserInfoHandler click = mClick;
                boolean clickBooleanFalse = false;

                clickBooleanFalse = (click != null);
                if (clickBooleanFalse) {
                    click.openUserInfo();
                }
                break;
            }
        }
    }
}
