/*
 * Starts an XUpdate check against mUpdateUrl, then installs a CustomUpdateFailureListener on the
 * global XUpdate instance. isDefaultHintNotNewVersion becomes that listener's error-toast flag.
 */
package com.meltafen.mvplibrary.utils;

import android.content.Context;

import com.meltafen.mvplibrary.utils.update.CustomUpdateFailureListener;
import com.xuexiang.xupdate.XUpdate;

public class Utils {

    /**
     * The update.url system property overrides this address; otherwise the built-in default is
     * used.
     */
    public static final String mUpdateUrl = System.getProperty("update.url", "http://127.0.0.1:18080/update/app_mch.json");

    public static void checkUpdate(Context context, boolean isDefaultHintNotNewVersion) {
        XUpdate.newBuild(context)
                .updateUrl(mUpdateUrl)
                .update();
        XUpdate.get().setOnUpdateFailureListener(new CustomUpdateFailureListener(isDefaultHintNotNewVersion));
    }
}
