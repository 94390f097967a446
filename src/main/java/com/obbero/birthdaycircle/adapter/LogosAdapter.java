/*
 * Shows a list of users (FriendPhotoAdapter passes a post's likers) as round avatars, capped at
 * six. Tapping an avatar opens PersonInfoActivity with the user's id in the "userid" extra when
 * that id differs from the logged-in user's; for the logged-in user it starts MainActivity and
 * selects tab 3 in MainActivity and FirstFragment through their static instance fields.
 */
package com.obbero.birthdaycircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obbero.bean.PhotoListBean;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.first.FirstFragment;
import com.obbero.birthdaycircle.first.PersonInfoActivity;
import com.obbero.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LogosAdapter extends BaseAdapter {


	private Context context;
	private List<PhotoListBean.PhotoBean.UserBean> logos;

	private LayoutInflater inflater;
	
	private PhotoListBean.PhotoBean.UserBean ub;

	/**
	 * Keeps the given list by reference; no null check, so callers must pass a list.
	 */
	public LogosAdapter(List<PhotoListBean.PhotoBean.UserBean> logos, Context context) {
		super();
		this.logos = logos;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		// Caps the rows at six, e.g. 9 users give 6 rows and 4 give 4, so positions past the sixth
		// are never requested from getView.
		return logos.size()<6?logos.size():6;
	}

	@Override
	public Object getItem(int position) {
		return logos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_logo, null);
				holder = new ViewHolder();
				holder.riv_logo = (RoundImageView) convertView.findViewById(R.id.riv_logo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.riv_logo.setTag(logos.get(position));
			// Captured per bind so the listener set below opens the user shown at this position,
			// even after the view is recycled and rebound with a new listener.
			final String userId = logos.get(position).id;
			//获取用户的userid，通过userid判断，进入自己的个人信息界面还是别人的个人信息
			holder.riv_logo.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){

					// The id is compared with the user id from MyApplication's user info to decide
					// between another user's profile and the user's own tab.
					if(!userId.equals(MyApplication.getInstance().getUserinfobean().getUser_id())) {
						Intent intent = new Intent();
						intent.putExtra("userid",userId);
						intent.setClass(context, PersonInfoActivity.class);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(context, MainActivity.class);
						context.startActivity(intent);
						// The static instances are checked for null because the tab can only be
						// selected on screens that already exist.
						if(MainActivity.instance!=null)
							MainActivity.instance.setTabSelection(3);
						if(FirstFragment.instance!=null)
							FirstFragment.instance.setTabSelection(3);
					}

				}
			});

		// The ub field is overwritten on each call and only used here to build the avatar URL.
		ub = logos.get(position);
			ImageLoader.getInstance().displayImage(
					"http://images.example:9000/f/d/" + ub.img, holder.riv_logo,
					MyApplication.options);
		
		return convertView;
	}
	
	class ViewHolder {
		RoundImageView riv_logo;
	}
}
