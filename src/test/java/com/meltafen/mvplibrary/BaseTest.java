/*
 * Checks how NetCallBack sorts replies from a BaseApiService call into onSuccess or an onFailed
 * message, using a loopback HttpServer that answers with whatever status and body the request
 * carries. It also checks that BaseApplication's ActivityManager knows the top activity and can
 * finish all of them. tearDown restores the static base URL that the network test points at the
 * local server.
 */
package com.meltafen.mvplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.meltafen.mvplibrary.api.BaseApiService;
import com.meltafen.mvplibrary.net.NetCallBack;
import com.meltafen.mvplibrary.net.ServiceGenerator;
import com.sun.net.httpserver.HttpServer;
import com.zendanor.mch.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseTest {
    /**
     * Kept so tearDown can put the static base URL back after a test changes it.
     */
    private final String baseUrl = ServiceGenerator.API_BASE_URL;

    @After
    public void tearDown() {
        ServiceGenerator.API_BASE_URL = baseUrl;
    }

    /** NetCallBack's rules, through a BaseApiService call to a local server answering "status body". */
    @Test
    public void netCallBackSortsReplies() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress() to
        // build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The query after userImId= is split at its first space, so "502 " gives status 502
            // and an empty body.
            String[] reply = ex.getRequestURI().getQuery().substring("userImId=".length()).split(" ", 2);
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            // A length of -1 tells HttpServer that no body follows; it is used when the body is
            // empty.
            ex.sendResponseHeaders(Integer.parseInt(reply[0]), body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        ServiceGenerator.API_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Code 0 is success. Codes 404 and 500 give the fixed 请求失败 whatever msg holds. Another
        // code, such as 7, passes msg through. A non-2xx HTTP status gives 请求异常.
        assertEquals("ok", call("200 {\"code\":0,\"msg\":\"ok\",\"data\":{}}"));
        assertEquals("请求失败", call("200 {\"code\":404,\"msg\":\"x\",\"data\":null}"));
        assertEquals("请求失败", call("200 {\"code\":500,\"msg\":\"x\",\"data\":\"boom\"}"));
        assertEquals("库存不足", call("200 {\"code\":7,\"msg\":\"库存不足\"}"));
        assertEquals("请求异常", call("502 "));
        server.stop(0);
        // With the server stopped the connection fails, which yields 网络异常.
        assertEquals("网络异常", call("200 {\"code\":0}"));
    }

    private static String call(String reply) {
        // A one-slot array lets the anonymous callback hand back its outcome; null means no
        // callback has run yet.
        String[] out = new String[1];
        ServiceGenerator.createService(BaseApiService.class).getUser(reply).enqueue(new NetCallBack<JsonObject>() {
            @Override
            public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                out[0] = "ok";
            }

            @Override
            public void onFailed(String msg) {
                out[0] = msg;
            }
        });
        // Waits.until keeps running the main looper until a callback fills the slot, and fails
        // after ten seconds.
        Waits.until(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void finishAllFinishesLiveActivities() {
        ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).setup();
        ActivityManager manager = BaseApplication.getActivityManager();
        // The manager tracks created activities, with b, the last one built, on top.
        assertSame(b.get(), manager.getTaskTop());
        manager.finishAll();
        assertTrue(a.get().isFinishing() && b.get().isFinishing());
        // finishAll only marks them finishing, so the controllers then run the rest of the
        // lifecycle.
        a.pause().stop().destroy();
        b.pause().stop().destroy();
    }
}
