/*
 * Holds the store list for an H5 store-selection screen as LiveData, which starts with no value.
 * It also owns one PosH5SelectStoreRequest, built with this view model passed in. getRequests
 * exposes that request as the only entry of a one-element list.
 */
package com.quarinex.pos.ui.possetting.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.quarinex.pos.model.StoreInfo;
import com.quarinex.pos.ui.possetting.mvvm.request.PosH5SelectStoreRequest;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class PosH5SelectStoreViewModel extends JPBaseViewModel {
    @NotNull
    private final MutableLiveData<ArrayList<StoreInfo>> storeList = new MutableLiveData();
    @NotNull
    private final PosH5SelectStoreRequest request = new PosH5SelectStoreRequest(this);

    @NotNull
    public final MutableLiveData<ArrayList<StoreInfo>> getStoreList() {
        return this.storeList;
    }

    @NotNull
    public final PosH5SelectStoreRequest getRequest() {
        return this.request;
    }

    @Override
    @NotNull
    public List<JPBaseRequest> getRequests() {
        return CollectionsKt.listOf(this.request);
    }
}
