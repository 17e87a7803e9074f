/*
 * Exposes the list data of ListNodeModel items, a list-changed flag and a name as LiveData. It
 * also holds one VelriNorSearchRequest, built from this model and returned as the only element of
 * getRequests.
 */
package com.daldenia.app.choice_tools.mvvm.viewmodel;

import jetpack.ListData;

import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.daldenia.app.choice_tools.model.ListNodeModel;
import com.daldenia.app.choice_tools.mvvm.request.VelriNorSearchRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class VelriNorSearchViewModel extends JPBaseViewModel {

    private final MutableLiveData<String> name = new MutableLiveData<>();
    private final MutableLiveData<Boolean> notifyCurrentListChanged = new MutableLiveData<>();
    private final MutableLiveData<ListData<ListNodeModel>> listData = new MutableLiveData<>();
    /**
     * The request is created with this during field initialization, which runs before the
     * constructor sets name, so at that point name holds no value.
     */
    private final VelriNorSearchRequest request = new VelriNorSearchRequest(this);

    public final @NotNull MutableLiveData<ListData<ListNodeModel>> getListData() {
        return listData;
    }

    public VelriNorSearchViewModel(){
        // Only name is seeded. listData and notifyCurrentListChanged hold null until something
        // sets them, so early readers of getValue must allow null.
        name.setValue("初始化数据");
    }


    @NotNull
    public final MutableLiveData<String> getName() {
        return name;
    }
    @NotNull
    public final MutableLiveData<Boolean> getNotifyCurrentListChanged() {
        return notifyCurrentListChanged;
    }
    @NotNull
    public final VelriNorSearchRequest getRequest() {
        return request;
    }
    @NotNull
    @Override
    public List<JPBaseRequest> getRequests() {
        return CollectionsKt.listOf(request);
    }
}
