/*
 * Posts a phone number and SMS code as JSON to the login endpoint of APP_SERVER, using one shared
 * OkHttp client, and reports the outcome to a LoginCallback. OkHttp runs the request off the main
 * thread, and every outcome is posted back to the main looper, so callback methods may touch
 * views. A reply whose code field is 0 yields a LoginResult built from result.userId and
 * result.token. Any other code passes the server's code and message through. Network errors,
 * unparsable bodies and missing fields report code -1.
 */
package com.zendanor.mch;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendanor.mch.activity.login.model.LoginResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 聊天应用服务：手机号 + 验证码换取聊天的userId和token
 */
public class AppService {
    /**
     * Base URL for the app server; it is public and non-final, so callers may reassign it before a
     * request is built.
     */
    public static String APP_SERVER = "http://127.0.0.1:18080/app";

    private static final AppService INSTANCE = new AppService();
    private final OkHttpClient client = new OkHttpClient();

    public static AppService Instance() {
        return INSTANCE;
    }

    public interface LoginCallback {
        void onUiSuccess(LoginResult loginResult);

        void onUiFailure(int code, String msg);
    }

    public void smsLogin(String phone, String code, LoginCallback callback) {
        JsonObject json = new JsonObject();
        json.addProperty("mobile", phone);
        json.addProperty("code", code);
        Request request = new Request.Builder()
                .url(APP_SERVER + "/login")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .build();
        // A Handler on the main looper lets the OkHttp background callbacks below hand their
        // results to the UI thread.
        Handler ui = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ui.post(() -> callback.onUiFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reading the body consumes it; the finally block closes the response on every
                    // path, including when parsing throws.
                    JsonObject obj = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    int code = obj.get("code").getAsInt();
                    if (code == 0) {
                        JsonObject result = obj.getAsJsonObject("result");
                        LoginResult loginResult = new LoginResult(result.get("userId").getAsString(), result.get("token").getAsString());
                        ui.post(() -> callback.onUiSuccess(loginResult));
                    } else {
                        // A reply without a message field yields an empty string, so onUiFailure
                        // still gets the server's code.
                        String msg = obj.has("message") ? obj.get("message").getAsString() : "";
                        ui.post(() -> callback.onUiFailure(code, msg));
                    }
                } catch (Exception e) {
                    // Catches anything thrown while parsing and reports it as code -1, for example
                    // a body that is not a JSON object or a code-0 reply lacking result.
                    ui.post(() -> callback.onUiFailure(-1, e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }
}
