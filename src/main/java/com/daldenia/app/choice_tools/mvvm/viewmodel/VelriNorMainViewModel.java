/*
 * Pairs two observable title strings for data binding with one VelriNorMainRequest, which is built
 * from this model and reported through getRequests.
 */
package com.daldenia.app.choice_tools.mvvm.viewmodel;

import androidx.databinding.ObservableField;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.daldenia.app.choice_tools.mvvm.request.VelriNorMainRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class VelriNorMainViewModel extends JPBaseViewModel {
    private final ObservableField<String> title = new ObservableField<>();
    private final ObservableField<String> title2 = new ObservableField<>();
    /**
     * Created with this during field initialization, after both title fields exist but before any
     * constructor code runs.
     */
    private final VelriNorMainRequest request = new VelriNorMainRequest(this);

    public final @NotNull VelriNorMainRequest getRequest() {
        return request;
    }

    @NotNull
    @Override
    public List<JPBaseRequest> getRequests() {
        // Each call builds a new read-only one-element list around the same request instance.
        return CollectionsKt.listOf(request);
    }

    public final @NotNull ObservableField<String> getTitle() {
        return title;
    }

    public final @NotNull ObservableField<String> getTitle2() {
        return title2;
    }
}
