/*
 * Builds the ranked rows of a photo list, one row per PhotoBean. Each row shows the author, the
 * photo, comment and like counts, a strip of liker avatars and a flow of tag chips. getView fills
 * a recycled row through its ViewHolder and stores on each tappable view the data the callback
 * will need. onClick and the chip listener then pass the tapped view and an integer code to
 * MyClicker, which reads those tags. The fields pb, logos, adapter and params describe only the
 * row being bound and are overwritten on each getView call, so setLvData and getItemView depend on
 * getView setting them first.
 */
package com.obbero.birthdaycircle.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.obbero.bean.PhotoListBean.PhotoBean;
import com.obbero.bean.PhotoListBean.PhotoBean.UserBean;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.customview.FlowLayout;
import com.obbero.customview.NoScrollHorizontalListView;
import com.obbero.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MonthStarAdapter extends BaseAdapter implements OnClickListener {

	private List<PhotoBean> list;
	private Context context;
	private LayoutInflater inflater;
	private MyClicker myClicker; // 接口回调
	/**
	 * The item of the row currently being bound. getView reassigns it and setLvData reads it, so
	 * it only matches a row during that row's getView call.
	 */
	private PhotoBean pb; // 图片对象
	/**
	 * Layout params shared by the tag chips. getView creates them from fl_mark, and getItemView
	 * reuses them for every chip it inflates for that row.
	 */
	private LayoutParams params;
	private List<UserBean> logos;
	private LogosAdapter adapter;


	/**
	 * The list is kept by reference, so the caller's later changes show up once the list view
	 * redraws.
	 */
	public MonthStarAdapter(List<PhotoBean> list, Context context, MyClicker myClicker) {
		this.list = list;
		this.context = context;
		this.myClicker = myClicker;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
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
		// The child lookups run only when a row is first inflated; recycled rows reuse the holder
		// stored in the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_month_star, null);
			holder = new ViewHolder();
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_star = (TextView) convertView.findViewById(R.id.tv_star);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
			holder.tv_praise = (TextView) convertView
					.findViewById(R.id.tv_praise);
			holder.tv_speak = (TextView) convertView.findViewById(R.id.tv_speak);
			holder.riv_logo = (RoundImageView) convertView.findViewById(R.id.riv_logo);
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.hlv_logos = (NoScrollHorizontalListView) convertView.findViewById(R.id.hlv_logos);
			holder.fl_mark = (FlowLayout) convertView.findViewById(R.id.fl_mark);
			holder.rl_logos = (RelativeLayout) convertView.findViewById(R.id.rl_logos);
			holder.rl_big = (RelativeLayout) convertView.findViewById(R.id.rl_big);
			holder.iv_logos = (ImageView) convertView.findViewById(R.id.iv_logos);
			holder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
			holder.rl_comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
			holder.rl_praise = (RelativeLayout) convertView.findViewById(R.id.rl_praise);
			holder.rl_share = (RelativeLayout) convertView.findViewById(R.id.rl_share);
			holder.rl_chat = (RelativeLayout) convertView.findViewById(R.id.rl_chat);
			holder.rl_mark = (RelativeLayout) convertView.findViewById(R.id.rl_mark);
			holder.iv_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		pb = list.get(position);
		final UserBean ub = pb.user;
		
		holder.tv_top.setVisibility(View.VISIBLE);
		// The first three positions show a medal drawable with no text. From position 3 on, the
		// background is cleared and the rank is written out: position 3 gives "NO.4", and position
		// 9 gives "NO.10".
		if (position==0) {
			// tv_top is hidden only for position 0; it is made visible again above for the others.
			holder.tv_top.setVisibility(View.GONE);
			holder.tv_ranking.setText(null);
			holder.tv_ranking.setBackgroundResource(R.drawable.p2601);
		}else if(position==1){
			holder.tv_ranking.setBackgroundResource(R.drawable.p2602);
			holder.tv_ranking.setText(null);
		}else if(position==2){
			holder.tv_ranking.setBackgroundResource(R.drawable.p2603);
			holder.tv_ranking.setText(null);
		}else {
			holder.tv_ranking.setBackgroundResource(0);
			holder.tv_ranking.setText("NO."+(position+1));
		}
		
		
		// Listeners are set again on every bind. onClick maps the view id to a callback code, so a
		// tap on rl_praise reaches the callback as code 6.
		holder.iv_photo.setOnClickListener(this);
		holder.riv_logo.setOnClickListener(this);
		holder.rl_logos.setOnClickListener(this);
		holder.rl_big.setOnClickListener(this);
		holder.iv_logos.setOnClickListener(this);
		holder.rl_comment.setOnClickListener(this);
		holder.rl_praise.setOnClickListener(this);
		holder.rl_share.setOnClickListener(this);
		holder.rl_chat.setOnClickListener(this);
		// The praise view carries the photo id and the row position under two resource-id keys, so
		// the callback can find both the item and its place in the list.
		holder.rl_praise.setTag(R.string.one,pb.id);
		holder.rl_praise.setTag(R.string.two,position);

		// Each row gets a new list, which setLvData fills from pb.uplist. Because setLvData reads
		// pb, this call must come after pb is set above.
		logos=new ArrayList<>();
		setLvData(logos,holder);
		// Text and tags are only refreshed when the user exists; otherwise the row keeps values
		// from the item it was last used for. An author without an avatar gets an empty avatar.
		if (ub!=null) {
			holder.rl_chat.setTag(ub); // 聊天
			holder.rl_big.setTag(pb);
			holder.rl_comment.setTag(pb);
			holder.iv_photo.setTag(pb.images); // 图片
			holder.riv_logo.setTag(ub.id); // 头像
			
			// Avatar and photo URLs are built by appending the bean's stored path to the photo
			// server prefix.
			ImageLoader.getInstance().displayImage(ub.img==null?null:"http://photo-server.example:9000/f/d/"+ub.img, holder.riv_logo, MyApplication.options);
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(holder.iv_photo, "http://photo-server.example:9000/f/d/"+pb.images);
			holder.tv_name.setText(ub.nickname); // 昵称
			holder.tv_star.setText(ub.constellation); // 星座
			holder.tv_time.setText(pb.timestr); //时间
			holder.tv_city.setText(ub.city);

			
			// The counts are rendered as HTML so the label and the bracketed number take different
			// colors; 12 comments shows as 评论（12）.
			holder.tv_comment.setText(Html.fromHtml("<font color='#999FFF'>评论</font><font color='#A4A4A4'>（"+pb.comments+"）</font>"));
			holder.tv_praise.setText(Html.fromHtml("<font color='#FFCB5B'>赞</font><font color='#A4A4A4'>（"+pb.ups+"）</font>"));
			// A caption that is blank or only whitespace hides the speech text instead of showing
			// an empty line.
			if (pb.content.trim().isEmpty()) {
				holder.tv_speak.setVisibility(View.GONE);
			}else {
				holder.tv_speak.setVisibility(View.VISIBLE);
				holder.tv_speak.setText(pb.content);
			}
			
			
			// Gender "0" selects one icon, and any other value selects the other.
			if (ub.gender.equals("0")) {
				holder.iv_gender.setImageResource(R.drawable.u1013);
			}else {
				holder.iv_gender.setImageResource(R.drawable.u1006);
			}
		}
		
		
		// 添加便签
		params = holder.fl_mark.generateDefaultLayoutParams();
		params.height = LayoutParams.WRAP_CONTENT;
		params.width = LayoutParams.WRAP_CONTENT;
		holder.fl_mark.removeAllViews();
	
		// With no tags rl_mark is hidden.
		if (pb.tags != null && pb.tags.size() > 0) {
			// rl_mark's visibility depends only on whether the first tag is non-blank, so every
			// pass recomputes the same result. For tags [" ", "a"], two chips are added but
			// rl_mark stays hidden.
			for (int i = 0; i < pb.tags.size(); i++) {

				holder.fl_mark.addView(getItemView(pb.tags.get(i), i));
				if (pb.tags != null && pb.tags.size() > 0 && !pb.tags.get(0).trim().isEmpty()) {
					holder.rl_mark.setVisibility(View.VISIBLE); 
				}else {
					holder.rl_mark.setVisibility(View.GONE);
				}
			}	
		}else {
			holder.rl_mark.setVisibility(View.GONE);
		}
		
		return convertView;

	}
	
	/**
	 * index is unused; the click stores the shown text as the view's tag so the callback (code 9)
	 * can read it.
	 */
	private View getItemView(String title,int index) {

		// Each chip is inflated without a parent and takes the shared params field, so this method
		// must run after getView has set params.
		final View view = inflater.inflate(R.layout.item_mark, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(title);

		view.setLayoutParams(params);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is read back through the chip's first child, so the casts require
				// item_mark's root to be a LinearLayout whose first child is the TextView.
				String mark = ((TextView)((LinearLayout)view).getChildAt(0)).getText().toString();
				view.setTag(mark);
				myClicker.myClick(v, 9);
			}
		});
		return view;
	}
	
	/**
	 * Sets the liker list, empty when there are no likers, as the tag on iv_logos.
	 */
	private void setLvData(List<UserBean> logos,ViewHolder holder) {
		// The passed list is cleared before filling, so calling this twice with the same list does
		// not duplicate likers.
		logos.clear();
		if (pb.uplist!=null&&pb.uplist.size()>0) {
			logos.addAll(pb.uplist);
		}
		holder.iv_logos.setTag(logos);
		if (logos.size()==0) {
			
		}
		// A new LogosAdapter is attached on every bind, so the avatar strip shows only this row's
		// likers.
		adapter = new LogosAdapter(logos, context);
		holder.hlv_logos.setAdapter(adapter);
	}

	class ViewHolder {
		FlowLayout fl_mark;
		TextView tv_city,tv_name, tv_star, tv_time, tv_comment, tv_top,
				tv_praise,tv_speak,tv_ranking;
		ImageView iv_photo, iv_logos, iv_gender;
		NoScrollHorizontalListView hlv_logos;
		RoundImageView riv_logo;
		RelativeLayout rl_big, rl_logos,rl_comment, rl_mark,rl_share,rl_chat,rl_praise;
		TextView tv;
	}

	@Override
	public void onClick(View v) {
		// The codes are: avatar 1, photo 2, liker strip 3, large area 4, comment 5, praise 6,
		// share 7 and chat 8; chips send 9 through their own listener. Any other id, rl_logos
		// included, calls nothing.
		switch (v.getId()) {
		case R.id.iv_photo:
			myClicker.myClick(v, 2);
			break;
		case R.id.rl_big:
			myClicker.myClick(v, 4);
			break;
		case R.id.riv_logo:
			myClicker.myClick(v, 1);
			break;
		case R.id.rl_comment:
			myClicker.myClick(v, 5);
			break;
		case R.id.rl_praise:
			myClicker.myClick(v, 6);
			break;		
		case R.id.rl_share:
			myClicker.myClick(v, 7);
			break;
		case R.id.rl_chat:
			myClicker.myClick(v, 8);
			break;
		case R.id.iv_logos:
			myClicker.myClick(v, 3);
			break;
		default:
			break;
		}
	}


}
