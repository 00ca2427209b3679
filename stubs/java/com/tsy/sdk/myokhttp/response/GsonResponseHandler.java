/*
 * Stand-in for MyOkHttp's GsonResponseHandler: the reply body is parsed with Gson into T, the
 * type argument of the subclass.
 */
package com.tsy.sdk.myokhttp.response;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GsonResponseHandler<T> {

    private final Type type;

    public GsonResponseHandler() {
        Type superclass = getClass().getGenericSuperclass();
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public T parse(String body) {
        return new Gson().fromJson(body, type);
    }

    public abstract void onSuccess(int statusCode, T response);

    public abstract void onFailure(int statusCode, String error_msg);
}
