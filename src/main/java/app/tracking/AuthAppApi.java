/*
 * Retrofit interface that fetches the list of authorised apps and downloads files from URLs given
 * at call time.
 */
package app.tracking;

import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.common.share.AuthAppListModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AuthAppApi {

    /**
     * The shopID argument is sent as the "_platform_num" query parameter. The response is parsed
     * into BApiDataEntity4 wrapping an AuthAppListModel.
     */
    @GET
    Observable<BApiDataEntity4<AuthAppListModel>> getAuthAppList(@Url String url, @Query("_platform_num") String shopID, @Query("type") String type, @Query("withpublic") String withPublic);

    /**
     * Returns the raw ResponseBody so the caller can stream the file content itself.
     */
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
