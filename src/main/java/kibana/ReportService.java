/*
 * Retrofit endpoints for uploading traces, metrics and batches. Each posts a caller-built
 * RequestBody to a full URL and emits a KibanaRespModel.
 */
package kibana;

import com.quarinex.kibana.KibanaRespModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ReportService {
    @POST
    Observable<KibanaRespModel> postTrace(@Url String url, @Body RequestBody body);

    @POST
    Observable<KibanaRespModel> postMetric(@Url String url, @Body RequestBody body);

    @POST
    Observable<KibanaRespModel> postBatch(@Url String url, @Body RequestBody body);
}
