// Stand-in for the image picker (com.lqr.imagepicker): screen size helper.
package com.lqr.imagepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Utils {
    public static DisplayMetrics getScreenPix(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
