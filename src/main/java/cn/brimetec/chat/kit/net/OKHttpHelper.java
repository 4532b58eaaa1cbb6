/*
 * Sends signed JSON POSTs to the IM admin API through one shared OkHttp client and delivers the
 * parsed outcome on the main thread. Each request carries a fresh nonce, a millisecond timestamp
 * and a SHA-1 sign header. Response cookies go into a static list shared by all requests until
 * clearCookies. A reply must be a JSON object with an integer code: 0 yields its result object,
 * and any other code, parse error or transport failure goes to onFailure.
 */
package cn.brimetec.chat.kit.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.brimetec.chat.kit.Config;
import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * IM管理接口：带签名的JSON POST，结果回到主线程
 */
public class OKHttpHelper {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Process-wide cookie store, guarded by the cookie jar's monitor, which clearCookies also
     * locks.
     */
    private static final List<Cookie> cookies = new ArrayList<>();
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new CookieJar() {
                @Override
                public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
                    // Called on an OkHttp thread; synchronized with loadForRequest and
                    // clearCookies.
                    cookies.addAll(list);
                }

                @Override
                public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> matched = new ArrayList<>();
                    for (Cookie cookie : cookies) {
                        // Cookie.matches applies the cookie's domain, path and secure rules to the
                        // request url.
                        if (cookie.matches(url)) {
                            matched.add(cookie);
                        }
                    }
                    return matched;
                }
            })
            .build();

    /**
     * Asynchronous: returns at once, and the callback runs later on the main thread. Gson
     * serializes params as the JSON body.
     */
    public static void postWhitSign(String url, Map<String, ?> params, Callback<JsonObject> callback) {
        String nonce = UUID.randomUUID().toString();
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The sign input joins nonce, Config.ADMIN_SECRET and timestamp with "|", for example
        // "abc|s|42" for nonce abc, secret s and timestamp 42; the result is SHA-1 hashed.
        Request request = new Request.Builder()
                .url(url)
                .header("nonce", nonce)
                .header("timestamp", timestamp)
                .header("sign", sha1(nonce + "|" + Config.ADMIN_SECRET + "|" + timestamp))
                .post(RequestBody.create(JSON, new Gson().toJson(params)))
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures map to code -1 with the exception message.
                post(() -> callback.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; only the final callback is posted to the main
                // thread.
                String body = response.body().string();
                JsonObject reply;
                try {
                    reply = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    // A non-JSON or non-object reply, such as an HTML error page, reports -1 with
                    // the HTTP status.
                    post(() -> callback.onFailure(-1, "bad reply: " + response.code()));
                    return;
                }
                // Success is decided by the JSON code field, not by the HTTP status.
                int code = reply.get("code").getAsInt();
                if (code == 0) {
                    // On code 0 the callback receives the reply's "result" member.
                    post(() -> callback.onSuccess(reply.getAsJsonObject("result")));
                } else {
                    // msg is optional, so callers may receive null.
                    String msg = reply.has("msg") ? reply.get("msg").getAsString() : null;
                    post(() -> callback.onFailure(code, msg));
                }
            }
        });
    }

    public static void clearCookies() {
        // Locks the same jar object whose methods are synchronized, so clearing cannot interleave
        // with a load or a save.
        synchronized (client.cookieJar()) {
            cookies.clear();
        }
    }

    private static void post(Runnable runnable) {
        // Creates a new Handler on the main looper each time; it may be called from any thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Returns the lowercase hex of the SHA-1 digest: 20 bytes, 2 characters each, 40 in all.
     */
    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
