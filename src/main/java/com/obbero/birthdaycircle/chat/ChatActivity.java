/*
 * Chat screen with one peer. The peer id and title come from intent extras, and the conversation
 * is looked up by that id. The list adapter keeps no copy of the messages: it reads the
 * conversation's messages from the chat manager on every call. The send button posts a text
 * message. On success the box is cleared and the list redrawn; on error the returned message is
 * shown in a toast.
 */
package com.obbero.birthdaycircle.chat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.utils.Constant;
import com.obbero.utils.ToastUtil;

/**
 * A one-to-one chat (see EMChatUtils.toChat): the conversation's messages and a text box.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private String toUserId;
	private EMConversation conversation;
	private EditText et_sendmessage;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toUserId = getIntent().getStringExtra(Constant.TOUSERID);
		setTitle(getIntent().getStringExtra(Constant.TONICKNAME), true, TITLE_TYPE_IMG, R.drawable.left_back, false, 100, 0);
		registerBack();
		// The conversation is keyed by the peer's user id, the same value used as the recipient
		// when sending.
		conversation = EMChatManager.getInstance().getConversation(toUserId);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);
		adapter = new BaseAdapter() {
			public int getCount() {
				// Counting and fetching on each call means a notifyDataSetChanged is enough to
				// show new messages.
				return conversation.getAllMessages().size();
			}

			public EMMessage getItem(int position) {
				return conversation.getAllMessages().get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.row_sent_message, parent, false);
				}
				((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(getItem(position).getText());
				return convertView;
			}
		};
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		String text = et_sendmessage.getText().toString().trim();
		// Text is trimmed first, so a box holding only spaces sends nothing.
		if (text.isEmpty()) {
			return;
		}
		EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, toUserId), new EMCallBack() {
			@Override
			public void onSuccess() {
				// The box is cleared only after the send succeeds, so a failed message stays in
				// the box to retry.
				et_sendmessage.setText("");
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String message) {
				ToastUtil.makeShortText(ChatActivity.this, message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
