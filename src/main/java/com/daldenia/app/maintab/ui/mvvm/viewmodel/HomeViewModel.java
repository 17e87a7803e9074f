/*
 * Keeps the state for a home screen: a title, the workbench list data, tool data paired with a
 * flag, a nullable notice and a first-load flag, along with a HomeRequest built with this view
 * model. Only the LiveData and ObservableField members notify observers; notice and
 * toolDataFirstLoad are plain fields read and written through getters and setters.
 */
package com.daldenia.app.maintab.ui.mvvm.viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.quarinex.workbench.model.Content;
import com.quarinex.workbench.model.WorkBenchModel;
import com.daldenia.app.maintab.ui.mvvm.request.HomeRequest;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.workbench.model.NoticeModel;

public final class HomeViewModel extends JPBaseViewModel {


    @NotNull
    private final ObservableField<String> title = new ObservableField<>();
    @NotNull
    private final MutableLiveData<WorkBenchModel> listData = new MutableLiveData<>();

    /**
     * Each emission carries the content list and a Boolean together in one Pair, so an observer
     * always gets both from the same update.
     */
    @NotNull
    private final MutableLiveData<Pair<List<Content>, Boolean>> toolData = new MutableLiveData<>();
    @Nullable
    private NoticeModel notice;
    /**
     * Starts true; since it is a plain field, changing it notifies no observer, and it keeps its
     * value for the life of this view model.
     */
    private boolean toolDataFirstLoad = true;
    @NotNull
    private final HomeRequest request;

    @NotNull
    public final ObservableField<String> getTitle() {
        return this.title;
    }

    @NotNull
    public final MutableLiveData<WorkBenchModel> getListData() {
        return this.listData;
    }



    @Nullable
    public final NoticeModel getNotice() {
        return this.notice;
    }

    public final void setNotice(@Nullable NoticeModel notice) {
        this.notice = notice;
    }

    @NotNull
    public final HomeRequest getRequest() {
        return this.request;
    }

    @Override
    @NotNull
    public List<JPBaseRequest> getRequests() {
        return CollectionsKt.listOf(this.request);
    }

    public HomeViewModel() {
        // The request gets this view model after all field initializers have run, so it can reach
        // the holders above.
        this.request = new HomeRequest(this);
    }

    @NotNull
    public final MutableLiveData<Pair<List<Content>, Boolean>> getToolData() {
        return this.toolData;
    }



    public final boolean getToolDataFirstLoad() {
        return this.toolDataFirstLoad;
    }

    public final void setToolDataFirstLoad(boolean toolDataFirstLoad) {
        this.toolDataFirstLoad = toolDataFirstLoad;
    }
}
