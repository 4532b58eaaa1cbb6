/*
 * Exercises video compression and upload with a fake clip that Robolectric's media shadows can
 * read. video() registers a 4096-byte track, its metadata and a middle frame, and DeviceExtractor
 * makes the extractor reach the end and report sample times so compression can finish. The tests
 * then run the same clip through three entry points: WebViewActivity's result handler,
 * ListUploadActivity's list, and UploadFacade directly, each time also checking that a missing
 * file fails.
 */
package com.zendanor.videocompressor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.ListView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.meltafen.mvplibrary.utils.SharedPreferencesUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.zendanor.mch.R;
import com.zendanor.mch.Waits;
import com.zendanor.mch.base.webview.WebViewActivity;
import com.zendanor.standin.StandInServer;
import com.zendanor.videocompressor.upload.DaoManagerHelper;
import com.zendanor.videocompressor.entity.AppEntity;
import com.zendanor.videocompressor.upload.UploadCallback;
import com.zendanor.videocompressor.upload.UploadFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoTest.DeviceExtractor.class)
public class VideoTest {
    /**
     * Bytes in the clip's single track. DeviceExtractor treats reading this many bytes as the end
     * of the stream.
     */
    private static final int SIZE = 4096;
    private File dir;

    @Before
    public void setUp() {
        StandInServer.start();
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    /** A small H.264 file as a device's media framework sees it: one track, metadata, a middle frame. */
    private String video() throws Exception {
        File file = new File(dir, "clip.mp4");
        byte[] samples = new byte[SIZE];
        // Seeded with 1 so every call writes the same bytes, which the upload test later compares
        // with the downloaded file.
        new java.util.Random(1).nextBytes(samples);
        Files.write(file.toPath(), samples);
        // Maps any opened file descriptor to "clip-fd", so an extractor opened from a descriptor
        // finds the track registered under that key.
        DataSource.setFileDescriptorTransform((fd, offset) -> "clip-fd");
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        // Maximum input size is SIZE / 4 = 1024 bytes. Duration 1,000,000 µs is one second.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, SIZE / 4);
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("clip-fd"), format, samples);
        // Metadata is stored under both the descriptor key and the path, so the clip answers
        // whichever one the retriever is opened with.
        for (String key : new String[]{"clip-fd", file.getPath()}) {
            ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        }
        // A frame at 500,000 µs, the middle of the one-second clip, which is where a cover frame
        // can be taken from.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 500_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        return file.getPath();
    }

    /** Robolectric's extractor never reports the end of the stream nor sample times; a device's does. */
    @Implements(MediaExtractor.class)
    public static class DeviceExtractor extends ShadowMediaExtractor {
        /**
         * Bytes consumed so far, counted only by advance().
         */
        private int pos;
        /**
         * Size of the last read, or a negative value when nothing was read.
         */
        private int last;

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            return last = super.readSampleData(buffer, offset);
        }

        @Implementation
        protected boolean advance() {
            // Negative read results are clamped to 0 so a failed read never moves the position
            // back.
            pos += Math.max(last, 0);
            return super.advance();
        }

        @Implementation
        protected int getSampleTrackIndex() {
            // Once 4096 bytes have been consumed, -1 signals end of stream, as a device extractor
            // reports it.
            return pos >= SIZE ? -1 : super.getSampleTrackIndex();
        }

        @Implementation
        protected long getSampleTime() {
            // Time grows in step with bytes read over one second: at pos 1024 it is 1024 ×
            // 1,000,000 / 4096 = 250,000 µs.
            return pos >= SIZE ? -1 : pos * 1_000_000L / SIZE;
        }
    }

    /**
     * Builds the result a gallery picker returns: one item holding the real path and a 160×120
     * size that differs from the clip's 320×240 metadata.
     */
    private static Intent chosen(String path) {
        LocalMedia media = new LocalMedia();
        media.setRealPath(path);
        media.setWidth(160);
        media.setHeight(120);
        return new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(media)));
    }

    @Test
    public void chooseVideoCompressesWithProgressDialog() throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("com.xuexiang.xui.widget.preview.KEY_URL", "about:blank")).setup().get();
        // Request code 188 is passed straight to onActivityResult, so no picker screen is
        // involved.
        web.onActivityResult(188, Activity.RESULT_OK, chosen(video()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        // Exactly one JPEG appears in the cache right after the pick, before compression is
        // awaited, so the cover is produced first.
        assertEquals(1, dir.listFiles((d, name) -> name.endsWith(".jpg")).length);
        Waits.until(() -> !dialog.isShowing());
        // The dialog is expected to close only after its progress has reached 100.
        assertEquals(100, ((MaterialDialog) dialog).getCurrentProgress());

        // A path with no file behind it should close the dialog and show the "压缩失败" toast.
        web.onActivityResult(188, Activity.RESULT_OK, chosen(new File(dir, "gone.mp4").getPath()));
        Waits.until(() -> "压缩失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void uploadListCompressesAndPublishes() throws Exception {
        OkHttpClient http = new OkHttpClient();
        String api = "http://127.0.0.1:18080/api/";
        // Asks for a login code first, so that StandInServer.smsCode can return it when the login
        // body is built.
        http.newCall(new Request.Builder().url(api + "sms/loginCode?phone=13800000001").build()).execute().close();
        String body = "{\"phone\":\"13800000001\",\"smsCode\":\"" + StandInServer.smsCode("13800000001") + "\"}";
        try (okhttp3.Response login = http.newCall(new Request.Builder().url(api + "login")
                .post(RequestBody.create(MediaType.get("application/json"), body)).build()).execute()) {
            // The token from the login header is stored under "app_token" for the upload to use.
            SharedPreferencesUtils.setParam("app_token", login.header("Authorization"));
        }

        ListUploadActivity activity = Robolectric.buildActivity(ListUploadActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_upload);
        activity.findViewById(R.id.btn_choose_video).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        String path = video();
        ArrayList<String> seen = new ArrayList<>();
        // Records item 0's text on every list change, so progress lines that appear in between are
        // kept and can be checked afterwards.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() { seen.add(String.valueOf(list.getAdapter().getItem(0))); }
        });
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, chosen(path));
        // The upload is done when the latest text shows a cover URL after "封面：".
        Waits.until(() -> !seen.isEmpty() && seen.get(seen.size() - 1).contains("封面：http"));
        String done = seen.get(seen.size() - 1);
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.contains("进度：")));
        // With (?s) the dot also matches newlines, so the text after "视频：" up to the next
        // whitespace is taken from anywhere in the item.
        String url = done.replaceAll("(?s).*视频：(\\S+).*", "$1");
        try (okhttp3.Response video = http.newCall(new Request.Builder().url(url).build()).execute()) {
            // The downloaded video must match the source file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), video.body().bytes());
        }
        // After a successful upload, no stored record for this path should remain in the DAO.
        assertTrue(DaoManagerHelper.getManager().queryAll(path).isEmpty());

        // A second pick with a missing file adds a second list item, which should show the
        // compression failure.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, chosen(new File(dir, "gone.mp4").getPath()));
        Waits.until(() -> list.getAdapter().getCount() > 1 && list.getAdapter().getItem(1).toString().contains("失败：压缩失败"));
        assertEquals("压缩失败", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Lets a second of delayed main-thread work run, then checks the failed item never gained
        // a video link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(list.getAdapter().getItem(1).toString().contains("视频："));
    }

    @Test
    public void refusedPublishAndPauseReachTheCaller() throws Exception {
        ArrayList<Object> calls = new ArrayList<>();
        // Calls the facade directly with no screen involved. The callback logs failure messages,
        // success URLs and pause progress into calls.
        UploadFacade.getFacade().startUpload(new AppEntity(video(), new File(dir, "out.mp4").getPath(), null), "", new UploadCallback() {
            public void onFailure(Exception e) { calls.add(e.getMessage()); }
            public void onSuccess(String videoUrl, String coverUrl) { calls.add(videoUrl); }
            public void onProgress(float progress, float total) { }
            public void onPause(float progress, float total) { calls.add(progress); }
        });
        // stopUpload is called right after the start, so the pause is expected to report progress
        // 100f, and the publish is expected to fail with code 1002.
        UploadFacade.getFacade().stopUpload();
        Waits.until(() -> calls.contains("发布失败，错误码：1002"));
        assertTrue(calls.contains(100f));
    }
}
