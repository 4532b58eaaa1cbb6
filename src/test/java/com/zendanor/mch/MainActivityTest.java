/*
 * Drives MainActivity as a logged-in merchant and checks the bottom tabs and their pages, the chat
 * unread badge and launcher notification count, and the shop name and picture sent to the IM admin
 * service. It also checks push registration. setUp stores the user_info JSON and login flag, then
 * disconnects ChatManager. getInfo asks the admin API on the local server what it holds for a
 * user.
 */
package com.zendanor.mch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.meltafen.mvplibrary.utils.SharedPreferencesUtils;
import com.umeng.message.PushAgent;
import com.zendanor.mch.adapter.MyFragmentPageAdapter;
import com.zendanor.mch.utils.xui.SettingSPUtils;
import com.zendanor.mch.widget.NoScrollViewPager;
import com.zendanor.standin.StandInServer;
import com.zendanor.umpush.PushHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import cn.brimetec.chat.kit.conversationlist.ConversationListFragment;
import cn.brimetec.chat.kit.net.Callback;
import cn.brimetec.chat.kit.net.OKHttpHelper;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import q.rorbin.badgeview.QBadgeView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Admin endpoint on the local server at port 18080; get_info is appended to it.
     */
    private static final String ADMIN = "http://127.0.0.1:18080/admin/user/";

    @Before
    public void setUp() {
        StandInServer.start();
        // A user holding both ROLE_USER and ROLE_MERCHANT, with a shop whose phone, name and
        // picture are set.
        SharedPreferencesUtils.setParam("user_info", "{\"phone\":\"13800000001\",\"roles\":[\"ROLE_USER\",\"ROLE_MERCHANT\"],"
                + "\"shopInfo\":{\"phone\":\"13800000001\",\"mname\":\"示例商铺\",\"mpic\":\"http://127.0.0.1:18080/vod/files/shop.png\"}}");
        SettingSPUtils.getInstance().setIsLogin(true);
        ChatManager.Instance().disconnect(true, true);
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tabsSwitchPagesAndTitles() {
        MainActivity activity = open();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        NoScrollViewPager pager = activity.findViewById(R.id.view_pager);
        int[] ids = {R.id.navigation_home, R.id.navigation_chat, R.id.navigation_shopList, R.id.navigation_mine};
        String[] titles = {"首页", "聊天", "商品管理", "个人中心"};
        // The chat tab has no route because it holds a ConversationListFragment instead of a
        // WebView.
        String[] routes = {"#/pages/home/home", null, "#/pages/home/product", "#/pages/home/mine"};
        // Walks from the last tab to the first, so each selection differs from the one before and
        // the loop ends on home.
        for (int i = 3; i >= 0; i--) {
            nav.setSelectedItemId(ids[i]);
            // The tab change is checked only after idling the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(titles[i], activity.getTitle().toString());
            Fragment page = ((MyFragmentPageAdapter) pager.getAdapter()).getItem(i);
            if (routes[i] == null) {
                assertTrue(page instanceof ConversationListFragment);
            } else {
                WebView web = page.getView().findViewById(R.id.webView);
                // Each web tab's WebView URL ends with that tab's hash route.
                assertTrue(web.getUrl().endsWith(routes[i]));
            }
        }
        // 禁止滑动：触摸不被ViewPager处理
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        // After recreation, the first fragment's WebView must again end with the home route.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        WebView home = again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.webView);
        assertTrue(home.getUrl().endsWith(routes[0]));
    }

    @Test
    public void unreadCountShowsOnChatTabAndLauncher() {
        MainActivity activity = open();
        // The chat tab is the second item inside the navigation view's first child, which is where
        // the badge is looked for.
        View chatTab = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.nav_view)).getChildAt(0)).getChildAt(1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        Conversation conversation = new Conversation(Conversation.ConversationType.Single, "buyer1");
        ChatManager.Instance().onReceiveMessage(new Message(conversation, "buyer1", "在吗", 1));
        ChatManager.Instance().onReceiveMessage(new Message(conversation, "buyer1", "有货吗", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", badge(chatTab).getText().toString());
        // The first posted notification carries the unread total, 2, as its number.
        assertEquals(2, notifications.getAllNotifications().get(0).number);

        // Clearing unread hides the badge and removes the notification.
        ChatManager.Instance().clearUnreadStatus(conversation);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(badge(chatTab));
        assertEquals(0, notifications.size());
    }

    private static QBadgeView badge(View tab) {
        // Returns the first shown badge child, or null; a badge that exists but is hidden counts
        // as absent.
        for (int i = 0; i < ((ViewGroup) tab).getChildCount(); i++) {
            View child = ((ViewGroup) tab).getChildAt(i);
            if (child instanceof QBadgeView && child.isShown()) return (QBadgeView) child;
        }
        return null;
    }

    @Test
    public void openingSendsMerchantNameToIm() {
        // Each row is phone, shop name and picture file name; the IM user checked is the phone
        // plus _mch.
        for (String[] shop : new String[][]{{"13800000001", "示例商铺", "shop.png"}, {"13800000003", "第二商铺", "shop2.png"}}) {
            String pic = "http://127.0.0.1:18080/vod/files/" + shop[2];
            SharedPreferencesUtils.setParam("user_info", "{\"shopInfo\":{\"phone\":\"" + shop[0] + "\",\"mname\":\"" + shop[1] + "\",\"mpic\":\"" + pic + "\"}}");
            open();
            // Waits until the admin side reports a displayName for that user, then checks the name
            // and the portrait.
            Waits.until(() -> getInfo(shop[0] + "_mch").has("displayName"));
            assertEquals(shop[1], getInfo(shop[0] + "_mch").get("displayName").getAsString());
            assertEquals(pic, getInfo(shop[0] + "_mch").get("portrait").getAsString());
        }
        // Ends by opening with an empty user_info; the test passes only if MainActivity copes with
        // no shopInfo.
        SharedPreferencesUtils.setParam("user_info", "{}");
        open();
    }

    private static JsonObject getInfo(String mobile) {
        AtomicReference<JsonObject> info = new AtomicReference<>();
        // Signed POST with mobile as its only parameter, blocking through Waits.until until a
        // reply arrives.
        OKHttpHelper.postWhitSign(ADMIN + "get_info", Collections.singletonMap("mobile", mobile), callback(info));
        Waits.until(() -> info.get() != null);
        return info.get();
    }

    private static Callback<JsonObject> callback(AtomicReference<JsonObject> result) {
        return new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                result.set(json);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Any failure becomes an AssertionError carrying the code and message.
                throw new AssertionError(code + " " + msg);
            }
        };
    }

    @Test
    public void pushInitRegistersWithUmeng() {
        Context context = RuntimeEnvironment.getApplication();
        // init must leave PushAgent with a register callback set.
        PushHelper.init(context);
        assertNotNull(PushAgent.getInstance(context).getRegisterCallback());
    }
}
