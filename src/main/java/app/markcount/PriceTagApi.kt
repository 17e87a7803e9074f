package app.markcount

import com.dralezo.behaviortrack.Result
import com.dralezo.behaviortrack.UrlConfig
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.component.function.behaviortrack.model.MenuData
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The badge-count, system-switch, tool-menu and behaviour-report calls of MarkCountPresenter.
 */
interface PriceTagApi {

    @FormUrlEncoded
    @POST
    fun markCount(
        @FieldMap params: Map<String, String?>,
        @Url url: String = UrlConfig.COUNT_TRANSITION
    ): Observable<BaseAppEntity<Result<String?>>>

    /** Retrofit takes the @Url before any query parameter; callers use the one-argument form below. */
    @GET
    fun systemParamsQuery(
        @Url url: String,
        @QueryMap query: Map<String, String?>
    ): Observable<BaseAppEntity<Result<List<SysParam>>>>

    @FormUrlEncoded
    @POST
    fun userMenuByTab(
        @Field("tabCode") tabCode: String,
        @Field("appCode") appCode: String,
        @Url url: String = UrlConfig.URL_USER_MENU_BY_TAB
    ): Observable<MenuData>

    @FormUrlEncoded
    @POST
    fun saveBehavior(
        @FieldMap params: Map<String, String?>,
        @Url url: String = UrlConfig.URL_BEHAVIOR_TRACK
    ): Observable<BaseAppEntity<Any>>

    @FormUrlEncoded
    @POST
    fun patientRegisterQuery(
        @Field("deptCode") deptCode: String?,
        @Field("status") status: String,
        @Url url: String = UrlConfig.URL_RESERVATION_RECORD_LIST_COUNT
    ): Observable<CountResult>

    /** One system parameter. */
    class SysParam {
        var paramCode: String? = null
        var paramValue: String? = null
    }

    /** A count answer: success flag and the count. */
    class CountResult {
        var isSuccess: Boolean = false
        var count: Int = 0
    }
}

/** The system parameters asked by {@code query} (paramCode, _platform_num), at UrlConfig.QUERY_LIST_BY_PARAM_CODE. */
fun PriceTagApi.systemParamsQuery(query: Map<String, String?>): Observable<BaseAppEntity<Result<List<PriceTagApi.SysParam>>>> =
    systemParamsQuery(UrlConfig.QUERY_LIST_BY_PARAM_CODE, query)
