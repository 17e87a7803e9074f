/*
 * Declares the binding type for the three-tab bar layout: the three tab TextViews as final fields
 * and one bindable click listener per tab. The static inflate and bind methods create or attach an
 * instance for choice_tools_top_tab_view through ViewDataBinding. The listener setters are
 * abstract; VelriNorTopTabViewBindingImpl implements them, turning each call into a dirty bit and
 * a rebind.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;

public abstract class VelriNorTopTabViewBinding extends ViewDataBinding {

    @NonNull
    public final TextView tabOneView;
    @NonNull
    public final TextView tabThreeView;
    @NonNull
    public final TextView tabTwoView;
    /**
     * These fields are public, but writing them directly skips the dirty bits the setters set, so
     * the views keep their old listeners until a full rebind.
     */
    @Bindable
    public View.OnClickListener onTabClickOne;
    @Bindable
    public View.OnClickListener onTabClickThree;
    @Bindable
    public View.OnClickListener onTabClickTwo;

    /**
     * Parameters arrive in tab one, two, three order, which the subclass fills from slots 1, 2 and
     * 3. Fields are assigned by name, so their declaration order does not matter.
     */
    public VelriNorTopTabViewBinding(Object _bindingComponent, View _root, int _localFieldCount
                                        , TextView tabOneView
                                        , TextView tabTwoView
                                        , TextView tabThreeView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabOneView = tabOneView;
        this.tabThreeView = tabThreeView;
        this.tabTwoView = tabTwoView;
    }

    @Nullable
    public View.OnClickListener getOnTabClickOne() {
        return onTabClickOne;
    }

    @Nullable
    public View.OnClickListener getOnTabClickThree() {
        return onTabClickThree;
    }

    @Nullable
    public View.OnClickListener getOnTabClickTwo() {
        return onTabClickTwo;
    }

    @NonNull
    public static VelriNorTopTabViewBinding inflate(@NonNull LayoutInflater inflater) {
        // The shorthand overloads fill in the default DataBindingComponent; this one inflates
        // without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VelriNorTopTabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                       boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VelriNorTopTabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                       boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters, and the returned
        // binding's root is not added to it.
        return ViewDataBinding.<VelriNorTopTabViewBinding>inflateInternal(inflater, R.layout.choice_tools_top_tab_view, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static VelriNorTopTabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            Object component) {
        return ViewDataBinding.<VelriNorTopTabViewBinding>inflateInternal(inflater, R.layout.choice_tools_top_tab_view, null, false, component);
    }

    public static VelriNorTopTabViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VelriNorTopTabViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches to a view already inflated from this layout instead of inflating a new one.
        return (VelriNorTopTabViewBinding) bind(component, view, R.layout.choice_tools_top_tab_view);
    }

    /**
     * Implementations store the listener, mark its bit and request a rebind.
     */
    public abstract void setOnTabClickOne(@Nullable View.OnClickListener onTabClickOne);

    public abstract void setOnTabClickThree(@Nullable View.OnClickListener onTabClickThree);

    public abstract void setOnTabClickTwo(@Nullable View.OnClickListener onTabClickTwo);
}
