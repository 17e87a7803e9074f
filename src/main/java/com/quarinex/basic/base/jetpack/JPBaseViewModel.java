/*
 * Base view model that keeps a volatile flag, readable from any thread, set once onCleared runs,
 * and makes subclasses expose their request objects.
 */
package com.quarinex.basic.base.jetpack;

import androidx.lifecycle.ViewModel;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class JPBaseViewModel extends ViewModel {

    private volatile boolean mCleared;

    public final boolean getMCleared() {
        return mCleared;
    }

    @Override
    public void onCleared() {
        mCleared = true;
        super.onCleared();
    }

    public final void setMCleared(boolean mCleard) {
        mCleared = mCleard;
    }

    /**
     * A null list, or null entries in it, makes JPPageDelegate observe nothing for them.
     */
    @Nullable
    public abstract List<JPBaseRequest> getRequests();
}
