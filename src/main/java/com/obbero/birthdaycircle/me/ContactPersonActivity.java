/*
 * Matches the phone's contacts against app users. Every contact number is read into contacts, and
 * all of them are sent in one mobilefirend request. Matched users are shown under the contact's
 * own name when their mobile is found in the book. Rows are built as HashMaps for
 * PhoneFriendAdapter. A follow tap remembers its button in followButton so the answer can relabel
 * it.
 */
package com.obbero.birthdaycircle.me;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.bean.DBean;
import com.obbero.bean.DataListBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.PhoneFriendAdapter;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts who use the app (matched by mobilefirend), each with a follow button.
 */
public class ContactPersonActivity extends BaseActivity implements MyClicker {

	private ListView lv_contact_person;
	/**
	 * Maps a normalised number to a display name; iteration follows cursor order, and a number
	 * shared by two contacts keeps the later name.
	 */
	private Map<String, String> contacts = new LinkedHashMap<String, String>();
	private ArrayList<HashMap<String, String>> friends = new ArrayList<HashMap<String, String>>();
	/**
	 * The last tapped follow button, set before each request and read when the answer arrives.
	 */
	private TextView followButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_person);
		setTitle(R.string.contact_book, true, TITLE_TYPE_IMG, R.drawable.left_back, false, 100, 0);
		registerBack();
		lv_contact_person = (ListView) findViewById(R.id.lv_contact_person);
		readContacts();
		map = new HashMap<String, String>();
		map.put("access_token", application.getUserinfobean().getAccess_token());
		// All numbers as one comma-separated string; for example 13800138000 and 13900139000
		// become "13800138000,13900139000", and an empty book sends an empty string.
		map.put("mobile", TextUtils.join(",", contacts.keySet()));
		HttpMethodUtil.mobilefirend(this, map);
	}

	/** Phone number (digits only) to contact name. */
	private void readContacts() {
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// Non-digits are stripped so "138-0013-8000" and "138 0013 8000" both key as
			// 13800138000; the column indexes follow the projection, name 0 and number 1.
			contacts.put(cursor.getString(1).replaceAll("[^0-9]", ""), cursor.getString(0));
		}
		cursor.close();
	}

	@Override
	public void myClick(View view, int type) {
		followButton = (TextView) view;
		// The tag holds the row map built in backSuccessHttp, whose "id" is the user to follow.
		HttpMethodUtil.userfocus(this, ((HashMap<String, String>) view.getTag()).get("id"));
	}

	@Override
	public void myLongClick(View view, int type) {
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		case HttpStaticApi.HTTP_MOBILEFIREND:
			DataListBean dlist = GsonUtil.GsonToBean(data, DataListBean.class);
			if (dlist.code != 1) {
				ToastUtil.makeShortText(this, dlist.msg);
				break;
			}
			// Cleared first so a repeated answer replaces the rows rather than appending to them.
			friends.clear();
			for (DataListBean.ResultListBean user : dlist.result) {
				HashMap<String, String> friend = new HashMap<String, String>();
				friend.put("id", user.id);
				// The contact book's name wins when the user's mobile is a key of contacts;
				// otherwise the nickname stands in.
				friend.put("name", contacts.containsKey(user.mobile) ? contacts.get(user.mobile) : user.nickname);
				friend.put("nickname", user.nickname);
				friend.put("relation", user.relation);
				friends.add(friend);
			}
			lv_contact_person.setAdapter(new PhoneFriendAdapter(friends, this, this));
			break;
		case HttpStaticApi.HTTP_USERFOCUS:
			DBean db = GsonUtil.GsonToBean(data, DBean.class);
			if (db.code == 1) {
				// Result "3" is labelled 相互关注; any other successful result is labelled 已关注.
				followButton.setText("3".equals(db.result) ? "相互关注" : "已关注");
				ToastUtil.makeShortText(this, "关注成功");
			} else {
				ToastUtil.makeShortText(this, db.msg);
			}
			break;
		}
	}
}
