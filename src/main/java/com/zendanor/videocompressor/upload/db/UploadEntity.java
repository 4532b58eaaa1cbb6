/*
 * Mutable bean for one row of the upload table, with the same six columns that DaoManagerHelper
 * reads and writes. UploadDispatcher fills url, end and contentLength for a new source path;
 * fields left unset stay 0.
 */
package com.zendanor.videocompressor.upload.db;

/**
 * 一条上传记录
 */
public class UploadEntity {
    private String url;
    private int threadId;
    private long start;
    private long end;
    private long progress;
    private long contentLength;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
