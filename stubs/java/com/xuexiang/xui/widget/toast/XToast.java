// Stand-in for XUI (com.xuexiang.xui): XToast, shown as plain android.widget.Toast objects.
package com.xuexiang.xui.widget.toast;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

public final class XToast {
    private static Toast sLast;

    private XToast() {
    }

    public static Toast normal(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast normal(Context context, @StringRes int message) {
        return make(context, context.getString(message), Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, @StringRes int message, int duration) {
        return make(context, context.getString(message), duration);
    }

    /**
     * Error, success, info and warning all give the plain normal toast in this stub, with no icon
     * or tint, where XUI gives each type its own background colour and icon.
     */
    public static Toast error(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast error(Context context, @StringRes int message) {
        return normal(context, message);
    }

    public static Toast error(Context context, @StringRes int message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast success(Context context, @StringRes int message) {
        return normal(context, message);
    }

    public static Toast success(Context context, @StringRes int message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast info(Context context, @StringRes int message) {
        return normal(context, message);
    }

    public static Toast info(Context context, @StringRes int message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast warning(Context context, @StringRes int message) {
        return normal(context, message);
    }

    public static Toast warning(Context context, @StringRes int message, int duration) {
        return normal(context, message, duration);
    }

    private static Toast make(Context context, CharSequence message, int duration) {
        // 不排队时先取消上一个
        if (!Config.get().allowQueue && sLast != null) {
            sLast.cancel();
        }
        Toast toast = Toast.makeText(context, message, duration);
        if (toast.getView() != null) {
            toast.getView().setAlpha(Config.get().alpha / 255f);
        }
        sLast = toast;
        return toast;
    }

    public static final class Config {
        private static final Config INSTANCE = new Config();
        private int alpha = 255;
        private boolean allowQueue = true;

        public static Config get() {
            return INSTANCE;
        }

        public Config setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public Config allowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }
    }
}
