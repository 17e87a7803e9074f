/*
 * Keeps a name and a search input as LiveData next to the one request object that is built from
 * this model. That request is also handed out as the sole element of getRequests.
 */
package com.daldenia.app.choice_tools.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.daldenia.app.choice_tools.mvvm.request.VelriNorDepartmentRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Department picker view model. It owns exactly one VelriNorDepartmentRequest.
 */
public final class VelriNorDepartmentViewModel extends JPBaseViewModel {

    private final MutableLiveData<String> name = new MutableLiveData<>();
    private final MutableLiveData<String> searchInput = new MutableLiveData<>();
    /**
     * Built with this during field initialization, before the constructor body runs, so at that
     * moment name holds no value yet.
     */
    private final VelriNorDepartmentRequest request = new VelriNorDepartmentRequest(this);

    public VelriNorDepartmentViewModel(){
        // Seeds name with a fixed initial string so that observers see a value before anything
        // else sets it; searchInput stays null.
        name.setValue("初始化数据");
    }

    public final @NotNull MutableLiveData<String> getName() {
        return name;
    }

    public final @NotNull VelriNorDepartmentRequest getRequest() {
        return request;
    }

    @NotNull
    @Override
    public List<JPBaseRequest> getRequests() {
        // listOf with one element gives a read-only single-element list, so adding to it throws.
        return CollectionsKt.listOf(request);
    }

    public final @NotNull MutableLiveData<String> getSearchInput() {
        return searchInput;
    }
}
