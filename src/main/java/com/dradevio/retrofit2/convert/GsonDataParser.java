package com.dradevio.retrofit2.convert;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the Body for the payload type of ApiResponse&lt;T&gt;: a type with a JSON-string constructor (JsonBean)
 * is built through it, any other with Gson. Returns null when the text does not parse.
 */
public class GsonDataParser implements DataParser {
    private final Type dataType;

    public GsonDataParser(Type dataType) {
        this.dataType = dataType;
    }

    @Override
    public Object parse(String json) {
        Type payload = dataType instanceof ParameterizedType
                ? ((ParameterizedType) dataType).getActualTypeArguments()[0] : null;
        if (payload instanceof Class) {
            try {
                ((Class<?>) payload).getConstructor(String.class);
                return JsonTypeConverter.fromJson(dataType, json);
            } catch (NoSuchMethodException e) {
                // not a JsonBean: Gson below
            }
        }
        try {
            return payload == null ? null : new Gson().fromJson(json, payload);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
