/*
 * Shows one conversation's messages as plain "sender: content" rows and sends typed text.
 * afterViews reads the conversation from the intent, wires the list and send button, then
 * registers a change listener. Each change to this conversation reloads the whole list from the
 * SDK and clears its unread state. The listener is removed in onDestroy.
 */
package cn.brimetec.chat.kit.conversation;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

/**
 * 会话界面：消息列表和文本输入，extra "conversation" 为会话
 */
public class ConversationActivity extends WfcBaseActivity {
    private Conversation conversation;
    private ArrayAdapter<String> adapter;
    private EditText inputEditText;
    /**
     * Compares with equals, so only changes to the open conversation trigger a reload.
     */
    private final ChatManager.OnConversationChangeListener listener = c -> {
        if (c.equals(conversation)) {
            showMessages();
        }
    };

    @Override
    protected int contentLayout() {
        return R.layout.conversation_activity;
    }

    @Override
    protected void afterViews() {
        // The intent must carry a Parcelable Conversation under "conversation"; its target becomes
        // the title.
        conversation = getIntent().getParcelableExtra("conversation");
        setTitle(conversation.target);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.messageListView)).setAdapter(adapter);
        inputEditText = findViewById(R.id.inputEditText);
        findViewById(R.id.sendButton).setOnClickListener(v -> send());
        // Registered after the adapter exists, because a callback calls showMessages, which uses
        // it.
        ChatManager.Instance().addOnConversationChangeListener(listener);
        showMessages();
    }

    private void showMessages() {
        // The list is rebuilt from scratch each time rather than appended to.
        adapter.clear();
        for (Message message : ChatManager.Instance().getMessages(conversation)) {
            adapter.add(message.sender + ": " + message.content);
        }
        // 打开的会话即为已读
        ChatManager.Instance().clearUnreadStatus(conversation);
    }

    private void send() {
        // Trimmed, so whitespace-only input sends nothing; for example, "  hi " is sent as "hi".
        String text = inputEditText.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // The list is not touched here; only the change listener reloads it.
        ChatManager.Instance().sendMessage(conversation, text);
        inputEditText.setText("");
    }

    @Override
    protected void onDestroy() {
        ChatManager.Instance().removeOnConversationChangeListener(listener);
        super.onDestroy();
    }
}
