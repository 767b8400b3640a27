/*
 * Turns ExperienceComment objects into comment rows with avatar, user name, floor number, text,
 * time and a nested list of replies. getView recycles rows through a ViewHolder stored in the row
 * tag, binds the comment at the given position, and builds a new SimpleAdapter from the comment's
 * replies each time. Report and answer taps pass the row position to the OnButtonClickListener, if
 * one is set. Images go through the imageLoader inherited from MyListBaseAdapter, and each bound
 * row replays a fade-in animation.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.kandian.bean.ExperienceCommendHuifu;
import com.brameria.grow.kandian.bean.ExperienceComment;
import com.brameria.grow.util.TimeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperienceCommentAdapter extends MyListBaseAdapter {
	private Context context;
	private List<ExperienceComment> data;
	private LayoutInflater inflater;
	/**
	 * Public; while it is null, report and answer taps do nothing.
	 */
	public OnButtonClickListener listener;

	public ExperienceCommentAdapter(Context context,
			List<ExperienceComment> data) {
		super(context);
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when comments are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and findViewById happen only for a new row; reused rows return their
		// ViewHolder from getTag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.experience_comment_list_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.experience_comment_list_item_icon);
			holder.content = (TextView) convertView
					.findViewById(R.id.experience_comment_list_item_content);
			holder.date = (TextView) convertView
					.findViewById(R.id.experience_comment_list_item_date);
			holder.lou = (TextView) convertView
					.findViewById(R.id.experience_comment_list_item_lou);
			holder.name = (TextView) convertView
					.findViewById(R.id.experience_comment_list_item_name);
			holder.report = (TextView) convertView
					.findViewById(R.id.experience_comment_list_item_report);
			holder.answer = (TextView) convertView
					.findViewById(R.id.experience_comment_list_item_answer);
			holder.list = (ListView) convertView
					.findViewById(R.id.experience_comment_list_item_huifu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExperienceComment comment = data.get(position);
		// An empty avatar still goes to displayImage, with null as the address.
		if (!TextUtils.isEmpty(comment.getAvatar_small())) {
			imageLoader.displayImage(comment.getAvatar_small(), holder.icon);
		} else {
			imageLoader.displayImage(null, holder.icon);
		}
		if (!TextUtils.isEmpty(comment.getUname())) {
			holder.name.setText(comment.getUname());
		} else {
			holder.name.setText("");
		}
		// Floors start at 1, so position 0 shows "1楼" and position 9 shows "10楼".
		holder.lou.setText((position + 1) + "楼");
		// Content and time are written only when present; there is no else branch for either.
		if (!TextUtils.isEmpty(comment.getContent())) {
			holder.content.setText(comment.getContent());
		}
		if (!TextUtils.isEmpty(comment.getCtime())) {
			holder.date.setText(TimeHelper.getInstance().getCreateTime(
					comment.getCtime()));
		}
		// The position is kept in the view's tag and read back on click, so the callback gets the
		// position this row was last bound to.
		holder.report.setTag(position);
		holder.report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the callback when the tag is missing or not an Integer.
				Object tag = v.getTag();
				if (tag != null) {
					if (tag instanceof Integer) {
						int position = (Integer) tag;
						if (listener != null) {
							listener.onReport(position);
						}
					}
				}
			}
		});
		holder.answer.setTag(position);
		holder.answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null) {
					if (tag instanceof Integer) {
						int position = (Integer) tag;
						if (listener != null) {
							listener.onAnswer(position);
						}
					}
				}
			}
		});
		// Each reply becomes a map: "name" is the user name plus a full-width colon (e.g. "abc：")
		// and "content" is the reply text; an empty field leaves its key out, and SimpleAdapter
		// shows an empty string for it.
		List<Map<String, String>> huifu = new ArrayList<Map<String, String>>();
		if (comment.getHuifu() != null) {
			for (ExperienceCommendHuifu item : comment.getHuifu()) {
				Map<String, String> map = new HashMap<String, String>();
				if (!TextUtils.isEmpty(item.getUname())) {
					map.put("name", item.getUname() + "：");
				}
				if (!TextUtils.isEmpty(item.getContent())) {
					map.put("content", item.getContent());
				}
				huifu.add(map);
			}
		}
		// The key and view-id arrays pair up by index, so "name" fills huifu_list_name and
		// "content" fills huifu_list_content.
		SimpleAdapter adapter = new SimpleAdapter(context, huifu,
				R.layout.kandian_comment_list_item, new String[] { "name",
						"content" }, new int[] { R.id.huifu_list_name,
						R.id.huifu_list_content });
		holder.list.setAdapter(adapter);
		// Runs on every bind, so rows animate again as they scroll back into view.
		startAnimation(convertView);
		return convertView;
	}

	private void startAnimation(View Item) {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.list_item_alpgh);
		// clearAnimation stops any animation left on a recycled row before the new one starts.
		Item.clearAnimation();
		Item.startAnimation(animation);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Both methods receive the row position, which the caller can pass to getItem.
	 */
	public interface OnButtonClickListener {
		void onReport(int position);

		void onAnswer(int position);
	}

	private class ViewHolder {
		ImageView icon;
		TextView name, lou, date, content, report, answer;
		ListView list;
	}

}
