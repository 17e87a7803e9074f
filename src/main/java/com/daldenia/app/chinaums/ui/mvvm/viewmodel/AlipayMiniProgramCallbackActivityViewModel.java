/*
 * Holds the screen state for a callback activity: an observable title left empty, a LiveData name
 * seeded with a fixed string, and one request object built around this view model and handed to
 * the base class as a single-item list through getRequests.
 */
package com.daldenia.app.chinaums.ui.mvvm.viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.daldenia.app.chinaums.ui.mvvm.request.AlipayMiniProgramCallbackActivityRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class AlipayMiniProgramCallbackActivityViewModel extends JPBaseViewModel {

    @NotNull
    private final ObservableField<String> title = new ObservableField<>();
    @NotNull
    private final MutableLiveData<String> name = new MutableLiveData<>();

    public AlipayMiniProgramCallbackActivityViewModel() {
        // setValue, unlike postValue, makes LiveData require this constructor to run on the main
        // thread; request, as a field initializer, is already built before this line runs.
        name.setValue("初始化数据");
    }

    @NotNull
    public final MutableLiveData<String> getName() {
        return name;
    }

    @NotNull
    public final AlipayMiniProgramCallbackActivityRequest getRequest() {
        return request;
    }

    @NotNull
    private final AlipayMiniProgramCallbackActivityRequest request = new AlipayMiniProgramCallbackActivityRequest(this);

    @NotNull
    @Override
    public List<JPBaseRequest> getRequests() {
        return CollectionsKt.listOf(request);
    }

    @NotNull
    public final ObservableField<String> getTitle() {
        return title;
    }


}
