// Stand-in for XUI (com.xuexiang.xui): image preview builder; puts the images and options into the preview activity's intent.
package com.xuexiang.xui.widget.imageview.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

import java.util.ArrayList;
import java.util.List;

public final class PreviewBuilder {
    private static final String KEY_IMAGE_PATHS = "com.xuexiang.xui.widget.preview.KEY_IMAGE_PATHS";
    private static final String KEY_POSITION = "com.xuexiang.xui.widget.preview.KEY_POSITION";
    private static final String KEY_TYPE = "com.xuexiang.xui.widget.preview.KEY_TYPE";
    private static final String KEY_SINGLE_FLING = "com.xuexiang.xui.widget.preview.KEY_SINGLE_FLING";
    private static final String KEY_DRAG = "com.xuexiang.xui.widget.preview.KEY_DRAG";

    /** 指示器类型：圆点或数字 */
    public enum IndicatorType {
        Dot, Number
    }

    private final Activity mContext;
    private final Intent mIntent = new Intent();

    private PreviewBuilder(Activity activity) {
        mContext = activity;
    }

    public static PreviewBuilder from(Activity activity) {
        return new PreviewBuilder(activity);
    }

    public <T extends IPreviewInfo> PreviewBuilder setImgs(List<T> imgUrls) {
        mIntent.putParcelableArrayListExtra(KEY_IMAGE_PATHS, new ArrayList<Parcelable>(imgUrls));
        return this;
    }

    public PreviewBuilder setCurrentIndex(int currentIndex) {
        mIntent.putExtra(KEY_POSITION, currentIndex);
        return this;
    }

    public PreviewBuilder setType(IndicatorType type) {
        mIntent.putExtra(KEY_TYPE, type);
        return this;
    }

    public PreviewBuilder setSingleFling(boolean singleFling) {
        mIntent.putExtra(KEY_SINGLE_FLING, singleFling);
        return this;
    }

    public PreviewBuilder setDrag(boolean drag) {
        mIntent.putExtra(KEY_DRAG, drag);
        return this;
    }

    /** 预览页面 */
    public PreviewBuilder to(Class<? extends Activity> className) {
        mIntent.setClass(mContext, className);
        return this;
    }

    /**
     * Without to(), the intent here names no activity, so startActivity finds none to open; the
     * library instead opens its own default preview activity.
     */
    public void start() {
        mContext.startActivity(mIntent);
    }
}
