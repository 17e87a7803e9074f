package com.quarinex.mine.presenter;

import com.quarinex.common.model.BaseAppEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The settings and feedback endpoints (form posts answered in the app envelope). */
public interface LSSettingApi {

    @FormUrlEncoded
    @POST
    Observable<BaseAppEntity<SwitchState>> switchState(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<BaseAppEntity<Object>> post(@Url String url, @FieldMap Map<String, String> params);

    /** The voice notification switch: 1 on, 0 off. */
    class SwitchState {
        public int voiceNotificationType;
    }
}
