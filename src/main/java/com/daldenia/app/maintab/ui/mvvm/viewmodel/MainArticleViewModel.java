/*
 * Backs an article list with two LiveData holders, one carrying a ListData of MainPortalArticle
 * and one Boolean signal, plus category and businessTag values set from outside and a
 * MainArticleRequest created with this view model. The getters hand out the holders themselves, so
 * whoever holds them can set new values.
 */
package com.daldenia.app.maintab.ui.mvvm.viewmodel;

import jetpack.ListData;

import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.daldenia.app.maintab.model.MainPortalArticle;
import com.daldenia.app.maintab.ui.mvvm.request.MainArticleRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainArticleViewModel extends JPBaseViewModel {


    /**
     * Has no initial value, so getValue returns null until a first Boolean is set.
     */
    @NotNull
    private final MutableLiveData<Boolean> notifyCurrentListChanged = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<ListData<MainPortalArticle>> listData = new MutableLiveData<>();
    /**
     * Defaults to 0, and businessTag to null, until the setters are called; neither change
     * notifies any observer.
     */
    private int category;
    @Nullable
    private String businessTag;
    @NotNull
    private final MainArticleRequest request;

    @NotNull
    public final MutableLiveData<Boolean> getNotifyCurrentListChanged() {
        return this.notifyCurrentListChanged;
    }

    @NotNull
    public final MutableLiveData<ListData<MainPortalArticle>> getListData() {
        return this.listData;
    }

    public final int getCategory() {
        return this.category;
    }

    public final void setCategory(int category) {
        this.category = category;
    }

    @Nullable
    public final String getBusinessTag() {
        return this.businessTag;
    }

    public final void setBusinessTag(@Nullable String businessTag) {
        this.businessTag = businessTag;
    }

    @NotNull
    public final MainArticleRequest getRequest() {
        return this.request;
    }

    @Override
    @NotNull
    public List<JPBaseRequest> getRequests() {
        return CollectionsKt.listOf(this.request);
    }

    public MainArticleViewModel() {
        this.request = new MainArticleRequest(this);
    }
}
