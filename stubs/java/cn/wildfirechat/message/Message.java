// Stand-in for the chat SDK (cn.wildfirechat): a text message.
package cn.wildfirechat.message;

import cn.wildfirechat.model.Conversation;

public class Message {
    public Conversation conversation;
    public String sender;
    /**
     * Plain text here; the SDK holds a MessageContent object.
     */
    public String content;
    public long timestamp;

    public Message(Conversation conversation, String sender, String content, long timestamp) {
        this.conversation = conversation;
        this.sender = sender;
        this.content = content;
        this.timestamp = timestamp;
    }
}
