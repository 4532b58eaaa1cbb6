/*
 * Shared entry point for uploads. init prepares the database manager with a context, startUpload
 * hands the entity, signature token and callback to the dispatcher, and stopUpload asks the
 * dispatcher to stop everything.
 */
package com.zendanor.videocompressor.upload;

import android.content.Context;

import com.zendanor.videocompressor.entity.AppEntity;

public class UploadFacade {

    /**
     * Created eagerly when the class loads, so getFacade always returns this same instance.
     */
    private static  final UploadFacade sFacade = new UploadFacade();

    /**
     * 获取一个外观实例
     * @return UploadFacade
     */
    public static UploadFacade getFacade() {
        return sFacade;
    }

    /**
     * 初始化方法
     * @param context ApplicationContext
     */
    public void init(Context context) {
        DaoManagerHelper.getManager().init(context);
    }

    /**
     * 开始上传
     *
     */
    public void startUpload(AppEntity appEntity, String token, UploadCallback mUploadCallback) {
       UploadDispatcher.getInstance().startUpload(appEntity, token,mUploadCallback);
    }

    public void stopUpload() {
        UploadDispatcher.getInstance().stopAll();
    }
}
