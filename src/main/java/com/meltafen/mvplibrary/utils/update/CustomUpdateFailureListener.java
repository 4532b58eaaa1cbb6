/*
 * Reacts to XUpdate failures. It can toast the error text, and for error code 4000 it also opens
 * UpdateTipDialog with a download-failed message. The no-argument constructor turns the toast on.
 */
package com.meltafen.mvplibrary.utils.update;

import com.meltafen.mvplibrary.utils.XToastUtils;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;

/**
 * 自定义更新失败监听器
 */
public class CustomUpdateFailureListener implements OnUpdateFailureListener {

    private boolean mNeedErrorTip;

    public CustomUpdateFailureListener() {
        this(true);
    }

    public CustomUpdateFailureListener(boolean needErrorTip) {
        mNeedErrorTip = needErrorTip;
    }

    /**
     * 错误
     *
     * @param error
     */
    @Override
    public void onFailure(UpdateError error) {
        if (mNeedErrorTip) {
            XToastUtils.toast(error.toString());
        }
        // This check runs whether or not the toast was shown.
        if (error.getCode() == 4000) {
            UpdateTipDialog.show("下载失败");
        }
    }
}
