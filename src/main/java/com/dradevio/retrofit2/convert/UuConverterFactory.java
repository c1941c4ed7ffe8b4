package com.dradevio.retrofit2.convert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts every reply body into an ApiResponse through ResponseConverter.
 */
public class UuConverterFactory extends Converter.Factory {

    public static UuConverterFactory create() {
        return new UuConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseConverter(type);
    }
}
