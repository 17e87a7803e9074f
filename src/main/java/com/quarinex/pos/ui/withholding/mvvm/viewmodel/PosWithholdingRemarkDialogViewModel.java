/*
 * Holds the remark dialog's state for binding: an observable title, live data for the name text,
 * and the request. The request is built with this view model, and getRequests hands it to the base
 * class as a one-element list.
 */
package com.quarinex.pos.ui.withholding.mvvm.viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.quarinex.pos.ui.withholding.mvvm.request.PosWithholdingRemarkDialogRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * State of the remark dialog of a withholding line: its title and the request's answer text.
 */
public final class PosWithholdingRemarkDialogViewModel extends JPBaseViewModel {
    @NotNull
    private final ObservableField<String> title = new ObservableField<>();
    @NotNull
    private final MutableLiveData<String> name = new MutableLiveData<>();
    /**
     * Fields initialize in declaration order, so title and name exist before the request's
     * constructor receives this view model.
     */
    @NotNull
    private final PosWithholdingRemarkDialogRequest request = new PosWithholdingRemarkDialogRequest(this);

    @NotNull
    public ObservableField<String> getTitle() {
        return title;
    }

    @NotNull
    public MutableLiveData<String> getName() {
        return name;
    }

    @NotNull
    public PosWithholdingRemarkDialogRequest getRequest() {
        return request;
    }

    @Override
    @NotNull
    public List<JPBaseRequest> getRequests() {
        return CollectionsKt.listOf(request);
    }
}
