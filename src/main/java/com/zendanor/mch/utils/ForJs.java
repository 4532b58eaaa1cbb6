/*
 * Bridge object whose annotated methods the WebView's JavaScript can call to reach native
 * features: stored login data, page and activity navigation, media preview, pickers, chat and
 * payment. Most methods act through the context and activity given to the two-argument
 * constructor. The no-argument constructor leaves both null, so only getUserInfo, getToken and
 * uploadVideo work without them. Bridge calls arrive on a WebView background thread, which is why
 * UI work from callbacks is posted back with runOnUiThread.
 */
package com.zendanor.mch.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.net.Callback;
import cn.brimetec.chat.kit.net.OKHttpHelper;
import cn.brimetec.chat.kit.third.location.ui.activity.MyLocationActivity;
import com.meltafen.mvplibrary.utils.XToastUtils;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;

import com.meltafen.mvplibrary.utils.Contents;
import com.meltafen.mvplibrary.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendanor.mch.App;
import com.zendanor.mch.activity.PreviewActivity;
import com.zendanor.mch.activity.login.model.ImageViewInfo;
import com.zendanor.mch.utils.xui.SettingSPUtils;
import com.zendanor.mch.utils.xui.Utils;
import com.zendanor.videocompressor.ListUploadActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.imageview.preview.ui.VideoPlayerActivity;
import com.xuexiang.xutil.app.ActivityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForJs {
    private Context context;
    private Activity activity;


    public ForJs(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public ForJs() {
    }


    /**
     * Hands the page the text saved under USER_INFO, with an empty string passed as the fallback
     * default.
     */
    @JavascriptInterface
    public String getUserInfo(){
        return SharedPreferencesUtils.getParam(Contents.USER_INFO, "").toString();
    }

    @JavascriptInterface
    public String getToken(){
        return SharedPreferencesUtils.getParam(Contents.APP_TOKEN, "").toString();
    }

    /**
     * Opens a new web screen for the hash route path; unlike redirectTo, it leaves the current
     * activity open.
     */
    @JavascriptInterface
    public void fromAndroid(String path) {
        Utils.goWeb(context, Content.WEB_URL + path);
    }

    @JavascriptInterface
    public void back() {
        activity.finish();
    }

    /**
     * Clears the session before leaving: login flags, saved user and token, the chat connection,
     * the config and moment preference files, and HTTP cookies. The login screen is started first,
     * and then App's activity manager finishes its tracked activities.
     */
    @JavascriptInterface
    public void logOut() {
        Class loginActivity = null;
        try {
            // The login class is resolved by name at run time rather than referenced directly.
            loginActivity = Class.forName("com.zendanor.mch.activity.login.LoginActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        SettingSPUtils.getInstance().setIsLogin(false);
        SettingSPUtils.getInstance().setIsWeChatLogin(false);
        SharedPreferencesUtils.clear(Contents.USER_INFO);
        SharedPreferencesUtils.clear(Contents.USER);
        SharedPreferencesUtils.clear(Contents.APP_TOKEN);
        ChatManagerHolder.gChatManager.disconnect(true,false);
        activity.getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
        activity.getSharedPreferences("moment", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
        OKHttpHelper.clearCookies();
        Intent intent = new Intent(this.context,loginActivity);
        // Needed because context may not be an Activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
        App.getActivityManager().finishAll();
    }

    @JavascriptInterface
    public void redirectTo(String path) {
        Utils.goWeb(context, Content.WEB_URL + path);
        activity.finish();

    }
    /**
     * className must be a fully qualified Activity name. When it cannot be found, the stack trace
     * is printed, but the current activity is still finished.
     */
    @JavascriptInterface
    public void redirectToActivity(String className) {
        System.out.println(className);
        try {
            ActivityUtils.startActivity((Class<? extends Activity>) Class.forName(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        activity.finish();

    }

    @JavascriptInterface
    public void navigateBack() {
        activity.finish();

    }

    /**
     * Wraps each URL in an ImageViewInfo and opens PreviewActivity at index current with a numeric
     * indicator; for example, three images with current 1 start on the second. Any exception from
     * the builder is swallowed, so the page gets no error.
     */
    @JavascriptInterface
    public void previewImage(String[] imgs,int current) {
       System.out.println(new Gson().toJson(imgs));
        List<ImageViewInfo> infos = new ArrayList<>();
        for (String img:imgs){
            infos.add(new ImageViewInfo(img));
        }
        try {
            PreviewBuilder.from(activity)
                    .setImgs(infos)
                    .setCurrentIndex(current)
                    .setSingleFling(true)
            .setType(PreviewBuilder.IndicatorType.Number)
                    .setDrag(true)
                    .to(PreviewActivity.class)
                    .start();
        }catch (Exception e){

        }

    }

    /**
     * Plays url in the library's video player and ignores any failure to start it.
     */
    @JavascriptInterface
    public void previewVideo(String url) {
        try {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra(VideoPlayerActivity.KEY_URL, url);
            context.startActivity(intent);
        }catch (Exception e){

        }

    }

    /**
     * The chosen location comes back to the activity's onActivityResult with request code 100.
     */
    @JavascriptInterface
    public void chooseLocation() {
        try {
            Intent intent = new Intent(activity, MyLocationActivity.class);
            activity.startActivityForResult(intent,100);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Limits the selector to one video; the pick returns to onActivityResult with request code
     * 188.
     */
    @JavascriptInterface
    public void chooseVideo() {
        try {
            Utils.getVideoSelector(activity)
                    .maxSelectNum(1)
                    .forResult(188);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void uploadVideo() {
        ActivityUtils.startActivity(ListUploadActivity.class);
    }

    /**
     * Looks up the chat account by mobile, with _mch appended (abc becomes abc_mch), through a
     * signed POST to the IM server's admin endpoint on port 18080. The returned userId opens a
     * single chat in ConversationActivity.
     */
    @JavascriptInterface
    public void goChat(String mobile) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("mobile",mobile+"_mch");
            String url = "http://"+ Config.IM_SERVER_HOST+":18080/admin/user/get_info";
            OKHttpHelper.postWhitSign(url, params, new Callback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    System.out.println(new Gson().toJson(jsonObject));
                    Intent intent = new Intent(context, ConversationActivity.class);
                    ConversationInfo conversationInfo = new ConversationInfo();
                    conversationInfo.conversation = new Conversation(Conversation.ConversationType.Single, jsonObject.get("userId").getAsString());
                    conversationInfo.timestamp = new Date().getTime();
                    // Only the Conversation is passed to the activity, under the key conversation.
                    intent.putExtra("conversation", conversationInfo.conversation);
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(int errCode, final String msg) {
                    // Only error code 253 gives feedback, as a toast posted to the UI thread;
                    // every other failure is silent.
                    if (errCode == 253){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                XToastUtils.info("该用户未注册聊天");

                            }
                        });
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Expects a JSON object with the string keys appid, mch_id, prepay_id, package, nonceStr,
     * timestamp and sign, copied into a PayReq and sent to the WeChat app. Malformed JSON or a
     * missing key throws, and the catch only prints the trace, so the page is never told that the
     * payment did not start.
     */
    @JavascriptInterface
    public void wxPay(String jsonStr) {
        try {
            // 将该app注册到微信
            IWXAPI api = WXAPIFactory.createWXAPI(context,"WX_APP_ID_PLACEHOLDER");
            api.registerApp("WX_APP_ID_PLACEHOLDER");
            JsonObject result = new JsonParser().parse(jsonStr).getAsJsonObject();


            PayReq req = new PayReq();
            req.appId = result.get("appid").getAsString();
            req.partnerId = result.get("mch_id").getAsString();
            req.prepayId = result.get("prepay_id").getAsString();
            req.packageValue = result.get("package").getAsString();
            req.nonceStr = result.get("nonceStr").getAsString();
            req.timeStamp = result.get("timestamp").getAsString();
            req.sign = result.get("sign").getAsString();
            api.sendReq(req);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
