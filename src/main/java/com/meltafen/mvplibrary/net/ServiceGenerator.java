/*
 * Creates Retrofit services for the shop API using one shared OkHttp client that adds the saved
 * app token as the Authorization header. Each createService call builds a new Retrofit with Gson
 * conversion and main-thread callbacks. It reads API_BASE_URL at that moment, so changing it
 * affects only later calls.
 */
package com.meltafen.mvplibrary.net;

import android.os.Handler;
import android.os.Looper;

import com.meltafen.mvplibrary.utils.Contents;
import com.meltafen.mvplibrary.utils.SharedPreferencesUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 生成商城接口的Retrofit服务
 */
public class ServiceGenerator {
    /**
     * 商城接口地址（设置项，默认本机）
     */
    public static String API_BASE_URL = "http://127.0.0.1:18080/api/";

    // 登录后保存的 app_token 作为 Authorization 请求头
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                // Read from preferences on every request, so a token saved after login applies
                // without rebuilding the client; an empty token adds no header.
                String token = (String) SharedPreferencesUtils.getParam(Contents.APP_TOKEN, "");
                Request request = chain.request();
                if (token != null && !token.isEmpty()) {
                    request = request.newBuilder().header("Authorization", token).build();
                }
                return chain.proceed(request);
            })
            .build();

    public static <S> S createService(Class<S> serviceClass) {
        // Built anew on each call, so services created earlier keep the base URL they were given.
        return new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                // 回调在主线程（Retrofit 只在 Dalvik 上自动这样做）
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(serviceClass);
    }
}
