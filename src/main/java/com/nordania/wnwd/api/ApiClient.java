/*
 * Sets up one shared OkHttp client and Retrofit instance and hands out ApiService proxies built
 * from it. initialize adds SignInterceptor, the read and connect timeouts and a disk cache, then
 * binds Retrofit to that client with the GsonConverterFactory converter; it must run before
 * getApiService, since only initialize assigns retrofit.
 */
package com.nordania.wnwd.api;

import android.os.Environment;

import com.nordania.wnwd.converter.GsonConverterFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 接口客户端
 */
public class ApiClient {

    public static final String API_BASE_URL = "https://open.api-service.example/api/";
    public static final String WEB_BASE_URL = "http://web.api-service.example/";

    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static OkHttpClient.Builder clientBuilder;

    /**
     * 获取API
     */
    public static ApiService getApiService(){
        // Each call makes a new proxy, and it throws NullPointerException if initialize has not
        // yet run.
        return retrofit.create(ApiService.class);
    }

    public static void initialize(){
        clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(20, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new SignInterceptor());
        // Cache files go in a cache folder under wnwd on external storage.
        File httpCacheDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/wnwd/", "cache");
        //设置缓存 100M
        Cache cache = new Cache(httpCacheDirectory, 100 * 1024 * 1024);
        clientBuilder.cache(cache);
        client = clientBuilder.build();
        // The system property wnwd.api.url overrides API_BASE_URL when it is set.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("wnwd.api.url", API_BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }
}
