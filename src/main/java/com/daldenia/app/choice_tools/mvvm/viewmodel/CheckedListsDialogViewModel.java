/*
 * Holds observable state for a list of checked NodeDataBean items: the list data and a
 * list-changed flag as LiveData for lifecycle observers, and a title as an ObservableField for
 * data binding. It owns no requests of its own.
 */
package com.daldenia.app.choice_tools.mvvm.viewmodel;

import jetpack.ListData;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.daldenia.app.choice_tools.model.NodeDataBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CheckedListsDialogViewModel extends JPBaseViewModel {

    private final MutableLiveData<ListData<NodeDataBean>> listData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> notifyCurrentListChanged = new MutableLiveData<>();
    /**
     * Unlike the two LiveData fields, an ObservableField notifies data binding directly and does
     * not depend on a lifecycle owner.
     */
    private final ObservableField<String> title = new ObservableField<>();

    public final @NotNull MutableLiveData<ListData<NodeDataBean>> getListData() {
        return listData;
    }

    public final @NotNull MutableLiveData<Boolean> getNotifyCurrentListChanged() {
        return notifyCurrentListChanged;
    }

    public final @NotNull ObservableField<String> getTitle() {
        return title;
    }

    @Nullable
    @Override
    public List<JPBaseRequest> getRequests() {
        // Returns null rather than an empty list, so any caller that iterates the result must
        // check for null first.
        return null;
    }
}
