/*
 * Initialises the Umeng SDK with app key, channel and message secret, then registers for push and
 * hands the returned device token to the chat SDK as a UMENG token.
 */
package com.zendanor.umpush;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import cn.wildfirechat.PushType;
import cn.wildfirechat.remote.ChatManager;

/**
 * 友盟推送初始化
 */
public class PushHelper {
    // 占位的appkey和secret，发布时换成友盟后台的值
    public static final String APP_KEY = "placeholder_umeng_appkey";
    public static final String MESSAGE_SECRET = "placeholder_umeng_message_secret";
    public static final String CHANNEL = "Umeng";

    public static void init(Context context) {
        // Runs before PushAgent registration below, which depends on the SDK being configured.
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // 把设备token交给IM，用于离线推送
                ChatManager.Instance().setDeviceToken(deviceToken, PushType.UMENG);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                // Failure is only logged; no token reaches the chat SDK and nothing here retries.
                Log.e("PushHelper", "register failed: " + errCode + " " + errDesc);
            }
        });
    }
}
