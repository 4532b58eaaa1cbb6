/*
 * Singleton wrapper that reads and writes three boolean flags through SharedPreferencesUtils, each
 * under its own key.
 */
package com.zendanor.mch.utils.xui;

import com.meltafen.mvplibrary.utils.SharedPreferencesUtils;

/**
 * 设置项：隐私协议、登录状态（存于 SharedPreferencesUtils）
 */
public class SettingSPUtils {
    private static final String KEY_AGREE_PRIVACY = "key_agree_privacy";
    private static final String KEY_IS_LOGIN = "key_is_login";
    private static final String KEY_IS_WECHAT_LOGIN = "key_is_wechat_login";
    /**
     * Created eagerly; it holds no state of its own, since every value lives in
     * SharedPreferencesUtils.
     */
    private static final SettingSPUtils INSTANCE = new SettingSPUtils();

    public static SettingSPUtils getInstance() {
        return INSTANCE;
    }

    public boolean isAgreePrivacy() {
        // Returns false when the key was never stored; the cast expects the stored value to be a
        // Boolean.
        return (Boolean) SharedPreferencesUtils.getParam(KEY_AGREE_PRIVACY, false);
    }

    public void setIsAgreePrivacy(boolean agree) {
        SharedPreferencesUtils.setParam(KEY_AGREE_PRIVACY, agree);
    }

    public boolean isLogin() {
        // Same default and cast as isAgreePrivacy.
        return (Boolean) SharedPreferencesUtils.getParam(KEY_IS_LOGIN, false);
    }

    public void setIsLogin(boolean login) {
        SharedPreferencesUtils.setParam(KEY_IS_LOGIN, login);
    }

    public void setIsWeChatLogin(boolean weChatLogin) {
        SharedPreferencesUtils.setParam(KEY_IS_WECHAT_LOGIN, weChatLogin);
    }
}
