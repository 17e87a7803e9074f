/*
 * Fragment base that reads the subclass's VM type argument and fetches that model through the
 * parent's getViewModel, keeping it in viewModel.
 */
package com.quarinex.basic.base.jetpack;

import androidx.databinding.ViewDataBinding;

import util.ClassUtils;

public abstract class JPBaseFragmentV2<VM extends JPBaseViewModel, B extends ViewDataBinding> extends JPBaseFragment<B> {

    public VM viewModel;

    @Override
    public JPBaseViewModel initViewModel() {
        // Resolves the VM type argument declared by the subclass
        Class<VM> clazz = (Class<VM>) ClassUtils.getGenericClass(this);
        // If the resolved type is the base class itself, nothing is fetched and null is returned.
        if (!clazz.equals(JPBaseViewModel.class)) {
            viewModel = getViewModel(clazz);
        }
        return viewModel;
    }
}
