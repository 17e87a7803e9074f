/*
 * Callbacks a view implements to receive device registration, member login and system-parameter
 * results, and to hear that loading store information failed.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.RegisterDeviceModel;

import org.jetbrains.annotations.NotNull;

public interface PosReturnCommonView extends BSBaseView {

    void onDeviceRegistered(@NotNull RegisterDeviceModel data);
    void getSystemParamResult();
    void onMemberLoginResult(@NotNull MemberLoginInfo data);
    void getStoreInfoFail();
}
