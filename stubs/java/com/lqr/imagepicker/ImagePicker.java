// Stand-in for the image picker (com.lqr.imagepicker): opens the picker screen; the chosen images come back under EXTRA_RESULT_ITEMS.
package com.lqr.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lqr.imagepicker.ui.ImageGridActivity;

public class ImagePicker {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private boolean mShowCamera;

    public static ImagePicker picker() {
        return new ImagePicker();
    }

    public ImagePicker showCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    public void pick(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRA_SHOW_CAMERA, mShowCamera);
        activity.startActivityForResult(intent, requestCode);
    }
}
