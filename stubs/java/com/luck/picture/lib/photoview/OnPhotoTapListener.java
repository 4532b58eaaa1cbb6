// Stand-in for PictureSelector's photoview (com.luck.picture.lib.photoview): tap on the photo, x and y as fractions of the view.
package com.luck.picture.lib.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
