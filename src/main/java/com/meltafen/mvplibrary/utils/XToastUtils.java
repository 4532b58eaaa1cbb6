/*
 * Static helpers that show XUI toasts in five styles: normal, error, success, info and warning.
 * Each style takes either a text or a string resource id, with an optional duration. All of them
 * use the context from XUI.getContext, so a caller does not need to pass an Activity.
 */
package com.meltafen.mvplibrary.utils;

import androidx.annotation.StringRes;

import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.toast.XToast;

/**
 * 描述：Toast工具类
 */

public final class XToastUtils {

    static {
        // Runs once when the class loads, before any toast is shown. It sets a shared alpha of 200
        // for every toast and turns queueing off, so a new toast does not wait behind earlier
        // ones.
        XToast.Config.get().setAlpha(200).allowQueue(false);
    }

    private XToastUtils() {
        // The constructor itself throws, so an instance made through reflection fails too.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void toast(CharSequence message) {
        XToast.normal(XUI.getContext(), message).show();
    }

    /**
     * Java picks the int overloads for any int argument and treats it as a string resource id, so
     * passing a plain number never shows that number as text.
     */
    public static void toast(@StringRes int messageId) {
        XToast.normal(XUI.getContext(), messageId).show();
    }

    /**
     * duration is passed straight to XToast, so it takes XToast's own duration values.
     */
    public static void toast(CharSequence message, int duration) {
        XToast.normal(XUI.getContext(), message, duration).show();
    }

    public static void toast(@StringRes int messageId, int duration) {
        XToast.normal(XUI.getContext(), messageId, duration).show();
    }

    public static void error(CharSequence message) {
        XToast.error(XUI.getContext(), message).show();
    }

    /**
     * Only the exception's message is shown, not its type or stack trace.
     */
    public static void error(Exception e) {
        XToast.error(XUI.getContext(),e.getMessage()).show();
    }

    public static void error(@StringRes int messageId) {
        XToast.error(XUI.getContext(), messageId).show();
    }

    public static void error(CharSequence message, int duration) {
        XToast.error(XUI.getContext(), message, duration).show();
    }

    public static void error(@StringRes int messageId, int duration) {
        XToast.error(XUI.getContext(), messageId, duration).show();
    }

    public static void success(CharSequence message) {
        XToast.success(XUI.getContext(), message).show();
    }

    public static void success(@StringRes int messageId) {
        XToast.success(XUI.getContext(), messageId).show();
    }

    public static void success(CharSequence message, int duration) {
        XToast.success(XUI.getContext(), message, duration).show();
    }

    public static void success(@StringRes int messageId, int duration) {
        XToast.success(XUI.getContext(), messageId, duration).show();
    }

    public static void info(CharSequence message) {
        XToast.info(XUI.getContext(), message).show();
    }

    public static void info(@StringRes int messageId) {
        XToast.info(XUI.getContext(), messageId).show();
    }

    public static void info(CharSequence message, int duration) {
        XToast.info(XUI.getContext(), message, duration).show();
    }

    public static void info(@StringRes int messageId, int duration) {
        XToast.info(XUI.getContext(), messageId, duration).show();
    }

    public static void warning(CharSequence message) {
        XToast.warning(XUI.getContext(), message).show();
    }

    public static void warning(@StringRes int messageId) {
        XToast.warning(XUI.getContext(), messageId).show();
    }

    public static void warning(CharSequence message, int duration) {
        XToast.warning(XUI.getContext(), message, duration).show();
    }

    public static void warning(@StringRes int messageId, int duration) {
        XToast.warning(XUI.getContext(), messageId, duration).show();
    }

}
