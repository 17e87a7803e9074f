/*
 * Retrofit interface with two form-encoded POST calls whose full address is supplied at call time
 * through @Url; each returns an RxJava Observable of the wrapped response.
 */
package service;

import com.quarinex.common.model.BaseContentEntity;
import com.quarinex.common.model.BasePageEntity;
import com.quarinex.mine.model.SdeerVIP;
import com.quarinex.mine.model.StoreDetailNew;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The mine page's requests: the employee's store detail and member count. */
public interface MineApiService {

    /**
     * Every entry of the map is sent as its own form field.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseContentEntity<StoreDetailNew>> queryStoreDetail(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Sends exactly two form fields, "_platform_num" and "params", the second as one string.
     */
    @FormUrlEncoded
    @POST
    Observable<BasePageEntity<SdeerVIP>> queryMembers(@Url String url, @Field("_platform_num") String platformNum,
            @Field("params") String params);
}
