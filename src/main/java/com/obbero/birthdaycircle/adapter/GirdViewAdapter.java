/*
 * Shows photo posts as square thumbnails in a grid: getView sizes each item_gridview cell to a
 * third of the width from StringUtil.getDensityWidth, minus 20, loads the post's image, and stores
 * the post as the image's tag. A tap reaches onClick, which passes the view to MyClicker with code
 * 1 so the callback can read the post from the tag.
 */
package com.obbero.birthdaycircle.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.obbero.bean.PhotoListBean;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GirdViewAdapter extends BaseAdapter implements View.OnClickListener{

	private int height = 0;
	private int width = 0;

	private Context context;
	private List<PhotoListBean.PhotoBean> photos;

	private LayoutInflater inflater;

	private PhotoListBean.PhotoBean pb;

	private MyClicker myClicker;

	/**
	 * The list goes through setData, so a null argument becomes an empty list.
	 */
	public GirdViewAdapter(List<PhotoListBean.PhotoBean> photos, Context context, MyClicker myClicker) {
		super();
		this.photos = photos;
		this.context = context;
		this.myClicker = myClicker;
		setData(photos);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Null becomes a new empty list so getCount never fails; a non-null list is kept by reference.
	 */
	public void setData(List<PhotoListBean.PhotoBean> photos) {
		if (photos == null) {
			this.photos = new ArrayList<PhotoListBean.PhotoBean>();
		} else {
			this.photos = photos;
		}
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Sizing happens only when a cell is first inflated; recycled cells keep their size.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gridview, null);
			holder = new ViewHolder();
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			width = holder.iv_photo.getWidth();
			ViewGroup.LayoutParams para = holder.iv_photo.getLayoutParams();
			int screenWidth = StringUtil.getDensityWidth(context);
			// Three equal columns after subtracting 20, e.g. a width of 1080 gives (1080 - 20) / 3
			// = 353 in integer division; the height is then set equal to make the cell square.
			para.width = (screenWidth - 20) / 3;
			Log.i("TAG", "para.width=" + para.width);
			para.height = para.width;
			holder.iv_photo.setLayoutParams(para);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Attached on every bind, and the tag is reset too, so a recycled cell reports the post it
		// now shows.
		holder.iv_photo.setOnClickListener(this);
		pb = photos.get(position);
		holder.iv_photo.setTag(pb);
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(holder.iv_photo,"http://images.example:9000/f/d/" + pb.images);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only iv_photo clicks are forwarded; the code passed is always 1.
		switch (v.getId()) {
		case R.id.iv_photo:
			myClicker.myClick(v, 1);
			break;

		default:
			break;
		}
		
	}
	
	 class ViewHolder {
		ImageView iv_photo;
	}

}
