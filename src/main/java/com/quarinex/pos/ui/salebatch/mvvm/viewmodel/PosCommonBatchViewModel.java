package com.quarinex.pos.ui.salebatch.mvvm.viewmodel;

import jetpack.ListData;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.quarinex.pos.model.SingleValidityPeriodResponse2;
import com.quarinex.pos.ui.salebatch.mvvm.request.PosCommonBatchRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * State of the common batch picker: title, the selected-count text, the validity batches of the
 * goods shown; plus the request that loads them.
 */
public final class PosCommonBatchViewModel extends JPBaseViewModel {
    @NotNull
    private final ObservableField<String> title = new ObservableField<>();
    @NotNull
    private final ObservableField<String> totalCount = new ObservableField<>("已选数量：0");
    @NotNull
    private final MutableLiveData<ListData<SingleValidityPeriodResponse2.ResultBean.DetailListBean>> listData = new MutableLiveData<>();
    /** Declared last, so the fields above exist when the request receives the view model. */
    @NotNull
    private final PosCommonBatchRequest request = new PosCommonBatchRequest(this);

    @NotNull
    public ObservableField<String> getTitle() {
        return title;
    }

    @NotNull
    public ObservableField<String> getTotalCount() {
        return totalCount;
    }

    @NotNull
    public MutableLiveData<ListData<SingleValidityPeriodResponse2.ResultBean.DetailListBean>> getListData() {
        return listData;
    }

    @NotNull
    public PosCommonBatchRequest getRequest() {
        return request;
    }

    @Override
    @NotNull
    public List<JPBaseRequest> getRequests() {
        return CollectionsKt.listOf(request);
    }
}
