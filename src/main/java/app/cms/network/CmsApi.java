/*
 * Retrofit GET endpoints that read CMS data as KWKeepRespModel. getCmsPage adds a platform query
 * parameter, while getCmsContent sends only the given address.
 */
package app.cms.network;

import com.quarinex.component.function.net.KWKeepRespModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CmsApi {
    @GET
    Observable<KWKeepRespModel> getCmsPage(@Url String url, @Query("platform") String platform);

    @GET
    Observable<KWKeepRespModel> getCmsContent(@Url String url);
}
