/*
 * Retrofit endpoints, each a POST whose full address comes in per call through @Url and whose
 * reply arrives as an RxJava Observable of a wrapper entity. Bodies are Strings, JSONObjects or a
 * raw RequestBody, and one call sends form fields.
 */
package alviria

import com.alibaba.fastjson.JSONObject
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.common.model.BaseDataEntity
import com.telvivio.model_offline_check.model.DownZipResponse
import com.telvivio.model_offline_check.model.PlanListModel
import com.telvivio.model_offline_check.model.UserInfoResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/** The offline stock count's backend calls; every URL comes from [AlviRiaUrls]. */
interface AlviRiaApi {

    /**
     * The body is a ready String, so the registered converter decides how it goes on the wire.
     */
    @POST
    fun uploadCheckTable(@Url url: String, @Body body: String): Observable<BaseAppEntity<Any>>

    @POST
    fun downloadZip(@Url url: String, @Body body: JSONObject): Observable<BaseAppEntity<DownZipResponse>>

    @POST
    fun queryTaskList(@Url url: String, @Body body: JSONObject): Observable<BaseDataEntity<ArrayList<Any>>>

    @POST
    fun postJsonData(@Url url: String, @Body body: String): Observable<BaseDataEntity<String>>

    /**
     * A RequestBody lets the caller set the content type and bytes itself.
     */
    @POST
    fun queryPlanList(@Url url: String, @Body body: RequestBody): Observable<BaseDataEntity<PlanListModel>>

    /**
     * The map's entries are sent as form fields, not as a body.
     */
    @FormUrlEncoded
    @POST
    fun requestUserInfo(@Url url: String, @FieldMap params: HashMap<String, String>): Observable<BaseAppEntity<UserInfoResponse>>

    @POST
    fun postSystemTime(@Url url: String, @Body body: String): Observable<BaseDataEntity<Any>>
}
