/*
 * Tests three ways the app opens chat: logging in again as the right user after a connection
 * status change, ForJs.goChat from a web page, and MfrMessageActivity handling a push. Each test
 * starts StandInServer and disconnects the shared ChatManager first. chatUserId logs a phone in by
 * SMS to learn the chat user id that the other checks expect.
 */
package com.zendanor.mch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meltafen.mvplibrary.utils.SharedPreferencesUtils;
import com.zendanor.mch.activity.MfrMessageActivity;
import com.zendanor.mch.activity.login.model.LoginResult;
import com.zendanor.mch.utils.ForJs;
import com.zendanor.mch.utils.xui.SettingSPUtils;
import com.zendanor.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

/** 聊天入口：掉线重登、网页发起聊天、推送点击 */
@RunWith(RobolectricTestRunner.class)
public class ChatEntryTest {
    private final ChatManager chat = ChatManager.Instance();

    @Before
    public void setUp() {
        StandInServer.start();
        chat.disconnect(true, true);
    }

    private static void assertOpensConversation(Activity from, String target) {
        // Consumes the started intent, so the queue is checked afresh on the next call.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new Conversation(Conversation.ConversationType.Single, target), next.getParcelableExtra("conversation"));
    }

    @Test
    public void kickedOutLogsInAgain() {
        SharedPreferencesUtils.setParam("user_info", "{\"phone\":\"13800000001\",\"shopInfo\":{\"phone\":\"13800000001\",\"mname\":\"示例商铺\"}}");
        SettingSPUtils.getInstance().setIsLogin(true);
        // MainActivity is set up with a stored merchant user and the login flag on, then chat
        // connects as the unrelated user "old".
        Robolectric.buildActivity(MainActivity.class).setup();
        chat.connect("old", "t");
        Waits.until(() -> chat.getConnectionStatus() == ChatManager.STATUS_CONNECTED);
        // A secret-key mismatch must make the app log in again as the stored phone's chat user and
        // reconnect.
        chat.onConnectionStatusChange(ChatManager.STATUS_SECRET_KEY_MISMATCH);
        String expected = chatUserId("13800000001");
        Waits.until(() -> expected.equals(chat.getUserId()) && chat.getConnectionStatus() == ChatManager.STATUS_CONNECTED);
    }

    /** 该手机号聊天登录所得的用户ID */
    private static String chatUserId(String phone) {
        AtomicReference<String> userId = new AtomicReference<>();
        // Logs in with code 66666; the failure callback does nothing, so a failed login ends in
        // Waits' timeout rather than a message.
        AppService.Instance().smsLogin(phone, "66666", new AppService.LoginCallback() {
            @Override
            public void onUiSuccess(LoginResult result) {
                userId.set(result.getUserId());
            }

            @Override
            public void onUiFailure(int code, String msg) {
            }
        });
        Waits.until(() -> userId.get() != null);
        return userId.get();
    }

    @Test
    public void goChatOpensMerchantsChatUserOnly() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        for (String phone : new String[]{"13800000001", "13800000003"}) {
            new ForJs(page, page).goChat(phone);
            // peek leaves the intent queued for assertOpensConversation to consume, so the queue
            // is empty again before the next phone.
            Waits.until(() -> shadowOf(page).peekNextStartedActivity() != null);
            assertOpensConversation(page, chatUserId(phone));
        }

        // A phone with no chat account gets a toast and starts nothing.
        new ForJs(page, page).goChat("13900000078");
        Waits.until(() -> "该用户未注册聊天".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void pushClickOpensSenderConversation() {
        MfrMessageActivity activity = Robolectric.buildActivity(MfrMessageActivity.class).setup().get();
        // The push body is JSON whose extra.sender names the user whose conversation opens.
        activity.onMessage(new Intent().putExtra("body", "{\"extra\":{\"sender\":\"u9\"}}"));
        assertOpensConversation(activity, "u9");

        // A body that is not JSON starts nothing and does not throw.
        activity.onMessage(new Intent().putExtra("body", "not json"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
