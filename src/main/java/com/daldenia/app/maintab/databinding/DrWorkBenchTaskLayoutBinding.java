/*
 * Abstract binding type for the dr_work_bench_task_layout layout, which has no bound variables and
 * exposes no view fields. Each static factory fills in the default DataBindingComponent when the
 * caller gives none. It then ends in the ViewDataBinding bind or inflateInternal call for that
 * layout id and casts the result to this type.
 */
package com.daldenia.app.maintab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class DrWorkBenchTaskLayoutBinding extends ViewDataBinding {

    /**
     * _localFieldCount is the number of observables the subclass can watch. The Impl passes 0.
     */
    public DrWorkBenchTaskLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static DrWorkBenchTaskLayoutBinding getBinding(@NonNull View view) {
        // Binds an already inflated view of this layout with DataBindingUtil's default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DrWorkBenchTaskLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (DrWorkBenchTaskLayoutBinding) bind(bindingComponent, view, com.daldenia.app.maintab.R.layout.dr_work_bench_task_layout);
    }

    @NonNull
    public static DrWorkBenchTaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWith(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DrWorkBenchTaskLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWith(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DrWorkBenchTaskLayoutBinding inflateWith(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and attachToRoot false, so the returned root is detached and the
        // caller must add it to a parent.
        return (DrWorkBenchTaskLayoutBinding) inflateInternal(inflater, com.daldenia.app.maintab.R.layout.dr_work_bench_task_layout, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static DrWorkBenchTaskLayoutBinding inflateWith(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Overload for callers that need the parent's layout params. With attachToRoot true the
        // view is also added to root.
        return (DrWorkBenchTaskLayoutBinding) inflateInternal(inflater, com.daldenia.app.maintab.R.layout.dr_work_bench_task_layout, root, attachToRoot, bindingComponent);
    }
}
