/*
 * Holds the pick-up screen's state: observable fields for the title, its right-hand actions and
 * the selected-count text, and live data for the rest. Each holder is created once as a final
 * field, so every getter returns the same instance to its observers and writers. The request is
 * built with this view model, and getRequests hands it to the base class as the only request.
 */
package com.quarinex.pos.ui.withholding.mvvm.viewmodel;

import jetpack.ListData;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.quarinex.component.view.titlebar.ActionList;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PosQueryOrder4CloudTrade;
import com.quarinex.pos.ui.withholding.mvvm.request.PosWithholdingRequest;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * State of the withholding pick-up screen: title and its actions, the goods still to pick up, the
 * selected count, the system switches, the member found (and one whose password must be checked),
 * the empty-page text, the created work order and the ticket text to print; plus the request.
 */
public final class PosWithholdingViewModel extends JPBaseViewModel {
    @NotNull
    private final ObservableField<String> title = new ObservableField<>();
    @NotNull
    private final ObservableField<ActionList> titleRightAction = new ObservableField<>();
    /**
     * Starts at the zero-count text so the label reads 0 before anything is selected.
     */
    @NotNull
    private final ObservableField<String> selectSize = new ObservableField<>("已选数量：0");
    @NotNull
    private final MutableLiveData<ListData<PosQueryOrder4CloudTrade>> listData = new MutableLiveData<>();
    /**
     * Each switch is keyed by a string and is either on or off.
     */
    @NotNull
    private final MutableLiveData<Map<String, Boolean>> paramLiveData = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<String> emptyViewLiveData = new MutableLiveData<>();
    /**
     * This and the next field are two separate holders of the same member type, so observers of
     * the password check and of the found member are told apart.
     */
    @NotNull
    private final MutableLiveData<MemberLoginInfo> memberPwdCheck = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<MemberLoginInfo> memberLoginViewLiveData = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<String> printText = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<Boolean> createLiveData = new MutableLiveData<>();
    /** Declared last, so the fields above exist when the request receives the view model. */
    @NotNull
    private final PosWithholdingRequest request = new PosWithholdingRequest(this);

    @NotNull
    public ObservableField<String> getTitle() {
        return title;
    }

    @NotNull
    public ObservableField<ActionList> getTitleRightAction() {
        return titleRightAction;
    }

    @NotNull
    public ObservableField<String> getSelectSize() {
        return selectSize;
    }

    @NotNull
    public MutableLiveData<ListData<PosQueryOrder4CloudTrade>> getListData() {
        return listData;
    }

    @NotNull
    public MutableLiveData<Map<String, Boolean>> getParamLiveData() {
        return paramLiveData;
    }

    @NotNull
    public MutableLiveData<String> getEmptyViewLiveData() {
        return emptyViewLiveData;
    }

    @NotNull
    public MutableLiveData<MemberLoginInfo> getMemberPwdCheck() {
        return memberPwdCheck;
    }

    @NotNull
    public MutableLiveData<MemberLoginInfo> getMemberLoginViewLiveData() {
        return memberLoginViewLiveData;
    }

    @NotNull
    public MutableLiveData<String> getPrintText() {
        return printText;
    }

    @NotNull
    public MutableLiveData<Boolean> getCreateLiveData() {
        return createLiveData;
    }

    @NotNull
    public PosWithholdingRequest getRequest() {
        return request;
    }

    @Override
    @NotNull
    public List<JPBaseRequest> getRequests() {
        // listOf builds a new one-element list on each call, but that list always holds the same
        // request instance.
        return CollectionsKt.listOf(request);
    }
}
