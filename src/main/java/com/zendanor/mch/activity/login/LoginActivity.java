/*
 * Drives phone-number login with an SMS code. Tapping the code button checks the phone and asks
 * the presenter to send a code; tapping login checks phone and code and posts both to the
 * presenter. Results come back through the view callbacks in a chain: login stores the
 * Authorization header as the app token and requests user info. getUserInfoResult then saves the
 * user, starts a chat-service login, asks for location permission and leaves for either the
 * merchant application page or the main screen. Failures reported by the presenter arrive in
 * getDataFailed.
 */
package com.zendanor.mch.activity.login;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.Config;

import com.meltafen.mvplibrary.BaseApplication;
import com.meltafen.mvplibrary.bean.UserInfo;
import com.meltafen.mvplibrary.mvp.MvpActivity;
import com.meltafen.mvplibrary.utils.Contents;
import com.meltafen.mvplibrary.utils.SharedPreferencesUtils;
import com.meltafen.mvplibrary.utils.XToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendanor.mch.AppService;
import com.zendanor.mch.MainActivity;
import com.zendanor.mch.R;
import com.zendanor.mch.activity.login.model.LoginResult;
import com.zendanor.mch.contract.UserContract;
import com.zendanor.mch.utils.MyCountdown;
import com.zendanor.mch.utils.xui.SettingSPUtils;
import com.zendanor.mch.utils.xui.Utils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;
import com.xuexiang.xutil.app.ActivityUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Response;

public class LoginActivity extends MvpActivity<UserContract.UserPresenter> implements UserContract.IUserView {

    /**
     * LoginActivity_ViewBinding fills these fields from the layout and sets them to null on
     * unbind, so they hold views only between those two points.
     */
    @BindView(R.id.et_phone_number)
    MaterialEditText et_phone_number;
    @BindView(R.id.et_verify_code)
    MaterialEditText et_verify_code;
    @BindView(R.id.btn_get_verify_code)
    RoundButton      btn_get_verify_code;
    @BindView(R.id.btn_login)
    SuperButton      btn_login;

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        btn_get_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_phone_number.validate()) {
                    getVerifyCode(et_phone_number.getEditValue());
                } else {
                    XToastUtils.error("请输入正确的手机号");
                }
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is checked first, so when both inputs are invalid only the phone error
                // is shown.
                if (et_phone_number.validate()) {
                    if (et_verify_code.validate()) {
                        loginByVerifyCode(et_phone_number.getEditValue(), et_verify_code.getEditValue());
                    } else {
                        XToastUtils.error("请输入正确的验证码");
                    }
                } else {
                    XToastUtils.error("请输入正确的手机号");
                }
            }
        });
        findViewById(R.id.tv_user_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.goWeb(LoginActivity.this, "https://app.example/agreement_mch.html");
            }
        });
        findViewById(R.id.tv_privacy_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.goWeb(LoginActivity.this, "https://app.example/privacy_mch.html");
            }
        });
    }

    /**
     * The loading dialog opened here stays up through the login callback and closes in
     * getUserInfoResult or getDataFailed, whichever ends the chain. originType is always sent as
     * the fixed string "3".
     */
    private void loginByVerifyCode(String phone, String smsCode) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("smsCode", smsCode);
        map.put("originType", "3");
        mPresent.login(map);
    }

    /**
     * Overloads the view callback getVerifyCode(Response): this one sends the request, and the
     * other handles its success.
     */
    private void getVerifyCode(String phone) {
        showLoadingDialog();
        mPresent.getVerifyCode(phone);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected UserContract.UserPresenter createPresent() {
        return new UserContract.UserPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatusBarUtils.setStatusBarDarkMode(this);
        Drawable drawable = ResUtils.getDrawable(this, R.drawable.xui_ic_navigation_back_white);
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), Color.WHITE);
    }

    @Override
    public void getUserInfoResult(Response<JsonObject> response) {
        dismissLoadingDialog();
        try {
            // A null body or a missing or non-object "data" throws. The catch below shows an
            // error, so the user stays on this screen with the dialog closed.
            UserInfo userInfo = new Gson().fromJson(response.body().get("data").getAsJsonObject(), UserInfo.class);
            // The phone typed on this screen is set on the parsed user before it is stored as
            // JSON, replacing the value the server returned.
            userInfo.setPhone(et_phone_number.getEditValue());
            SharedPreferencesUtils.setParam(Contents.USER_INFO, new Gson().toJson(userInfo));

            // Logs into the chat service with the same phone. The steps below go ahead whatever
            // this callback reports. On success the chat connection is opened and the user id and
            // token are kept in the "config" preferences.
            AppService.Instance().smsLogin(et_phone_number.getEditValue(), Config.SERVER_KEY, new AppService.LoginCallback() {
                @Override
                public void onUiSuccess(LoginResult loginResult) {
                    ChatManagerHolder.gChatManager.connect(loginResult.getUserId(), loginResult.getToken());
                    getSharedPreferences("config", MODE_PRIVATE)
                            .edit()
                            .putString("id", loginResult.getUserId())
                            .putString("token", loginResult.getToken())
                            .apply();
                }

                @Override
                public void onUiFailure(int code, String msg) {

                }
            });
            SettingSPUtils.getInstance().setIsLogin(true);
            // The result callback runs whether or not location is granted; a denial only shows a
            // toast before navigation continues.
            PermissionX.init(this)
                    .permissions(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    .request(new RequestCallback() {

                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if (!allGranted)
                                XToastUtils.error("拒绝了定位");
                            // A user whose roles lack "ROLE_MERCHANT" is sent to the bundled web
                            // page for a new merchant application instead of the main screen, and
                            // this screen closes.
                            if (!Arrays.asList(userInfo.getRoles()).contains("ROLE_MERCHANT")) {
                                Utils.goWeb(LoginActivity.this, "file:android_asset/index.html#/pages/apply/apply?type=add");
                                finish();
                                return;
                            }
                            // MainActivity is started only when the top activity's class name
                            // lacks "MainActivity". For example, with LoginActivity on top a new
                            // MainActivity is launched. Either way this screen finishes.
                            if (!BaseApplication.getActivityManager().getTaskTop().getComponentName()
                                    .getClassName().contains("MainActivity")) {
                                ActivityUtils.startActivity(MainActivity.class);
                            }
                            finish();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            XToastUtils.error("请求异常");
        }
    }

    @Override
    public void login(Response<Object> loginResponse) {
        // The token comes from the response headers, not the body. Both the capitalised and the
        // lower-case header name are accepted, and the first match wins. If neither is present, an
        // empty string is stored.
        Headers headers              = loginResponse.headers();
        String  headerAuthorization  = "";
        for (int i = 0; i < headers.size(); i++) {
            if ("Authorization".equals(headers.name(i)) || "authorization".equals(headers.name(i))) {
                headerAuthorization = headers.value(i);
                break;
            }
        }
        SharedPreferencesUtils.setParam(Contents.APP_TOKEN, headerAuthorization);
        // The user-info request is made only after the token is saved, and the loading dialog
        // stays open until its result arrives.
        mPresent.getUserInfo();
    }

    @Override
    public void getVerifyCode(Response<Object> response) {
        dismissLoadingDialog();
        // The countdown on the code button starts only once the send succeeds, built with 60 *
        // 1000 = 60000 and 1000.
        new MyCountdown(btn_get_verify_code, 60 * 1000, 1000).start();
        XToastUtils.success("发送成功");
    }

    @Override
    public void getDataFailed(String error) {
        // Closes the dialog on a failed request so the user can retry from this screen.
        dismissLoadingDialog();
        XToastUtils.error(error);
    }
}
