/*
 * Wraps one upload for one AppEntity. init builds a single UploadRunnable, submits it to the
 * dispatcher's executor and keeps it so it can be stopped later. The runnable's callback is an
 * inner adapter that forwards every event to the caller's callback and adds housekeeping. On
 * failure it stops the task's runnables. On success it returns the task to the dispatcher and
 * removes the stored records for the source URL.
 */
package com.zendanor.videocompressor.upload;

import android.util.Log;

import com.zendanor.videocompressor.entity.AppEntity;
import com.zendanor.videocompressor.upload.db.UploadEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadTask {
    private static final String TAG = "UploadTask";

    private String token;

    private AppEntity appEntity;
    private List<UploadRunnable> mUploadRunnables;
    private int mThreadSize;    //线程的数量

    private long mContentLength;

    private long mTotalProgress;

    private UploadCallback mUploadCallback;
    private AtomicInteger mSuccessNumber = new AtomicInteger();

    public UploadTask(AppEntity appEntity, String token, int threadSize,
                      long contentLength, UploadCallback uploadCallback) {
        this.appEntity = appEntity;
        this.token = token;

        this.mThreadSize = threadSize;
        this.mContentLength = contentLength;
        mUploadRunnables = new ArrayList<>();
        this.mUploadCallback = uploadCallback;
    }

    /**
     * Each call creates and submits exactly one runnable, whatever the thread size. A zero thread
     * size makes the length division throw ArithmeticException.
     */
    public void init() {
        //得到当前文件应该被划分的大小，平均分给每个线程
        long blockSize = mContentLength / mThreadSize;

        DaoManagerHelper.getManager().queryAll(appEntity.getUrl());

        UploadRunnable uploadRunnable = new UploadRunnable(appEntity, token, mContentLength,
                new UploadCallback() {

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "onFailure: " + e.getMessage());
                        mUploadCallback.onFailure(e);
                        // Flags every runnable this task started as stopped; nothing is
                        // interrupted.
                        stopUpload();
                    }

                    @Override
                    public void onSuccess(String videoUrl, String coverUrl) {
                        mUploadCallback.onSuccess(videoUrl, coverUrl);
                        // The task is handed back to the dispatcher first, then the records the
                        // manager keeps under the source URL are removed.
                        UploadDispatcher.getInstance().recyclerTask(UploadTask.this);
                        DaoManagerHelper.getManager().remove(appEntity.getUrl());
                    }

                    @Override
                    public void onProgress(float progress, float total) {
                        //同步回调
                        synchronized (UploadTask.this) {
                            // Progress is forwarded while holding the task's lock, so two progress
                            // reports through this adapter never overlap.
                            mUploadCallback.onProgress(progress, total);
                        }

                    }

                    @Override
                    public void onPause(float progress, float total) {
                        mUploadCallback.onPause(progress, total);
                    }
                });
        // Runs on the dispatcher's shared executor; the list keeps the runnable so stopUpload can
        // flag it later.
        UploadDispatcher.getInstance().executorService().execute(uploadRunnable);
        mUploadRunnables.add(uploadRunnable);
    }

    private UploadEntity getEntity(int threadId, List<UploadEntity> uploadEntities) {
        UploadEntity entity = null;
        for (UploadEntity e : uploadEntities) {
            if (threadId == e.getThreadId()) {
                entity = e;
                break;
            }
        }
        return entity;
    }


    public void stopUpload() {
        for (UploadRunnable uploadRunnable : mUploadRunnables) {
            uploadRunnable.stop();
        }
    }

    /**
     * Returns the source URL, the same key used for this task's database records.
     */
    public String getUrl() {
        return appEntity.getUrl();
    }
}
