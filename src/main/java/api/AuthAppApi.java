package api;

import com.quarinex.common.authapp.AuthAppModel;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface AuthAppApi {

    /** The authorised mini programs of a platform ("_platform_num"). */
    @GET
    Observable<AuthAppModel> getAuthAppList(@Url String url, @QueryMap Map<String, String> params);
}
