/*
 * Form for starting a conference. The create button stays disabled until the title has non-blank
 * text. Creating passes the current user id, the trimmed title and description, and both switch
 * states to AVEngineKit, then closes the screen.
 */
package cn.brimetec.chat.kit.voip.conference;

import android.text.Editable;
import android.widget.Button;
import android.widget.Switch;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.widget.FixedTextInputEditText;
import cn.wildfirechat.avenginekit.AVEngineKit;

/**
 * 创建会议：有标题才能创建
 */
public class CreateConferenceActivity extends WfcBaseActivity {
    FixedTextInputEditText titleEditText;
    FixedTextInputEditText descEditText;
    Switch audioOnlySwitch;
    Switch audienceSwitch;
    Button createButton;

    @Override
    protected int contentLayout() {
        return R.layout.create_conference_activity;
    }

    @Override
    protected void afterViews() {
        createButton.setEnabled(false);
    }

    void conferenceTitleChannelName(Editable editable) {
        // Uses the trimmed length, so a title of only spaces keeps the button disabled.
        createButton.setEnabled(editable.toString().trim().length() > 0);
    }

    void conferenceDescChannelName(Editable editable) {
        // 描述可为空，无需校验
    }

    void onClickCreateBtn() {
        // Needs ChatManagerHolder.gChatManager to be set, as App.onCreate does.
        AVEngineKit.Instance().startConference(ChatManagerHolder.gChatManager.getUserId(),
                titleEditText.getText().toString().trim(), descEditText.getText().toString().trim(),
                audioOnlySwitch.isChecked(), audienceSwitch.isChecked());
        finish();
    }
}
