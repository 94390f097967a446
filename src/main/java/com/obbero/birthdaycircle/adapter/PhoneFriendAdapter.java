/*
 * Shows a list of phone contacts, each held as a map of string fields, with a follow button whose
 * label comes from the contact's relation value. A tap on the button goes to the MyClicker
 * callback with code 0, and the contact's map is carried as that view's tag. A tap on the icon
 * only shows a toast naming the displayed contact.
 */
package com.obbero.birthdaycircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhoneFriendAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> friends;
	private Context context;
	private LayoutInflater inflater;
	private MyClicker myClicker;

	public PhoneFriendAdapter(ArrayList<HashMap<String, String>> friends,
			Context context, MyClicker myClicker) {
		this.friends = friends;
		this.context = context;
		this.myClicker = myClicker;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no holder, so the child views are looked up again on every bind and their
		// listeners are replaced each time.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_concern, null);
		}
		ImageView icon = (ImageView) convertView
				.findViewById(R.id.iv_concern_icon);
		final TextView name = (TextView) convertView
				.findViewById(R.id.tv_concern_name);
		TextView birthday = (TextView) convertView
				.findViewById(R.id.tv_concern_birthday);
		final TextView concern = (TextView) convertView
				.findViewById(R.id.tv_concern);
		HashMap<String, String> friend = friends.get(position);
		name.setText(friend.get("name"));
		// The birthday field is filled from the "nickname" key, not a birthday key.
		birthday.setText(friend.get("nickname"));
		String relation = friend.get("relation");
		// Relation "3" shows mutual follow and "1" shows followed. Anything else, including a
		// missing key, shows the follow prompt.
		concern.setText("3".equals(relation) ? "相互关注" : "1".equals(relation) ? "已关注" : "关注");
		// The callback reads this map from the tag to learn which contact was tapped.
		concern.setTag(friend);
		concern.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myClicker.myClick(v, 0);
			}
		});
		icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name is read back from the TextView, so the toast shows whatever this row
				// displays at the moment of the tap.
				String friendName = (String) name.getText();
				Toast.makeText(context, "跳转到" + friendName + "的个人信息", Toast.LENGTH_SHORT)
						.show();
			}
		});
		return convertView;
	}

}
