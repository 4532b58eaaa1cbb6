/*
 * Lists single, group and channel conversations, showing each target with its last message text,
 * and opens ConversationActivity on tap. onViewCreated builds a two-line adapter. It then gets a
 * ConversationListViewModel through its factory and replaces the adapter contents with every list
 * it emits.
 */
package cn.brimetec.chat.kit.conversationlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.Arrays;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;

/**
 * 会话列表：显示对方和最后一条消息，点击进入会话
 */
public class ConversationListFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.conversation_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        ListView listView = view.findViewById(R.id.conversationListView);
        // Uses simple_list_item_2 with text1 as the field ArrayAdapter fills by default; getView
        // then overwrites both text views from the ConversationInfo.
        ArrayAdapter<ConversationInfo> adapter = new ArrayAdapter<ConversationInfo>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // The superclass inflates or reuses the row and writes the item's toString into
                // text1, which the following lines replace.
                View item = super.getView(position, convertView, parent);
                // A conversation with no last message shows an empty second line.
                ConversationInfo info = getItem(position);
                ((TextView) item.findViewById(android.R.id.text1)).setText(info.conversation.target);
                ((TextView) item.findViewById(android.R.id.text2)).setText(info.lastMessage == null ? "" : info.lastMessage.content);
                return item;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(getContext(), ConversationActivity.class);
            // Passes the Conversation as a Parcelable extra under the key ConversationActivity
            // reads.
            intent.putExtra("conversation", adapter.getItem(position).conversation);
            startActivity(intent);
        });
        // The factory arguments fix the filter: three conversation types and the single line value
        // 0. The ViewModel is scoped to this fragment, so it survives view recreation. Observing
        // with the view lifecycle owner drops the observer when the view is destroyed, so an old
        // adapter is never written to.
        new ViewModelProvider(this, new ConversationListViewModelFactory(
                Arrays.asList(Conversation.ConversationType.Single, Conversation.ConversationType.Group, Conversation.ConversationType.Channel),
                Arrays.asList(0)))
                .get(ConversationListViewModel.class)
                .conversationListLiveData()
                .observe(getViewLifecycleOwner(), list -> {
                    // Full replacement keeps the adapter in step with the ViewModel's latest list.
                    adapter.clear();
                    adapter.addAll(list);
                });
    }
}
