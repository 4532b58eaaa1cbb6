/*
 * Holds the listener interface and the plain parameter and result types that TXUGCPublish uses for
 * one upload.
 */
package com.zendanor.videocompressor.videoupload;

public class TXUGCPublishTypeDef {

    public interface ITXVideoPublishListener {
        /** 上传进度（字节） */
        void onPublishProgress(long uploadBytes, long totalBytes);

        /** 上传结束，retCode 为 0 表示成功 */
        void onPublishComplete(TXPublishResult result);
    }

    public static class TXPublishParam {
        public String signature;
        /**
         * Must name an existing regular file, and signature must be non-empty, or publishVideo
         * refuses to start.
         */
        public String videoPath;
        /**
         * Optional; null or a path that is not a file means no cover part is sent.
         */
        public String coverPath;
    }

    public static class TXPublishResult {
        /**
         * 0 means success; TXUGCPublish sets -1 for I/O or JSON errors and when the reply lacks a
         * code.
         */
        public int retCode;
        public String descMsg;
        public String videoURL;
        public String coverURL;
    }
}
