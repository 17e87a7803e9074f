/*
 * Retrofit call that sends a GET to the complete URL given by the caller and emits the reply as a
 * CcsConfigRespModel.
 */
package kibana;

import com.quarinex.kibana.CcsConfigRespModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ConfigService {
    @GET
    Observable<CcsConfigRespModel> fetch(@Url String url);
}
