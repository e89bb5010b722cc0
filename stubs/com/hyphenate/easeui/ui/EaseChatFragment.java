/*
 * Stand-in for the EaseUI kit's EaseChatFragment: a plain fragment, with its views built in code, that
 * shows one conversation of the chat replacement (com.hyphenate.chat.EMClient) and sends what is typed.
 * Its arguments give the chat type (EaseConstant.EXTRA_CHAT_TYPE) and the group or user id
 * (EaseConstant.EXTRA_USER_ID). Senders are shown under the nickname that EaseUI's provider gives.
 * With its input disabled (a muted member) nothing can be typed or sent.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class EaseChatFragment extends Fragment {

    private String toChatUsername;
    private EMMessage.ChatType chatType;
    private boolean titleHidden;
    private boolean inputEnabled = true;
    private TextView titleView;
    private EditText inputView;
    private Button sendButton;
    private ArrayAdapter<String> adapter;

    private final EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // EaseUI's fragment checks that a received message belongs to its own conversation;
            // this one reloads its whole list for every message sent through the chat manager,
            // whichever conversation it is in.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Only the group type is told apart; any other value, EaseUI's chat-room type among them,
        // is taken as a one-to-one chat.
        chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE) == EaseConstant.CHATTYPE_GROUP
                ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat;
        toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        titleView.setText(toChatUsername);
        titleView.setVisibility(titleHidden ? View.GONE : View.VISIBLE);
        root.addView(titleView);

        ListView listView = new ListView(inflater.getContext());
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(inflater.getContext());
        inputView = new EditText(inflater.getContext());
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(inflater.getContext());
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputBar.addView(sendButton);
        setInputEnabled(inputEnabled);
        root.addView(inputBar);

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    public void hideTitleBar() {
        titleHidden = true;
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        if (inputView != null) {
            inputView.setEnabled(enabled);
            sendButton.setEnabled(enabled);
        }
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (EMMessage message : EMClient.getInstance().chatManager().getAllMessages(toChatUsername, chatType)) {
            adapter.add(nameOf(message.getFrom()) + ": " + message.getText());
        }
    }

    private String nameOf(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(username);
        if (user != null && user.getNickname() != null && user.getNickname().length() > 0) {
            return user.getNickname();
        }
        return username;
    }

    private void sendText() {
        String text = inputView.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        message.setChatType(chatType);
        try {
            EMClient.getInstance().chatManager().sendMessage(message);
            inputView.setText("");
        } catch (HyphenateException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
