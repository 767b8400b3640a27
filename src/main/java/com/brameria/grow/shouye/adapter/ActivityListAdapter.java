/*
 * Binds a list of Activity records to rows of the news_list_item layout for a ListView. Each row
 * shows an image, a title, comment and read counts, and a shortened body. getView inflates a row
 * only when none is recycled, keeps its child views in a ViewHolder stored as the row's tag, then
 * fills every field from the record. Missing values are written as an empty string or a null
 * image, so a recycled row never keeps the previous record's content. Each bound row also restarts
 * the list_item_alpgh animation.
 */
package com.brameria.grow.shouye.adapter;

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
import com.brameria.grow.shouye.model.Activity;

import java.util.List;

public class ActivityListAdapter extends MyListBaseAdapter {
	Context context;
	List<Activity> data;
	LayoutInflater inflater;

	public ActivityListAdapter(Context context, List<Activity> data) {
		super(context);
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView never asks getView for a row and the
		// unchecked data.get there is not reached.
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_list_item, parent,
					false);
			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.news_list_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.news_list_item_title);
			holder.read = (TextView) convertView
					.findViewById(R.id.news_list_item_read);
			holder.commend = (TextView) convertView
					.findViewById(R.id.news_list_item_commend);
			holder.content = (TextView) convertView
					.findViewById(R.id.news_list_item_content);
			convertView.setTag(holder);
		}
		// The cast holds because every row inflated above gets its ViewHolder tag before this
		// point, and recycled rows keep the tag from their first inflation.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		Activity activity = data.get(position);
		if (!TextUtils.isEmpty(activity.getImage())) {
			// imageLoader is not declared in this class and so comes from MyListBaseAdapter.
			imageLoader.displayImage(activity.getImage(), holder.icon);
		} else {
			imageLoader.displayImage(null, holder.icon);
		}
		if (!TextUtils.isEmpty(activity.getTitle())) {
			holder.title.setText(activity.getTitle());
		} else {
			holder.title.setText("");
		}
		if (!TextUtils.isEmpty(activity.getComment_count())) {
			// The counts are kept as strings, so an empty string hides the label the same way null
			// does.
			holder.commend.setText("评 " + activity.getComment_count());
		} else {
			holder.commend.setText("");
		}
		if (!TextUtils.isEmpty(activity.getRead_count())) {
			holder.read.setText("阅 " + activity.getRead_count());
		} else {
			holder.read.setText("");
		}
		if (!TextUtils.isEmpty(activity.getContent())) {
			String content;
			// Bodies longer than 15 characters are cut to their first 15 and given a three-dot
			// suffix. A 20-character body shows as 18 characters, while one of exactly 15 is shown
			// whole.
			if(activity.getContent().length()>15){
				content=activity.getContent().substring(0, 15);
				content=content+"...";
			}else{
				content= activity.getContent();
			}
			holder.content.setText(content);
		} else {
			holder.content.setText("");
		}
		startAnimation(convertView);
		return convertView;
	}

	private void startAnimation(View view) {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.list_item_alpgh);
		// Cancels any animation still running on a recycled row before the new one starts, so each
		// rebind plays from the beginning.
		view.clearAnimation();
		view.startAnimation(animation);
	}

	private class ViewHolder {
		ImageView icon;
		TextView title;
		TextView read;
		TextView commend;
		TextView content;
	}

}
