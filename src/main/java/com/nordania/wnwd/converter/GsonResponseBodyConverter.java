/*
 * Reads a Retrofit response body as JSON through the Gson adapter chosen for the declared type.
 */
package com.nordania.wnwd.converter;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * retrofit2 responseBodyd的转化器
 * Convert a response to the corresponding object.
 */

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            return adapter.fromJson(value.charStream());
        } finally {
            // The body is closed in finally, so it is released whether parsing succeeds or throws.
            value.close();
        }
    }

}
