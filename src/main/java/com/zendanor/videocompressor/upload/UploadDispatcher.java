/*
 * Singleton that adds an upload record if none exists for the source path, creates an UploadTask
 * for the file, and tracks running tasks so they can all be stopped. It also lazily creates one
 * shared cached thread pool for callers of executorService.
 */
package com.zendanor.videocompressor.upload;

import com.zendanor.videocompressor.entity.AppEntity;
import com.zendanor.videocompressor.upload.db.UploadEntity;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 创建并运行 UploadTask，完成的任务从运行列表中移除
 */
public class UploadDispatcher {
    private static final UploadDispatcher sDispatcher = new UploadDispatcher();

    /**
     * CopyOnWriteArrayList lets stopAll iterate while tasks are removed through recyclerTask from
     * other threads, without ConcurrentModificationException.
     */
    private final List<UploadTask> mRunningTasks = new CopyOnWriteArrayList<>();
    private ExecutorService mExecutorService;

    public static UploadDispatcher getInstance() {
        return sDispatcher;
    }

    /**
     * synchronized keeps two threads from each creating a pool on first use.
     */
    public synchronized ExecutorService executorService() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        return mExecutorService;
    }

    public void startUpload(AppEntity appEntity, String token, UploadCallback callback) {
        // File.length returns 0 for a missing file, so length can be 0 here.
        long length = new File(appEntity.getUrl()).length();
        // 记下这次上传，成功后 UploadTask 按源路径删除
        if (DaoManagerHelper.getManager().queryAll(appEntity.getUrl()).isEmpty()) {
            UploadEntity entity = new UploadEntity();
            entity.setUrl(appEntity.getUrl());
            entity.setContentLength(length);
            entity.setEnd(length);
            DaoManagerHelper.getManager().addEntity(entity);
        }
        UploadTask task = new UploadTask(appEntity, token, 1, length, callback);
        // The task joins the running list before init, so stopAll can reach it from the moment it
        // starts.
        mRunningTasks.add(task);
        task.init();
    }

    public void recyclerTask(UploadTask task) {
        mRunningTasks.remove(task);
    }

    /** 标记所有运行中的任务为停止 */
    void stopAll() {
        for (UploadTask task : mRunningTasks) {
            task.stopUpload();
        }
    }
}
