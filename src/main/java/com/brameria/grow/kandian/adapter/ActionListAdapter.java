/*
 * Binds Action items to article-style rows with a small image, title, comment count, read count
 * and a summary cut to 25 characters. Rows are recycled through a ViewHolder kept in the view's
 * tag, images go through the imageLoader inherited from MyListBaseAdapter, and every bound row
 * replays a fade-in animation. The rows have no click handling.
 */
package com.brameria.grow.kandian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.kandian.bean.Action;

import java.util.List;

public class ActionListAdapter extends MyListBaseAdapter {
	private Context context;
	private List<Action> data;
	private LayoutInflater inflater;

	public ActionListAdapter(Context context, List<Action> data) {
		super(context);
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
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
		// Child views are looked up only when a row is first inflated; recycled rows return their
		// ViewHolder from getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_list_item, parent,
					false);
			holder = new ViewHolder();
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
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Action action = data.get(position);
		// Logs the image address at error level on every bind.
		Log.e("action", "action.getSmallimage()===" + action.getSmallimage());
		// Each field has an else branch that clears it, so a recycled row does not keep values
		// from the item it showed before.
		if (!TextUtils.isEmpty(action.getSmallimage())) {
			imageLoader.displayImage(action.getSmallimage(), holder.icon);
		} else {
			imageLoader.displayImage(null, holder.icon);
		}
		if (!TextUtils.isEmpty(action.getTitle())) {
			holder.title.setText(action.getTitle());
		} else {
			holder.title.setText("");
		}
		if (!TextUtils.isEmpty(action.getComment_count())) {
			// Counts arrive as strings and are shown after a label, e.g. a comment count of "12"
			// shows "评 12".
			holder.commend.setText("评 " + action.getComment_count());
		} else {
			holder.commend.setText("");
		}
		if (!TextUtils.isEmpty(action.getHits())) {
			holder.read.setText("阅 " + action.getHits());
		} else {
			holder.read.setText("");
		}
		if (!TextUtils.isEmpty(action.getZhaiyao())) {
			String content = "";
			// Summaries longer than 25 characters keep the first 25 and get "..." added, so a
			// 30-character summary shows 25 characters plus the dots; one of exactly 25 is shown
			// whole.
			if (action.getZhaiyao().length() > 25) {
				content = action.getZhaiyao().substring(0, 25);
				content += "...";
			} else {
				content = action.getZhaiyao();
			}

			holder.content.setText(content);
		} else {
			holder.content.setText("");
		}
		// The animation restarts each time a row is bound, including recycled rows.
		startAnimation(convertView);
		return convertView;
	}

	private void startAnimation(View Item) {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.list_item_alpgh);
		// Stops any animation still running on a reused row first.
		Item.clearAnimation();
		Item.startAnimation(animation);
	}

	private class ViewHolder {
		ImageView icon;
		TextView title, commend, read, content;
	}

}
