/*
 * Drives WebViewActivity and WebViewFragment under Robolectric, calling the page bridge object the
 * way page script would and checking how the app responds. Each test opens fresh activities with
 * open(), reaches the bridge through js(), and reads started activities from the application
 * shadow's queue. next() pops that queue one intent at a time, so checks must come in the same
 * order as the starts. Results from pickers and other screens are sent back with receiveResult,
 * and background work is settled by idling the main looper or by polling with Waits.until.
 */
package com.zendanor.mch.base.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.lqr.imagepicker.bean.ImageItem;
import com.lqr.imagepicker.ui.ImageGridActivity;
import com.meltafen.mvplibrary.utils.SharedPreferencesUtils;
import com.xuexiang.xui.widget.imageview.preview.ui.VideoPlayerActivity;
import com.zendanor.mch.R;
import com.zendanor.mch.Waits;
import com.zendanor.mch.activity.PreviewActivity;
import com.zendanor.mch.activity.PrivacyActivity;
import com.zendanor.mch.activity.WxPayActivity;
import com.zendanor.mch.activity.login.LoginActivity;
import com.zendanor.mch.ui.home.fragment.TestFragment;
import com.zendanor.mch.utils.Content;
import com.zendanor.mch.utils.ForJs;
import com.zendanor.mch.utils.xui.SettingSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.IMConnectionStatusViewModel;
import cn.brimetec.chat.kit.third.location.ui.activity.MyLocationActivity;
import cn.wildfirechat.remote.ChatManager;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * Extra key that carries the page URL. open() sets it, and the navigation checks read it back
     * from each started intent.
     */
    private static final String KEY_URL = "com.xuexiang.xui.widget.preview.KEY_URL";
    /**
     * Robolectric's application. Activities started from any screen are recorded on its shadow,
     * which is where next() looks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, resume and visible, so the WebView and its bridge are in place
     * on return. Each call makes a new, independent activity on the index page.
     */
    private WebViewActivity open() {
        Intent i = new Intent(app, WebViewActivity.class).putExtra(KEY_URL, Content.WEB_URL + "/pages/index/index");
        return Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.webView);
    }

    /**
     * Robolectric's WebView shadow keeps every object passed to addJavascriptInterface. The one
     * named "myApp" is cast to ForJs so tests can call bridge methods directly.
     */
    private static ForJs js(Activity a) {
        return (ForJs) shadowOf(web(a)).getJavascriptInterface("myApp");
    }

    /**
     * Pops the oldest recorded start and checks its target class. If nothing was started, i is
     * null and the call fails with a NullPointerException rather than an assertion message.
     */
    private Intent next(Class<?> expected) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Writes a blank w×h ARGB PNG into the cache dir and returns its path. Reusing a name
     * overwrites the earlier file.
     */
    private String png(String name, int w, int h) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /**
     * Minimal chooser parameters with a single accept type, so each call to onShowFileChooser
     * differs only by type.
     */
    private static WebChromeClient.FileChooserParams accept(String type) {
        return new WebChromeClient.FileChooserParams() {
            public String[] getAcceptTypes() { return new String[]{type}; }
            public int getMode() { return MODE_OPEN; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    /**
     * commitNow attaches the fragment synchronously, so its view already exists when it is
     * returned.
     */
    private static View host(FragmentActivity a, Fragment f) {
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    @Test
    public void bridgeData() {
        // Stored before open() so the values are in place before the page bridge is first queried.
        SharedPreferencesUtils.setParam("user_info", "{\"phone\":\"13800000001\"}");
        SharedPreferencesUtils.setParam("app_token", "tk1");
        ForJs js = js(open());
        assertEquals("{\"phone\":\"13800000001\"}", js.getUserInfo());
        assertEquals("tk1", js.getToken());
    }

    @Test
    public void navigation() {
        WebViewActivity a = open();
        // fromAndroid should push a new page whose URL is the path appended to Content.WEB_URL,
        // and leave the current activity open.
        js(a).fromAndroid("/pages/a");
        assertEquals(Content.WEB_URL + "/pages/a", next(WebViewActivity.class).getStringExtra(KEY_URL));
        assertFalse(a.isFinishing());
        // redirectTo also starts a new page, but the current activity is expected to finish.
        js(a).redirectTo("/pages/b");
        assertEquals(Content.WEB_URL + "/pages/b", next(WebViewActivity.class).getStringExtra(KEY_URL));
        assertTrue(a.isFinishing());
        WebViewActivity b = open(), c = open();
        js(b).back();
        js(c).navigateBack();
        assertTrue(b.isFinishing() && c.isFinishing());
        js(open()).redirectToActivity(PrivacyActivity.class.getName());
        next(PrivacyActivity.class);
        // An unknown class name must start nothing. The assertNull holds only because every
        // earlier start was already popped by next().
        js(open()).redirectToActivity("com.zendanor.mch.NoSuchActivity");
        assertNull(shadowOf(app).getNextStartedActivity());
        outsideLinkOpensBrowser(web(open()));
    }

    private void outsideLinkOpensBrowser(WebView w) {
        // A URL on the app's own site should load in place. getUrl then returns it, which the last
        // assertion relies on.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, Content.WEB_URL + "/pages/c");
        assertEquals(Content.WEB_URL + "/pages/c", w.getUrl());
        // Any other URL is handed to an outside viewer: an intent carrying the URI as data, while
        // the WebView keeps the page it had.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://outside.example/");
        assertEquals(Uri.parse("https://outside.example/"), shadowOf(app).getNextStartedActivity().getData());
        assertEquals(Content.WEB_URL + "/pages/c", w.getUrl());
    }

    @Test
    public void logOut() throws Exception {
        // Seeds every piece of login state that logOut is checked to clear: the login flag, three
        // preference keys and a live chat connection.
        SettingSPUtils.getInstance().setIsLogin(true);
        SharedPreferencesUtils.setParam("user_info", "{}");
        SharedPreferencesUtils.setParam("user", "13800000001");
        SharedPreferencesUtils.setParam("app_token", "tk1");
        ChatManagerHolder.gChatManager.connect("u1", "t1");
        WebViewActivity other = open(), a = open();
        new ViewModelProvider(other).get(IMConnectionStatusViewModel.class); // 如MainActivity观察聊天连接状态
        // JavascriptInterface methods are called on a background thread on Android, so the bridge
        // call runs on its own thread here too. join() waits for it before the main looper is
        // idled.
        Thread bridge = new Thread(js(a)::logOut);
        bridge.start();
        bridge.join();
        // Runs whatever logOut posted to the main thread, such as finishing activities and
        // starting login, before the assertions look for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingSPUtils.getInstance().isLogin());
        // Each cleared key must read back as an empty string, not just be missing with the default
        // coming back.
        for (String key : new String[]{"user_info", "user", "app_token"}) {
            assertEquals("", SharedPreferencesUtils.getParam(key, ""));
        }
        assertEquals(ChatManager.STATUS_UNCONNECTED, ChatManagerHolder.gChatManager.getConnectionStatus());
        next(LoginActivity.class);
        // Both activities must finish, including `other`, which the bridge never touched directly.
        assertTrue(other.isFinishing() && a.isFinishing());
    }

    @Test
    public void previewImage() throws Exception {
        // Three 4×3 images with start index 1, so the pager should open on the second one.
        js(open()).previewImage(new String[]{png("a.png", 4, 3), png("b.png", 4, 3), png("c.png", 4, 3)}, 1);
        // The PreviewActivity is built from the intent the bridge started, so whatever the bridge
        // put in it is what the preview shows.
        PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class, next(PreviewActivity.class)).setup().get();
        ViewPager pager = p.findViewById(R.id.myviewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View photo = pager.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // A tap is sent as DOWN then UP at the same point 50 ms apart, and the photo page is
        // expected to close the preview.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(p.isFinishing());
    }

    @Test
    public void previewVideo() {
        String url = "http://127.0.0.1:18080/vod/files/v.mp4";
        js(open()).previewVideo(url);
        Activity v = Robolectric.buildActivity(VideoPlayerActivity.class, next(VideoPlayerActivity.class)).setup().get();
        // Takes the first child of the content root and its own first child, where the test
        // expects the VideoView to sit.
        ViewGroup root = (ViewGroup) ((ViewGroup) v.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf((VideoView) root.getChildAt(0)).getVideoURIString());
    }

    @Test
    public void chooseLocation() {
        WebViewActivity a = open();
        js(a).chooseLocation();
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MyLocationActivity.class.getName(), req.intent.getComponent().getClassName());
        // Permission and a last-known GPS fix are set up before the picker activity is built, so
        // it can read a location as soon as it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(31.23);
        loc.setLongitude(121.47);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        MyLocationActivity m = Robolectric.buildActivity(MyLocationActivity.class, req.intent).setup().get();
        View send = m.findViewById(R.id.location_send);
        // The send button is polled until it becomes enabled, which happens only after a location
        // has been obtained.
        Waits.until(send::isEnabled);
        send.performClick();
        // The picker's result code and intent are passed back to the web activity as if the picker
        // had returned normally.
        shadowOf(a).receiveResult(req.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        // Worked example: longitude 121.47 comes first, then latitude 31.23, then a label with six
        // decimals in latitude, longitude order: "31.230000, 121.470000".
        assertEquals("javascript:getLocation(121.47,31.23,\"31.230000, 121.470000\")", shadowOf(web(a)).getLastEvaluatedJavascript());
    }

    @Test
    public void fileChoosers() throws Exception {
        WebViewActivity a = open();
        // One-slot array so the lambda can store each value the chooser passes to the callback.
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> cb = v -> got[0] = v;
        WebChromeClient client = shadowOf(web(a)).getWebChromeClient();
        client.onShowFileChooser(web(a), cb, accept("image/*"));
        shadowOf(a).getNextStartedActivityForResult(); // 权限请求
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Request code 2 with result 0, which is PackageManager.PERMISSION_GRANTED, stands for the
        // user allowing the camera.
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        ImageItem item = new ImageItem();
        // A 2000×1000 image. The result is checked to be a JPEG 1280 pixels wide, so large picks
        // come back scaled down.
        item.path = png("big.png", 2000, 1000);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(item))));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is read, which gives the width without decoding the pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(got[0][0].getPath(), o);
        assertTrue(got[0][0].getPath().endsWith(".jpg"));
        assertEquals(1280, o.outWidth);
        client.onShowFileChooser(web(a), cb, accept("image/*"));
        pick = shadowOf(a).getNextStartedActivityForResult();
        // An empty selection should end in a toast instead of a value on the callback.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", new ArrayList<ImageItem>()));
        assertEquals("选取文件失败", ShadowToast.getTextOfLatestToast());
        client.onShowFileChooser(web(a), cb, accept("video/*"));
        Uri video = Uri.parse("content://media/external/video/media/7");
        // For video the URI returned by the picker should reach the callback unchanged.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(video));
        assertArrayEquals(new Uri[]{video}, got[0]);
        // An accept type with no matching picker should answer at once with null. got[0] still
        // holds the video array, so the assertNull shows the callback was really called.
        client.onShowFileChooser(web(a), cb, accept(".pdf"));
        assertNull(got[0]);
        // Reset to a non-null value so the null after the cancel must come from that cancel and
        // not from the .pdf step.
        got[0] = new Uri[0];
        client.onShowFileChooser(web(a), cb, accept("video/*"));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
        FragmentActivity h = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment's chooser starts its picker through the host activity, so the result is
        // delivered to h.
        WebView w = host(h, new WebViewFragment(Content.WEB_URL + "/pages/x")).findViewById(R.id.webView);
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, cb, accept("image/*"));
        Uri image = Uri.parse("content://media/external/images/media/3");
        shadowOf(h).receiveResult(shadowOf(h).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, got[0]);
        outsideLinkOpensBrowser(w);
    }

    private static boolean payRequestSent() {
        // A payment request counts as sent when the payment SDK logs a line starting with
        // "sendReq" under this tag.
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq"));
    }

    @Test
    public void wxPay() {
        String order = "{\"appid\":\"wx1\",\"mch_id\":\"m1\",\"prepay_id\":\"p1\",\"package\":\"Sign=WXPay\","
                + "\"nonceStr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}";
        // An order carrying every field is expected to reach the payment SDK.
        js(open()).wxPay(order);
        assertTrue(payRequestSent());
        // Clears the earlier log lines so the next check sees only what the incomplete order
        // produces.
        ShadowLog.clear();
        js(open()).wxPay("{\"appid\":\"wx1\"}");
        assertFalse(payRequestSent());
        // WxPayActivity gets the same full order through its "response" extra and is expected to
        // send the request on startup.
        Robolectric.buildActivity(WxPayActivity.class, new Intent(app, WxPayActivity.class).putExtra("response", order)).setup();
        assertTrue(payRequestSent());
    }

    @Test
    public void testFragmentOpensProductEdit() {
        WebView w = host(Robolectric.buildActivity(FragmentActivity.class).setup().get(), new TestFragment()).findViewById(R.id.webview);
        // TestFragment should load a fixed product-edit page; the URL is compared exactly, query
        // string included.
        assertEquals(Content.WEB_URL + "/pages/addProduct/addProduct?type=edit&pId=141", shadowOf(w).getLastLoadedUrl());
    }
}
