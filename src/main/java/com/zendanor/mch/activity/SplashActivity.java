package com.zendanor.mch.activity;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.Config;

import com.meltafen.mvplibrary.bean.UserInfo;
import com.meltafen.mvplibrary.utils.Contents;
import com.meltafen.mvplibrary.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.zendanor.mch.AppService;
import com.zendanor.mch.MainActivity;
import com.zendanor.mch.R;
import com.zendanor.mch.activity.login.LoginActivity;
import com.zendanor.mch.activity.login.model.LoginResult;
import com.zendanor.mch.utils.xui.SettingSPUtils;
import com.zendanor.mch.utils.xui.Utils;
import com.xuexiang.xui.utils.KeyboardUtils;
import com.xuexiang.xui.widget.activity.BaseSplashActivity;
import com.xuexiang.xutil.app.ActivityUtils;

import java.util.Arrays;

public class SplashActivity extends BaseSplashActivity {

    public static final String KEY_IS_DISPLAY = "key_is_display";
    public static final String KEY_ENABLE_ALPHA_ANIM = "key_enable_alpha_anim";
    /**
     * 是否是跳转而来
     */
    private boolean isDisplay = false;
    private boolean isInit = false;

    @Override
    public void onCreateActivity() {
        Utils.setBarTranslucent(this);
        isDisplay = getIntent().getBooleanExtra(KEY_IS_DISPLAY, isDisplay);

        initSplashView(R.drawable.bg);
        startSplash(false);
    }

    @Override
    public void onSplashFinished() {
        gotoActivity();
    }

    /**
     * 闪屏结束，跳转页面
     */
    private void gotoActivity() {
        if (!SettingSPUtils.getInstance().isAgreePrivacy()) {
            ActivityUtils.startActivity(PrivacyActivity.class);
            finish();
            return;
        }
        // 判断是否已登陆过
        if (!SettingSPUtils.getInstance().isLogin()) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
            return;
        }
        try {
            UserInfo userInfo = new Gson().fromJson(SharedPreferencesUtils.getParam(Contents.USER_INFO, "").toString(), UserInfo.class);
            if (!Arrays.asList(userInfo.getRoles()).contains("ROLE_MERCHANT")) {
                Utils.goWeb(this, "file:android_asset/index.html#/pages/apply/apply?type=add");
                finish();
                return;
            }
            // 自动登陆
            SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
            if (SettingSPUtils.getInstance().isLogin() && sharedPreferences.getString("token", "").equals("")) {
                AppService.Instance().smsLogin(userInfo.getPhone(), Config.SERVER_KEY, new AppService.LoginCallback() {
                    @Override
                    public void onUiSuccess(LoginResult loginResult) {
                        ChatManagerHolder.gChatManager.connect(loginResult.getUserId(), loginResult.getToken());
                        //保存信息信息
                        getSharedPreferences("config", MODE_PRIVATE).edit().putString("id", loginResult.getUserId())
                                .putString("token", loginResult.getToken()).apply();
                    }

                    @Override
                    public void onUiFailure(int code, String msg) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SplashActivity", e.getMessage());
        }
        ActivityUtils.startActivity(MainActivity.class);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return KeyboardUtils.onDisableBackKeyDown(keyCode) && super.onKeyDown(keyCode, event);
    }


    @Override
    protected long getSplashDurationMillis() {
        return 2000;
    }
}
