/*
 * Holds the state of a ticket-template selection screen. This is an observable title, a Boolean
 * LiveData, a ListData of PosTicketTemplateResult, and one PosTicketTemplateSelectRequest built
 * with this view model passed in. None of the LiveData fields is given a starting value here, so
 * observers see nothing until code writes one through the getters.
 */
package com.quarinex.pos.ui.possetting.mvvm.viewmodel;

import jetpack.ListData;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.quarinex.pos.model.PosTicketTemplateResult;
import com.quarinex.pos.ui.possetting.mvvm.request.PosTicketTemplateSelectRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class PosTicketTemplateSelectViewModel extends JPBaseViewModel {
    @NotNull
    private final ObservableField<String> title = new ObservableField();
    @NotNull
    private final MutableLiveData<Boolean> notifyCurrentListChanged = new MutableLiveData();
    @NotNull
    private final MutableLiveData<ListData < PosTicketTemplateResult >> listData = new MutableLiveData();
    @NotNull
    private final PosTicketTemplateSelectRequest request = new PosTicketTemplateSelectRequest(this);

    @NotNull
    public final ObservableField<String> getTitle() {
        return this.title;
    }

    @NotNull
    public final MutableLiveData<Boolean> getNotifyCurrentListChanged() {
        return this.notifyCurrentListChanged;
    }

    @NotNull
    public final MutableLiveData<ListData < PosTicketTemplateResult >> getListData() {
        return this.listData;
    }

    @NotNull
    public final PosTicketTemplateSelectRequest getRequest() {
        return this.request;
    }

    @Override
    @NotNull
    public List<JPBaseRequest> getRequests() {
        // Kotlin's listOf with a single element returns a fixed one-element list, so the request
        // list cannot be extended through this result.
        return CollectionsKt.listOf(this.request);
    }
}
