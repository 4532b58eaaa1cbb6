package com.zendanor.mch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;

import com.zendanor.mch.R;
import com.umeng.message.UmengNotifyClickActivity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrMessageActivity extends UmengNotifyClickActivity {
    private static final String TAG = "MfrMessageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfr_message_layout);
    }


    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.d(TAG, "bundle: " + bundle);
        }
        String body = intent.getStringExtra("body");

        try {
            JSONObject val = new JSONObject(body);
            String sender = val.getJSONObject("extra").getString("sender");
            System.out.println("sender:" + sender);
            Intent conversationIntent = new Intent(this, ConversationActivity.class);
            ConversationInfo conversationInfo = new ConversationInfo();
            conversationInfo.conversation = new Conversation(Conversation.ConversationType.Single, sender);
            conversationInfo.timestamp = new Date().getTime();
            conversationIntent.putExtra("conversation", conversationInfo.conversation);
            startActivity(conversationIntent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "body: " + body);
    }
}
