// Stand-in for XUI (com.xuexiang.xui): an image the preview shows.
package com.xuexiang.xui.widget.imageview.preview.enitity;

import android.os.Parcelable;

public interface IPreviewInfo extends Parcelable {
    String getUrl();
}
