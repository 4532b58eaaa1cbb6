// Stand-in for XUpdate (com.xuexiang.xupdate): fetches the update JSON, downloads a newer apk, hands it to the installer and reports failures by code.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class XUpdate {
    /** 查询更新失败 */
    public static final int CHECK_NET_REQUEST = 2000;
    /** 已经是最新版本 */
    public static final int CHECK_NO_NEW_VERSION = 2004;
    /** 解析更新信息失败 */
    public static final int CHECK_PARSE = 2006;
    /** 下载失败 */
    public static final int DOWNLOAD_FAILED = 4000;

    private static final XUpdate sInstance = new XUpdate();
    private Application mContext;
    private OnUpdateFailureListener mOnUpdateFailureListener;

    public static XUpdate get() {
        return sInstance;
    }

    public XUpdate init(Application application) {
        mContext = application;
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        mOnUpdateFailureListener = listener;
        return this;
    }

    public static Context getContext() {
        return sInstance.mContext;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    /** 在主线程回调失败（回调时才读取监听器） */
    static void onUpdateError(int code, String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sInstance.mOnUpdateFailureListener != null) {
                sInstance.mOnUpdateFailureListener.onFailure(new UpdateError(code, message));
            }
        });
    }

    public static class Builder {
        private final Context mContext;
        private String mUpdateUrl;

        Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder updateUrl(String url) {
            mUpdateUrl = url;
            return this;
        }

        public void update() {
            new Thread(this::check).start();
        }

        /**
         * Only VersionCode and DownloadUrl are read, and the apk downloads at once with no prompt.
         * XUpdate by default shows an update prompt dialog first, fetches through the
         * IUpdateHttpService the app registers, and its parser also reads fields such as
         * UpdateStatus and ModifyContent.
         */
        private void check() {
            String json;
            try {
                json = new String(read(mUpdateUrl), "UTF-8");
            } catch (IOException e) {
                onUpdateError(CHECK_NET_REQUEST, "查询更新失败：" + e);
                return;
            }
            int versionCode;
            int current;
            String downloadUrl;
            try {
                JsonObject info = JsonParser.parseString(json).getAsJsonObject();
                versionCode = info.get("VersionCode").getAsInt();
                downloadUrl = info.get("DownloadUrl").getAsString();
                current = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                onUpdateError(CHECK_PARSE, "json解析失败：" + e);
                return;
            }
            if (versionCode <= current) {
                onUpdateError(CHECK_NO_NEW_VERSION, "已经是最新版本啦~");
                return;
            }
            File apk = new File(mContext.getCacheDir(), "update_" + versionCode + ".apk");
            try (OutputStream out = new FileOutputStream(apk)) {
                out.write(read(downloadUrl));
            } catch (IOException e) {
                onUpdateError(DOWNLOAD_FAILED, "下载失败：" + e);
                return;
            }
            // 交给系统安装器
            Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            new Handler(Looper.getMainLooper()).post(() -> mContext.startActivity(install));
        }

        private static byte[] read(String url) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                conn.disconnect();
            }
        }
    }
}
