/*
 * Keeps the daily-words views in step with a DRDailyWordsViewModel and sends three clicks to a
 * ShareHandler. A 12-bit mask in mDirtyFlags records what changed: onFieldChange sets bits 0–8
 * when one of the nine observables reports a change, setVm sets bit 9, setClick bit 10, and
 * invalidateAll bit 11. executeBindings snapshots and clears the mask, re-reads and re-registers
 * only the observables whose own bit or the vm bit is set, then writes the strings into the text
 * views and title bar. Clicks pass through PositionClickListener into onItemClick, which picks a
 * handler method by source id.
 */
package com.daldenia.app.maintab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.maintab.R;

import binding.BR;
import ui.position.PositionClickListener;

public class DRDailyWordsLayoutBindingImpl extends DRDailyWordsLayoutBinding implements PositionClickListener.ItemClickCallback {

    /**
     * This layout includes no sub-layouts, so mapBindings resolves only views of this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    /**
     * Slots 0–17 of the bindings array are filled from the views' binding tags; the views below
     * carry no tag and are placed by id into slots 18–34, so the array must have 35 entries.
     */
    @Nullable
    private static final android.util.SparseIntArray VIEW_ID_MAP;
    static {
        VIEW_ID_MAP = new android.util.SparseIntArray();
        VIEW_ID_MAP.put(R.id.fl_title_layout, 18);
        VIEW_ID_MAP.put(R.id.iv_empty, 19);
        VIEW_ID_MAP.put(R.id.scroll_view, 20);
        VIEW_ID_MAP.put(R.id.cl_content, 21);
        VIEW_ID_MAP.put(R.id.iv_back, 22);
        VIEW_ID_MAP.put(R.id.cl_mode_1, 23);
        VIEW_ID_MAP.put(R.id.tv_dot2, 24);
        VIEW_ID_MAP.put(R.id.iv_center_line_top, 25);
        VIEW_ID_MAP.put(R.id.iv_center_line_bottom, 26);
        VIEW_ID_MAP.put(R.id.cv_wx_code2, 27);
        VIEW_ID_MAP.put(R.id.iv_wx_code2, 28);
        VIEW_ID_MAP.put(R.id.cl_mode_2, 29);
        VIEW_ID_MAP.put(R.id.tv_dot, 30);
        VIEW_ID_MAP.put(R.id.view_left_line_bottom, 31);
        VIEW_ID_MAP.put(R.id.cv_wx_code, 32);
        VIEW_ID_MAP.put(R.id.iv_wx_code, 33);
        VIEW_ID_MAP.put(R.id.lv_bot, 34);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Has no public field but receives the click listener with source id 3.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView17;
    /**
     * Has no public field; shows the same wxTips string as tvWxTips.
     */
    @NonNull
    private final com.quarinex.component.view.font.TypeFaceTextView mboundView7;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Each callback carries a fixed source id, 1 for mCallback1, 2 for mCallback2 and 3 for
     * mCallback3, which onItemClick uses to choose the ShareHandler method.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    // observed fields by local id
    // 0 tip (androidx.lifecycle.MutableLiveData<java.lang.String>)
    // 1 title (androidx.databinding.ObservableField<java.lang.String>)
    // 2 greeting (androidx.lifecycle.MutableLiveData<java.lang.String>)
    // 3 jq (androidx.lifecycle.MutableLiveData<java.lang.String>)
    // 4 date (androidx.lifecycle.MutableLiveData<java.lang.String>)
    // 5 jqOrGreeting (androidx.lifecycle.MutableLiveData<java.lang.String>)
    // 6 weekDay (androidx.lifecycle.MutableLiveData<java.lang.String>)
    // 7 wxTips (androidx.lifecycle.MutableLiveData<java.lang.String>)
    // 8 monthAndYear (androidx.lifecycle.MutableLiveData<java.lang.String>)

    public DRDailyWordsLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and fills a 35-slot array; each cast in the next
        // constructor relies on its slot holding the view type declared for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }
    @SuppressWarnings("unchecked")
    private DRDailyWordsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable slots, one for each local field id 0–8 handled by
        // onFieldChange.
        super(bindingComponent, root, 9
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (com.quarinex.component.view.squareview.RoundFrameLayout) bindings[32]
            , (com.quarinex.component.view.squareview.RoundFrameLayout) bindings[27]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.core.widget.NestedScrollView) bindings[20]
            , (com.quarinex.component.view.titlebar.TitleBarLayout) bindings[1]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[13]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[6]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[30]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[24]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[11]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[4]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[8]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[2]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[10]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[9]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[3]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[12]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[5]
            , (com.quarinex.component.view.font.TypeFaceTextView) bindings[14]
            , (android.view.View) bindings[31]
            );
        // Binding tags were needed only so mapBindings could find these views; once the views are
        // held in fields the tags are reset to null.
        this.llWxCodeLeft.setTag(null);
        this.llWxCodeRight.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView7 = (com.quarinex.component.view.font.TypeFaceTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.titleBar.setTag(null);
        this.tvTip.setTag(null);
        this.tvTipAlt.setTag(null);
        this.tvGreeting.setTag(null);
        this.tvJqOrGreeting.setTag(null);
        this.tvDate.setTag(null);
        this.tvDateAlt.setTag(null);
        this.tvJq.setTag(null);
        this.tvMonthYear.setTag(null);
        this.tvMonthYearAlt.setTag(null);
        this.tvWeekDay.setTag(null);
        this.tvWeekDayAlt.setTag(null);
        this.tvWxTips.setTag(null);
        // Stores this binding on the root view so a later bind call on the same view returns this
        // binding.
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 2);
        mCallback1 = new PositionClickListener(this, 1);
        mCallback3 = new PositionClickListener(this, 3);
        // Schedules the first full pass. Listeners are attached only on a pass where bit 11 is
        // set, and only invalidateAll sets it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs and replaces the all-ones start value. One bit is enough
                // because every value mask, 0xa01 through 0xb00, includes 0x800, so each block in
                // executeBindings runs.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the click bit 10, which no block in
            // executeBindings reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare, so the caller can tell the
        // value was ignored.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.daldenia.app.maintab.ui.mvvm.viewmodel.DRDailyWordsViewModel) variable);
        }
        else if (BR.click == variableId) {
            setClick((com.daldenia.app.maintab.ui.activity.DRDailyWordsActivity.ShareHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.daldenia.app.maintab.ui.mvvm.viewmodel.DRDailyWordsViewModel Vm) {
        // The field is written before the flag is raised, so a rebind set off by the flag reads
        // the new view model.
        this.mVm = Vm;
        synchronized(this) {
            // Bit 9 (0x200) is part of every value mask, so a new view model re-reads and
            // re-registers all nine observables; for example 0x200 & 0xa01 is nonzero, so the tip
            // block runs.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable com.daldenia.app.maintab.ui.activity.DRDailyWordsActivity.ShareHandler Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 10 (0x400) is absent from 0xbff and from every other mask in executeBindings, so
            // a new handler updates no view; onItemClick reads mClick when a click arrives.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration or updateLiveDataRegistration in
        // executeBindings: 0 is tip, 1 title, and so on up to 8, monthAndYear. Any other id
        // returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeTip((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeGreeting((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeJq((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeJqOrGreeting((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeWeekDay((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeWxTips((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeMonthAndYear((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTip(androidx.lifecycle.MutableLiveData<java.lang.String> Tip, int fieldId) {
        // Only a change reported as BR._all marks the field dirty; other field ids are
        // ignored. Returning true tells the framework to schedule a rebind. The handlers below
        // follow the same pattern, one bit each.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(androidx.databinding.ObservableField<java.lang.String> Title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGreeting(androidx.lifecycle.MutableLiveData<java.lang.String> Greeting, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeJq(androidx.lifecycle.MutableLiveData<java.lang.String> Jq, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDate(androidx.lifecycle.MutableLiveData<java.lang.String> Date, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeJqOrGreeting(androidx.lifecycle.MutableLiveData<java.lang.String> JqOrGreeting, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWeekDay(androidx.lifecycle.MutableLiveData<java.lang.String> WeekDay, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWxTips(androidx.lifecycle.MutableLiveData<java.lang.String> WxTips, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMonthAndYear(androidx.lifecycle.MutableLiveData<java.lang.String> MonthAndYear, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen under the same lock the setters and change handlers
            // use. A change that arrives while views are being written sets a fresh bit for the
            // next pass and is not wiped out by this reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> vmTip = null;
        androidx.databinding.ObservableField<java.lang.String> vmTitle = null;
        java.lang.String vmTipGet = null;
        java.lang.String vmGreetingGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmMonthAndYear = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmJqOrGreeting = null;
        java.lang.String vmWxTipsGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmWxTips = null;
        java.lang.String vmWeekDayGet = null;
        java.lang.String vmTitleGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmWeekDay = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmGreeting = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmJq = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmDate = null;
        // Read once, so every block below works with the same view model during this pass.
        com.daldenia.app.maintab.ui.mvvm.viewmodel.DRDailyWordsViewModel vm = mVm;
        java.lang.String vmMonthAndYearGet = null;
        java.lang.String vmJqGet = null;
        java.lang.String vmJqOrGreetingGet = null;
        java.lang.String vmDateGet = null;

        // 0xbff covers every bit except click (0x400). A pass caused only by setClick skips all
        // reads, and every write below is guarded by a mask that also excludes 0x400, so no view
        // is touched.
        if ((dirtyFlags & 0xbffL) != 0) {


            // Mask 0xa01 is listeners, vm and tip. Trace: onChangeTip sets 0x1, and 0x1 & 0xa01 =
            // 0x1, so this block runs; 0x1 & 0xa02 = 0, so the title block is skipped.
            if ((dirtyFlags & 0xa01L) != 0) {

                    if (vm != null) {
                        // read vm.tip
                        vmTip = vm.getTip();
                    }
                    // Runs even when vmTip is null, so the slot tracks whatever the current view
                    // model exposes. With a null vm, vmTipGet stays null and both tip views
                    // receive null text.
                    updateLiveDataRegistration(0, vmTip);


                    if (vmTip != null) {
                        // read vm.tip.getValue()
                        vmTipGet = vmTip.getValue();
                    }
            }
            if ((dirtyFlags & 0xa02L) != 0) {

                    if (vm != null) {
                        // read vm.title
                        vmTitle = vm.getTitle();
                    }
                    // title is an ObservableField, not LiveData, so it goes through
                    // updateRegistration; its changes still arrive at onFieldChange as local id 1.
                    updateRegistration(1, vmTitle);


                    if (vmTitle != null) {
                        // read vm.title.get()
                        vmTitleGet = vmTitle.get();
                    }
            }
            if ((dirtyFlags & 0xa04L) != 0) {

                    if (vm != null) {
                        // read vm.greeting
                        vmGreeting = vm.getGreeting();
                    }
                    updateLiveDataRegistration(2, vmGreeting);


                    if (vmGreeting != null) {
                        // read vm.greeting.getValue()
                        vmGreetingGet = vmGreeting.getValue();
                    }
            }
            if ((dirtyFlags & 0xa08L) != 0) {

                    if (vm != null) {
                        // read vm.jq
                        vmJq = vm.getJq();
                    }
                    updateLiveDataRegistration(3, vmJq);


                    if (vmJq != null) {
                        // read vm.jq.getValue()
                        vmJqGet = vmJq.getValue();
                    }
            }
            if ((dirtyFlags & 0xa10L) != 0) {

                    if (vm != null) {
                        // read vm.date
                        vmDate = vm.getDate();
                    }
                    updateLiveDataRegistration(4, vmDate);


                    if (vmDate != null) {
                        // read vm.date.getValue()
                        vmDateGet = vmDate.getValue();
                    }
            }
            if ((dirtyFlags & 0xa20L) != 0) {

                    if (vm != null) {
                        // read vm.jqOrGreeting
                        vmJqOrGreeting = vm.getJqOrGreeting();
                    }
                    updateLiveDataRegistration(5, vmJqOrGreeting);


                    if (vmJqOrGreeting != null) {
                        // read vm.jqOrGreeting.getValue()
                        vmJqOrGreetingGet = vmJqOrGreeting.getValue();
                    }
            }
            if ((dirtyFlags & 0xa40L) != 0) {

                    if (vm != null) {
                        // read vm.weekDay
                        vmWeekDay = vm.getWeekDay();
                    }
                    updateLiveDataRegistration(6, vmWeekDay);


                    if (vmWeekDay != null) {
                        // read vm.weekDay.getValue()
                        vmWeekDayGet = vmWeekDay.getValue();
                    }
            }
            if ((dirtyFlags & 0xa80L) != 0) {

                    if (vm != null) {
                        // read vm.wxTips
                        vmWxTips = vm.getWxTips();
                    }
                    updateLiveDataRegistration(7, vmWxTips);


                    if (vmWxTips != null) {
                        // read vm.wxTips.getValue()
                        vmWxTipsGet = vmWxTips.getValue();
                    }
            }
            // Same pattern for monthAndYear: 0xb00 is listeners (0x800), vm (0x200) and its own
            // bit 8 (0x100).
            if ((dirtyFlags & 0xb00L) != 0) {

                    if (vm != null) {
                        // read vm.monthAndYear
                        vmMonthAndYear = vm.getMonthAndYear();
                    }
                    updateLiveDataRegistration(8, vmMonthAndYear);


                    if (vmMonthAndYear != null) {
                        // read vm.monthAndYear.getValue()
                        vmMonthAndYearGet = vmMonthAndYear.getValue();
                    }
            }
        }
        // Listeners are set only on a full invalidate. They need no update after that because they
        // forward to whatever mClick holds when a click arrives.
        if ((dirtyFlags & 0x800L) != 0) {

            this.llWxCodeLeft.setOnClickListener(mCallback1);
            this.llWxCodeRight.setOnClickListener(mCallback2);
            this.mboundView17.setOnClickListener(mCallback3);
        }
        // Several values feed two views each: wxTips goes to mboundView7 and tvWxTips, and tip,
        // date, monthAndYear and weekDay each fill a main view and its Alt twin.
        if ((dirtyFlags & 0xa80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, vmWxTipsGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWxTips, vmWxTipsGet);
        }
        if ((dirtyFlags & 0xa02L) != 0) {

            // Only the title is supplied; the other four arguments of setTitleBar are passed as
            // null.
            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.setTitleBar(this.titleBar, vmTitleGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTip, vmTipGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTipAlt, vmTipGet);
        }
        if ((dirtyFlags & 0xa04L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGreeting, vmGreetingGet);
        }
        if ((dirtyFlags & 0xa20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvJqOrGreeting, vmJqOrGreetingGet);
        }
        if ((dirtyFlags & 0xa10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, vmDateGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDateAlt, vmDateGet);
        }
        if ((dirtyFlags & 0xa08L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvJq, vmJqGet);
        }
        if ((dirtyFlags & 0xb00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMonthYear, vmMonthAndYearGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMonthYearAlt, vmMonthAndYearGet);
        }
        if ((dirtyFlags & 0xa40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeekDay, vmWeekDayGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeekDayAlt, vmWeekDayGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // click != null
        boolean clickJavaLangObjectNull = false;
        // Read when the click arrives, so a click that comes before setClick, or after the handler
        // is set to null, calls nothing.
        com.daldenia.app.maintab.ui.activity.DRDailyWordsActivity.ShareHandler click = mClick;



        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {






            // sourceId is the id given to each PositionClickListener: 1 comes from llWxCodeLeft, 2
            // from llWxCodeRight and 3 from mboundView17. Any other id matches no case and calls
            // nothing.
            switch(sourceId) {
                case 1: {
                    click.shareChannelFive();
                    break;
                }
                case 2: {
                    click.shareChannelSix();
                    break;
                }
                case 3: {
                    click.shareChannelNine();
                    break;
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.tip
        flag 1 (0x2L): vm.title
        flag 2 (0x4L): vm.greeting
        flag 3 (0x8L): vm.jq
        flag 4 (0x10L): vm.date
        flag 5 (0x20L): vm.jqOrGreeting
        flag 6 (0x40L): vm.weekDay
        flag 7 (0x80L): vm.wxTips
        flag 8 (0x100L): vm.monthAndYear
        flag 9 (0x200L): vm
        flag 10 (0x400L): click
        flag 11 (0x800L): listeners
    flag mapping end*/
}
