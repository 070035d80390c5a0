/*
 * Turns a request object into a form-encoded UTF-8 request body for Retrofit. QueryStringBuilder
 * builds the key/value text, literal plus signs are escaped, and the result is written through an
 * okio Buffer.
 */
package com.nordania.wnwd.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

import com.nordania.wnwd.util.QueryStringBuilder;

/**
 * retrofit2 requestBody的转化器
 * Convert a request to serialized data.
 */

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Requests go out as form data with a UTF-8 charset, not as JSON.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * 将对象转换成requestBody的逻辑
     * ** 需要注意的是，需要对”+“做转义处理，否则会被解析为空格。
     *
     * @param value T
     * @return RequestBody
     * @throws IOException
     */
    @Override
    public RequestBody convert(T value) throws IOException {

        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // Every "+" becomes "%2B" so the server does not decode it as a space: "a=1+2" is sent as
        // "a=1%2B2".
        writer.write(QueryStringBuilder.toQueryString(value).replace("+", "%2B"));
        writer.flush();
        // Flushing and closing puts all encoded bytes into buffer before it is read below.
        writer.close();

        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
