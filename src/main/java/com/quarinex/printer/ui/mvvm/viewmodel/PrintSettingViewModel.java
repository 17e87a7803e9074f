/*
 * Holds the print settings screen's state: an observable title for the layout and the source key
 * the activity uses to build its preference name. It issues no requests, so getRequests returns an
 * empty list.
 */
package com.quarinex.printer.ui.mvvm.viewmodel;

import androidx.databinding.ObservableField;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PrintSettingViewModel extends JPBaseViewModel {
    public final ObservableField<String> title = new ObservableField<>();
    public String source;

    @Nullable
    @Override
    public List<JPBaseRequest> getRequests() {
        return new ArrayList<>(1);
    }
}
