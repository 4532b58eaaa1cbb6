// Stand-in for XUI (com.xuexiang.xui): MaterialDialog + Builder, a plain android Dialog with content, progress bar and negative button.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    private ProgressBar mProgressBar;
    private TextView mMinMax;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        setTitle(builder.title);
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setGravity(builder.contentGravity.getGravityInt());
            root.addView(content);
        }
        if (builder.progressMax >= 0) {
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setIndeterminate(builder.indeterminate);
            mProgressBar.setMax(builder.progressMax);
            root.addView(mProgressBar);
            if (builder.showMinMax) {
                mMinMax = new TextView(context);
                root.addView(mMinMax);
            }
        }
        if (builder.negativeText != null) {
            Button negative = new Button(context);
            negative.setText(builder.negativeText);
            negative.setOnClickListener(v -> dismiss());
            root.addView(negative);
        }
        setOnCancelListener(builder.cancelListener);
        setContentView(root);
        setProgress(0);
    }

    public final void setProgress(int progress) {
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setProgress(progress);
        if (mMinMax != null) {
            mMinMax.setText(mProgressBar.getProgress() + "/" + mProgressBar.getMax());
        }
    }

    public final int getCurrentProgress() {
        return mProgressBar == null ? 0 : mProgressBar.getProgress();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private GravityEnum contentGravity = GravityEnum.START;
        private int progressMax = -1;
        private boolean indeterminate;
        private boolean showMinMax;
        private CharSequence negativeText;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentGravity(GravityEnum gravity) {
            this.contentGravity = gravity;
            return this;
        }

        /** indeterminate 为 false 时显示 0..max 的进度条 */
        public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
            this.indeterminate = indeterminate;
            this.progressMax = max;
            this.showMinMax = showMinMax;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
