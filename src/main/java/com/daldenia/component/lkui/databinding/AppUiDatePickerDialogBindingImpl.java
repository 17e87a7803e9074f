/*
 * Binds a date-picker dialog layout to a view model and an action handler. The title text and two
 * date labels follow observable values on the view model, and four views forward their clicks to
 * the handler. Setters and change callbacks set bits in a long dirty mask. executeBindings takes
 * and clears that mask under the lock, then reads and writes only the parts whose bits are set.
 * Clicks reach onItemClick through PositionClickListener objects, each built with a fixed index
 * that selects the handler method.
 */
package com.daldenia.component.lkui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.daldenia.component.lkui.R;
import com.daldenia.component.lkui.dialog.AppUiDatePickerDialog;
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiDatePickerDialogViewModel;

import binding.BR;
import ui.position.PositionClickListener;

public class AppUiDatePickerDialogBindingImpl extends AppUiDatePickerDialogBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cl_select, 8);
        sViewsWithIds.put(R.id.iv_date_start, 9);
        sViewsWithIds.put(R.id.tv_center, 10);
        sViewsWithIds.put(R.id.iv_date_end, 11);
        sViewsWithIds.put(R.id.year, 12);
        sViewsWithIds.put(R.id.month, 13);
        sViewsWithIds.put(R.id.day, 14);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout2;
    @NonNull
    private final com.quarinex.component.view.font.TypeFaceTextView cancelView;
    @NonNull
    private final com.quarinex.component.view.font.TypeFaceTextView titleView;
    @NonNull
    private final com.quarinex.component.view.font.TypeFaceTextView confirmView;
    @NonNull
    private final androidx.cardview.widget.CardView startDateCard;
    @NonNull
    private final androidx.cardview.widget.CardView endDateCard;
    // variables
    @Nullable
    private final android.view.View.OnClickListener onCardClickListener;
    @Nullable
    private final android.view.View.OnClickListener onEndClickListener;
    @Nullable
    private final android.view.View.OnClickListener onStartClickListener;
    @Nullable
    private final android.view.View.OnClickListener onConfirmClickListener;

    // property name longs for ViewDataBindings of property fields
    private long dirtyFlags = -1L;

    public AppUiDatePickerDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 15 slots, indexes 0 to 14, matching every index read in
        // the private constructor.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private AppUiDatePickerDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of watched local fields: title, end date and start date, under ids 0, 1
        // and 2 in onFieldChange.
        super(bindingComponent, root, 3
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (com.contrarywind.view.WheelView) bindings[14]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (com.contrarywind.view.WheelView) bindings[13]
                , (com.quarinex.component.view.font.TypeFaceTextView) bindings[10]
                , (com.quarinex.component.view.font.TypeFaceTextView) bindings[7]
                , (com.quarinex.component.view.font.TypeFaceTextView) bindings[5]
                , (com.contrarywind.view.WheelView) bindings[12]
        );
        this.rootLayout2 = (android.widget.LinearLayout) bindings[0];
        // The tag was only needed to find this view while mapping, so it is cleared; the same
        // holds for each tagged view below.
        this.rootLayout2.setTag(null);
        this.cancelView = (com.quarinex.component.view.font.TypeFaceTextView) bindings[1];
        this.cancelView.setTag(null);
        this.titleView = (com.quarinex.component.view.font.TypeFaceTextView) bindings[2];
        this.titleView.setTag(null);
        this.confirmView = (com.quarinex.component.view.font.TypeFaceTextView) bindings[3];
        this.confirmView.setTag(null);
        this.startDateCard = (androidx.cardview.widget.CardView) bindings[4];
        this.startDateCard.setTag(null);
        this.endDateCard = (androidx.cardview.widget.CardView) bindings[6];
        this.endDateCard.setTag(null);
        this.tvSecond.setTag(null);
        this.tvThird.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding from that view
        // returns this instance.
        setRootTag(root);
        // listeners
        this.onCardClickListener = new PositionClickListener(this, 3);
        this.onEndClickListener = new PositionClickListener(this, 4);
        this.onStartClickListener = new PositionClickListener(this, 1);
        this.onConfirmClickListener = new PositionClickListener(this, 2);
        // Schedules the first full pass, so listeners and texts are applied before any variable is
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment works because 0x20 is contained in every mask tested in
            // executeBindings (0x2f, 0x29, 0x2a, 0x2c and 0x20), so it alone forces every read and
            // write.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including bits from field changes that have not been
            // executed yet.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for ids other than vm and click, so the caller can tell this layout has no
        // such variable.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((AppUiDatePickerDialogViewModel) variable);
        } else if (BR.click == variableId) {
            setClick((AppUiDatePickerDialog.DatePickerActions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable AppUiDatePickerDialogViewModel Vm) {
        this.vm = Vm;
        synchronized (this) {
            // 0x8 is part of masks 0x29, 0x2a and 0x2c, so a new view model rereads the title and
            // both dates and moves their observers to the new fields.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable AppUiDatePickerDialog.DatePickerActions Click) {
        this.click = Click;
        synchronized (this) {
            // 0x10 is in no mask tested by executeBindings. onItemClick reads the click field when
            // a click happens, so no rebind work depends on this bit.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration or updateLiveDataRegistration in
        // executeBindings; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((androidx.databinding.ObservableField<String>) object, fieldId);
            case 1:
                return onEndDateChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onStartDateChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(androidx.databinding.ObservableField<String> Title, int fieldId) {
        // Only a whole-value change (BR._all) marks the title dirty. Returning true tells the base
        // class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onEndDateChanged(androidx.lifecycle.MutableLiveData<java.lang.String> CurrentEndDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x2 falls only in masks 0x2f and 0x2a, so the next pass rewrites the
                // end-date label and no other view.
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onStartDateChanged(androidx.lifecycle.MutableLiveData<java.lang.String> CurrentStartDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x4 falls only in masks 0x2f and 0x2c, so only the start-date label is
                // rewritten.
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The mask is taken and cleared under the lock. A change that arrives during the pass then
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String currentEndDateValue = null;
        java.lang.String titleGetValue = null;
        LiveData currentEndDate = null;
        LiveData currentStartDate = null;
        java.lang.String currentStartDateValue = null;
        // The view model is read once into a local, so every branch below works on the same
        // instance.
        com.daldenia.component.lkui.mvvm.viewmodel.AppUiDatePickerDialogViewModel vm = this.vm;
        androidx.databinding.ObservableField<java.lang.String> title = null;

        // 0x2f covers every bit except click's 0x10. When none of these bits is set, nothing is
        // read from the view model.
        if ((dirtyFlags & 0x2fL) != 0) {


            // Example: a title change sets 0x1, and 0x1 & 0x29 is non-zero, so only this branch
            // and the title write run. A new vm (0x8) enters all three branches.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (vm != null) {
                        // read vm.title
                        title = vm.getTitle();
                    }
                    // Called even when title is null, so a null or replaced vm drops the observer
                    // on the old field and watches the new one under id 0.
                    updateRegistration(0, title);


                if (title != null) {
                    // read vm.title.get()
                    titleGetValue = title.get();
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (vm != null) {
                        // read vm.currentEndDate
                        currentEndDate = vm.getCurrentEndDate();
                    }
                    // Watches the end-date LiveData under id 1; a null value releases the earlier
                    // observer. LiveData is observed only once a lifecycle owner has been set on
                    // the binding.
                    updateLiveDataRegistration(1, currentEndDate);


                if (currentEndDate != null) {
                    // read vm.currentEndDate.getValue()
                    currentEndDateValue = (java.lang.String) currentEndDate.getValue();
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (vm != null) {
                        // read vm.currentStartDate
                        currentStartDate = vm.getCurrentStartDate();
                    }
                    updateLiveDataRegistration(2, currentStartDate);


                if (currentStartDate != null) {
                    // read vm.currentStartDate.getValue()
                    currentStartDateValue = (java.lang.String) currentStartDate.getValue();
                }
            }
        }
        // Only invalidateAll sets 0x20, so the four click listeners are attached on full refreshes
        // and not on data changes.
        if ((dirtyFlags & 0x20L) != 0) {

            this.cancelView.setOnClickListener(onStartClickListener);
            this.confirmView.setOnClickListener(onConfirmClickListener);
            this.startDateCard.setOnClickListener(onCardClickListener);
            this.endDateCard.setOnClickListener(onEndClickListener);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleGetValue);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // The end date is written to tvSecond and the start date to tvThird.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecond, currentEndDateValue);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvThird, currentStartDateValue);
        }
    }

    @Override
    public final void onItemClick(int index, android.view.View v) {
        // index is the number given to each PositionClickListener in the constructor; an index
        // with no case does nothing.
        switch (index) {
            case 1: {
                // The handler is read when the click happens; while none is set, the click is
                // ignored.
                com.daldenia.component.lkui.dialog.AppUiDatePickerDialog.DatePickerActions click = this.click;
                if (click != null) {
                    click.dismissDialog();
                }
                break;
            }
            case 2: {
                com.daldenia.component.lkui.dialog.AppUiDatePickerDialog.DatePickerActions click = this.click;
                if (click != null) {
                    click.confirm();
                }
                break;
            }
            case 3: {
                com.daldenia.component.lkui.dialog.AppUiDatePickerDialog.DatePickerActions click = this.click;
                if (click != null) {
                    click.selectStart();
                }
                break;
            }
            case 4: {
                com.daldenia.component.lkui.dialog.AppUiDatePickerDialog.DatePickerActions click = this.click;
                if (click != null) {
                    click.selectEnd();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm.currentEndDate
        flag 2 (0x4L): vm.currentStartDate
        flag 3 (0x8L): vm
        flag 4 (0x10L): click
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
