package com.zendanor.videocompressor.upload;

/**
 * Receives the progress and final result of one job that compresses a video and then uploads it.
 */
public interface UploadCallback {

    /**
     * 上传失败
     */
    void onFailure(Exception e);


    /**
     * 上传成功
     */
    void onSuccess(String videoUrl, String coverUrl);

    /**
     * 进度实时回显
     *
     * @param progress 当前进度
     * @param total    总量
     */
    void onProgress(float progress, float total);

    /**
     * 暂停
     */
    void onPause(float progress, float total);
}
