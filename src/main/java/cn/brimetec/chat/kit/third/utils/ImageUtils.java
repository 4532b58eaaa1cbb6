/*
 * Writes downscaled JPEG copies of an image file into the app cache directory: a thumbnail with a
 * longest side of at most 240 px at quality 70, and a compressed copy of at most 1280 px at
 * quality 80. Both go through scaledJpeg, which first subsamples by powers of two while decoding,
 * then scales exactly. It falls back to the original file when decoding or writing fails.
 */
package cn.brimetec.chat.kit.third.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meltafen.mvplibrary.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：缩略图与压缩图（JPEG，存于缓存目录）
 */
public class ImageUtils {
    private static final int THUMB_SIZE = 240;
    private static final int COMPRESS_SIZE = 1280;

    public static File genThumbImgFile(String path) {
        return scaledJpeg(path, THUMB_SIZE, 70, "thumb_");
    }

    public static File compressImage(String path) {
        return scaledJpeg(path, COMPRESS_SIZE, 80, "compress_");
    }

    /**
     * 按最长边 maxSide 缩放后另存为JPEG；读不出图片时返回原文件
     */
    private static File scaledJpeg(String path, int maxSide, int quality, String prefix) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass reads the dimensions without allocating pixels; an unreadable file
        // gives no positive size, so the full decode is skipped.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Picks the largest power-of-two sample that keeps the longest side at or above maxSide.
        // For example, with 4000 px and maxSide 1280: 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 =
        // 1000 < 1280 stops, so it decodes at about 2000 px.
        while (longest / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = longest > 0 ? BitmapFactory.decodeFile(path, options) : null;
        if (bitmap == null) {
            return new File(path);
        }
        // Exact scale after subsampling; continuing the example, 1280/2000 = 0.64 gives a longest
        // side of 1280 px. Smaller images are left as they are.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        try {
            // createTempFile gives a unique name on each call, so repeated calls leave separate
            // files in the cache.
            File out = File.createTempFile(prefix, ".jpg", BaseApplication.getContext().getCacheDir());
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            }
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            // Same fallback as an undecodable image: the caller gets the original path back.
            return new File(path);
        }
    }
}
