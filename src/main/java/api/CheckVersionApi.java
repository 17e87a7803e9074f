package api;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** The CMS version file (AppConfig.getCheckVersionUrl()), read as text. */
public interface CheckVersionApi {

    @GET
    Observable<String> checkVersion(@Url String url);
}
