/*
 * Grabs one frame of a video as a thumbnail, optionally crops it to a given size, and writes it as
 * a JPEG into the app cache, returning the file path or null.
 */
package com.zendanor.mch.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoUtils {

    /**
     * 取视频的一帧做略缩图，缩放到 width x height（为 0 时不缩放），以 JPEG 存到缓存目录
     *
     * @param kind MediaStore.Images.Thumbnails.MINI_KIND / MICRO_KIND
     * @return 图片路径，取不到帧时为 null
     */
    public static String getVideoThumbnailPath(Context context, String path, String name, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (bitmap == null) {
            return null;
        }
        // Both dimensions must be positive to resize; extractThumbnail centre-crops to width x
        // height and, with OPTIONS_RECYCLE_INPUT, recycles the original frame.
        if (width > 0 && height > 0) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        // The same name overwrites the earlier file, so callers pass a unique name;
        // ListUploadActivity uses a millisecond timestamp.
        File file = new File(context.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 85 on a 0..100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
