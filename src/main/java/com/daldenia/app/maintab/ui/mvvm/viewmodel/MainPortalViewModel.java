/*
 * Holds the user fields shown on a portal screen (name, avatar, phone, the name drawn on the
 * avatar and whether the avatar loaded), the CmsData in LiveData, and a plain nullable list of
 * CmsModel, with a MainPortalRequest built from this view model. The constructor seeds the
 * avatar-load flag with false, so it is the only holder that starts with a value; all the others
 * read null until set.
 */
package com.daldenia.app.maintab.ui.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.v3.CmsData;
import com.daldenia.app.maintab.ui.mvvm.request.MainPortalRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainPortalViewModel extends JPBaseViewModel {


    @NotNull
    private final MutableLiveData<String> userName = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<String> userAvatar = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<String> userPhone = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<String> userNameOnAvatar = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<Boolean> userAvatarLoadSuccess = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<CmsData> cmsData = new MutableLiveData<>();
    /**
     * Typed as List<? extends CmsModel> so that a list of any CmsModel subtype can be passed to
     * the setter, which stores it as given.
     */
    @Nullable
    private List<? extends CmsModel> cmsListData;
    @NotNull
    private final MainPortalRequest request;

    @NotNull
    public final MutableLiveData<String> getUserName() {
        return this.userName;
    }

    @NotNull
    public final MutableLiveData<String> getUserAvatar() {
        return this.userAvatar;
    }

    @NotNull
    public final MutableLiveData<String> getUserPhone() {
        return this.userPhone;
    }

    @NotNull
    public final MutableLiveData<String> getUserNameOnAvatar() {
        return this.userNameOnAvatar;
    }

    @NotNull
    public final MutableLiveData<Boolean> getUserAvatarLoadSuccess() {
        return this.userAvatarLoadSuccess;
    }

    @NotNull
    public final MutableLiveData<CmsData> getCmsData() {
        return this.cmsData;
    }

    @Nullable
    public final List<CmsModel> getCmsListData() {
        // The unchecked cast only changes the static type; it returns the same list that was
        // stored, and each element read from it is a CmsModel.
        return (List<CmsModel>) this.cmsListData;
    }

    public final void setCmsListData(@Nullable List<? extends CmsModel> cmsListData) {
        this.cmsListData = cmsListData;
    }

    @NotNull
    public final MainPortalRequest getRequest() {
        return this.request;
    }

    @Override
    @NotNull
    public List<JPBaseRequest> getRequests() {
        return CollectionsKt.listOf(this.request);
    }

    public MainPortalViewModel() {
        this.request = new MainPortalRequest(this);
        MutableLiveData<Boolean> mutableLiveData = this.userAvatarLoadSuccess;
        // MutableLiveData.setValue must run on the main thread, so this view model has to be built
        // there; observers added later get false at once instead of null.
        mutableLiveData.setValue(Boolean.FALSE);
    }
}
