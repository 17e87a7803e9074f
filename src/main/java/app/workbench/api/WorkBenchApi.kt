/*
 * Declares Retrofit endpoints for the workbench; each method takes its full address through @Url,
 * some defaulting to values built from login state or fixed constants, and returns either an
 * RxJava Observable or, for suspend functions, the parsed body directly.
 */
package app.workbench.api

import app.workbench.WorkBenchUrls
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseContentEntity
import com.quarinex.common.model.BaseDataEntity
import com.quarinex.workbench.model.HomeUnReadMsg
import com.quarinex.workbench.model.PlatformCms
import com.quarinex.workbench.model.TargetBoardResponseModel
import com.quarinex.workbench.model.ToManageList
import com.quarinex.workbench.model.WorkBenchModel
import com.quarinex.workbench.model.WorkBenchTabCountModel
import com.quarinex.workbench.model.WorkBenchTabOldCountModel
import com.quarinex.workbench.model.WriteOffModel
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface WorkBenchApi {

    @GET
    fun fetchPlatformCms(@Url url: String): Observable<BaseDataEntity<PlatformCms>>

    /**
     * The default URL is formatted at each call made without a url, reading the platform number
     * from the current login info, so login data must already be present.
     */
    @GET
    fun getWorkBenchCms(
        @Url url: String = String.format(
            WorkBenchUrls.URL_WORK_BENCH_CMS,
            LoginManager.getInstance().lsLoginInfoModel.platformNum
        )
    ): Observable<BaseDataEntity<WorkBenchModel>>

    /**
     * Uses the same default as getWorkBenchCms; as a suspend function it returns the body or
     * throws on HTTP or parse failure instead of emitting.
     */
    @GET
    suspend fun getWorkBenchCmsSuspend(
        @Url url: String = String.format(
            WorkBenchUrls.URL_WORK_BENCH_CMS,
            LoginManager.getInstance().lsLoginInfoModel.platformNum
        )
    ): BaseDataEntity<WorkBenchModel>

    @GET
    suspend fun fetchUnreadMessages(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): BaseDataEntity<List<HomeUnReadMsg>>

    /**
     * Form-encoded POST: each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST
    fun postWriteOff(
        @Url url: String,
        @FieldMap params: Map<String, String>
    ): Observable<BaseDataEntity<WriteOffModel>>

    @GET
    suspend fun fetchPlatformCmsSuspend(@Url url: String): BaseDataEntity<PlatformCms>

    @GET
    fun fetchTargetBoard(
        @Url url: String,
        @QueryMap params: MutableMap<String, Any>
    ): Observable<BaseContentEntity<TargetBoardResponseModel>>

    /**
     * Retrofit leaves a null storeId or empCode out of the query string.
     */
    @GET
    fun fetchToManageList(
        @Url url: String?,
        @Query("storeId") storeId: String?,
        @Query("empCode") empCode: String?
    ): Observable<BaseDataEntity<ToManageList>>

    /**
     * The map is encoded as the request body by the configured converter; by default it asks only
     * for the ING status.
     */
    @POST
    fun getNewTabCount(
        @Body params: Map<String, String> = mapOf("status" to "ING"),
        @Url url: String = WorkBenchUrls.NEW_TAB_COUNT
    ): Observable<BaseDataEntity<MutableList<WorkBenchTabCountModel>>>

    @FormUrlEncoded
    @POST
    fun rkQueryUserTaskListCount(
        @Field("storeId") storeId: String?,
        @Field("userId") userId: String?,
        @Field("platformtag") platformtag: String,
        @Url url: String = WorkBenchUrls.URL_WORK_BENCH_TASK_COUNT
    ): Observable<BaseDataEntity<WorkBenchTabOldCountModel>>

    /**
     * Returns the response body unparsed, for callers that read it themselves.
     */
    @GET
    fun fetchRaw(
        @Url url: String,
        @QueryMap params: Map<String?, String?>?
    ): Observable<ResponseBody?>?
}
