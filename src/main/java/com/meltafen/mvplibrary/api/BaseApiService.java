package com.meltafen.mvplibrary.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 公共的Api
 */
public interface BaseApiService {


    /**
     * 获取用户信息
     */
    @GET("user/getUser")
    Call<JsonObject> getUser(@Query("userImId") String userImId);

    /**
     * 获取尺寸信息列表
     */
    @GET("/webapp/order/lists/sizeInfoList")
    Call<JsonObject> getSizeInfoList(@Query("uId") Integer uId);

    /**
     * 1、商家接单首页面
     */
    @GET("home/admin") //1、商家接单首页面
    Call<JsonObject> getAdminHome(@Query("mId") Integer mId);

}
