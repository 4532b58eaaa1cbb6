/*
 * Gathers string and integer constants shared across the app: storage keys, web addresses,
 * response codes and share texts. USER_INFO is the SharedPreferences key that BeanData reads.
 */
package com.meltafen.mvplibrary.utils;

/**
 * 常量类
 */
public class Contents {
    public static final String LOCATION="location";
    public static final String ADDRESS="address";
    public static final String USER="user";
    public static final String USER_INFO="user_info";
    public static final String APP_TOKEN="app_token";
    public static final String CHOSEN_ADDRESS="chosen_address";
    public static final String CHAT_MSG="chat_msg";
    public static final String WECHAT_APP_ID="WECHAT_APP_ID_PLACEHOLDER";
    public static final String H5_URL="https://app.example/h5";
    public static final String CHAT_URL="http://203.0.113.10:8090";
    /**
     * Equals the code 0 that NetCallBack routes to onSuccess, though that check compares against a
     * literal rather than this field.
     */
    public static final Integer SUCCESS_CODE=0;
    /**
     * Both token codes fall into NetCallBack's generic branch, which forwards the server message.
     */
    public static final Integer TOKEN_INVALID_CODE=1005;
    public static final Integer TOKEN_INVALID=1006;
    public static final String BARGAIN_URL="https://app.example/bargain";
    public static final String SHARE_TITLE="请好友帮忙砍一刀";
    public static final String SHARE_CONTENT="我在【示例商城】购买这款商品砍价比较便宜，请好友帮忙砍一刀。谢谢！";
    public static final String CART_LIST="cart_list";
    public static final String ORDER_DETAIL="order_detail";
    public static final String PRIVACY_URL="https://legal.example/privacy_mch.html";
    public static final String AGREEMENT_URL="https://legal.example/agreement_mch.html";
}
