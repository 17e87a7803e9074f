/*
 * Binds tang_shi_voice_setting_layout. The public constructor lets mapBindings walk the view tree
 * into a nine-slot array. Slot 0 is the root and slots 1 to 8 are the views listed in
 * sViewsWithIds, which the private constructor passes to the base class in that order. setVariable
 * stores click and vm, but executeBindings reads neither of them. The dirty flags only record
 * whether a rebind is pending.
 */
package com.quarinex.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.mine.R;
import com.quarinex.mine.activity.TangShiVoiceSettingActivity;
import com.quarinex.mine.mvvm.viewmodel.TangShiVoiceSettingViewModel;
import com.daldenia.component.lkui.view.AppAddSubView;

import binding.BR;

/**
 * Binding of tang_shi_voice_setting_layout. The layout binds no expressions, so the views are all
 * found by id and executeBindings has nothing to do.
 */
public class TangShiVoiceSettingLayoutBindingImpl extends TangShiVoiceSettingLayoutBinding {

  /**
   * The layout has no include tags to bind.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Each view id maps to its slot in the bindings array, and these slots must match the casts in
    // the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.root_layout, 1);
    sViewsWithIds.put(R.id.frame_layout, 2);
    sViewsWithIds.put(R.id.title_bar, 3);
    sViewsWithIds.put(R.id.description_text, 4);
    sViewsWithIds.put(R.id.first_add_sub_view, 5);
    sViewsWithIds.put(R.id.second_add_sub_view, 6);
    sViewsWithIds.put(R.id.first_container, 7);
    sViewsWithIds.put(R.id.second_container, 8);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Starts with all bits set, so the binding counts as pending until invalidateAll and
   * executeBindings update it.
   */
  private long mDirtyFlags = -1;

  public TangShiVoiceSettingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 slots are the root plus the eight ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private TangShiVoiceSettingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 is the number of observable fields watched, which fits onFieldChange returning false every
    // time.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (FrameLayout) bindings[2]
        , (TitleBarLayout) bindings[3]
        , (TypeFaceTextView) bindings[4]
        , (AppAddSubView) bindings[5]
        , (AppAddSubView) bindings[6]
        , (ConstraintLayout) bindings[7]
        , (ConstraintLayout) bindings[8]
    );
    this.mboundView0 = (LinearLayout) bindings[0];
    // The layout tag has already been checked by the mapper, so it is cleared, and setRootTag then
    // links the root view to this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The flags are set under the lock because hasPendingBindings and executeBindings read and
      // clear them.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero flag means a rebind is still pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Ids other than BR.click and BR.vm return false, which tells the caller this layout has no
    // such variable.
    if (BR.click == variableId) {
      setClick((TangShiVoiceSettingActivity.BindingVariables) variable);
    } else if (BR.vm == variableId) {
      setVm((TangShiVoiceSettingViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClick(@Nullable TangShiVoiceSettingActivity.BindingVariables Click) {
    // The value is stored without marking the binding dirty, because no expression in the layout
    // reads it.
    this.click = Click;
  }

  @Override
  public void setVm(@Nullable TangShiVoiceSettingViewModel Vm) {
    this.vm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flags makes hasPendingBindings false until the next invalidateAll.
      mDirtyFlags = 0;
    }
    // the layout binds no expressions
  }
}
