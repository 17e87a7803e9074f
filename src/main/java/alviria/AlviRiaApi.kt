package alviria

import com.alibaba.fastjson.JSONObject
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.common.model.BaseDataEntity6
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/** The offline stock count's backend calls; every URL comes from [AlviRiaUrls]. */
interface AlviRiaApi {

    @POST
    fun uploadCheckTable(@Url url: String, @Body body: String): Observable<BaseAppEntity>

    @POST
    fun downloadZip(@Url url: String, @Body body: JSONObject): Observable<BaseAppEntity>

    @POST
    fun queryTaskList(@Url url: String, @Body body: JSONObject): Observable<BaseDataEntity6>

    @POST
    fun postJsonData(@Url url: String, @Body body: String): Observable<BaseDataEntity6>

    @POST
    fun queryPlanList(@Url url: String, @Body body: RequestBody): Observable<BaseDataEntity6>

    @FormUrlEncoded
    @POST
    fun requestUserInfo(@Url url: String, @FieldMap params: HashMap<String, String>): Observable<BaseAppEntity>

    @POST
    fun postSystemTime(@Url url: String, @Body body: String): Observable<BaseDataEntity6>
}
