/*
 * Pairs a view interface with a presenter that asks the API service for an upload signature
 * asynchronously. It passes the Retrofit response to the attached view on success, or the error
 * message on failure.
 */
package com.zendanor.videocompressor.contract;

import com.meltafen.mvplibrary.base.BasePresenter;
import com.meltafen.mvplibrary.base.BaseView;
import com.meltafen.mvplibrary.bean.ResponseData;
import com.meltafen.mvplibrary.net.NetCallBack;
import com.meltafen.mvplibrary.net.ServiceGenerator;
import com.zendanor.mch.api.ApiService;

import retrofit2.Call;
import retrofit2.Response;

public class VideoContract {

    public interface IVideoView extends BaseView {

        void getSignature(Response<ResponseData> response);

        void getDataFailed(String errMessage);
    }

    public static class VideoPresenter extends BasePresenter<IVideoView> {

        public void getSignature() {
            final ApiService apiService = ServiceGenerator.createService(ApiService.class);

            Call<ResponseData> call = apiService.getSignature();
            call.enqueue(new NetCallBack<ResponseData>() {
                @Override
                public void onSuccess(Call<ResponseData> call, Response<ResponseData> response) {
                    // The view may be detached before the enqueued call returns, so each callback
                    // checks getView() and drops the result when it is null.
                    if (getView() != null) {
                        getView().getSignature(response);
                    }
                }

                @Override
                public void onFailed(String errMessage) {
                    if (getView() != null) {
                        getView().getDataFailed(errMessage);
                    }
                }
            });
        }
    }
}
