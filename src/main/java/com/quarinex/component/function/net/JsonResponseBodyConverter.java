/*
 * Parses a response body with the given TypeAdapter, rejects trailing content, hands the result to
 * the optional interceptor and closes the body in every case. Any failure in these steps, the
 * interceptor's included, is rethrown as a JsonIOException whose message is either the configured
 * hint or the original message plus raw text recovered from the reader.
 */
package com.quarinex.component.function.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final String parseErrorHint;
    private final JsonConverterFactory.ResponseInterceptor interceptor;

    public JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, String parseErrorHint, JsonConverterFactory.ResponseInterceptor interceptor) {
        this.gson = gson;
        this.adapter = adapter;
        this.parseErrorHint = parseErrorHint;
        this.interceptor = interceptor;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        String gsonParsedString = "";
        T result;
        try {
            result = adapter.read(jsonReader);
            // Trailing data after the first value ends in the catch block below, whether peek()
            // reports another token or throws.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            } else if (interceptor != null) {
                interceptor.intercept(result);
            }
        } catch (Exception e) {
            // 反射获取gson在Response解析错误的原始数据
            Class<?> clazz = jsonReader.getClass();
            try {
                // Reads JsonReader's private char buffer, the chunk of raw text it last held; if
                // the field is missing or unreadable, the text stays empty and only the exception
                // message is used.
                Field bufField = clazz.getDeclaredField("buffer");
                bufField.setAccessible(true);
                gsonParsedString = String.valueOf((char[]) bufField.get(jsonReader));
            } catch (Exception ignored) {
            }
            // A non-empty hint replaces the whole message, hiding the cause; a null or empty hint
            // gives the message, a newline and the raw text.
            throw new JsonIOException(TextUtils.isEmpty(parseErrorHint) ? e.getMessage() + "\n" + gsonParsedString : parseErrorHint);
        } finally {
            // Runs on success and failure alike, so callers never close the ResponseBody
            // themselves.
            value.close();
        }
        return result;
    }

}
