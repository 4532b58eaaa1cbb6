// Stand-in for XUI (com.xuexiang.xui): KeyboardUtils.onDisableBackKeyDown.
package com.xuexiang.xui.utils;

import android.view.KeyEvent;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /**
     * 屏蔽返回键：返回键为false，其它键为true
     */
    public static boolean onDisableBackKeyDown(int keyCode) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }
}
