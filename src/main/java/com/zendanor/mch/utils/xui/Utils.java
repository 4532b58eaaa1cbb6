/*
 * Static helpers for the app UI: a translucent status bar, opening a URL in WebViewActivity, and a
 * gallery picker limited to one video.
 */
package com.zendanor.mch.utils.xui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.zendanor.mch.base.webview.WebViewActivity;

public final class Utils {
    /**
     * Extra key under which goWeb passes the URL; the receiving activity must read it with this
     * same key.
     */
    public static final String KEY_URL = "com.xuexiang.xui.widget.preview.KEY_URL";

    private Utils() {
    }

    /**
     * 状态栏透明（setContentView之前也可调用）
     */
    public static void setBarTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 用WebViewActivity打开网页
     */
    public static void goWeb(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 选一个视频的 PictureSelector
     */
    public static PictureSelectionModel getVideoSelector(Activity activity) {
        // Returns the model without launching it, so the caller adds options or calls forResult
        // itself.
        return PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1);
    }
}
