/*
 * Base binding for the date picker dialog layout. It holds the root, three wheel views, two image
 * views and three text views, plus two bindable variables: a click-action object and a view model.
 * Each setter is abstract, so setting a variable goes through the concrete subclass. The static
 * methods inflate or attach this layout, and the variants that take no component pass the default
 * one on.
 */
package com.daldenia.component.lkui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.contrarywind.view.WheelView;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.daldenia.component.lkui.R;
import com.daldenia.component.lkui.dialog.AppUiDatePickerDialog;
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiDatePickerDialogViewModel;

public abstract class AppUiDatePickerDialogBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final WheelView wheelViewFirst;

    @NonNull
    public final AppCompatImageView ivFirst;

    @NonNull
    public final AppCompatImageView ivSecond;

    @NonNull
    public final WheelView wheelViewSecond;

    @NonNull
    public final TypeFaceTextView tvFirst;

    @NonNull
    public final TypeFaceTextView tvSecond;

    @NonNull
    public final TypeFaceTextView tvThird;

    @NonNull
    public final WheelView wheelViewThird;

    /**
     * Meant to be set through setClick rather than directly, so the subclass can react to the
     * change.
     */
    @Bindable
    public AppUiDatePickerDialog.DatePickerActions click;

    @Bindable
    public AppUiDatePickerDialogViewModel vm;

    /**
     * The views arrive already looked up from the layout; the base class only stores them, and the
     * field count sizes the observable slots.
     */
    public AppUiDatePickerDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        ConstraintLayout rootLayout, WheelView wheelViewFirst, AppCompatImageView ivFirst,
                                        AppCompatImageView ivSecond, WheelView wheelViewSecond, TypeFaceTextView tvFirst,
                                        TypeFaceTextView tvSecond, TypeFaceTextView tvThird, WheelView wheelViewThird) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.wheelViewFirst = wheelViewFirst;
        this.ivFirst = ivFirst;
        this.ivSecond = ivSecond;
        this.wheelViewSecond = wheelViewSecond;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
        this.wheelViewThird = wheelViewThird;
    }

    /**
     * The concrete class decides whether setting this triggers a rebind.
     */
    public abstract void setClick(@Nullable AppUiDatePickerDialog.DatePickerActions click);

    @Nullable
    public AppUiDatePickerDialog.DatePickerActions getClick() {
        return click;
    }

    public abstract void setVm(@Nullable AppUiDatePickerDialogViewModel vm);

    @Nullable
    public AppUiDatePickerDialogViewModel getVm() {
        return vm;
    }

    /**
     * Inflates with no parent and without attaching to one.
     */
    @NonNull
    public static AppUiDatePickerDialogBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateViewWithComponentNoParent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AppUiDatePickerDialogBinding inflateViewWithComponentNoParent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The layout id passed here decides which binding class the mapper builds, and the result
        // is returned as this type.
        return ViewDataBinding.<AppUiDatePickerDialogBinding>inflateInternal(inflater, R.layout.app_ui_date_picker_dialog, null, false, component);
    }

    @NonNull
    public static AppUiDatePickerDialogBinding inflateViewWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateViewWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AppUiDatePickerDialogBinding inflateViewWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<AppUiDatePickerDialogBinding>inflateInternal(inflater, R.layout.app_ui_date_picker_dialog, parent, attachToParent, component);
    }

    /**
     * For a view already inflated from this layout; its root tag must match or the mapper throws.
     */
    public static AppUiDatePickerDialogBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppUiDatePickerDialogBinding bindViewWithComponent(@NonNull View view, @Nullable Object component) {
        // The cast fails if the mapper returns a binding for a different layout.
        return (AppUiDatePickerDialogBinding) bind(component, view, R.layout.app_ui_date_picker_dialog);
    }
}
