/*
 * Immutable holder for one upload job's three paths (source video, compressed output and cover
 * thumbnail), built by ListUploadActivity and passed to the upload code.
 */
package com.zendanor.videocompressor.entity;

/**
 * 一个上传任务：源视频、压缩后的输出、封面
 */
public class AppEntity {
    private final String url;
    private final String saveUrl;
    private final String coverPath;

    public AppEntity(String url, String saveUrl, String coverPath) {
        this.url = url;
        this.saveUrl = saveUrl;
        this.coverPath = coverPath;
    }

    /** 源视频路径，也是上传记录的键 */
    public String getUrl() {
        return url;
    }

    /** 压缩后的视频路径 */
    public String getSaveUrl() {
        return saveUrl;
    }

    /** 封面（略缩图）路径，可为 null */
    public String getCoverPath() {
        return coverPath;
    }
}
