package mvvm;

import com.quarinex.basic.base.jetpack.JPBaseViewModel;

import databind.DataBindConfig;

/**
 * A page (activity or fragment) whose binding and view models a JPPageDelegate sets up.
 */
public interface JPPageHost {

    DataBindConfig initDataBindConfig();

    JPBaseViewModel initViewModel();

    JPBaseViewModel[] initViewModels();

    void setRootLayout(int layoutId);
}
