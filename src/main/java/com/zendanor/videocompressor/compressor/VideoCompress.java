/*
 * Re-encodes a video with the Transcoder library into a smaller file and reports start, progress,
 * success and failure through a CompressListener. The Transcoder listener is bound to a
 * main-looper Handler, and onStart is posted to the same Handler, so all four callbacks run on the
 * main thread. compressVideoLow returns once transcoding has been started, not when it ends.
 */
package com.zendanor.videocompressor.compressor;

import android.os.Handler;
import android.os.Looper;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;
import com.otaliastudios.transcoder.validator.WriteAlwaysValidator;

/**
 * 视频压缩（交给 transcoder 重新编码），回调都在主线程
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        /** @param percent 0..100 */
        void onProgress(float percent);
    }

    /**
     * 低质量压缩：短边至多 360、长边至多 640，码率 600 kbps，25 帧
     */
    public static void compressVideoLow(String srcPath, String destPath, final CompressListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        // Posted rather than called, so onStart runs on the main thread even when the caller is on
        // another thread, and it is queued ahead of later progress posts.
        main.post(listener::onStart);
        Transcoder.into(destPath)
                .addDataSource(srcPath)
                .setVideoTrackStrategy(DefaultVideoStrategy.atMost(360, 640)
                        .bitRate(600 * 1000L)
                        .frameRate(25)
                        .keyFrameInterval(3F)
                        .build())
                // 已经够小时也写出文件（原样封装），调用方总能在 destPath 拿到结果
                .setValidator(new WriteAlwaysValidator())
                .setListenerHandler(main)
                .setListener(new TranscoderListener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                        // Transcoder reports 0.0 to 1.0; multiplying gives the listener's 0..100
                        // scale, e.g. 0.42 becomes 42.
                        listener.onProgress((float) (progress * 100));
                    }

                    @Override
                    public void onTranscodeCompleted(int successCode) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onTranscodeCanceled() {
                        // Cancellation is reported as onFail, so listeners cannot tell it apart
                        // from an error.
                        listener.onFail();
                    }

                    @Override
                    public void onTranscodeFailed(Throwable exception) {
                        exception.printStackTrace();
                        listener.onFail();
                    }
                })
                .transcode();
    }
}
