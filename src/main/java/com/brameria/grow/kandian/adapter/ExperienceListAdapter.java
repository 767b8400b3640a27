/*
 * Binds Experience items to list rows with an image, title, reply count, read count and a summary
 * cut to 25 characters. Rows are recycled through a ViewHolder kept in the view's tag, images go
 * through the imageLoader inherited from MyListBaseAdapter, and each bound row plays a fade-in
 * animation. There is no click handling in the rows.
 */
package com.brameria.grow.kandian.adapter;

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
import com.brameria.grow.kandian.bean.Experience;

import java.util.List;

public class ExperienceListAdapter extends MyListBaseAdapter {
	private Context context;
	private List<Experience> data;
	private LayoutInflater inflater;

	public ExperienceListAdapter(Context context, List<Experience> data) {
		super(context);
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		// Only a new row is inflated and searched for its child views; recycled rows return the
		// ViewHolder from getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.experience_list_item,
					parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.experience_list_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.experience_list_item_title);
			holder.read = (TextView) convertView
					.findViewById(R.id.experience_list_item_read);
			holder.commend = (TextView) convertView
					.findViewById(R.id.experience_list_item_commend);
			holder.content = (TextView) convertView
					.findViewById(R.id.experience_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Experience experience = data.get(position);
		// Image, title and both counts are written only when not empty.
		if (!TextUtils.isEmpty(experience.getSmallimage())) {
			imageLoader.displayImage(experience.getSmallimage(), holder.icon);
		}
		if (!TextUtils.isEmpty(experience.getTitle())) {
			holder.title.setText(experience.getTitle());
		}
		if (!TextUtils.isEmpty(experience.getReply_count())) {
			// Counts are strings shown after a label, e.g. a reply count of "7" shows "评 7".
			holder.commend.setText("评 " + experience.getReply_count());
		}
		if (!TextUtils.isEmpty(experience.getRead_count())) {
			holder.read.setText("阅 " + experience.getRead_count());
		}
		if (!TextUtils.isEmpty(experience.getZhaiyao())) {
			String content = "";
			// Summaries over 25 characters keep the first 25 and get "..." added, e.g. 40
			// characters become 25 plus the dots; 25 or fewer are shown whole.
			if (experience.getZhaiyao().length() > 25) {
				content = experience.getZhaiyao().substring(0, 25);
				content += "...";
			} else {
				content = experience.getZhaiyao();
			}
			holder.content.setText(content);
		} else {
			holder.content.setText("");
		}
		// The animation is replayed on each bind, including recycled rows.
		startAnimation(convertView);
		return convertView;
	}

	private void startAnimation(View Item) {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.list_item_alpgh);
		// Stops any animation still running on the reused row first.
		Item.clearAnimation();
		Item.startAnimation(animation);
	}

	private class ViewHolder {
		ImageView icon;
		TextView title, commend, read, content;
	}

}
