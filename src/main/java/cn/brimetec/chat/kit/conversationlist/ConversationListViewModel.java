/*
 * Keeps the conversation list and unread count for fixed conversation types and lines in LiveData.
 * The constructor registers a change listener and loads once. Every change callback, whatever
 * conversation it names, reloads both values from the SDK. onCleared unregisters the listener.
 */
package cn.brimetec.chat.kit.conversationlist;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.UnreadCount;
import cn.wildfirechat.remote.ChatManager;

/**
 * 指定类型和线路的会话列表及未读数，SDK有变化时刷新
 */
public class ConversationListViewModel extends ViewModel {
    private final List<Conversation.ConversationType> types;
    private final List<Integer> lines;
    private final MutableLiveData<List<ConversationInfo>> conversationListLiveData = new MutableLiveData<>();
    private final MutableLiveData<UnreadCount> unreadCountLiveData = new MutableLiveData<>();
    /**
     * Ignores which conversation changed; any change reloads everything.
     */
    private final ChatManager.OnConversationChangeListener listener = conversation -> reload();

    public ConversationListViewModel(List<Conversation.ConversationType> types, List<Integer> lines) {
        this.types = types;
        this.lines = lines;
        ChatManager.Instance().addOnConversationChangeListener(listener);
        // The initial load gives observers values before any change arrives.
        reload();
    }

    /**
     * setValue needs the main thread; both values are replaced together on each call.
     */
    private void reload() {
        conversationListLiveData.setValue(ChatManager.Instance().getConversationList(types, lines));
        unreadCountLiveData.setValue(ChatManager.Instance().getUnreadCount(types, lines));
    }

    public LiveData<List<ConversationInfo>> conversationListLiveData() {
        return conversationListLiveData;
    }

    public LiveData<UnreadCount> unreadCountLiveData() {
        return unreadCountLiveData;
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeOnConversationChangeListener(listener);
    }
}
