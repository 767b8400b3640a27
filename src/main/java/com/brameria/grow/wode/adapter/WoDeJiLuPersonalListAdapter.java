/*
 * Binds a user's own timeline entries to rows showing an avatar, a dotted date, the year and the
 * post text. Each row plays a list item animation every time it is bound. Rows with no feed_data
 * stay blank apart from the loader's default avatar.
 */
package com.brameria.grow.wode.adapter;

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
import com.brameria.grow.util.TimeHelper;
import com.brameria.grow.wode.model.WoDeJiLuPersonContentModel;
import com.brameria.grow.wode.model.WodeJiluPersionFeed;

import java.util.List;

public class WoDeJiLuPersonalListAdapter extends MyListBaseAdapter {

	LayoutInflater inflater;
	private List<WoDeJiLuPersonContentModel> data;
	private Context context;
	TimeHelper timeHelper;

	public WoDeJiLuPersonalListAdapter(Context context, List<WoDeJiLuPersonContentModel> data) {
		super(context);
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		timeHelper = TimeHelper.getInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position in that case.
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
		View v;

		// The layout is inflated and its holder cached only for a new row. Both paths then read
		// the holder from the tag below.
		if (convertView == null) {
			v = inflater.inflate(R.layout.wode_jilu_personal_listview_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.jilu_persion_icon);
			holder.date = (TextView) v.findViewById(R.id.jilu_persion_date);
			holder.year = (TextView) v.findViewById(R.id.jilu_persion_year);
			holder.content = (TextView) v.findViewById(R.id.jilu_persion_content);
			v.setTag(holder);
		} else {
			v = convertView;
		}

		ViewHolder holder = (ViewHolder)v.getTag();

		WoDeJiLuPersonContentModel model = data.get(position);
		
		WodeJiluPersionFeed feed_data = model.getFeed_data();
		// Views are reset first (an empty address shows the default picture and drops an earlier
		// load), then filled when feed_data exists and each value is non-empty.
		imageLoader.displayImage(null, holder.icon);
		holder.date.setText("");
		holder.year.setText("");
		holder.content.setText("");
		if(feed_data != null){
			if(! TextUtils.isEmpty(feed_data.getFace())){
				imageLoader.displayImage(feed_data.getFace(), holder.icon);
			}
			// The publish time is checked only when feed_data exists. TimeHelper turns it into two
			// texts, the dotted date and the year; an empty time leaves both blank after the reset
			// above.
			if(! TextUtils.isEmpty(model.getPublish_time())){
				holder.date.setText(timeHelper.getDotDate(model.getPublish_time()));
				holder.year.setText(timeHelper.getYear(model.getPublish_time()));
			}
			
			if(! TextUtils.isEmpty(feed_data.getContent())){
				holder.content.setText(feed_data.getContent());
			}
		}
		
		// The animation runs on every bind, including recycled rows brought back by scrolling.
		startAnimation(v);
		
		return v;
	}
	
	private void startAnimation(View v){
		Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.list_item_alpgh);
		// Any animation still running on a recycled view is cleared before the new one starts.
		v.clearAnimation();
		v.startAnimation(loadAnimation);
	}

	private class ViewHolder{
		ImageView icon;
		TextView date;
		TextView year;
		TextView content;
	}
}
