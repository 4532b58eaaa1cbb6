/*
 * Global slot for the chat manager; App.onCreate fills it, and null means chat is unavailable.
 */
package cn.brimetec.chat.kit;

import cn.wildfirechat.remote.ChatManager;

/**
 * 聊天SDK入口，App启动时赋值
 */
public class ChatManagerHolder {
    public static ChatManager gChatManager;
}
