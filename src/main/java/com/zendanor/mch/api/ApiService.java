/*
 * Retrofit endpoint declarations. Each method maps a relative path to a GET or POST call: login
 * and profile update send a raw RequestBody, the verification-code request sends the phone as a
 * query parameter, and the rest take no arguments.
 */
package com.zendanor.mch.api;

import com.meltafen.mvplibrary.bean.ResponseData;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    // 用户登录
    @POST("login")
    Call<Object> login(@Body RequestBody body);

    // 获取验证码
    @GET("sms/loginCode")
    Call<Object> getVerifyCode(@Query("phone") String phone);

    // 获取用户信息
    @GET("user/info")
    Call<JsonObject> getUserInfo();

    // 获取视频签名
    @POST("video/getSignature")
    Call<ResponseData> getSignature();

    // 更新用户信息
    @POST("user/update")
    Call<ResponseData> updateUser(@Body RequestBody body);

}
