package com.quarinex.pos.ui.salebatch.mvvm.viewmodel;

import jetpack.ListData;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.quarinex.pos.model.PosCombinationBatchSubGoods;
import com.quarinex.pos.ui.salebatch.mvvm.request.PosCombinationBatchRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * State of the combination batch picker: title, the sub goods shown, and the signal that their
 * batch lists were filled (refreshSubGoodsBatch); plus the request that loads the batches.
 */
public final class PosCombinationBatchViewModel extends JPBaseViewModel {
    @NotNull
    private final ObservableField<String> title = new ObservableField<>();
    @NotNull
    private final MutableLiveData<ListData<PosCombinationBatchSubGoods>> listData = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<Integer> refreshSubGoodsBatch = new MutableLiveData<>();
    /** Declared last, so the fields above exist when the request receives the view model. */
    @NotNull
    private final PosCombinationBatchRequest request = new PosCombinationBatchRequest(this);

    @NotNull
    public ObservableField<String> getTitle() {
        return title;
    }

    @NotNull
    public MutableLiveData<ListData<PosCombinationBatchSubGoods>> getListData() {
        return listData;
    }

    @NotNull
    public MutableLiveData<Integer> getRefreshSubGoodsBatch() {
        return refreshSubGoodsBatch;
    }

    @NotNull
    public PosCombinationBatchRequest getRequest() {
        return request;
    }

    @Override
    @NotNull
    public List<JPBaseRequest> getRequests() {
        return CollectionsKt.listOf(request);
    }
}
