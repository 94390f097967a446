/*
 * Shows a list of message rows and lets the user delete one with a long press. getData fills the
 * shared list field, and initData hands that same list to a SimpleAdapter that maps each entry's
 * "content" and "noteDate" keys onto two text views in the item layout. A long press stores the
 * row position, then opens a confirm dialog. Confirming removes that entry from the list and tells
 * the adapter to redraw.
 */
package com.obbero.birthdaycircle.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {

	private ListView Lv_Message;
	SimpleAdapter adapter;
	/**
	 * This is the same object the adapter displays, so removing from it changes the visible rows
	 * once the adapter is notified.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		setTitle(R.string.message_center, true, TITLE_TYPE_IMG, R.drawable.left_back, false, 100, 0);
		// initView must run first, because initData and Delete both use Lv_Message, which is null
		// until it is looked up.
		initView();
		initData();
		registerBack();
		Delete();
	}

	private void initView() {
		Lv_Message = (ListView) findViewById(R.id.Lv_Message);
	}

	private void initData() {
		List<Map<String, Object>> data = getData();
		adapter = new SimpleAdapter(MessageActivity.this, data, R.layout.item_message, new String[] { "content", "noteDate" },
				new int[] { R.id.tv_message1, R.id.tv_message2 });
		Lv_Message.setAdapter(adapter);

	}

//	删除消息
	private void Delete() {
		Lv_Message.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Holds the pressed position until the dialog's confirm callback runs, which happens
			// later than the long-click call.
			private int myposition;

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				myposition = position;
				DeleteDialog();
				return false;
			}
//			删除dialog
			private void DeleteDialog() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MessageActivity.this);
				builder.setMessage("确定删除文件？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removing by index works because the adapter's data is this same list, so
						// row positions match list indexes.
						list.remove(myposition);
						adapter.notifyDataSetChanged();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.create().show();
			}
		});
	}

	private List<Map<String, Object>> getData() {

		// Builds six entries (i from 1 to 6), all with the same content text; i is appended as the
		// last character of noteDate.
		for (int i = 1; i < 7; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("content", "系统升级，新版本即将发布！！"+"系统升级，新版本即将发布！！"+"系统升级，新版本即将发布！！系统升级，新版本即将发布！！");
			map.put("noteDate", "2015.09.0" + i);
			list.add(map);
		}
		// Returns the field itself, so the adapter and the delete handler share one list.
		return list;
	}
}
