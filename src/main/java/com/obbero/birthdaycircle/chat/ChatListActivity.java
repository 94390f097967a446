/*
 * Lists the local chat conversations and fills in the peers' profiles from the server. onResume
 * reloads the conversations from the chat manager and sends a userInfo request for each peer not
 * yet in peers. Each HTTP_USERINFO reply with code 1 is stored under its result id, and the list
 * is redrawn. Until a profile arrives, rows and clicks use the raw user name in its place.
 */
package com.obbero.birthdaycircle.chat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.obbero.bean.DataBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.EMChatUtils;
import com.obbero.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息: my conversations with their last message; a row opens that chat. The peers' nicknames and
 * avatars come from the server.
 */
public class ChatListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	/**
	 * Keyed by the profile's id, which must equal the conversation's user name for lookups to hit.
	 * A peer is asked for again on every resume until its profile has arrived.
	 */
	private Map<String, DataBean.ResultBean> peers = new HashMap<String, DataBean.ResultBean>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatlist);
		setTitle("消息", true, TITLE_TYPE_IMG, R.drawable.left_back, false, 100, 0);
		registerBack();
		adapter = new BaseAdapter() {
			public int getCount() {
				return conversations.size();
			}

			public EMConversation getItem(int position) {
				return conversations.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.row_chat_history, parent, false);
				}
				EMConversation conversation = getItem(position);
				DataBean.ResultBean peer = peers.get(conversation.getUserName());
				// With no cached profile the row shows the user name instead of a nickname. A
				// conversation without a last message shows an empty line.
				EMMessage last = conversation.getLastMessage();
				((TextView) convertView.findViewById(R.id.name)).setText(peer == null ? conversation.getUserName() : peer.nickname);
				((TextView) convertView.findViewById(R.id.message)).setText(last == null ? "" : last.getText());
				return convertView;
			}
		};
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first means conversations deleted elsewhere drop out on the next resume.
		conversations.clear();
		conversations.addAll(EMChatManager.getInstance().getAllConversations().values());
		adapter.notifyDataSetChanged();
		for (EMConversation conversation : conversations) {
			if (!peers.containsKey(conversation.getUserName())) {
				HttpMethodUtil.userInfo(this, conversation.getUserName());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String userId = conversations.get(position).getUserName();
		DataBean.ResultBean peer = peers.get(userId);
		// With no profile yet, the chat opens with the user id as its title and an empty image.
		EMChatUtils.toChat(this, userId, peer == null ? userId : peer.nickname, peer == null ? "" : peer.img);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		if (method == HttpStaticApi.HTTP_USERINFO) {
			DataBean db = GsonUtil.GsonToBean(data, DataBean.class);
			// A reply with any other code is ignored, so that row keeps showing the raw user name.
			if (db.code == 1) {
				peers.put(db.result.id, db.result);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
