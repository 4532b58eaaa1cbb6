// Stand-in for PictureSelector v2 (com.luck.picture.lib): the selection options; forResult opens the gallery screen.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

public class PictureSelectionModel {
    private final Activity mActivity;
    private final int mMimeType;
    private int mMaxSelectNum = 9;

    PictureSelectionModel(Activity activity, int mimeType) {
        mActivity = activity;
        mMimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(mActivity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mMimeType)
                .putExtra(PictureSelectorActivity.EXTRA_MAX_SELECT_NUM, mMaxSelectNum);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
