/*
 * Application entry point: after BaseApplication setup, it initialises the UI, utility, update and
 * upload libraries, then stores the chat SDK instance in ChatManagerHolder for the chat kit.
 */
package com.zendanor.mch;

import com.meltafen.mvplibrary.BaseApplication;
import com.xuexiang.xui.XUI;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xutil.XUtil;
import com.zendanor.videocompressor.upload.UploadFacade;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.wildfirechat.remote.ChatManager;

public class App extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        XUI.init(this);
        XUtil.init(this);
        XUpdate.get().init(this);
        UploadFacade.getFacade().init(this);
        // Runs last, so gChatManager stays null until the other setup finishes;
        // IMServiceStatusViewModel reads it.
        ChatManagerHolder.gChatManager = ChatManager.Instance();
    }
}
