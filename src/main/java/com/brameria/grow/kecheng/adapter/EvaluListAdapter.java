/*
 * Binds Evalu entries to rows of the evalu list item layout, with a ViewHolder cached in each
 * row's tag. Each row shows the first small image, the title, and the comment and read counts
 * behind short prefixes. It also shows a summary cut to 20 characters. Every bind replays the list
 * item animation on the row.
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
import com.brameria.grow.kecheng.bean.Evalu;

import java.util.List;

/**
 * 评选列表Adapter
 */
public class EvaluListAdapter extends MyListBaseAdapter {

	private Context context;
	private List<Evalu> data;
	private LayoutInflater inflater;

	public EvaluListAdapter(Context context, List<Evalu> data) {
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

		View view = convertView;
		ViewHolder holder = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.evalu_list_item, parent, false);
			holder = new ViewHolder();

			holder.icon = (ImageView) view
					.findViewById(R.id.evalu_list_item_icon);
			holder.title = (TextView) view
					.findViewById(R.id.evalu_list_item_title);
			holder.read = (TextView) view
					.findViewById(R.id.evalu_list_item_read);
			holder.commend = (TextView) view
					.findViewById(R.id.evalu_list_item_commend);
			holder.content = (TextView) view
					.findViewById(R.id.evalu_list_item_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// getView relies on getCount returning 0 for a null list, so the list is not read unless
		// it exists.
		Evalu item = data.get(position);
		// Only the first small image is shown, and only when the list holds at least one entry.
		if (item.getSmallimage() != null && !item.getSmallimage().isEmpty()
				&& !TextUtils.isEmpty(item.getSmallimage().get(0))) {
			imageLoader.displayImage(item.getSmallimage().get(0), holder.icon);
		} else {
			imageLoader.displayImage(null, holder.icon);
		}

		if (!TextUtils.isEmpty(item.getFind_title())) {
			holder.title.setText(item.getFind_title());
		} else {
			holder.title.setText("");
		}
		// The counts are strings. An empty count clears the label rather than showing the prefix
		// alone.
		if (!TextUtils.isEmpty(item.getComment_count())) {
			holder.commend.setText("评 " + item.getComment_count());
		} else {
			holder.commend.setText("");
		}
		if (!TextUtils.isEmpty(item.getHits())) {
			holder.read.setText("阅 " + item.getHits());
		} else {
			holder.read.setText("");
		}
		if (!TextUtils.isEmpty(item.getZhaiyao())) {
			// A summary longer than 20 characters keeps its first 20 characters and gets "..."
			// appended. A 25-character summary therefore shows 23 characters, and one of exactly
			// 20 is shown whole.
			if (item.getZhaiyao().length() > 20) {
				String cs = item.getZhaiyao().substring(0, 20);
				cs = new StringBuilder(String.valueOf(cs)).append("...")
						.toString();
				holder.content.setText(cs);
			} else {
				holder.content.setText(item.getZhaiyao());
			}
		} else {
			holder.content.setText("");
		}
		// Runs on every bind, recycled rows included, so the animation plays each time a row is
		// bound.
		startAnimation(view);

		return view;
	}

	private void startAnimation(View v) {
		// clearAnimation stops any animation still running on the reused row before the new one
		// starts.
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.list_item_alpgh);
		v.clearAnimation();
		v.startAnimation(animation);
	}

	/**
	 * Holds the child views found once at inflation, reused for as long as the row is recycled.
	 */
	private class ViewHolder {
		private ImageView icon;
		private TextView title, read, commend, content;
	}

}
