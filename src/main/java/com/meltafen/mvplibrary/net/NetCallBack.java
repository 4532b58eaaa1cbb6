/*
 * Adapts a Retrofit callback into onSuccess and onFailed by reading a code field from the body. A
 * successful HTTP response is turned into JSON with Gson and parsed again as BaseResponse, so any
 * body type with matching fields can be checked. Code 0 reaches onSuccess with the original
 * response. Other codes, empty bodies, HTTP errors and transport failures all end in onFailed with
 * a message.
 */
package com.meltafen.mvplibrary.net;

import android.util.Log;

import com.meltafen.mvplibrary.base.BaseResponse;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class NetCallBack<T> implements Callback<T> {
    public abstract void onSuccess(Call<T> call, Response<T> response);
    public abstract void onFailed(String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        System.out.println("1111111111111111111111");
        if(response!=null&&response.body()!=null&&response.isSuccessful()){
            System.out.println(new Gson().toJson(response.body()));
            BaseResponse baseResponse=new Gson().fromJson(new Gson().toJson(response.body()),BaseResponse.class);
            System.out.println(new Gson().toJson(baseResponse));
            if(baseResponse.getCode()==404){//请求不存在
                Log.e("Warn",String.valueOf(baseResponse.getData()));
                onFailed("请求失败");
            }else if(baseResponse.getCode()==500){//服务器错误
                Log.e("Warn",String.valueOf(baseResponse.getData()));
                onFailed("请求失败");
            }else if(baseResponse.getCode()==0){//成功
                onSuccess(call,response);
                Log.i("Success","成功");
            }else{
                // Any other code, e.g. 1005, forwards the server's own msg text to onFailed.
                onFailed(baseResponse.getMsg());
                Log.i("Warn","其他情况："+baseResponse.getCode());
            }
        }else{
            onFailed("请求异常");
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        System.out.println(t.toString());
        System.out.println("222222222222222222222222222");
        onFailed("网络异常");
    }

}
