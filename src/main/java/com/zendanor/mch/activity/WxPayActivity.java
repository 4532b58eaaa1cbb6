/*
 * Turns a prepared payment order into a WeChat open SDK pay request and sends it as soon as the
 * screen is created. The order comes in as a JSON string under the "response" intent extra. The
 * API object is created and registered with the app ID before the request is sent.
 */
package com.zendanor.mch.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendanor.mch.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayActivity extends AppCompatActivity {

    private IWXAPI api;         //微信支付API

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        String  itemJson = getIntent().getStringExtra("response");
        String  appId    = "WX_APP_ID_PLACEHOLDER";
        api = WXAPIFactory.createWXAPI(this, appId);
        api.registerApp(appId);
        JsonParser jsonParser = new JsonParser();
        JsonObject json = jsonParser.parse(itemJson).getAsJsonObject(); // 首先用Gson把Json格式字符串解析成json对象
        PayReq req = new PayReq();
        // Each key must be in the JSON: JsonObject.get returns null for a missing member, so
        // getAsString throws and onCreate fails. The key names mix styles ("mch_id", "nonceStr")
        // and must match the incoming JSON exactly.
        req.appId = json.get("appid").getAsString();
        req.partnerId = json.get("mch_id").getAsString();
        req.prepayId = json.get("prepay_id").getAsString();
        req.packageValue = json.get("package").getAsString();
        req.nonceStr = json.get("nonceStr").getAsString();
        req.timeStamp = json.get("timestamp").getAsString();
        req.sign = json.get("sign").getAsString();
        api.sendReq(req);
    }
}
