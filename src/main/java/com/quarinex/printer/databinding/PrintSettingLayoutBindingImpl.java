/*
 * Keeps the title TextView in step with the view model. setVm and changes of vm.title set dirty
 * bits under the object lock and request a rebind. executeBindings later swaps the bits out,
 * re-reads vm.title and writes its value to the TextView. Construction maps the layout's six views
 * into an array, hands the views with ids to the base class, then invalidates everything so the
 * first pass binds. Observed field slot 0 is re-registered on each pass to whichever
 * ObservableField the current vm holds.
 */
package com.quarinex.printer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quarinex.printer.R;
import com.quarinex.printer.ui.mvvm.viewmodel.PrintSettingViewModel;

import binding.BR;

/**
 * Binding of print_setting_layout. The title view (slot 1) shows vm.title; the rows are found by
 * id. The dirty bits are 0x1 for vm.title, 0x2 for vm and 0x4 for a full rebind.
 */
public class PrintSettingLayoutBindingImpl extends PrintSettingLayoutBinding {

  /**
   * No included layouts, so mapBindings has none to bind.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps view ids to slots in the bindings array. Slots 0 and 1, the root and the title, are not
    // listed because mapBindings finds them by tag, and the constructor clears those tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.print_on, 2);
    sViewsWithIds.put(R.id.print_off, 3);
    sViewsWithIds.put(R.id.rl_ly, 4);
    sViewsWithIds.put(R.id.save, 5);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;

  /**
   * Starts with every bit set, so the binding counts as pending even before invalidateAll narrows
   * the flags to the full-rebind bit.
   */
  private long mDirtyFlags = -1;

  public PrintSettingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the number of binding slots, 0 through 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private PrintSettingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 is the number of observed local fields, slot 0 for vm.title. Slot 3 holds print_off and
    // slot 2 holds print_on, so the first two view arguments are not in slot order.
    super(bindingComponent, root, 1
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (RelativeLayout) bindings[4]
        , (TextView) bindings[5]
    );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tag that mapBindings used to locate this view.
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    // Stores this binding on the root so DataBindingUtil.getBinding(root) can return it.
    setRootTag(root);
    // Makes the first executeBindings set the title even if no vm has been given; with vm null the
    // text is set to null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assignment rather than OR: a full rebind replaces any pending bits, and 0x4 alone already
      // passes the 0x7 test in executeBindings.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any bit counts as pending, including the initial -1; there are no included bindings to
      // ask.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other variable id is reported as unhandled with false, and nothing is stored.
    if (BR.vm == variableId) {
      // A value that is not a PrintSettingViewModel makes this cast throw ClassCastException.
      setVm((PrintSettingViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable PrintSettingViewModel Vm) {
    this.mVm = Vm;
    synchronized (this) {
      // Only the vm bit is set here. The listener on the old vm's title is replaced on the next
      // pass by updateRegistration.
      mDirtyFlags |= 0x2L;
    }
    // Observers of this binding hear about vm now. requestRebind schedules executeBindings instead
    // of running it here.
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0, registered in executeBindings, is the only observed field.
    switch (localFieldId) {
      case 0:
        return onChangeVmTitle((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeVmTitle(ObservableField<String> VmTitle, int fieldId) {
    // Only a change reported as BR._all, the id ObservableField uses for its own changes, marks
    // the title dirty. Any other field id returns false and no rebind follows.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      // Returning true makes the base class schedule a rebind.
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The flags are copied and cleared under the lock, so bits set while this pass runs start
      // another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PrintSettingViewModel vm = mVm;
    ObservableField<String> vmTitle = null;
    String vmTitleGet = null;

    // 0x7 covers all three bits, so every reason to bind re-reads the title. Example: setVm alone
    // leaves 0x2, and 0x2 & 0x7 = 2, which is non-zero, so vm.title is read again.
    if ((dirtyFlags & 0x7L) != 0) {
      if (vm != null) {
        // read vm.title
        vmTitle = vm.title;
      }
      // When vm is null, registering null drops the listener on a previous vm's title. Otherwise
      // changes of the new field arrive in onFieldChange as slot 0.
      updateRegistration(0, vmTitle);
      if (vmTitle != null) {
        // read vm.title.get()
        vmTitleGet = vmTitle.get();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // The text is set to null when vm is null, when its title field is null, or when the field
      // holds null.
      TextViewBindingAdapter.setText(this.mboundView1, vmTitleGet);
    }
  }
}
