/*
 * Keeps the other-mode screen's views in step with its view model and click handler. Setters and
 * LiveData change callbacks set bits in mDirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits under the lock, updates only the views whose masks they hit, and
 * finally runs the included tab bar's binding. The search field is two-way: searchInputListener
 * writes typed text back into the view model's searchInput. Clicks on the name text and the three
 * tabs go through PositionClickListener instances with source ids 1 to 4, which onItemClick maps
 * onto the current click handler; bit 0x80, set by invalidateAll, is the only bit that installs
 * them.
 */
package com.daldenia.app.choice_tools.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorOtherModeViewModel;
import com.daldenia.app.choice_tools.ui.fragment.FragmentModeOther;
import com.daldenia.app.choice_tools.ui.view.SearchResultView;

import binding.BR;
import ui.position.PositionClickListener;

/**
 * Binds the other-mode screen (search field, name text and the included tab bar) to
 * VelriNorOtherModeViewModel, and routes four clicks through one TabClickHandler.
 */
public class VelriNorOtherModeLayoutBindingImpl extends VelriNorOtherModeLayoutBinding implements PositionClickListener.ItemClickCallback {

    /**
     * Include table handed to mapBindings in the public constructor; its slot numbers must agree
     * with the casts in the private constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots 5 to 7, which the private constructor casts to
     * ConstraintLayout, FrameLayout and SearchResultView.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots in all: 0 is the root, 1 to 3 the bound views, 4 the included tab bar and 5
        // to 7 the views listed by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The tab bar layout sits inside slot 3 (linearLayout), and its binding lands in slot 4,
        // which the constructor casts to VelriNorTopTabViewOtherBinding.
        sIncludes.setIncludes(3,
                new String[]{"choice_tools_top_tab_view_other"},
                new int[]{4},
                new int[]{R.layout.choice_tools_top_tab_view_other});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_search, 5);
        sViewsWithIds.put(R.id.fl_fragment_layout, 6);
        sViewsWithIds.put(R.id.search_result_view, 7);
    }

    /**
     * Root ConstraintLayout from slot 0, kept only so its tag can be cleared; no binding
     * expression in executeBindings writes to it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Four click dispatchers built once in the constructor, each with this binding as callback and
     * a source id that onItemClick switches on.
     */
    @Nullable
    private final View.OnClickListener tabTwoClickListener;
    @Nullable
    private final View.OnClickListener tabOneClickListener;
    @Nullable
    private final View.OnClickListener tabThreeClickListener;
    @Nullable
    private final View.OnClickListener nameClickListener;

    /**
     * mapBindings walks root and fills an eight-slot array, which the private constructor casts
     * into the typed fields of the base class.
     */
    public VelriNorOtherModeLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private VelriNorOtherModeLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields (ids 0 to 3) back onFieldChange. The slot order of the casts must
        // match the layout's slot numbering, so bindings[2] is the name TextView and bindings[4]
        // the tab bar binding.
        super(bindingComponent, root, 4
                , (EditText) bindings[1]
                , (FrameLayout) bindings[6]
                , (LinearLayoutCompat) bindings[3]
                , (ConstraintLayout) bindings[5]
                , (SearchResultView) bindings[7]
                , (TextView) bindings[2]
                , (VelriNorTopTabViewOtherBinding) bindings[4]
        );
        // mapBindings has already placed these views in their slots, so their tags are cleared
        // here.
        this.searchEditText.setTag(null);
        this.linearLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tabTextView.setTag(null);
        // Registers the tab bar as a child binding so its rebind requests go through this binding,
        // which then runs it from executeBindingsOn.
        setContainedBinding(this.topTabView);
        setRootTag(root);
        // listeners
        tabTwoClickListener = new PositionClickListener(this, 4);
        // Source ids: 1 name text, 2 tab one, 3 tab three, 4 tab two. onItemClick must use the
        // same numbers, or a click reaches the wrong handler method.
        tabOneClickListener = new PositionClickListener(this, 2);
        tabThreeClickListener = new PositionClickListener(this, 3);
        nameClickListener = new PositionClickListener(this, 1);
        // Field initialisers have already run, so mDirtyFlags holds all ones here; invalidateAll
        // narrows it to 0x80 so the first pass does the full setup, listeners included.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs, because 0x80 is in every mask of executeBindings and already
     * forces every view update. The child is invalidated too, so its own pass reapplies its
     * listeners and tab text.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        topTabView.invalidateAll();
        requestRebind();
    }

    /**
     * True when this binding or the tab bar still has unapplied changes; the child is checked
     * outside this binding's lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topTabView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches a BR id to its typed setter and returns false for ids this layout does not
     * declare. A value of the wrong type fails with ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.tabText == variableId) {
            setTabText((String) variable);
        } else if (BR.vm == variableId) {
            setVm((VelriNorOtherModeViewModel) variable);
        } else if (BR.click == variableId) {
            setClick((FragmentModeOther.TabClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x10 is tested only by mask 0x90, so new tab text is forwarded to the tab bar's
     * setTabText without re-reading any LiveData.
     */
    @Override
    public void setTabText(@Nullable String TabText) {
        this.tabText = TabText;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.tabText);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable FragmentModeOther.TabClickHandler Click) {
        this.click = Click;
        synchronized (this) {
            // No mask in executeBindings tests 0x40. The click dispatchers read click only when a
            // click arrives, so a new handler takes effect without rebinding views.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    /**
     * Bit 0x20 is in masks 0xa1, 0xa2 and 0xa8, so a new view model makes executeBindings fetch
     * all three LiveData again and move their observers. Passing null drops the observers and
     * blanks the hint, the search text and the name.
     */
    @Override
    public void setVm(@Nullable VelriNorOtherModeViewModel Vm) {
        this.vm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * Passes the same owner to the tab bar so both bindings follow one lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.topTabView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0 search
     * hint, 1 search input, 3 name. Any other id returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSearchHitChanged((MutableLiveData<String>) object, fieldId);
            case 1:
                return onSearchInputChanged((MutableLiveData<String>) object, fieldId);
            case 2:
                return onTabBindingChanged((VelriNorTopTabViewOtherBinding) object, fieldId);
            case 3:
                return onNameChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Each of these four handlers reacts only to BR._all: it sets its one flag bit and returns
     * true, so the base class schedules a rebind. Any other fieldId returns false and changes
     * nothing.
     */
    private boolean onSearchHitChanged(MutableLiveData<String> VmSearchHit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSearchInputChanged(MutableLiveData<String> VmSearchInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onTabBindingChanged(VelriNorTopTabViewOtherBinding TabBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onNameChanged(MutableLiveData<String> name, int fieldId) {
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
        // Reading the bits and zeroing them under the lock means a change that arrives while views
        // are being set marks new bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String TabText = tabText;
        VelriNorOtherModeViewModel Vm = vm;
        LiveData<String> VmSearchHitGet = null;
        String VmSearchHitPostRead = null;
        LiveData<String> VmSearchInputGet = null;
        String VmSearchInputPostRead = null;
        LiveData<String> VmNameGet = null;
        String VmNamePostRead = null;

        // 0xab is the union of the three LiveData masks below. Example: setVm alone leaves flags
        // 0x20, which hits 0xa1, 0xa2 and 0xa8, so all three values are re-read. A searchInput
        // change alone leaves 0x2, which hits only 0xa2.
        if ((dirtyFlags & 0xabL) != 0) {
            if ((dirtyFlags & 0xa1L) != 0) {
                if (Vm != null) {
                    // read Vm.searchHit
                    VmSearchHitGet = Vm.getSearchHit();
                }
                // Called even when Vm is null, so the slot's old observer is dropped. The slot
                // number must match the case in onFieldChange, as it must for slots 1 and 3 below.
                updateLiveDataRegistration(0, VmSearchHitGet);
                if (VmSearchHitGet != null) {
                    // read Vm.searchHit.getValue()
                    VmSearchHitPostRead = VmSearchHitGet.getValue();
                }
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                if (Vm != null) {
                    // read Vm.searchInput
                    VmSearchInputGet = Vm.getSearchInput();
                }
                updateLiveDataRegistration(1, VmSearchInputGet);
                if (VmSearchInputGet != null) {
                    // read Vm.searchInput.getValue()
                    VmSearchInputPostRead = VmSearchInputGet.getValue();
                }
            }
            if ((dirtyFlags & 0xa8L) != 0) {
                if (Vm != null) {
                    // read Vm.name
                    VmNameGet = Vm.getName();
                }
                updateLiveDataRegistration(3, VmNameGet);
                if (VmNameGet != null) {
                    // read Vm.name.getValue()
                    VmNamePostRead = VmNameGet.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            // The locals stay null unless their mask was hit, so each view write is guarded by the
            // same mask that read its value.
            this.searchEditText.setHint(VmSearchHitPostRead);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            // Text set here can come back through the text watcher; the adapter leaves the field
            // alone when the content already matches, which stops that loop.
            TextViewBindingAdapter.setText(this.searchEditText, VmSearchInputPostRead);
        }
        // Only invalidateAll sets 0x80, so the text watcher and the four click dispatchers are
        // installed once per full rebind and never on ordinary updates.
        if ((dirtyFlags & 0x80L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.searchEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, searchInputListener);
            this.tabTextView.setOnClickListener(nameClickListener);
            this.topTabView.setOnTabClickOne(tabOneClickListener);
            this.topTabView.setOnTabClickThree(tabThreeClickListener);
            this.topTabView.setOnTabClickTwo(tabTwoClickListener);
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            TextViewBindingAdapter.setText(this.tabTextView, VmNamePostRead);
        }
        // Tab text reaches the included layout through its setter, which marks the child dirty for
        // the executeBindingsOn call below.
        if ((dirtyFlags & 0x90L) != 0) {
            this.topTabView.setTabText(TabText);
        }
        // Runs the tab bar's pending bindings last, after this pass has handed it new tab text or
        // listeners.
        executeBindingsOn(topTabView);
    }

    // Routes the clicks of the listeners created in the constructor by their source id
    @Override
    public final void onItemClick(int sourceId, View callbackView) {
        // The handler field is read at click time, so a click while no handler is set is dropped.
        // Case 2 calls the tab-one method and case 4 the tab-two method, matching the ids given in
        // the constructor.
        switch (sourceId) {
            case 1: {
                FragmentModeOther.TabClickHandler Click = click;
                if (Click != null) {
                    Click.handleName();
                }
                break;
            }
            case 2: {
                FragmentModeOther.TabClickHandler Click = click;
                if (Click != null) {
                    Click.clickTabOne2();
                }
                break;
            }
            case 3: {
                FragmentModeOther.TabClickHandler Click = click;
                if (Click != null) {
                    Click.clickTabThree2();
                }
                break;
            }
            case 4: {
                FragmentModeOther.TabClickHandler Click = click;
                if (Click != null) {
                    Click.clickTabTwo2();
                }
                break;
            }
        }
    }

    /**
     * Inverse side of the two-way search binding. It runs from the text watcher installed under
     * bit 0x80 and copies the field's text into Vm.searchInput with setValue. It is declared after
     * the constructor but initialised before the constructor body runs, so it is set when the
     * first executeBindings uses it.
     */
    private InverseBindingListener searchInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Vm.searchInput.getValue()
            //         is Vm.searchInput.setValue((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(searchEditText);
            // Vm != null
            boolean VmJavaLangObjectNull = false;
            // Vm.searchInput
            MutableLiveData<String> VmSearchInput = null;
            // Vm.searchInput != null
            boolean VmSearchInputJavaLangObjectNull = false;
            // Vm
            VelriNorOtherModeViewModel Vm = vm;

            // Both null checks guard the write, so text typed while vm or its searchInput is null
            // is not stored. vm is read at change time, so after setVm the next keystroke goes to
            // the new model.
            VmJavaLangObjectNull = (Vm) != (null);
            if (VmJavaLangObjectNull) {
                VmSearchInput = Vm.getSearchInput();

                VmSearchInputJavaLangObjectNull = (VmSearchInput) != (null);
                if (VmSearchInputJavaLangObjectNull) {
                    VmSearchInput.setValue(callbackArg_0);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): Vm.searchHit
        flag 1 (0x2L): Vm.searchInput
        flag 2 (0x4L): TabBinding
        flag 3 (0x8L): Vm.name
        flag 4 (0x10L): TabText
        flag 5 (0x20L): Vm
        flag 6 (0x40L): Click
        flag 7 (0x80L): invalidateAll
    flag mapping end*/
}
