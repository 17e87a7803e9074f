package com.quarinex.mine.mvvm.viewmodel;

import androidx.databinding.ObservableField;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The settings page's print row: print switch, order type (0/1) and the stall number that order
 * type 1 needs (edited two-way in the layout).
 */
public class LSSettingViewModel extends JPBaseViewModel {
    public final ObservableField<Boolean> printSwitchState = new ObservableField<>(false);
    public final ObservableField<Integer> printOrderType = new ObservableField<>(0);
    public final ObservableField<String> stallNumber = new ObservableField<>();

    @Nullable
    @Override
    public List<JPBaseRequest> getRequests() {
        return new ArrayList<>(1);
    }
}
