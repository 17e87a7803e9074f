package com.quarinex.common.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the main screen and its tabs: the name of the store the user belongs to, and the
 * tabs' request to load it again.
 */
public class MainViewModel extends ViewModel {

    private final MutableLiveData<String> belongStoreLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshBelongStoreLiveData = new MutableLiveData<>();

    public MutableLiveData<String> getBelongStoreLiveData() {
        return belongStoreLiveData;
    }

    public MutableLiveData<Boolean> getRefreshBelongStoreLiveData() {
        return refreshBelongStoreLiveData;
    }
}
