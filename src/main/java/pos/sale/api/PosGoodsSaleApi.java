/*
 * Retrofit interface for posting a form to a URL given on each call. The Continuation parameter
 * and Object return show a Kotlin suspend function seen from Java.
 */
package pos.sale.api;

import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.pos.model.PosGoodsSaleAddItemData;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PosGoodsSaleApi {
    /**
     * Each map entry becomes a form field. The response is parsed into BApiDataEntity4 holding
     * PosGoodsSaleAddItemData.
     */
    @FormUrlEncoded
    @POST
    @Nullable
    Object postForm(@Url @Nullable String url, @FieldMap @Nullable Map<String, String> params,
            @NotNull Continuation<? super BApiDataEntity4<PosGoodsSaleAddItemData>> continuation);
}
