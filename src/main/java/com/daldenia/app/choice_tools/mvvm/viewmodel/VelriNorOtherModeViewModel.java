/*
 * Holds a name, a search hit and a search input as LiveData, together with one
 * VelriNorOtherModeRequest that receives this model and is the only entry in getRequests. Only
 * name gets a value at construction.
 */
package com.daldenia.app.choice_tools.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.daldenia.app.choice_tools.mvvm.request.VelriNorOtherModeRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class VelriNorOtherModeViewModel extends JPBaseViewModel {

    private final MutableLiveData<String> name = new MutableLiveData<>();
    private final MutableLiveData<String> searchHit = new MutableLiveData<>();
    private final MutableLiveData<String> searchInput = new MutableLiveData<>();
    /**
     * Built with this during field initialization, which runs before the constructor sets name.
     */
    private final VelriNorOtherModeRequest request = new VelriNorOtherModeRequest(this);

    public VelriNorOtherModeViewModel(){
        // name starts with a fixed string, while searchHit and searchInput stay null until
        // something sets them.
        name.setValue("初始化数据");
    }

    public final @NotNull MutableLiveData<String> getName() {
        return name;
    }

    public final @NotNull VelriNorOtherModeRequest getRequest() {
        return request;
    }

    @NotNull
    @Override
    public List<JPBaseRequest> getRequests() {
        return CollectionsKt.listOf(request);
    }

    public final @NotNull MutableLiveData<String> getSearchHit() {
        return searchHit;
    }

    public final @NotNull MutableLiveData<String> getSearchInput() {
        return searchInput;
    }
}
