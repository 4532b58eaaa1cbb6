/*
 * Wraps one image URL for the XUI preview widget and makes it Parcelable, so it can travel in an
 * Intent or Bundle; the URL is the only state written and read back.
 */
package com.zendanor.mch.activity.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

/**
 * 预览的一张图片
 */
public class ImageViewInfo implements IPreviewInfo {
    private final String mUrl;

    public ImageViewInfo(String url) {
        mUrl = url;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, so adding a field means changing
     * both together.
     */
    protected ImageViewInfo(Parcel in) {
        mUrl = in.readString();
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
    }

    public static final Parcelable.Creator<ImageViewInfo> CREATOR = new Parcelable.Creator<ImageViewInfo>() {
        @Override
        public ImageViewInfo createFromParcel(Parcel in) {
            return new ImageViewInfo(in);
        }

        @Override
        public ImageViewInfo[] newArray(int size) {
            return new ImageViewInfo[size];
        }
    };
}
