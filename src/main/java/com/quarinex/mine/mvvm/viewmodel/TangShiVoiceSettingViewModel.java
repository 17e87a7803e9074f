package com.quarinex.mine.mvvm.viewmodel;

import androidx.databinding.ObservableField;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The call-number voice settings page: only its title; the values live in preferences.
 */
public class TangShiVoiceSettingViewModel extends JPBaseViewModel {
    public final ObservableField<String> title = new ObservableField<>();

    @Nullable
    @Override
    public List<JPBaseRequest> getRequests() {
        return new ArrayList<>(1);
    }
}
