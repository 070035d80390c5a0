/*
 * Signs each outgoing request and adds fixed headers before forwarding it. intercept has
 * signRequest rebuild the URL with appid, timestamp and a sign computed from the sorted non-empty
 * parameters of the query, the text multipart parts or a form-style body. It then sets the token,
 * platform and buildNo headers, forwards the request, buffers the response body, rewrites
 * Cache-Control by network state and returns the response with a new body.
 */
package com.nordania.wnwd.api;

import com.nordania.wnwd.App;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ToastUtil;
import com.ylteck.appsecurity.AppUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * retrofit请求签名拦截器
 *
 */
@SuppressWarnings("unused")
public class SignInterceptor implements Interceptor {
   private static final String TAG = "retrofit";

    private static final String REQUEST_FORMAT = " %s in %.1fms %n%s";
    private static final String REQUEST_BODY_FORMAT = " %s in %.1fms %n%sbody: %s %n";
    private static final String NEWLINE_FORMAT =" %n";
    private static final String STRING_FORMAT =" %s";
    private static final String FULL_RESPONSE_FORMAT =" %nResponse: %d %n%sbody: %s %n %n------------------------------------------- %n";
    private static final String SEPARATOR_FORMAT =" %n------------------------------------------- %n";
    private static final String RESPONSE_FORMAT = " %nResponse: %d %n%s %n------------------------------------------- %n";
    private static final String TIME_FORMAT =" in %.1fms";
    private static final String PLAIN_FORMAT = "%s";
    private static final String RESPONSE_CODE_FORMAT =" %nResponse: %d";
    private static final String BODY_FORMAT ="body: %s";


    /**
     * Entries are sorted as whole strings and joined with no separator before signing. For
     * example, query page=2&id=7 at time 500 yields appid=YOUR_APP_IDid=7page=2timestamp=500, and
     * then appid, timestamp and sign are appended to the URL.
     */
    private HttpUrl signRequest(Request request) throws IOException {

        HttpUrl.Builder httpBuilder;

        HttpUrl url = request.url();

        Set<String> names = url.queryParameterNames();

        List<String> paramList = new ArrayList<>();

        for (String name : names) {
            // Only the first decoded value of a repeated name is signed, and empty values are
            // skipped.
            String param = url.queryParameter(name);

            if (!ToastUtil.isEmpty(param)) {
                paramList.add(name + "=" + param);
            }
        }

        // The same time value goes into the signed text and the URL, so the two always agree.
        long time = System.currentTimeMillis();
        paramList.add("appid=YOUR_APP_ID");
        paramList.add("timestamp=" + String.valueOf(time));

        RequestBody okBody = request.body();
        // The charset starts as UTF-8, and a charset named by one part's content type carries over
        // to the parts after it.
        Charset charset = Charset.forName("UTF-8");

        if (okBody != null) {
            
            //--------POST方法--------
            if (okBody instanceof MultipartBody) {
                MultipartBody multipartBo = (MultipartBody) okBody;

                List<MultipartBody.Part> pp = multipartBo.parts();

                for (MultipartBody.Part p : pp) {
                    // A part without a content type is not text and is not signed.
                    String partTmp = p.body().contentType() == null ? "" : p.body().contentType().type();

                    Logger.debug(TAG, "请求的pp.body().contentType().toString() 信息：" + p.headers().toString());

                    // 只有文本类型的部分参与签名
                    if (partTmp.indexOf("text") > -1) {

                        // A header like form-data; name="title" is reduced to the key title.
                        String tmp = p.headers().get("Content-Disposition");

                        tmp = tmp.replace("form-data;", "");
                        tmp = tmp.replace("name=", "");
                        tmp = tmp.replace("\"", "");

                        tmp = tmp.trim();

                        Buffer requestBuffer = new Buffer();

                        p.body().writeTo(requestBuffer);

                        MediaType contentType = p.body().contentType();


                        if (contentType != null && contentType.charset() != null) {
                            charset = contentType.charset();
                        }

                        String parmBodyTmp = requestBuffer.readString(charset);

                        if (!ToastUtil.isEmpty(parmBodyTmp)) {
                            paramList.add(tmp + "=" + parmBodyTmp);
                        }

                    }

                }

            } else {

                //--------POST方法--------

                Buffer requestBuffer = new Buffer();

                // Any body that is not multipart is read as text and split into & separated
                // key=value pairs.
                okBody.writeTo(requestBuffer);

                MediaType contentType = okBody.contentType();

                if (contentType != null && contentType.charset() != null) {
                    charset = contentType.charset();
                }

                String parmBodyTmp = requestBuffer.readString(charset);

                if (!ToastUtil.isEmpty(parmBodyTmp)) {

                    String[] keyValueArr = parmBodyTmp.split("&");

                    for (String key : keyValueArr) {
                        String[] keyValue = key.split("=");

                        // A pair such as k= splits to one piece and x=y=z splits to three, so both
                        // are skipped; kept pairs go in as raw text.
                        if (keyValue.length == 2) {

                            if (!ToastUtil.isEmpty(keyValue[1])) {
                                paramList.add(key);
                            }
                        }

                    }
                }

            }
        }

        // 参数排序后拼接，生成签名
        String[] paramArray = paramList.toArray(new String[0]);

        // Because whole strings are compared, '=' sorting before letters puts a=1 ahead of
        // appid=YOUR_APP_ID.
        Arrays.sort(paramArray);

        StringBuilder builder = new StringBuilder(paramArray.length);

        for (String param : paramArray) {
            builder.append(param);
        }

        String md5Value = builder.toString();

        // Encoded pluses become + before AppUtils.getSign sees the text.
        String sign = AppUtils.getSign(md5Value.replace("%2B", "+"));

        httpBuilder = url.newBuilder();

        // These parameters come after the URL's existing ones and are added without further
        // encoding.
        httpBuilder.addEncodedQueryParameter("appid", "YOUR_APP_ID");
        httpBuilder.addEncodedQueryParameter("timestamp", String.valueOf(time));
        httpBuilder.addEncodedQueryParameter("sign", sign);

        return httpBuilder.build();
    }

    /**
     * Returns the body as UTF-8 text, or did not work if writing it throws IOException.
     */
    private static String readRequestBody(Request request) {
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "did not work";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();

        HttpUrl signedUrl = signRequest(originalRequest);


        // buildNo falls back to 0 if the version lookup throws.
        int version = 0;
        try {
            version = ToastUtil.getVersionCode(ToastUtil.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // header() replaces same-named values the caller set, so these fixed headers always win.
        Request.Builder builder = originalRequest.newBuilder()
                .url(signedUrl)
                .method(originalRequest.method(), originalRequest.body())

                .header("Accept", "application/json")
                .header("Content_Type", "application/json; charset=UTF-8")
                .header("token", App.getToken())
                .header("platform", "1")
                .header("buildNo", String.valueOf(version));

        Request compressedRequest = builder.build();

        // Network state is read before the call and chooses the Cache-Control rewrite afterwards.
        boolean isNetworkConnected = ToastUtil.isNetworkConnected(App.getInstance().getApplicationContext());
        int maxAge = 0; // 有网络时 设置缓存超时时间0个小时
        // 60*60*24*28 = 2,419,200 seconds.
        int maxStale = 60 * 60 * 24 * 28; // 无网络时，设置超时为4周

        System.nanoTime();

        Response originalResponse = chain.proceed(compressedRequest);

        System.nanoTime();

        ResponseBody responseBody = originalResponse.body();

        String bodyString = null;
        MediaType contentType = null;

        if (responseBody != null) {
            contentType = originalResponse.body().contentType();
            // The body is read fully into a string, and it stays null when the response has no
            // body.
            bodyString = originalResponse.body().string();
        }

        if (isNetworkConnected) {

            Logger.info(TAG, "has network maxAge=" + maxAge);

            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .removeHeader("Pragma")
                    .build();

        } else {
            Logger.info(TAG, "network error");
            Logger.info(TAG, "has maxStale=" + maxStale);
            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();

            Logger.info(TAG, "response build maxStale=" + maxStale);
        }

        // The replacement body reuses the content type and text captured before the rewrite.
        if (originalResponse.body() != null) {
            //这里再次初始化是因为 上面再调用string()时已经close()
            ResponseBody body = ResponseBody.create(contentType, bodyString);

            originalResponse = originalResponse.newBuilder().body(body).build();
        }

        return originalResponse;
    }

    /**
     * Returns its argument unchanged.
     */
    public String formatBody(String body) {

        return body;
    }
}
