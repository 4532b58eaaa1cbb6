/*
 * Wraps the user endpoints of ApiService in a presenter that reports results to an attached view.
 * Each presenter method builds a fresh Retrofit service through ServiceGenerator and enqueues one
 * asynchronous call. On success it forwards the raw Response to the matching view callback; on
 * failure it calls getDataFailed instead. The view is looked up when the callback fires, so
 * results that arrive after the view has detached are dropped.
 */
package com.zendanor.mch.contract;

import com.meltafen.mvplibrary.base.BasePresenter;
import com.meltafen.mvplibrary.base.BaseView;
import com.meltafen.mvplibrary.net.NetCallBack;
import com.meltafen.mvplibrary.net.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendanor.mch.api.ApiService;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class UserContract {
    /**
     * Callbacks receive the whole Response, so checking the status and body is left to the view.
     */
    public interface IUserView extends BaseView{
        void login(Response<Object> response);

        void getVerifyCode(Response<Object> response);

        void getUserInfoResult(Response<JsonObject> response);

        void getDataFailed(String result);

    }

    public static class UserPresenter extends BasePresenter<UserContract.IUserView> {

        /**
         * Fetches the profile; the JsonObject body reaches the view through getUserInfoResult.
         */
        public void getUserInfo(){
            ApiService api = ServiceGenerator.createService(ApiService.class);
            api.getUserInfo()
                    .enqueue(new NetCallBack<JsonObject>() {
                        @Override
                        public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                            // The view is null when it detached while the request was in flight,
                            // and the result is then discarded.
                            if (getView() != null){
                                getView().getUserInfoResult(response);
                            }
                        }

                        @Override
                        public void onFailed(String result) {
                            if (getView() != null){
                                getView().getDataFailed(result);
                            }
                        }
                    });
        }

        public void login(Map<String,String> params){
            ApiService api = ServiceGenerator.createService(ApiService.class);
            // Gson serializes the map into the JSON request body, so {mobile=a, pwd=b} becomes
            // {"mobile":"a","pwd":"b"}, and an empty map sends {}.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
            api.login(body)
                    .enqueue(new NetCallBack<Object>() {
                        @Override
                        public void onSuccess(Call<Object> call, Response<Object> response) {
                            if (getView() != null){
                                getView().login(response);
                            }
                        }

                        @Override
                        public void onFailed(String result) {
                            if (getView() != null){
                                getView().getDataFailed(result);
                            }
                        }
                    });

        }

        /**
         * Passes the parameter string unchanged to the verification code endpoint; success goes to
         * getVerifyCode and failure to getDataFailed.
         */
        public void getVerifyCode(String params){
            ApiService api = ServiceGenerator.createService(ApiService.class);
            api.getVerifyCode(params)
                    .enqueue(new NetCallBack<Object>() {
                        @Override
                        public void onSuccess(Call<Object> call, Response<Object> response) {
                            if (getView() != null){
                                getView().getVerifyCode(response);
                            }
                        }

                        @Override
                        public void onFailed(String result) {
                            if (getView() != null){
                                getView().getDataFailed(result);
                            }
                        }
                    });
        }

    }
}
