package com.zendanor.mch.utils.xui;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltafen.mvplibrary.BaseApplication;

/**
 * 设置项：隐私协议、登录状态
 */
public class SettingSPUtils {
    private static final String FILE_NAME = "xui_setting";
    private static final String KEY_AGREE_PRIVACY = "key_agree_privacy";
    private static final String KEY_IS_LOGIN = "key_is_login";
    private static final String KEY_IS_WECHAT_LOGIN = "key_is_wechat_login";
    private static final SettingSPUtils INSTANCE = new SettingSPUtils();

    public static SettingSPUtils getInstance() {
        return INSTANCE;
    }

    // 每次取当前Application的SharedPreferences
    private SharedPreferences sp() {
        return BaseApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean isAgreePrivacy() {
        return sp().getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public void setIsAgreePrivacy(boolean agree) {
        sp().edit().putBoolean(KEY_AGREE_PRIVACY, agree).apply();
    }

    public boolean isLogin() {
        return sp().getBoolean(KEY_IS_LOGIN, false);
    }

    public void setIsLogin(boolean login) {
        sp().edit().putBoolean(KEY_IS_LOGIN, login).apply();
    }

    public void setIsWeChatLogin(boolean weChatLogin) {
        sp().edit().putBoolean(KEY_IS_WECHAT_LOGIN, weChatLogin).apply();
    }
}
