/*
 * Runs the user and video presenters against StandInServer and records what they deliver through
 * one fake view. Each presenter call returns before its result arrives, so every step polls with
 * Waits.until for the key its view callback writes. The video test first logs in and stores the
 * Authorization header under "app_token", because both signature requests are made with the stored
 * token. JUnit creates a new test instance for each test, so every test starts with an empty map.
 */
package com.zendanor.mch.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.meltafen.mvplibrary.bean.ResponseData;
import com.meltafen.mvplibrary.utils.SharedPreferencesUtils;
import com.zendanor.mch.Waits;
import com.zendanor.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/** The presenters against the stand-in shop API. */
@RunWith(RobolectricTestRunner.class)
public class ShopApiTest {
    private static final String PHONE = "13800000001";
    private final FakeView view = new FakeView();

    @Before
    public void setUp() {
        // Started before each test, since both tests request SMS codes and log in against it.
        StandInServer.start();
    }

    /** Code, login (a wrong code first), then the user of the stored token. */
    @Test
    public void userPresenterLogsInAndReadsUser() {
        UserContract.UserPresenter presenter = new UserContract.UserPresenter();
        presenter.attach(view);
        presenter.getVerifyCode(PHONE);
        Waits.until(() -> view.got.containsKey("verifyCode"));
        String code = StandInServer.smsCode(PHONE);
        assertNotNull(code);

        // Builds a code sure to be wrong: "111111" when the real code is "000000", otherwise
        // "000000".
        presenter.login(params(code.equals("000000") ? "111111" : "000000"));
        Waits.until(() -> view.got.containsKey("failed"));
        assertEquals("验证码错误", view.got.get("failed"));

        presenter.login(params(code));
        Waits.until(() -> view.got.containsKey("login"));
        // The token comes back in the Authorization response header. An empty value would make the
        // following steps meaningless.
        String token = ((Response<?>) view.got.get("login")).headers().get("Authorization");
        assertFalse(token.isEmpty());
        SharedPreferencesUtils.setParam("app_token", token);

        presenter.getUserInfo();
        Waits.until(() -> view.got.containsKey("userInfo"));
        JsonObject data = ((Response<JsonObject>) view.got.get("userInfo")).body().getAsJsonObject("data");
        assertEquals(PHONE, data.get("phone").getAsString());
        // roles is checked as raw JSON text, so any element containing ROLE_MERCHANT passes.
        assertTrue(data.get("roles").toString().contains("ROLE_MERCHANT"));
    }

    /** Both VideoContract presenters hand the signature for the stored token to their view. */
    @Test
    public void videoPresentersDeliverSignature() {
        UserContract.UserPresenter user = new UserContract.UserPresenter();
        user.attach(view);
        user.getVerifyCode(PHONE);
        Waits.until(() -> view.got.containsKey("verifyCode"));
        user.login(params(StandInServer.smsCode(PHONE)));
        Waits.until(() -> view.got.containsKey("login"));
        SharedPreferencesUtils.setParam("app_token", ((Response<?>) view.got.get("login")).headers().get("Authorization"));

        VideoContract.VideoPresenter mch = new VideoContract.VideoPresenter();
        mch.attach(view);
        // The two presenters belong to different packages but write to different keys, so they can
        // run at once and be awaited together.
        mch.getSignature("/v.mp4", "/c.jpg");
        com.zendanor.videocompressor.contract.VideoContract.VideoPresenter vc =
                new com.zendanor.videocompressor.contract.VideoContract.VideoPresenter();
        vc.attach(view);
        vc.getSignature();
        Waits.until(() -> view.got.containsKey("signature") && view.got.containsKey("signature2"));
        // The paths given to getSignature must be passed back to the view unchanged.
        assertEquals("/v.mp4 /c.jpg", view.got.get("paths"));
        assertFalse(((Response<ResponseData>) view.got.get("signature")).body().getData().toString().isEmpty());
        assertFalse(((Response<ResponseData>) view.got.get("signature2")).body().getData().toString().isEmpty());
    }

    private static Map<String, String> params(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", PHONE);
        map.put("smsCode", code);
        map.put("originType", "3");
        return map;
    }

    /**
     * One object serves as the view for all three presenters. The two getSignature overloads
     * differ in argument count and store under separate keys, so the results cannot overwrite each
     * other.
     */
    private static class FakeView implements UserContract.IUserView, VideoContract.IVideoView,
            com.zendanor.videocompressor.contract.VideoContract.IVideoView {
        final Map<String, Object> got = new HashMap<>();

        public void login(Response<Object> response) { got.put("login", response); }
        public void getVerifyCode(Response<Object> response) { got.put("verifyCode", response); }
        public void getUserInfoResult(Response<JsonObject> response) { got.put("userInfo", response); }
        public void getDataFailed(String result) { got.put("failed", result); }
        public void getSignature(Response<ResponseData> data, String filePath, String coverPath) {
            got.put("signature", data);
            got.put("paths", filePath + " " + coverPath);
        }
        public void getSignature(Response<ResponseData> response) { got.put("signature2", response); }
    }
}
