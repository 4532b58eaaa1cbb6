/*
 * Walks the sign-in path against StandInServer: where the splash routes for each stored state, the
 * privacy screen's buttons, requesting an SMS code with its countdown, and logging in with right
 * and wrong codes. The helpers share the Application's queue of started activities. next() takes
 * the next intent and checks its class, and submit() fills and sends the login form. login() also
 * checks the saved tokens and a connected chat session.
 */
package com.zendanor.mch.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltafen.mvplibrary.utils.SharedPreferencesUtils;
import com.zendanor.mch.MainActivity;
import com.zendanor.mch.R;
import com.zendanor.mch.Waits;
import com.zendanor.mch.activity.login.LoginActivity;
import com.zendanor.mch.base.webview.WebViewActivity;
import com.zendanor.mch.utils.xui.SettingSPUtils;
import com.zendanor.mch.utils.xui.Utils;
import com.zendanor.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.wildfirechat.remote.ChatManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The merchant phone opens MainActivity after login, while the user phone goes to the apply
     * page.
     */
    private static final String MERCHANT = "13800000001", USER = "13800000002";
    /**
     * The page a plain user is sent to, carried as the KEY_URL extra.
     */
    private static final String APPLY = "file:android_asset/index.html#/pages/apply/apply?type=add";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingSPUtils settings = SettingSPUtils.getInstance();

    @Before
    public void setUp() {
        StandInServer.start();
    }

    private Intent next(Class<?> cls) {
        // Consumes the next intent started from the application and checks its target class.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Intent splashTo(Class<?> cls) {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of main-looper time lets the splash run its delayed routing and finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(a.isFinishing());
        return next(cls);
    }

    // 聊天登录完成：id和token存在config里，并已连接
    private void assertChatConnected() {
        SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Both conditions must hold at once before the stored id is compared with ChatManager's
        // user.
        Waits.until(() -> ChatManager.Instance().getConnectionStatus() == ChatManager.STATUS_CONNECTED
                && !config.getString("token", "").isEmpty());
        assertEquals(config.getString("id", null), ChatManager.Instance().getUserId());
    }

    @Test
    public void splashRoutes() {
        // The order matters, since each step adds one setting. The splash moves from privacy, to
        // login, to the apply page for a plain user, to MainActivity for a merchant.
        splashTo(PrivacyActivity.class);
        settings.setIsAgreePrivacy(true);
        splashTo(LoginActivity.class);
        settings.setIsLogin(true);
        SharedPreferencesUtils.setParam("user_info", "{\"phone\":\"" + USER + "\",\"roles\":[\"ROLE_USER\"]}");
        assertEquals(APPLY, splashTo(WebViewActivity.class).getStringExtra(Utils.KEY_URL));
        SharedPreferencesUtils.setParam("user_info", "{\"phone\":\"" + MERCHANT + "\",\"roles\":[\"ROLE_USER\",\"ROLE_MERCHANT\"]}");
        splashTo(MainActivity.class);
        assertChatConnected();
    }

    @Test
    public void privacy() {
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // Agreeing while the box is unchecked only toasts: nothing is saved and the screen stays
        // open.
        a.findViewById(R.id.agreement).performClick();
        assertEquals("请先勾选选项", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing() || settings.isAgreePrivacy());
        a.findViewById(R.id.yonghuxieyi).performClick();
        // The two links open WebViewActivity with the agreement and privacy URLs.
        assertEquals("https://app.example/agreement_mch.html", next(WebViewActivity.class).getStringExtra(Utils.KEY_URL));
        a.findViewById(R.id.yinsizhengce).performClick();
        assertEquals("https://app.example/privacy_mch.html", next(WebViewActivity.class).getStringExtra(Utils.KEY_URL));
        ((CheckBox) a.findViewById(R.id.privacy_checkbox)).setChecked(true);
        a.findViewById(R.id.agreement).performClick();
        assertTrue(settings.isAgreePrivacy() && a.isFinishing());
        next(LoginActivity.class);
        // 不同意：关闭所有页面并结束进程
        PrivacyActivity b = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        b.findViewById(R.id.disagree).performClick();
        // Disagreeing finishes the screen and kills the app's process.
        assertTrue(b.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void getCode() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView button = a.findViewById(R.id.btn_get_verify_code);
        // Seven digits are rejected with a toast.
        type(a, R.id.et_phone_number, "1380000");
        button.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone_number, MERCHANT);
        button.performClick();
        Waits.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server has recorded a code for the phone, and the button is disabled with its
        // countdown at 59.
        assertNotNull(StandInServer.smsCode(MERCHANT));
        assertFalse(button.isEnabled());
        assertEquals("重新获取(59)秒", button.getText().toString());
        // After sixty seconds of looper time the button is enabled again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(button.isEnabled());
    }

    private static void type(LoginActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private LoginActivity submit(String phone, String code) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phone_number, phone);
        // A null code means: request a real code and read it back from StandInServer.
        if (code == null) {
            a.findViewById(R.id.btn_get_verify_code).performClick();
            Waits.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
            code = StandInServer.smsCode(phone);
        }
        type(a, R.id.et_verify_code, code);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    @Test
    public void loginWrongCodeStays() {
        // With a made-up code the login is refused, so the screen stays open and the login flag
        // stays off.
        LoginActivity a = submit(USER, "0000");
        Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing() || settings.isLogin());
    }

    private void login(String phone) {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LoginActivity a = submit(phone, null);
        // On success the login screen finishes, and the login flag, an app token and a user_info
        // containing the phone are all stored.
        Waits.until(a::isFinishing);
        assertTrue(settings.isLogin());
        assertFalse(SharedPreferencesUtils.getParam("app_token", "").toString().isEmpty());
        assertTrue(SharedPreferencesUtils.getParam("user_info", "").toString().contains("\"phone\":\"" + phone + "\""));
        assertChatConnected();
    }

    @Test
    public void loginMerchant() {
        login(MERCHANT);
        // A merchant lands on MainActivity, and a plain user on the APPLY page.
        next(MainActivity.class);
    }

    @Test
    public void loginNonMerchant() {
        login(USER);
        assertEquals(APPLY, next(WebViewActivity.class).getStringExtra(Utils.KEY_URL));
    }
}
