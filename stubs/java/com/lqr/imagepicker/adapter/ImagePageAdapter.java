// Stand-in for the image picker (com.lqr.imagepicker): only the page tap listener the app uses.
package com.lqr.imagepicker.adapter;

import android.view.View;

public class ImagePageAdapter {
    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float x, float y);
    }
}
