package com.quarinex.component.function.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Answers only for {@link KWKeepRespModel}: the body is handed over unread, so the caller parses
 * (and closes) it itself. Every other type is left to the next factory.
 */
public class KeepRespConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != KWKeepRespModel.class) {
            return null;
        }
        return new Converter<ResponseBody, KWKeepRespModel>() {
            @Override
            public KWKeepRespModel convert(ResponseBody value) {
                KWKeepRespModel model = new KWKeepRespModel();
                model.setBody(value);
                return model;
            }
        };
    }
}
