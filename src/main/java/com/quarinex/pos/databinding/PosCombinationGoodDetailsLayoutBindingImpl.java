/*
 * Implements the details screen binding. It observes seven members of the view model and copies
 * their current values into the views. ObservableField slots 0 to 4 hold title, goods code, rows
 * count, goods count and goods name. LiveData slots 5 and 6 hold the child list and a list-changed
 * flag. A change in slot n sets bit 1<<n in mDirtyFlags; setVm sets 0x80 and invalidateAll sets
 * 0x100. executeBindings snapshots and clears the bits, re-reads and re-registers only the members
 * whose mask matches, then updates the matching views. As a result, a change to one member
 * rewrites only one view.
 */
package com.quarinex.pos.databinding;

import com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter;

import jetpack.ListData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.model.QueryShopCarResponse;
import com.quarinex.pos.mvvm.viewmodel.PosCombinationGoodDetailsViewModel;
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;

import binding.BR;

/**
 * 组合商品详情页
 */
public class PosCombinationGoodDetailsLayoutBindingImpl extends PosCombinationGoodDetailsLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These four views are found by id at slots 7 to 10. Slot 0 is the root and slots 1 to 6
        // are the bound views, which gives the 11 slots requested in mapBindings.
        sViewsWithIds.put(R.id.fl_title_layout, 7);
        sViewsWithIds.put(R.id.iv_bg, 8);
        sViewsWithIds.put(R.id.ll_gift_package_type, 9);
        sViewsWithIds.put(R.id.ll_gift_package_title, 10);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration or
        // updateLiveDataRegistration in executeBindings, so each case's cast matches the type
        // registered there. The returned boolean reports whether a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitle(((ObservableField<java.lang.String>) object), fieldId);
            case 1 :
                return onChangeVmGoodsCode(((ObservableField<java.lang.String>) object), fieldId);
            case 2 :
                return onChangeVmGoodsRowsNum(((ObservableField<java.lang.String>) object), fieldId);
            case 3 :
                return onChangeVmGoodsNum(((ObservableField<java.lang.String>) object), fieldId);
            case 4 :
                return onChangeVmGoodsName(((ObservableField<java.lang.String>) object), fieldId);
            case 5 :
                return onChangeVmListData(((MutableLiveData<ListData<QueryShopCarResponse.SkuListBean.ChildInfoBean>>) object), fieldId);
            case 6 :
                return onChangeVmNotifyCurrentListChanged(((MutableLiveData<java.lang.Boolean>) object), fieldId);
        }
        // An unknown slot id never triggers a rebind.
        return false;
    }
    private boolean onChangeVmTitle(ObservableField<java.lang.String> VmTitle, int fieldId) {
        // Only whole-value notifications (BR._all) count. ObservableField.set reports that id, and
        // so does a LiveData update delivered through the binding.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true asks for a rebind. The new value itself is read later, in
            // executeBindings.
            return true;
        }
        return false;
    }
    private boolean onChangeVmGoodsCode(ObservableField<java.lang.String> VmGoodsCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmGoodsRowsNum(ObservableField<java.lang.String> VmGoodsRowsNum, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmGoodsNum(ObservableField<java.lang.String> VmGoodsNum, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmGoodsName(ObservableField<java.lang.String> VmGoodsName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * This is a LiveData slot. Its changes arrive through the binding's lifecycle-aware observer,
     * which delivers them only while a lifecycle owner is set on the binding.
     */
    private boolean onChangeVmListData(MutableLiveData<ListData<QueryShopCarResponse.SkuListBean.ChildInfoBean>> VmListData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 later drives notifyListChanged on the recycler view.
     */
    private boolean onChangeVmNotifyCurrentListChanged(MutableLiveData<java.lang.Boolean> VmNotifyCurrentListChanged, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setVm(
            @Nullable PosCombinationGoodDetailsViewModel vm) {
        // Replacing the view model sets 0x80, which every read mask in executeBindings includes.
        // All seven members are therefore re-read from the new vm, and their registrations move to
        // its fields.
        this.vm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    public PosCombinationGoodDetailsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot mapping for the views: 1 titleBar, 2 goodsNameText, 3 goodsCodeText, 4
        // goodsNumText, 5 goodsRowsNumText, 6 recyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PosCombinationGoodDetailsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven local field slots, matching the seven cases in onFieldChange.
        super(bindingComponent, root, 7
            , (BBSRecyclerView) bindings[6]
            , (FrameLayout) bindings[7]
            , (ImageView) bindings[8]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[9]
            , (TitleBarLayout) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
        );
        this.recyclerView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar.setTag(null);
        this.goodsCodeText.setTag(null);
        this.goodsNameText.setTag(null);
        this.goodsNumText.setTag(null);
        this.goodsRowsNumText.setTag(null);
        setRootTag(root);
        // Sets 0x100 so the first executeBindings reads every member and registers all seven
        // observers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. That is harmless, because 0x100 appears in every
                // mask and so re-reads everything any pending bit would have.
                mDirtyFlags = 0x100L;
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
        // vm is the only declared variable. Any other id returns false, and a value that is not a
        // view model throws ClassCastException.
        if (BR.vm == variableId) {
            setVm((PosCombinationGoodDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots the bits and clears them under the lock. A notification arriving during
            // this pass sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields
        PosCombinationGoodDetailsViewModel vm = this.vm;
        java.lang.String vmTitleGet = null;
        java.lang.String vmGoodsCodeGet = null;
        java.lang.String vmGoodsRowsNumGet = null;
        java.lang.String vmGoodsNumGet = null;
        java.lang.String vmGoodsNameGet = null;
        ListData vmListDataGetValue = null;
        boolean vmNotifyCurrentListChangedGetValue = false;

        // 0x1ff is the union of all nine bits, so any dirty bit leads into this block.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x181 means the title changed, the vm was replaced, or everything was invalidated.
            // Example: if only the goods code field notifies, dirtyFlags is 0x2, this block is
            // skipped, and only the 0x182 block and the goodsCodeText write run.
            if ((dirtyFlags & 0x181L) != 0) {
                ObservableField<java.lang.String> vmTitle = null;
                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.getTitle();
                }
                // Moves slot 0's listener to the current title field and drops the one on a
                // previous view model's field. With a null field, the slot is just unregistered.
                updateRegistration(0, vmTitle);
                // A null vm or a null field leaves the title null for setTitleBar.
                if (vmTitle != null) {
                    // read vm.title.get()
                    vmTitleGet = vmTitle.get();
                }
            }
            // 0x182: goods code changed, vm replaced, or force-all.
            if ((dirtyFlags & 0x182L) != 0) {
                ObservableField<java.lang.String> vmGoodsCode = null;
                if (vm != null) {
                    // read vm.goodsCode
                    vmGoodsCode = vm.getGoodsCode();
                }
                updateRegistration(1, vmGoodsCode);
                if (vmGoodsCode != null) {
                    // read vm.goodsCode.get()
                    vmGoodsCodeGet = vmGoodsCode.get();
                }
            }
            // 0x184: rows count changed, vm replaced, or force-all.
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableField<java.lang.String> vmGoodsRowsNum = null;
                if (vm != null) {
                    // read vm.goodsRowsNum
                    vmGoodsRowsNum = vm.getGoodsRowsNum();
                }
                updateRegistration(2, vmGoodsRowsNum);
                if (vmGoodsRowsNum != null) {
                    // read vm.goodsRowsNum.get()
                    vmGoodsRowsNumGet = vmGoodsRowsNum.get();
                }
            }
            // 0x188: goods count changed, vm replaced, or force-all.
            if ((dirtyFlags & 0x188L) != 0) {
                ObservableField<java.lang.String> vmGoodsNum = null;
                if (vm != null) {
                    // read vm.goodsNum
                    vmGoodsNum = vm.getGoodsNum();
                }
                updateRegistration(3, vmGoodsNum);
                if (vmGoodsNum != null) {
                    // read vm.goodsNum.get()
                    vmGoodsNumGet = vmGoodsNum.get();
                }
            }
            // 0x190: goods name changed, vm replaced, or force-all.
            if ((dirtyFlags & 0x190L) != 0) {
                ObservableField<java.lang.String> vmGoodsName = null;
                if (vm != null) {
                    // read vm.goodsName
                    vmGoodsName = vm.getGoodsName();
                }
                updateRegistration(4, vmGoodsName);
                if (vmGoodsName != null) {
                    // read vm.goodsName.get()
                    vmGoodsNameGet = vmGoodsName.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                LiveData vmListData = null;
                if (vm != null) {
                    // read vm.listData
                    vmListData = vm.getListData();
                }
                // Registers slot 5 on the list LiveData. getValue below reads whatever value it
                // holds now, which may be null.
                updateLiveDataRegistration(5, vmListData);
                if (vmListData != null) {
                    // read vm.listData.getValue()
                    vmListDataGetValue = (ListData) vmListData.getValue();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                LiveData vmNotifyCurrentListChanged = null;
                if (vm != null) {
                    // read vm.notifyCurrentListChanged
                    vmNotifyCurrentListChanged = vm.getNotifyCurrentListChanged();
                }
                // Registers slot 6. safeUnbox then turns a missing LiveData or a null value into
                // false, so notifyListChanged always receives a primitive.
                updateLiveDataRegistration(6, vmNotifyCurrentListChanged);
                // read vm.notifyCurrentListChanged.getValue()
                vmNotifyCurrentListChangedGetValue = ViewDataBinding.safeUnbox(vmNotifyCurrentListChanged != null
                        ? (java.lang.Boolean) vmNotifyCurrentListChanged.getValue() : null);
            }
        }
        // View writes come after all reads. Each write uses the same mask as its read, so a view
        // is written exactly when its value was re-read in this pass.
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.goodsNameText, vmGoodsNameGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.goodsRowsNumText, vmGoodsRowsNumGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.goodsCodeText, vmGoodsCodeGet);
        }
        // notifyListChanged runs before setRecyclerViewListData in the same pass. When both bits
        // are set, as after setVm, the flag reaches the recycler view before the new list does.
        if ((dirtyFlags & 0x1c0L) != 0) {
            ViewBindingAdapter.notifyListChanged(this.recyclerView, vmNotifyCurrentListChangedGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            ViewBindingAdapter.setRecyclerViewListData(this.recyclerView, vmListDataGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // Only the title text is passed; this binding always supplies null for the other four
            // setTitleBar arguments.
            ViewBindingAdapter.setTitleBar(this.titleBar, vmTitleGet, null, null, null, null);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.goodsNumText, vmGoodsNumGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm.goodsCode
        flag 2 (0x4L): vm.goodsRowsNum
        flag 3 (0x8L): vm.goodsNum
        flag 4 (0x10L): vm.goodsName
        flag 5 (0x20L): vm.listData
        flag 6 (0x40L): vm.notifyCurrentListChanged
        flag 7 (0x80L): vm
        flag 8 (0x100L): null
    flag mapping end*/
}
