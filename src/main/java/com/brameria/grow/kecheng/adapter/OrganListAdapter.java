/*
 * Shows a list of Organ records, one organ_list_item row each, with a logo image, a shortened
 * name, type, star text, a verification label, the juan view, a shortened address and a distance.
 * getView reuses rows through a ViewHolder stored as the row tag and loads the logo through the
 * imageLoader inherited from MyListBaseAdapter. It ends each binding by replaying a fade animation
 * on the row. Row content comes from the list given to the constructor.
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
import com.brameria.grow.kecheng.bean.Organ;

import java.text.DecimalFormat;
import java.util.List;

public class OrganListAdapter extends MyListBaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<Organ> data;

	public OrganListAdapter(Context context, List<Organ> data) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.organ_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.organ_list_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.organ_list_item_title);
			holder.type = (TextView) convertView
					.findViewById(R.id.organ_list_item_type);
			holder.verified = (TextView) convertView
					.findViewById(R.id.organ_list_item_verified);
			holder.star = (TextView) convertView
					.findViewById(R.id.organ_list_item_star);
			holder.distance = (TextView) convertView
					.findViewById(R.id.organ_list_item_distance);
			holder.address = (TextView) convertView
					.findViewById(R.id.organ_list_item_address);
			holder.juan = (TextView) convertView
					.findViewById(R.id.organ_list_item_juan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Organ organ = data.get(position);
		if (!TextUtils.isEmpty(organ.getLujing())) {
			imageLoader.displayImage(organ.getLujing(), holder.icon);
		}
		if (!TextUtils.isEmpty(organ.getCom_short())) {
			// Names longer than 9 characters are cut to the first 9 plus "...", so a 10-character
			// name becomes 12 characters, while one of exactly 9 is shown whole.
			if(organ.getCom_short().length() > 9){
				String title = organ.getCom_short().substring(0, 9);
				title = title + "...";
				holder.title.setText(title);
			}else{
				holder.title.setText(organ.getCom_short());
			}
			
		}
		if (!TextUtils.isEmpty(organ.getJgtype())) {
			holder.type.setText(organ.getJgtype());
		}
		if (!TextUtils.isEmpty(organ.getStar())) {
			holder.star.setText(organ.getStar());
		}
		if (!TextUtils.isEmpty(organ.getUsergroup())) {
			holder.verified.setText(organ.getUsergroup());
			// The text color is set in every branch, so a recycled row never keeps the color of
			// the row it showed before.
			if(organ.getUsergroup().equals("未认证")){
				holder.verified.setTextColor(context.getResources().getColor(R.color.text_gray));
			}else{
				holder.verified.setTextColor(context.getResources().getColor(R.color.topic));
			}
		}else{
			holder.verified.setText("未认证");
			holder.verified.setTextColor(context.getResources().getColor(R.color.text_gray));
		}
		// The juan view is shown only when the trimmed verified value is "1". Otherwise it is
		// hidden with GONE, so it takes no space.
		if(organ.getVerified().trim().equals("1")){
			holder.juan.setVisibility(View.VISIBLE);
		}else{
			holder.juan.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(organ.getJigoudidian())) {
			// Addresses use the same cut as the name, at 12 characters: a 20-character address
			// shows its first 12 plus "...".
			if(organ.getJigoudidian().length() > 12){
				String address =  organ.getJigoudidian().substring(0, 12);
				address = address + "...";
				holder.address.setText(address);
			}else{
				holder.address.setText(organ.getJigoudidian());
			}
		}
		// The distance is divided by 1000 and printed with two decimals, so 2500 shows as "2.50"
		// and 1234 as "1.23".
		Double dist = organ.getDistance() / 1000.0;
		DecimalFormat df = new DecimalFormat("#0.00");
		String dis = df.format(dist);
		// A small negative value such as -3 formats as "-0.00", which is replaced by "0.00".
		if(dis.equals("-0.00")){
			dis = "0.00";
		}
		holder.distance.setText(dis);
		startAnimation(convertView);
		return convertView;
	}
	// 启动动画
	private void startAnimation(View view) {
		// 透明度
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.list_item_alpgh);
		// Clearing first stops an animation still running on a recycled row, so the fade restarts
		// from the beginning each time the row is bound.
		view.clearAnimation();
		view.startAnimation(animation);
	}

	private class ViewHolder {
		ImageView icon;
		TextView title;
		TextView type;
		TextView verified;
		TextView star;
		TextView distance;
		TextView address;
		TextView juan;
	}
}
