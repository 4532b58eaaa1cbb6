// Stand-in for XUI (com.xuexiang.xui): DialogLoader, shows simple confirm dialogs.
package com.xuexiang.xui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogLoader {
    private static final DialogLoader sInstance = new DialogLoader();

    public static DialogLoader getInstance() {
        return sInstance;
    }

    /** 显示确认对话框，取消按钮直接关闭 */
    public Dialog showConfirmDialog(Context context, String content, String positiveText,
                                    DialogInterface.OnClickListener positiveListener, String negativeText) {
        return new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, null)
                .show();
    }
}
