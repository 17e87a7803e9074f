/*
 * Creates Retrofit converters that serialize request bodies and parse response bodies with one
 * shared Gson, fetching a TypeAdapter for each requested type and wrapping it in
 * JsonRequestBodyConverter or JsonResponseBodyConverter. The parse error hint and
 * ResponseInterceptor given at creation are passed to every response converter.
 */
package com.quarinex.component.function.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final String parseErrorHint;
    private final ResponseInterceptor interceptor;

    private JsonConverterFactory(Gson gson, String parseErrorHint, ResponseInterceptor interceptor) {
        this.gson = gson;
        this.parseErrorHint = parseErrorHint;
        this.interceptor = interceptor;
    }

    /**
     * Uses a default Gson with no hint and no interceptor, so parse errors carry the Gson message
     * plus raw text.
     */
    public static JsonConverterFactory create() {
        return createWithInterceptor(new Gson(), null, null);
    }

    /**
     * Only gson is required; a null hint or interceptor simply turns that feature off.
     */
    public static JsonConverterFactory createWithInterceptor(Gson gson, String parseErrorHint, ResponseInterceptor interceptor) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new JsonConverterFactory(gson, parseErrorHint, interceptor);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonResponseBodyConverter<>(gson, adapter, parseErrorHint, interceptor);
    }

    /**
     * Called with each response object that parsed fully, before the converter returns it.
     */
    public interface ResponseInterceptor {
        void intercept(Object obj);
    }
}
