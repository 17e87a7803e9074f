/*
 * Retrofit service with one form-encoded POST to a full URL given on each call. It sends the map
 * as form fields and emits the parsed BaseDataEntity4 response through an RxJava Observable.
 */
package app.print;

import com.quarinex.common.model.BaseDataEntity4;
import com.quarinex.lsgc.ui.h5.service.PrintModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PrintApi {

    /**
     *打印
     */
    @FormUrlEncoded
    @POST
    Observable<BaseDataEntity4<PrintModel>> postPrint(@Url String url, @FieldMap Map<String, String> PrintModel);


}
