/*
 * Holds the state of a ticket-template setting screen: an observable title, a name as LiveData and
 * one PosTicketTemplateSettingRequest. The constructor gives the name a fixed starting string, and
 * getRequests exposes the request as the only entry.
 */
package com.quarinex.pos.ui.possetting.mvvm.viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.quarinex.pos.ui.possetting.mvvm.request.PosTicketTemplateSettingRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class PosTicketTemplateSettingViewModel extends JPBaseViewModel {
    @NotNull
    private final ObservableField<String> title = new ObservableField();
    @NotNull
    private final MutableLiveData<String> name = new MutableLiveData();
    @NotNull
    private final PosTicketTemplateSettingRequest request = new PosTicketTemplateSettingRequest(this);

    @NotNull
    public final ObservableField<String> getTitle() {
        return this.title;
    }

    @NotNull
    public final MutableLiveData<String> getName() {
        return this.name;
    }

    @NotNull
    public final PosTicketTemplateSettingRequest getRequest() {
        return this.request;
    }

    @Override
    @NotNull
    public List<JPBaseRequest> getRequests() {
        return CollectionsKt.listOf(this.request);
    }

    public PosTicketTemplateSettingViewModel() {
        // Because the name starts with this fixed string, an observer attached before any request
        // completes receives it immediately. The setValue call also requires construction on the
        // main thread.
        this.name.setValue("初始化数据");
    }
}
