/*
 * Retrofit interface for requesting a share key. The full endpoint URL is supplied on each call
 * through @Url, and the request object is sent as the POST body.
 */
package app.share;

import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.common.share.sharekey.ShareKeyRequest;
import com.quarinex.common.share.sharekey.ShareKeyResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ShareKeyService {

    @POST
    Observable<BaseAppEntity<ShareKeyResponse>> requestShareKey(@Url String url, @Body ShareKeyRequest request);
}
