/*
 * Retrofit service that posts params as form-encoded fields to the full URL given on each call and
 * emits the parsed RecommendRespModel.
 */
package app.recommend;

import com.quarinex.component.view.recommend.RecommendRespModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RecommendApi {

    @FormUrlEncoded
    @POST
    Observable<RecommendRespModel> fetchRecommend(@Url String url, @FieldMap Map<String, String> params);
}
