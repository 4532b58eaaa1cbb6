// Stand-in for the chat SDK (cn.wildfirechat, its core is a native library and an IM server): connection status,
// conversations, messages and unread counts kept in memory; onReceiveMessage takes what the IM server would deliver.
package cn.wildfirechat.remote;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.UnreadCount;

public class ChatManager {
    // 连接状态码（与SDK一致）
    public static final int STATUS_SECRET_KEY_MISMATCH = -6;
    public static final int STATUS_TOKEN_INCORRECT = -5;
    public static final int STATUS_REJECTED = -3;
    public static final int STATUS_LOGOUT = -2;
    public static final int STATUS_UNCONNECTED = -1;
    public static final int STATUS_CONNECTING = 0;
    public static final int STATUS_CONNECTED = 1;

    public interface OnConnectionStatusChangeListener {
        void onConnectionStatusChange(int status);
    }

    public interface OnConversationChangeListener {
        void onConversationChange(Conversation conversation);
    }

    private static final ChatManager INSTANCE = new ChatManager();

    private final List<OnConnectionStatusChangeListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<OnConversationChangeListener> conversationListeners = new CopyOnWriteArrayList<>();
    private final Map<Conversation, ConversationInfo> conversations = new LinkedHashMap<>();
    private final Map<Conversation, List<Message>> messages = new LinkedHashMap<>();
    private int status = STATUS_UNCONNECTED;
    private String userId;
    private String token;
    private String deviceToken;
    private int pushType;

    public static ChatManager Instance() {
        return INSTANCE;
    }

    /** 连接IM服务：先“连接中”，随后在主线程上“已连接” */
    public void connect(String userId, String token) {
        this.userId = userId;
        this.token = token;
        onConnectionStatusChange(STATUS_CONNECTING);
        // No server is contacted: whatever the token, the status turns to connected on the next
        // main-thread pass, unlike the SDK, where a wrong token ends in a failure status such as
        // STATUS_TOKEN_INCORRECT.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userId.equals(this.userId)) {
                onConnectionStatusChange(STATUS_CONNECTED);
            }
        });
    }

    public void disconnect(boolean disablePush, boolean clearSession) {
        userId = null;
        token = null;
        if (disablePush) {
            deviceToken = null;
        }
        if (clearSession) {
            conversations.clear();
            messages.clear();
        }
        onConnectionStatusChange(STATUS_UNCONNECTED);
    }

    public int getConnectionStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    /** 服务器通知的连接状态变化，如SDK一样在主线程上告诉监听者 */
    public void onConnectionStatusChange(int status) {
        if (this.status == status) return;
        this.status = status;
        Runnable notify = () -> {
            for (OnConnectionStatusChangeListener l : statusListeners) {
                l.onConnectionStatusChange(status);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }

    public void addOnConnectionStatusChangeListener(OnConnectionStatusChangeListener l) {
        statusListeners.add(l);
    }

    public void removeOnConnectionStatusChangeListener(OnConnectionStatusChangeListener l) {
        statusListeners.remove(l);
    }

    public void addOnConversationChangeListener(OnConversationChangeListener l) {
        conversationListeners.add(l);
    }

    public void removeOnConversationChangeListener(OnConversationChangeListener l) {
        conversationListeners.remove(l);
    }

    public void setDeviceToken(String token, int pushType) {
        // The push token is only kept in this object; the SDK hands it to the IM server so that
        // messages can be pushed to the device.
        this.deviceToken = token;
        this.pushType = pushType;
    }

    /** 按类型和线路取会话列表，新的在前 */
    public List<ConversationInfo> getConversationList(List<Conversation.ConversationType> types, List<Integer> lines) {
        List<ConversationInfo> list = new ArrayList<>();
        for (ConversationInfo info : conversations.values()) {
            if (types.contains(info.conversation.type) && lines.contains(info.conversation.line)) {
                list.add(info);
            }
        }
        list.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
        return list;
    }

    public List<Message> getMessages(Conversation conversation) {
        List<Message> list = messages.get(conversation);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public UnreadCount getUnreadCount(List<Conversation.ConversationType> types, List<Integer> lines) {
        UnreadCount count = new UnreadCount();
        for (ConversationInfo info : getConversationList(types, lines)) {
            count.unread += info.unreadCount;
        }
        return count;
    }

    public void clearUnreadStatus(Conversation conversation) {
        ConversationInfo info = conversations.get(conversation);
        if (info != null && info.unreadCount > 0) {
            info.unreadCount = 0;
            notifyChange(conversation);
        }
    }

    /** 发送文本消息 */
    public Message sendMessage(Conversation conversation, String text) {
        // The message is only stored in memory and never leaves the device, unlike the SDK, which
        // delivers it through the IM server to the other members of the conversation.
        Message message = new Message(conversation, userId, text, System.currentTimeMillis());
        store(message, false);
        return message;
    }

    /** IM服务器投递来的消息 */
    public void onReceiveMessage(Message message) {
        store(message, true);
    }

    private void store(Message message, boolean incoming) {
        Conversation conversation = message.conversation;
        ConversationInfo info = conversations.get(conversation);
        if (info == null) {
            info = new ConversationInfo();
            info.conversation = conversation;
            conversations.put(conversation, info);
            messages.put(conversation, new ArrayList<>());
        }
        messages.get(conversation).add(message);
        info.lastMessage = message;
        info.timestamp = message.timestamp;
        if (incoming) {
            info.unreadCount++;
        }
        notifyChange(conversation);
    }

    private void notifyChange(Conversation conversation) {
        for (OnConversationChangeListener l : conversationListeners) {
            l.onConversationChange(conversation);
        }
    }
}
