/*
 * Lists like records, each a PhotoBean whose upeduser is shown with avatar, nickname and sign next
 * to the liked photo and its time. Tapping the avatar sends code 0 to MyClicker with the user id
 * as tag. Tapping the photo sends code 1 with the whole PhotoBean as tag. setData replaces a null
 * list with an empty one, so getCount returns 0 rather than throwing.
 */
package com.obbero.birthdaycircle.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.obbero.bean.PhotoListBean.PhotoBean;
import com.obbero.bean.PhotoListBean.PhotoBean.UserBean;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PraiseListAdapter extends BaseAdapter implements OnClickListener {

	private List<PhotoBean> list;
	private Context context;
	private LayoutInflater inflater;
	private MyClicker myClicker; // 接口回调
	private PhotoBean pb;
	private UserBean ub;

	public PraiseListAdapter(List<PhotoBean> list,Context context,MyClicker myClicker) {
		this.list = list;
		this.context = context;
		this.myClicker = myClicker;
		// This runs after the direct assignment above, so a null argument ends up as an empty
		// list.
		setData(list);
		inflater = LayoutInflater.from(context);
	}
	public void setData(List<PhotoBean> list){
		if (list == null) {
			this.list = new ArrayList<PhotoBean>();
		}else {
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		// Logs the current size under the tag "TAG" every time the list view asks for the count.
		Log.i("TAG", "list.size="+list.size());
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_praise_list, null);
			holder = new ViewHolder();
			holder.iv_user_icon = (RoundImageView) convertView.findViewById(R.id.iv_user_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_star = (TextView) convertView.findViewById(R.id.tv_star);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// pb and ub are fields overwritten on every bind, and only this call reads them.
		pb = list.get(position);
		// upeduser must be non-null here, because its img, nickname, constellation and id are read
		// below without checks.
		ub = pb.upeduser;
		holder.iv_user_icon.setOnClickListener(this);
		holder.iv_photo.setOnClickListener(this);
		// The photo loads through a new xUtils BitmapUtils on each bind, while the avatar goes
		// through the shared ImageLoader with the app's display options.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		ImageLoader.getInstance().displayImage("http://photo-server.example:9000/f/d/"+ub.img, holder.iv_user_icon, MyApplication.options);
		bitmapUtils.display(holder.iv_photo, "http://photo-server.example:9000/f/d/"+pb.images);
		holder.tv_name.setText(ub.nickname);
		holder.tv_star.setText(ub.constellation);
		holder.tv_time.setText(pb.timestr);
		// The tags are set on every bind, so a recycled row passes its current item and user to
		// the callback.
		holder.iv_photo.setTag(pb);
		holder.iv_user_icon.setTag(ub.id);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_star;
		TextView tv_time;
		RoundImageView iv_user_icon;
		ImageView iv_photo;

	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_photo:
			myClicker.myClick(v, 1);
			break;
		case R.id.iv_user_icon:
			myClicker.myClick(v, 0);
			break;	

		default:
			break;
		}
		
	}

}
