// Stand-in for the image picker (com.lqr.imagepicker): one chosen image.
package com.lqr.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
