/*
 * Shows the comments on one photo and lets the user post a comment or a reply to one of them. The
 * photo arrives as the "commentPhotoBean" extra, and its id is kept as photo_id for the
 * comment-list request and for every send. Tapping a row puts a "回复:" prefix with that commenter's
 * name in the input box and stores the comment's id as ref_id. On send, the prefix is stripped and
 * ref_id goes with the text. A successful send reloads the list. Tapping an avatar opens that
 * user's profile, or MainActivity's tab 3 for the current user.
 */
package com.obbero.birthdaycircle.first;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.PhotoListBean;
import com.obbero.bean.PhotoListBean.PhotoBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.CommentAdapter;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CommentActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, MyClicker
{
	/**
	 * The same list instance is handed to CommentAdapter, so it is changed in place and then
	 * followed by notifyDataSetChanged.
	 */
	private List<PhotoBean> list;
	private CommentAdapter adapter;
	private PullToRefreshListView comment_lv;
	private Button bt_send;
	/**
	 * An empty ref_id means a plain comment. A row tap sets it to the tapped comment's id, and
	 * only a reply that is actually sent resets it.
	 */
	private String ref_id = "";
	private String ref_name;
	private int position;
	private EditText et_comment;
	// 传递过来的photobean
	private PhotoBean commentPhotoBean;
	private PhotoListBean plb;
	private PhotoBean pb;
	// 得到传递过来的photoid
	private String photo_id;
	private ImageView iv_go_down;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		setTitle("评论", true, TITLE_TYPE_IMG, R.drawable.left_back, false, TITLE_TYPE_IMG,
				R.drawable.jt);
		registerBack();

		// setViews must run before setData and setListener, because both use the views it looks
		// up.
		setViews();
		setData();

		setListener();
	}

	private void setListener()
	{
		et_comment.setOnClickListener(this);
		bt_send.setOnClickListener(this);
		iv_go_down.setOnClickListener(this);
		comment_lv.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The index into list is the row id, not the position argument; AdapterView
				// supplies the adapter's getItemId value for the tapped row.
				CommentActivity.this.position = (int) id;
				Log.i("TAG", "" + CommentActivity.this.position);

				ref_name = list.get(CommentActivity.this.position).user_name;
				ref_id = list.get(CommentActivity.this.position).id;
				// onClick looks for exactly this "回复:" plus name text to decide that the message
				// is a reply.
				et_comment.setText("回复:" + ref_name + "  ");

				KeyShield();
			}
		});
	}

	private void setViews()
	{
		comment_lv = (PullToRefreshListView) findViewById(R.id.comment_listview);
		bt_send = (Button) findViewById(R.id.bt_comment_send);
		et_comment = (EditText) findViewById(R.id.et_comment);
		iv_go_down = (ImageView) findViewById(R.id.iv_go_down);
	}

	private void setData()
	{
		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		commentPhotoBean = new PhotoBean();
		// The intent must carry "commentPhotoBean", which BirthdayFragment's case 5 puts in.
		commentPhotoBean = (PhotoBean) bundle.get("commentPhotoBean");
		list = new ArrayList<PhotoListBean.PhotoBean>();

		commentlist();
		adapter = new CommentAdapter(list, this, this);
		comment_lv.setAdapter(adapter);
	}

	// 评论列表的http
	private void commentlist()
	{
		map = new HashMap<String, String>();
		String access_token = application.getUserinfobean().getAccess_token();
		// photo_id is stored in a field because every send in onClick reuses it.
		photo_id = commentPhotoBean.id;
		map.put("access_token", access_token);
		map.put("photo_id", photo_id);
		HttpMethodUtil.commentlist(this, map);
	}

	/**
	 * 这个方法里面是返回来的数据需要做的操作
	 */
	@Override
	public void backSuccessHttp(String data, int method)
	{
		super.backSuccessHttp(data, method);
		switch (method)
		{
		case HttpStaticApi.HTTP_COMMENT:
			pb = GsonUtil.GsonToBean(data, PhotoBean.class);
			if (pb.code == 1)
			{
				ToastUtil.makeShortText(this, "评论成功,您已获得一枚金币");
				// A new comment shows only once this reload's reply replaces the whole list.
				commentlist();
			} else
			{
				ToastUtil.makeShortText(this, pb.msg);
			}
			break;

		case HttpStaticApi.HTTP_COMMENTLIST:
			plb = GsonUtil.GsonToBean(data, PhotoListBean.class);
			if (plb.code == 1)
			{
				// The list is cleared before the emptiness check, and notify runs either way, so an
				// empty reply empties the shown list too.
				list.clear();
				if (plb.result != null && plb.result.size() > 0)
				{
					list.addAll(plb.result);
				}
				adapter.notifyDataSetChanged();
			} else
			{
				ToastUtil.makeShortText(this, plb.msg);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_comment_send:
			String access_token = application.getUserinfobean()
					.getAccess_token();
			String content = "" + et_comment.getText();
			content = content.trim();
			// Example: ref_name "Tom" and input "回复:Tom  nice" give "nice" after the replaceFirst
			// and trim, which is sent with ref_id. Input "回复:Tom" alone becomes empty, is refused,
			// and ref_id stays set.
			if (!ref_id.equals(""))
			{
				if (content.contains("回复:" + ref_name))
				{
					// Pattern.quote makes the name match literally even when it contains regex
					// characters.
					content = content.replaceFirst(Pattern.quote("回复:" + ref_name), "").trim();
					if (!content.isEmpty())
					{
						map = new HashMap<String, String>();
						map.put("access_token", access_token);
						map.put("photo_id", photo_id);
						map.put("description", content);
						map.put("ref_id", ref_id);
						HttpMethodUtil.comment(this, map);
						KeyShield();
						et_comment.setText("");
						ref_id = "";
					} else
					{
						ToastUtil.makeShortText(this, "评论不能为空");
					}
				} else
				{
					// If the user deleted the prefix, the text goes out as a plain comment and
					// ref_id is left set, so a later message that contains the prefix again is
					// still sent as a reply.
					if (!content.isEmpty())
					{
						map = new HashMap<String, String>();
						map.put("access_token", access_token);
						map.put("photo_id", photo_id);
						map.put("description", content);
						HttpMethodUtil.comment(this, map);
						KeyShield();
						et_comment.setText("");

					} else
					{
						ToastUtil.makeShortText(this, "评论不能为空");
					}
				}

			} else
			{
				if (!content.isEmpty())
				{
					map = new HashMap<String, String>();
					map.put("access_token", access_token);
					map.put("photo_id", photo_id);
					map.put("description", content);
					HttpMethodUtil.comment(this, map);
					KeyShield();
					et_comment.setText("");

				} else
				{
					ToastUtil.makeShortText(this, "评论不能为空");
				}
			}

			break;

		case R.id.iv_go_down:
			KeyShield();
			break;
		default:
			break;
		}
	}

	@Override
	public void myClick(View v, int type)
	{
		switch (type)
		{
		case 0:
			String userid = "" + v.getTag();
			if (!userid.equals(application.getUserinfobean().getUser_id()))
			{
				Intent intent = new Intent();
				intent.putExtra("userid", userid);
				intent.setClass(this, PersonInfoActivity.class);
				startActivity(intent);
			} else
			{
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				// MainActivity.instance is switched to tab 3. FirstFragment's setTabSelection(3)
				// hits its default case and commits an empty transaction.
				if (MainActivity.instance != null)
				{
					MainActivity.instance.setTabSelection(3);
				}
				if (FirstFragment.instance != null)
				{
					FirstFragment.instance.setTabSelection(3);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void myLongClick(View v, int type)
	{

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{

	}
	
	// 隐藏软键盘
	private void KeyShield()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        // The keyboard is hidden only when an input method is active and the focused view has a
        // window token.
        if (imm.isActive()&&getCurrentFocus()!=null)
		{  
        	if (getCurrentFocus().getWindowToken()!=null) 
        	{
        		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}  
	}
}
