/*
 * An activity that exists only to host a confirm dialog. show starts it from XUpdate's context
 * with the message in an extra, and onCreate displays the dialog. When the dialog is dismissed,
 * onDismiss finishes the activity.
 */
package com.meltafen.mvplibrary.utils.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xupdate.XUpdate;

/**
 * 更新失败提示弹出窗
 */
public class UpdateTipDialog extends AppCompatActivity implements DialogInterface.OnDismissListener {

    public final static String KEY_CONTENT = "com.xuexiang.xuidemo.utils.update.KEY_CONTENT";

    public static void show(String content) {
        Intent intent = new Intent(XUpdate.getContext(), UpdateTipDialog.class);
        intent.putExtra(KEY_CONTENT, content);
        // XUpdate's context need not be an Activity, and Android requires a new task when an
        // activity is started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XUpdate.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra(KEY_CONTENT);
        // A missing or empty extra falls back to a default failure text.
        if (TextUtils.isEmpty(content)) {
            content = "下载失败，请稍后再试！";
        }

        DialogLoader.getInstance().showConfirmDialog(
                this,
                content,
                "确认",
                (dialog, which) -> dialog.dismiss(),
                "取消"
        ).setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
