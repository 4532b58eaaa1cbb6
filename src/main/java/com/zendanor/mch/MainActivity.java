package com.zendanor.mch;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.IMConnectionStatusViewModel;
import cn.brimetec.chat.kit.IMServiceStatusViewModel;
import cn.brimetec.chat.kit.conversationlist.ConversationListFragment;
import cn.brimetec.chat.kit.conversationlist.ConversationListViewModel;
import cn.brimetec.chat.kit.conversationlist.ConversationListViewModelFactory;
import cn.brimetec.chat.kit.net.Callback;
import cn.brimetec.chat.kit.net.OKHttpHelper;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.meltafen.mvplibrary.base.BaseActivity;
import com.meltafen.mvplibrary.bean.UserInfo;
import com.meltafen.mvplibrary.utils.BeanData;
import com.meltafen.mvplibrary.utils.Contents;
import com.meltafen.mvplibrary.utils.SharedPreferencesUtils;
import com.meltafen.mvplibrary.utils.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendanor.mch.activity.login.model.LoginResult;
import com.zendanor.mch.adapter.MyFragmentPageAdapter;
import com.zendanor.mch.base.webview.WebViewFragment;
import com.zendanor.mch.utils.BadgeUtil;
import com.zendanor.mch.utils.xui.SettingSPUtils;
import com.zendanor.mch.widget.NoScrollViewPager;
import com.zendanor.umpush.PushHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.nav_view)
    BottomNavigationView navigation;
    private QBadgeView unreadMessageBadgeView;
    private boolean isInitialized = false;
    private ConversationListViewModel conversationListViewModel;
    private Observer<Boolean> imStatusLiveDataObserver = available -> {
        if (available && !isInitialized) {
            isInitialized = true;
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        initViewPager();
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        ViewModelProviders.of(this)
                .get(IMServiceStatusViewModel.class)
                .imServiceStatusLiveData().observe(this, imStatusLiveDataObserver);
        ViewModelProviders.of(this).get(IMConnectionStatusViewModel.class)
                .connectionStatusLiveData()
                .observe(this, status -> {
                    if (status == ChatManager.STATUS_TOKEN_INCORRECT
                            || status == ChatManager.STATUS_SECRET_KEY_MISMATCH
                            || status == ChatManager.STATUS_REJECTED
                            || status == ChatManager.STATUS_LOGOUT) {
                        ChatManager.Instance().disconnect(true, false);
                        reLogin();
                    }
                });
        conversationListViewModel = ViewModelProviders
                .of(this, new ConversationListViewModelFactory(
                        Arrays.asList(Conversation.ConversationType.Single, Conversation.ConversationType.Group
                                , Conversation.ConversationType.Channel),
                        Arrays.asList(0)))
                .get(ConversationListViewModel.class);
        conversationListViewModel
                .unreadCountLiveData()
                .observe(this, unreadCount -> {
                    if (unreadCount != null && unreadCount.unread > 0) {
                        showUnreadMessageBadgeView(unreadCount.unread);
                    } else {
                        hideUnreadMessageBadgeView();
                    }
                });
        updateUserInfo();
        //检查更新
        Utils.checkUpdate(this, false);
        //init the UM push
        PushHelper.init(this);
    }

    private void updateUserInfo() {
        UserInfo userInfo = new Gson().fromJson(SharedPreferencesUtils.getParam(Contents.USER_INFO, "").toString(), UserInfo.class);
        System.out.println(new Gson().toJson(userInfo));
        if (userInfo == null || userInfo.getShopInfo() == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", userInfo.getShopInfo().getPhone() + "_mch");
        OKHttpHelper.postWhitSign("http://" + Config.IM_SERVER_HOST + ":18080/admin/user/get_info", data, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                Map<String, Object> postData = new HashMap<>();
                postData.put("userId", result.get("userId").getAsString());
                postData.put("name", result.get("name").getAsString());
                postData.put("displayName", userInfo.getShopInfo().getMname());
                postData.put("portrait", userInfo.getShopInfo() != null ? userInfo.getShopInfo().getMpic() : "");
                postData.put("mobile", userInfo.getShopInfo().getPhone() + "_mch");
                OKHttpHelper.postWhitSign("http://" + Config.IM_SERVER_HOST + ":18080/admin/user/create", postData, new Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        System.out.println("更新成功");
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        System.out.println("更新失败：" + errorCode + ", message：" + msg);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    private void showUnreadMessageBadgeView(int unreadCount) {
        if (unreadMessageBadgeView == null) {
            BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) navigation.getChildAt(0);
            View tab = bottomNavigationMenuView.getChildAt(1);
            unreadMessageBadgeView = new QBadgeView(this);
            unreadMessageBadgeView.bindTarget(tab);
        }
        unreadMessageBadgeView.setBadgeNumber(unreadCount);
        BadgeUtil.setBadgeCount(this, unreadCount, R.raw.logo);
    }

    private void hideUnreadMessageBadgeView() {
        if (unreadMessageBadgeView != null) {
            unreadMessageBadgeView.hide(true);
            unreadMessageBadgeView = null;
        }
        BadgeUtil.setBadgeCount(this, 0, R.raw.logo);
    }

    private void reLogin() {
        System.out.println("重新登录");
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
        OKHttpHelper.clearCookies();
        UserInfo userInfo = BeanData.getUserInfo();
        if (SettingSPUtils.getInstance().isLogin() && userInfo != null && userInfo.getShopInfo() != null) {
            AppService.Instance().smsLogin(userInfo.getShopInfo().getPhone(), Config.SERVER_KEY, new AppService.LoginCallback() {
                @Override
                public void onUiSuccess(LoginResult loginResult) {
                    ChatManagerHolder.gChatManager.connect(loginResult.getUserId(), loginResult.getToken());
                    //保存信息信息
                    sharedPreferences.edit().putString("id", loginResult.getUserId())
                            .putString("token", loginResult.getToken()).apply();
                }

                @Override
                public void onUiFailure(int code, String msg) {
                }
            });
        }
    }

    /**
     * 初始化view
     */
    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WebViewFragment("file:android_asset/index.html#/pages/home/home"));
        fragments.add(new ConversationListFragment());
        fragments.add(new WebViewFragment("file:android_asset/index.html#/pages/home/product"));
        fragments.add(new WebViewFragment("file:android_asset/index.html#/pages/home/mine"));
        viewPager.setNoScroll(true);
        viewPager.setAdapter(new MyFragmentPageAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOffscreenPageLimit(3);
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    viewPager.setCurrentItem(0);
                    setTitle("首页");
                    return true;
                case R.id.navigation_chat:
                    viewPager.setCurrentItem(1);
                    setTitle("聊天");
                    return true;
                case R.id.navigation_shopList:
                    viewPager.setCurrentItem(2);
                    setTitle("商品管理");
                    return true;
                case R.id.navigation_mine:
                    viewPager.setCurrentItem(3);
                    setTitle("个人中心");
                    return true;
            }
            return false;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
