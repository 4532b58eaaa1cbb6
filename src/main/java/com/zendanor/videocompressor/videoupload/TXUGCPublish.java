/*
 * Uploads a video, an optional cover and a signature to VIDEO_SERVER/upload as one
 * multipart/form-data POST on a new background thread, then parses the JSON reply into a
 * TXPublishResult. publishVideo checks its inputs synchronously and returns an error code, or 0
 * once the thread is started. Byte progress and the final result are posted to the main looper and
 * given to the listener set by setListener; with no listener at delivery time they are dropped.
 * Any I/O or JSON error ends as code -1 with the exception text.
 */
package com.zendanor.videocompressor.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 把视频和封面连同签名以 multipart 上传到视频服务器；回调在主线程
 */
public class TXUGCPublish {
    /** 视频上传服务地址 */
    public static String VIDEO_SERVER = "http://127.0.0.1:18080/vod";

    private static final int ERR_VIDEO_PATH = 1001;
    private static final int ERR_SIGNATURE = 1002;
    /**
     * Must not occur inside any part's content, since it separates the parts of the body.
     */
    private static final String BOUNDARY = "----TXUGCPublishBoundary";

    private final String mCustomKey;
    /**
     * Main-looper handler through which every listener call is made.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;

    public TXUGCPublish(Context context, String customKey) {
        mCustomKey = customKey;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mListener = listener;
    }

    /**
     * @return 0 已开始上传；非 0 无法开始（视频文件不存在、签名为空）
     */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        // Checks run in this order, so a missing video is reported ahead of an empty signature.
        if (param.videoPath == null || !new File(param.videoPath).isFile()) {
            return ERR_VIDEO_PATH;
        }
        if (TextUtils.isEmpty(param.signature)) {
            return ERR_SIGNATURE;
        }
        // The thread name carries customKey, the only place that value is used.
        new Thread(() -> upload(param), "TXUGCPublish-" + mCustomKey).start();
        return 0;
    }

    private void upload(TXUGCPublishTypeDef.TXPublishParam param) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        File video = new File(param.videoPath);
        // A cover path that is not a regular file is dropped, and the upload goes on without a
        // cover part.
        File cover = param.coverPath == null ? null : new File(param.coverPath);
        if (cover != null && !cover.isFile()) {
            cover = null;
        }
        // Total counts only file bytes, not multipart headers, so progress ends exactly at total;
        // e.g. a 9000-byte video and 1000-byte cover give 10000.
        long total = video.length() + (cover == null ? 0 : cover.length());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(VIDEO_SERVER + "/upload").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Chunked streaming sends the body as it is written instead of buffering the whole
            // file to compute Content-Length.
            conn.setChunkedStreamingMode(64 * 1024);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            try (OutputStream out = conn.getOutputStream()) {
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"signature\"\r\n\r\n"
                        + param.signature + "\r\n");
                // The video's byte count seeds the cover's count, so progress keeps rising across
                // both files.
                long sent = writeFile(out, "video", video, 0, total);
                if (cover != null) {
                    writeFile(out, "cover", cover, sent, total);
                }
                // The boundary followed by -- closes the multipart body.
                write(out, "--" + BOUNDARY + "--\r\n");
            }
            int status = conn.getResponseCode();
            // Statuses of 400 and above carry their body in the error stream; either way it must
            // be JSON, or JSONException turns it into code -1.
            JSONObject json = new JSONObject(read(status < 400 ? conn.getInputStream() : conn.getErrorStream()));
            // A reply without code defaults to -1 and counts as failure.
            result.retCode = json.optInt("code", -1);
            result.descMsg = json.optString("msg");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // The null fallback leaves each URL null when the reply omits it.
                result.videoURL = data.optString("videoURL", null);
                result.coverURL = data.optString("coverURL", null);
            }
        } catch (IOException | JSONException e) {
            result.retCode = -1;
            result.descMsg = e.toString();
        }
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onPublishComplete(result);
            }
        });
    }

    /** 写一个文件字段，边写边报进度，返回累计已发送字节 */
    private long writeFile(OutputStream out, String field, File file, long sent, long total) throws IOException {
        write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        byte[] buf = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                sent += n;
                // A final copy lets each posted lambda report the count at that moment rather than
                // a later value.
                final long uploaded = sent;
                mHandler.post(() -> {
                    if (mListener != null) {
                        mListener.onPublishProgress(uploaded, total);
                    }
                });
            }
        }
        // CRLF ends the part's content before the next boundary.
        write(out, "\r\n");
        return sent;
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Stops at end of stream, where read returns -1.
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        // Decodes the whole reply as UTF-8 whatever charset the response declares.
        return bytes.toString("UTF-8");
    }
}
