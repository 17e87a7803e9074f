/*
 * Retrofit GET endpoints whose URL is given per call through @Url. They return the body as an
 * Observable of String, NetResponse or Gson JsonObject.
 */
package remote.api;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface UrlApi {

    @GET
    Observable<String> fetchText(@Url String urlSuffix);

    @GET
    Observable<NetResponse> fetchBean(@Url String urlSuffix);

    @GET
    Observable<JsonObject> fetchJson(@Url String urlSuffix);
}
