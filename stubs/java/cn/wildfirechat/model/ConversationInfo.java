// Stand-in for the chat SDK (cn.wildfirechat): a conversation with its last message and unread count.
package cn.wildfirechat.model;

import cn.wildfirechat.message.Message;

public class ConversationInfo {
    public Conversation conversation;
    public Message lastMessage;
    public long timestamp;
    public int unreadCount;
}
