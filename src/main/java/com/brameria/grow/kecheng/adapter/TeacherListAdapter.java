/*
 * Binds teacher records to animated rows showing avatar, name, feature, sex, school age and
 * distance. Every field is set on each bind, with empty text when the value is missing, because
 * rows are recycled through the ViewHolder stored in each view's tag. Each bound row replays the
 * list_item_alpgh animation loaded from resources.
 */
package com.brameria.grow.kecheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.kecheng.bean.Teacher;

import java.text.DecimalFormat;
import java.util.List;

public class TeacherListAdapter extends MyListBaseAdapter {
	private Context context;
	private List<Teacher> data;
	private LayoutInflater inflater;
	
	public TeacherListAdapter(Context context, List<Teacher> data) {
		super(context);
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.teacher_list_item, parent,false);
			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) view
					.findViewById(R.id.teacher_list_item_icon);
			holder.name = (TextView) view
					.findViewById(R.id.teacher_list_item_name);
			holder.type = (TextView) view
					.findViewById(R.id.teacher_list_item_type);
			holder.view = (TextView) view
					.findViewById(R.id.teacher_list_item_viewcount);
			holder.sex = (TextView) view
					.findViewById(R.id.teacher_list_item_sex);
			holder.address = (TextView) view
					.findViewById(R.id.teacher_list_item_address);
			holder.distanct = (TextView) view
					.findViewById(R.id.teacher_list_item_distanct);
			view.setTag(holder);
		} else {
			view = convertView;
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		Teacher teacher = data.get(position);
		// The loader is called even for a missing avatar, with null, so every bind issues a call
		// for the recycled ImageView.
		if (!TextUtils.isEmpty(teacher.getAvatar())) {
			imageLoader.displayImage(teacher.getAvatar(), holder.icon);
		}else{
			imageLoader.displayImage(null, holder.icon);
		}
		if (!TextUtils.isEmpty(teacher.getUname())) {
			holder.name.setText(teacher.getUname());
		}else{
			holder.name.setText("");
		}
		if (!TextUtils.isEmpty(teacher.getFeature())) {
			holder.type.setText(teacher.getFeature());
		}else{
			holder.type.setText("");
		}
		if (!TextUtils.isEmpty(teacher.getSex())) {
			// Sex "1" gets one label; any other non-empty value gets the other.
			if (teacher.getSex().equals("1")) {
				holder.sex.setText("男");
			}else{
				holder.sex.setText("女");
			}
		}else{
			holder.sex.setText("");
		}
		if (!TextUtils.isEmpty(teacher.getSchool_age())) {
			// School age is written into the view-count TextView.
			holder.view.setText(teacher.getSchool_age());
		}else{
			holder.view.setText("");
		}
		// Distance is divided by 1000 and shown with two decimals and no unit: "2500" gives
		// "2.50".
		if (!TextUtils.isEmpty(teacher.getDistance())) {
			String distance = teacher.getDistance();
			Long dis = Long.parseLong(distance);
			Double dist = dis / 1000.0;
			DecimalFormat df = new DecimalFormat("#0.00");
			holder.distanct.setText(df.format(dist));
		}else{
			holder.distanct.setText("");
		}
		
		// Runs on every bind, including recycled rows, so rows animate again as they scroll back
		// into view.
		startAnimation(view);
		return view;
	}
	
	private class ViewHolder {
		ImageView icon;
		TextView name;
		TextView type;
		TextView view;
		TextView sex;
		TextView address;
		TextView distanct;
	}
	
	/**
	 * Clears any animation still set on the reused view before starting a freshly loaded one, so
	 * the new animation begins from its start.
	 */
	private void startAnimation(final View view) {
		Animation animation = AnimationUtils.loadAnimation(context,R.anim.list_item_alpgh);
		view.clearAnimation();
		view.startAnimation(animation);
	}
}
