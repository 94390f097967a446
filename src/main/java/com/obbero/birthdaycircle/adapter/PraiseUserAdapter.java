/*
 * Lists users, each with an avatar, nickname, birthday and a follow button whose label and style
 * come from the relation field. The button is hidden for the user whose id matches the user info
 * stored in MyApplication. Taps go to MyClicker: code 1 for the button, with the UserBean as tag,
 * and code 0 for the avatar, with the user id as tag.
 */
package com.obbero.birthdaycircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.bean.PhotoListBean.PhotoBean;
import com.obbero.bean.PhotoListBean.PhotoBean.UserBean;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class PraiseUserAdapter extends BaseAdapter implements OnClickListener{
	private List<UserBean> userList;
	private Context context;
	private LayoutInflater inflater;
	private MyClicker myClicker; // 接口回调
	/**
	 * The user of the row being bound, overwritten on every getView call.
	 */
	private UserBean ub;
	private PhotoBean pb;
	public PraiseUserAdapter(List<UserBean> userList,Context context,MyClicker myClicker) {
		this.userList = userList;
		this.context = context;
		this.myClicker = myClicker;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fans, null);
			holder = new ViewHolder();
			holder.icon = (RoundImageView) convertView.findViewById(R.id.iv_fans_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_fans_name);
			holder.birthday = (TextView) convertView
					.findViewById(R.id.tv_fans_birthday);
			holder.fans = (TextView) convertView
					.findViewById(R.id.tv_fans);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ub = userList.get(position);
		holder.icon.setOnClickListener(this);
		// setOnClickListener makes the button clickable again on every bind. That is why the later
		// setClickable(false) for relations "1" and "3" is what stops those taps from reaching
		// onClick.
		holder.fans.setOnClickListener(this);
		holder.fans.setTag(ub);
		holder.icon.setTag(ub.id);
		// ImageLoader is initialised with default settings from this context on every bind, before
		// the avatar is displayed.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().displayImage("http://photo-server.example:9000/f/d/"+ub.img, holder.icon, MyApplication.options);
		holder.name.setText(ub.nickname);
		// The raw relation is shown first. The branches below replace it with a label for "0" to
		// "3", and any other value stays as the raw text with the previous background.
		holder.fans.setText(ub.relation);
		if (!ub.id.equals(MyApplication.getInstance().getUserinfobean().getUser_id())) {
			// "0" and "2" show "关注" and stay tappable; "3" and "1" use a grey background and
			// disable taps. A recycled row may have hidden the button or greyed it.
			holder.fans.setVisibility(View.VISIBLE);
			if (ub.relation.equals("0")||ub.relation.equals("2")) {
				holder.fans.setText("关注");
				holder.fans.setBackgroundResource(R.drawable.shape_contack);
				holder.fans.setClickable(true);
			}else if (ub.relation.equals("3")) {
				holder.fans.setText("互相关注");
				holder.fans.setBackgroundResource(R.drawable.circle_gary2);
				holder.fans.setClickable(false);
			}else if (ub.relation.equals("1")) {
				holder.fans.setText("已关注");
				holder.fans.setBackgroundResource(R.drawable.circle_gary2);
				holder.fans.setClickable(false);
			}
		}else {
			// INVISIBLE rather than GONE keeps the button's space, so this row lines up with the
			// others.
			holder.fans.setVisibility(View.INVISIBLE);
		}
		// The birthday is set for every row, whatever the relation.
		holder.birthday.setText(ub.birth);
		return convertView;
	}

	class ViewHolder {
		RoundImageView icon;
		TextView name;
		TextView birthday;
		TextView fans;
	}
	@Override
	public void onClick(View v) {
		// The cases here match the codes set up in getView: the button gives 1 and the avatar
		// gives 0.
		switch (v.getId()) {
		case R.id.tv_fans:
			myClicker.myClick(v, 1);
			break;
		case R.id.iv_fans_icon:
			myClicker.myClick(v, 0);
			break;
		default:
			break;
		}
		
	}

}
