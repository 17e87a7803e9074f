package com.quarinex.pos.presenter;

import android.text.TextUtils;

import com.quarinex.pos.util.PosPrintHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * What the POS screens do before they act for a customer: check that a store is configured, and
 * log a member in (by member id, else by mobile or member number) through PosMemberLoginRequest.
 */
public class MemberInfoLoader {

    private final PosMemberLoginRequest request = new PosMemberLoginRequest();

    /**
     * Runs onReady when the POS settings hold a store, else onMissing (the screen then opens the
     * settings). The presenter and the flag are the caller's context; the check itself is local.
     */
    public void checkDeptSetting(Object presenter, boolean showSetting, Function0<Unit> onReady, Function0<Unit> onMissing) {
        if (!TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().getDeptCode())) {
            onReady.invoke();
        } else if (showSetting) {
            onMissing.invoke();
        }
    }

    public void queryMemberInfo(String uid, String mobile, Object presenter, Function1<MemberInfoState, Unit> callback) {
        queryMemberInfo(uid, mobile, presenter, callback, null);
    }

    /**
     * Logs the member in and hands MemberInfoSuccess to callback; a failure goes to onError
     * (when given).
     */
    public void queryMemberInfo(String uid, String mobile, Object presenter, final Function1<MemberInfoState, Unit> callback,
                                final Function1<String, Unit> onError) {
        request.login(TextUtils.isEmpty(mobile) ? null : mobile, TextUtils.isEmpty(uid) ? null : uid, model -> {
            callback.invoke(new MemberInfoState.MemberInfoSuccess(model));
            return Unit.INSTANCE;
        }, msg -> {
            if (onError != null) {
                onError.invoke(msg);
            }
            return Unit.INSTANCE;
        });
    }
}
