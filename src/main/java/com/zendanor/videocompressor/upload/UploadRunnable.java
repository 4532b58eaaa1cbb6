/*
 * Runs one upload job on a worker thread. It compresses the source video to its save path, then
 * publishes the compressed file and its cover through the video-publish SDK, using the token as
 * the signature. Compression progress, upload progress, completion and every failure are routed to
 * the single UploadCallback given at construction. stop() only sets a status flag, and only the
 * compression progress handler reads it.
 */
package com.zendanor.videocompressor.upload;

import android.util.Log;

import com.meltafen.mvplibrary.BaseApplication;
import com.meltafen.mvplibrary.utils.XToastUtils;
import com.zendanor.videocompressor.compressor.VideoCompress;
import com.zendanor.videocompressor.entity.AppEntity;
import com.zendanor.videocompressor.upload.db.UploadEntity;
import com.zendanor.videocompressor.videoupload.TXUGCPublish;
import com.zendanor.videocompressor.videoupload.TXUGCPublishTypeDef;

public class UploadRunnable implements Runnable {

    private static final String TAG = "UploadRunnable";
    private static final int STATUS_UPLOADING = 1;
    private static final int STATUS_STOP = 2;


    /**
     * Starts as uploading; only stop() changes it, and nothing sets it back.
     */
    private int mStatus = STATUS_UPLOADING;
    private int threadId;
    private long start;
    private long end;
    private long mProgress;

    private UploadEntity mUploadEntity;
    private AppEntity appEntity;
    private String token;

    private UploadCallback mUploadCallback;

    private long mCurrentLength;

    /**
     * 视频点播上传SDK
     */
    private TXUGCPublish mVideoPublish = null;

    /**
     * Only stores its arguments; no work starts until an executor calls run().
     */
    public UploadRunnable(AppEntity appEntity, String token,
                          long currentLength, UploadCallback callback) {

        this.appEntity = appEntity;
        this.token = token;
        mCurrentLength = currentLength;
        mUploadCallback = callback;
    }

    @Override
    public void run() {
        try {

            // The compressor reads the original at getUrl() and writes to getSaveUrl(). That saved
            // path is what onSuccess publishes, so both must be set before run.
            VideoCompress.compressVideoLow(appEntity.getUrl(),
                    appEntity.getSaveUrl(),
                    new VideoCompress.CompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            // The publisher and its listener are created once per runnable and
                            // reused if onSuccess fires again.
                            if (mVideoPublish == null) { // 视频上传
                                mVideoPublish = new TXUGCPublish(BaseApplication.getContext(), "independence_android");
                                mVideoPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                                    // Byte counts are reported in megabytes, e.g. 5,767,168
                                    // bytes reports 5.5.
                                    @Override
                                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                                        // 视频文件上传进度回调
                                        mUploadCallback.onProgress(uploadBytes / (1024f * 1024),
                                                totalBytes / (1024f * 1024));
                                    }

                                    @Override
                                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                                        // 上传完成后取回play URL和cover
                                        // picture URL给外层
                                        mUploadCallback.onSuccess(result.videoURL, result.coverURL);
                                    }
                                });
                            }
                            // A fresh parameter object is built for each publish; the token passed
                            // to the constructor becomes its signature.
                            TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                            param.signature = token;

                            /**
                             * 压缩后的视频路径
                             */
                            param.videoPath = appEntity.getSaveUrl();

                            /**
                             * 封面文件路径，略缩图
                             */
                            param.coverPath = appEntity.getCoverPath();

                            // A non-zero code means publishing did not start; the code is shown
                            // in a toast and passed to the callback as a failure.
                            int publishCode = mVideoPublish.publishVideo(param);
                            if (publishCode != 0) {
                                XToastUtils.error("发布失败，错误码：" + publishCode);
                                mUploadCallback.onFailure(new Exception("发布失败，错误码：" + publishCode));
                            }
                        }

                        @Override
                        public void onFail() {
                            // A compression failure is reported with a fixed message, and
                            // publishing is never attempted.
                            mUploadCallback.onFailure(new Exception("压缩失败"));
                        }

                        @Override
                        public void onProgress(float percent) {
                            // After stop(), each later compression tick reports a pause with the
                            // same percent and then still reports normal progress. Compression
                            // itself is not halted here.
                            if (mStatus == STATUS_STOP) {
                                mUploadCallback.onPause(percent, 100);
                            }
                            // Stored as a whole number, so 42.7 percent becomes 42.
                            mProgress = (long) percent;
                            // Total is fixed at 100 here, so the callback sees percent values
                            // while compressing and megabyte values once upload progress begins.
                            mUploadCallback.onProgress(percent, 100);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown out of compressVideoLow are printed and reported to the same
            // callback as a failure.
            e.printStackTrace();
            mUploadCallback.onFailure(e);
        }
    }

    /**
     * 标记为停止状态
     */
    public void stop() {
        // Only flips the flag; the running compression or publish is not cancelled by this call.
        mStatus = STATUS_STOP;
    }

    /**
     * 保存到数据库
     */
    private void saveToDb() {
        Log.d(TAG, "**************保存到数据库*******************");
        mUploadEntity.setContentLength(mCurrentLength);
        mUploadEntity.setThreadId(threadId);
        mUploadEntity.setUrl(appEntity.getUrl());
        mUploadEntity.setStart(start);
        mUploadEntity.setEnd(end);
        mUploadEntity.setProgress(mProgress);
        DaoManagerHelper.getManager().addEntity(mUploadEntity);
    }
}
