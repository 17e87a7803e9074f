/*
 * Holds the state of a POS settings screen: an observable title, an error tip, a print count, the
 * store list and the ticket template list as LiveData, plus one PosSetting1Request. Callers read
 * and write these through the getters, and getRequests returns that request as the only entry.
 */
package com.quarinex.pos.ui.possetting.mvvm.viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.quarinex.pos.model.PosTicketTemplateResult;
import com.quarinex.pos.model.StoreInfo;
import com.quarinex.pos.ui.possetting.mvvm.request.PosSetting1Request;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class PosSetting1ViewModel extends JPBaseViewModel {
    @NotNull
    private final ObservableField<String> title = new ObservableField();
    @NotNull
    private final MutableLiveData<String> errorTip = new MutableLiveData();
    /**
     * Of the LiveData fields, only the print count gets a starting value, 1, set in the
     * constructor. The others stay unset until written.
     */
    @NotNull
    private final MutableLiveData<Integer> printCount = new MutableLiveData();
    @NotNull
    private final MutableLiveData<List<StoreInfo>> storeList = new MutableLiveData();
    @NotNull
    private final MutableLiveData<List<PosTicketTemplateResult>> ticketTemplateList = new MutableLiveData();
    /**
     * The request receives this during field initialization, before the constructor body runs, so
     * at that moment printCount still holds no value.
     */
    @NotNull
    private final PosSetting1Request request = new PosSetting1Request(this);

    @NotNull
    public final ObservableField<String> getTitle() {
        return this.title;
    }

    @NotNull
    public final MutableLiveData<String> getErrorTip() {
        return this.errorTip;
    }

    @NotNull
    public final MutableLiveData<Integer> getPrintCount() {
        return this.printCount;
    }

    @NotNull
    public final MutableLiveData<List<StoreInfo>> getStoreList() {
        return this.storeList;
    }

    @NotNull
    public final MutableLiveData<List<PosTicketTemplateResult>> getTicketTemplateList() {
        return this.ticketTemplateList;
    }

    @NotNull
    public final PosSetting1Request getRequest() {
        return this.request;
    }

    @Override
    @NotNull
    public List<JPBaseRequest> getRequests() {
        return CollectionsKt.listOf(this.request);
    }

    public PosSetting1ViewModel() {
        // setValue is LiveData's main-thread setter, so this view model has to be constructed on
        // the main thread.
        this.printCount.setValue(1);
    }
}
