/*
 * Retrofit endpoints for home screen data, each taking the full request address through @Url and
 * returning an RxJava Observable. GET methods either send only that address or add named query
 * parameters. POST methods are form-encoded and send each params entry as a form field. Responses
 * come back either as the raw KWKeepRespModel or as a BaseDataEntity or BaseAppEntity wrapper
 * around a specific model, so a caller picks the method by the response shape it expects.
 */
package app.home.network;

import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.component.function.net.KWKeepRespModel;
import com.quarinex.home.model.LSCmsModel;
import com.quarinex.home.model.MenuParentModel;
import com.quarinex.home.model.ScanCodePayCmsModel;
import com.quarinex.home.tools.AppAggregateScanMode;
import com.quarinex.home.tools.LSScanPickModel;
import com.quarinex.home.tools.LSTicketVerifyModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HomeApi {

    @GET
    Observable<KWKeepRespModel> fetchByPath(@Url String url, @Query("path") String path);

    @GET
    Observable<KWKeepRespModel> fetchPage(@Url String url);

    @POST
    @FormUrlEncoded
    Observable<KWKeepRespModel> postForm(@Url String url, @FieldMap Map<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<BaseDataEntity<Object>> postFormEntity5(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Observable<BaseDataEntity<List<MenuParentModel>>> fetchMenuList(@Url String url);

    @GET
    Observable<BaseDataEntity<LSCmsModel>> fetchCmsData(@Url String url);

    @GET
    Observable<KWKeepRespModel> fetchPageData(@Url String url);

    @POST
    @FormUrlEncoded
    Observable<BaseAppEntity<LSScanPickModel>> postScanPick(@Url String url, @FieldMap Map<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<BaseDataEntity<String>> postStringResult(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Observable<KWKeepRespModel> fetchConfig(@Url String url);

    @GET
    Observable<BaseDataEntity<ScanCodePayCmsModel>> fetchScanCodePayCms(@Url String url);

    @POST
    @FormUrlEncoded
    Observable<BaseDataEntity<LSTicketVerifyModel>> postTicketVerify(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Observable<KWKeepRespModel> fetchDetail(@Url String url);

    /**
     * Query values are appended in declaration order. For example, code "A1" and platformNum "2"
     * add code=A1&_platform_num=2, and a null value is left out of the query.
     */
    @GET
    Observable<BaseDataEntity<AppAggregateScanMode>> fetchScanAggregate(@Url String url, @Query("code") String code, @Query("_platform_num") String platformNum);
}
