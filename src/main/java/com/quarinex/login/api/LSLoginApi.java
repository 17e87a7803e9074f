/*
 * Declares four Retrofit form-encoded POSTs. The full address comes from @Url on each call and the
 * fields from the map; the methods differ only in the type parsed into the envelope's content.
 */
package com.quarinex.login.api;

import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.login.model.LSLoginResultModel;
import com.quarinex.login.model.LSPwdExpireModel;
import com.quarinex.login.model.LSUserRoleModel;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The login endpoints of auth.login.LoginUrls (form posts answered in the app envelope). */
public interface LSLoginApi {

    @FormUrlEncoded
    @POST
    Observable<BaseAppEntity<LSLoginResultModel>> login(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<BaseAppEntity<Object>> post(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<BaseAppEntity<LSPwdExpireModel>> pwdExpireInfo(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<BaseAppEntity<LSUserRoleModel>> userRole(@Url String url, @FieldMap Map<String, String> params);
}
