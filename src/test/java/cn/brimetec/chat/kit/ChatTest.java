/*
 * Exercises the chat kit under Robolectric by feeding messages straight into the
 * ChatManager.Instance() object and checking what the connection view model, conversation list,
 * conversation screen, conference form and search box show or start. All tests use that one
 * object, which setUp disconnects first. idle() runs work posted to the main looper before the
 * next assertion. receive() builds incoming messages with a chosen time.
 */
package cn.brimetec.chat.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.Collections;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversationlist.ConversationListFragment;
import cn.brimetec.chat.kit.conversationlist.ConversationListViewModel;
import cn.brimetec.chat.kit.voip.conference.CreateConferenceActivity;
import cn.brimetec.chat.kit.widget.SearchView;
import cn.wildfirechat.avenginekit.AVEngineKit;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.Conversation.ConversationType;
import cn.wildfirechat.remote.ChatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final ChatManager chat = ChatManager.Instance();

    @Before
    public void setUp() {
        // Disconnects with both flags set before every test, so the counts asserted below come
        // only from that test's own messages.
        chat.disconnect(true, true);
    }

    private static void idle() {
        // Robolectric holds main-looper work until told to run it; idle() runs everything
        // currently due, so posted LiveData and UI updates land before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void receive(Conversation conversation, String text, long time) {
        // The conversation's target doubles as the sender, and the time orders conversations in
        // the list, with later ones first as the list test asserts.
        chat.onReceiveMessage(new Message(conversation, conversation.target, text, time));
    }

    @Test
    public void loginConnects() {
        IMConnectionStatusViewModel status = new IMConnectionStatusViewModel();
        ChatManagerHolder.gChatManager.connect("u1", "t1");
        // Right after connect the status already reads CONNECTING; it reaches CONNECTED only once
        // the main looper is idled.
        assertEquals(ChatManager.STATUS_CONNECTING, (int) status.connectionStatusLiveData().getValue());
        idle();
        assertEquals(ChatManager.STATUS_CONNECTED, (int) status.connectionStatusLiveData().getValue());
    }

    @Test
    public void conversationListShowsAndOpens() {
        Conversation a = new Conversation(ConversationType.Single, "alice");
        receive(a, "早", 1);
        receive(a, "在吗", 2);
        receive(new Conversation(ConversationType.Group, "group1"), "开会", 3);
        receive(new Conversation(ConversationType.Single, "bob", 1), "其他线路", 4);
        ConversationListViewModel model = new ConversationListViewModel(Arrays.asList(ConversationType.Single, ConversationType.Group), Collections.singletonList(0));
        assertEquals(3, model.unreadCountLiveData().getValue().unread);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationListFragment()).commitNow();
        ListView list = host.findViewById(R.id.conversationListView);
        assertEquals(2, list.getAdapter().getCount());
        // Rows follow latest message time, so group1 (time 3) comes before alice (time 2); text1
        // holds the target and text2 the last message text.
        assertEquals("group1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText());
        assertEquals("在吗", ((TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text2)).getText());

        // A new conversation at time 5 goes to the top, so the list grows to 3 rows and unread to
        // 4, and alice moves to position 2, which the click below relies on.
        receive(new Conversation(ConversationType.Single, "carol"), "新消息", 5);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(4, model.unreadCountLiveData().getValue().unread);

        // Clicking a row starts ConversationActivity with that row's Conversation as the
        // "conversation" extra.
        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a, next.getParcelableExtra("conversation"));
    }

    @Test
    public void conversationShowsAndSends() {
        Conversation a = new Conversation(ConversationType.Single, "dave");
        receive(a, "你好", 1);
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent().putExtra("conversation", a)).setup().get();
        ListView list = activity.findViewById(R.id.messageListView);
        assertEquals("dave: 你好", list.getAdapter().getItem(0));
        // Opening the conversation brings its unread count back to 0.
        assertEquals(0, chat.getUnreadCount(Collections.singletonList(ConversationType.Single), Collections.singletonList(0)).unread);

        EditText input = activity.findViewById(R.id.inputEditText);
        // Whitespace-only text is not sent: the message count stays at the single received
        // message.
        input.setText("  ");
        activity.findViewById(R.id.sendButton).performClick();
        assertEquals(1, chat.getMessages(a).size());
        input.setText("有货");
        activity.findViewById(R.id.sendButton).performClick();
        // The sent message is appended at index 1 as sender, colon, text, with the sender part
        // left unchecked; the input is emptied after sending.
        assertTrue(list.getAdapter().getItem(1).toString().endsWith(": 有货"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void createConference() {
        CreateConferenceActivity activity = Robolectric.buildActivity(CreateConferenceActivity.class).setup().get();
        TextView create = activity.findViewById(R.id.createConferenceBtn);
        // Create stays disabled until a title is entered, and a title alone is enough to enable
        // it.
        assertFalse(create.isEnabled());
        ((TextView) activity.findViewById(R.id.conferenceTitleTextInputEditText)).setText("周会");
        assertTrue(create.isEnabled());
        ((TextView) activity.findViewById(R.id.conferenceDescTextInputEditText)).setText("本周总结");
        // One click turns the audio-only switch on; the audience option is not touched here and
        // must stay false.
        activity.findViewById(R.id.audioOnlySwitch).performClick();
        create.performClick();
        idle(); // 让ButterKnife的防连点复位
        // Creating reads the form into AVEngineKit's current conference and finishes the form
        // activity.
        AVEngineKit.Conference conference = AVEngineKit.Instance().getCurrentConference();
        assertEquals("周会", conference.title);
        assertEquals("本周总结", conference.desc);
        assertTrue(conference.audioOnly);
        assertFalse(conference.audience);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchBoxCancelClears() {
        // SearchView is built with a plain activity as its context and looked up through its own
        // child views.
        SearchView search = new SearchView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        EditText edit = search.findViewById(R.id.editText);
        edit.setText("鞋");
        search.findViewById(R.id.search_cancel).performClick();
        // The cleared text is checked only after idling, so any work the cancel click posts to the
        // main looper has run.
        idle();
        assertEquals("", edit.getText().toString());
    }
}
