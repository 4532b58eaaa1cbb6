/*
 * Requests an upload signature and hands it to the view together with the file and cover paths the
 * caller supplied. The paths are not sent to the server. The anonymous callback captures them and
 * passes them back unchanged with the Response, so the view can start the upload with the matching
 * files. Failures go to getDataFailed, and results are dropped when no view is attached.
 */
package com.zendanor.mch.contract;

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
        void getDataFailed(String result);

        void getSignature(Response<ResponseData> data,String filePath,String coverPath);

    }

    public static class VideoPresenter extends BasePresenter<VideoContract.IVideoView> {


        /**
         * filePath and coverPath must stay effectively final so the anonymous callback can capture
         * them.
         */
        public void getSignature(String filePath,String coverPath){
            ApiService api = ServiceGenerator.createService(ApiService.class);
            api.getSignature()
                    .enqueue(new NetCallBack<ResponseData>() {
                        @Override
                        public void onSuccess(Call<ResponseData> call, Response<ResponseData> response) {
                            if (getView() != null){
                                getView().getSignature(response,filePath,coverPath);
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
