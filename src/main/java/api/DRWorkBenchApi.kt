/*
 * Retrofit calls of the workbench screens; each takes its full address through @Url and returns an
 * RxJava Observable. GET calls pass their parameters as query maps, POST calls pass a map body or
 * form fields, and most replies arrive wrapped in BaseDataEntity.
 */
package api

import com.daldenia.app.maintab.model.DRNoticeResponse
import com.daldenia.app.maintab.model.DRTaskListResponse
import com.daldenia.app.maintab.model.MainPortalArticle
import com.daldenia.app.maintab.model.MainPortalArticleCategory
import com.daldenia.app.maintab.model.MainPortalUserInfo
import com.quarinex.common.model.BaseDataEntity
import com.quarinex.common.net.bean.AppBean4ContentResult
import com.quarinex.component.function.behaviortrack.model.MenuData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The daldenia workbench calls: the portal CMS page, the user's role and department, articles and
 * their categories, announcements, the front-page task list and the user's tool menu of a tab.
 */
interface DRWorkBenchApi {

    /**
     * The page content comes back untyped as Any.
     */
    @GET
    fun getCmsContent(@Url url: String): Observable<BaseDataEntity<Any>>

    @GET
    fun getUserRoleDept(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): Observable<AppBean4ContentResult<MainPortalUserInfo>>

    @GET
    fun getArticleList(
        @Url url: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseDataEntity<List<MainPortalArticle>>>

    /**
     * The map type allows null values here, unlike getUserRoleDept's.
     */
    @GET
    fun getArticleCategoryList(
        @Url url: String,
        @QueryMap params: Map<String, String?>
    ): Observable<BaseDataEntity<MutableList<MainPortalArticleCategory>>>

    /** The announcements, a page of them (pageNo, pageSize). */
    @POST
    fun post(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseDataEntity<DRNoticeResponse?>>

    /**
     * The same body type as post, but the reply's data is declared non-null.
     */
    @POST
    fun fetchNotices(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseDataEntity<DRNoticeResponse>>

    /**
     * The body map carries the task query's paging and filter fields, like the notice calls.
     */
    @POST
    fun fetchTaskList(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseDataEntity<DRTaskListResponse>>

    /**
     * tabCode and appCode go as form fields; the reply is a MenuData itself, not wrapped in
     * BaseDataEntity.
     */
    @FormUrlEncoded
    @POST
    fun getUserMenuByTab(
        @Url url: String,
        @Field("tabCode") tabCode: String,
        @Field("appCode") appCode: String
    ): Observable<MenuData>
}
