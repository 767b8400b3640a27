/*
 * Binds a list of EvaluComment entries to rows of the news comment item layout, reusing each row's
 * child views through a ViewHolder kept in the row's tag. getCount and getItem treat a null list
 * as empty, so getView runs only for positions that exist. Each row shows the avatar, user name, a
 * floor number, the content and a formatted creation time. Its report and answer buttons pass the
 * row position to the single OnButtonClickListener given through setOnButtonClickListener.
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
import com.brameria.grow.kecheng.bean.EvaluComment;
import com.brameria.grow.util.TimeHelper;

import java.util.List;

/**
 * 评论列表Adapter
 */
public class EvaluCommentAdapter extends MyListBaseAdapter {

	private Context context;
	private List<EvaluComment> data;
	private LayoutInflater inflater;

	public EvaluCommentAdapter(Context context, List<EvaluComment> data) {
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
		// A null convertView means a fresh row. It is inflated with attachToRoot false so the
		// parent list can add it, and each child is looked up once and cached in the tag. Recycled
		// rows take the cached holder instead.
		if (convertView == null) {
			view = inflater.inflate(R.layout.news_comment_list_item, parent,
					false);
			holder = new ViewHolder();

			holder.icon = (ImageView) view
					.findViewById(R.id.news_comment_list_item_icon);
			holder.content = (TextView) view
					.findViewById(R.id.news_comment_list_item_content);
			holder.date = (TextView) view
					.findViewById(R.id.news_comment_list_item_date);
			holder.lou = (TextView) view
					.findViewById(R.id.news_comment_list_item_lou);
			holder.name = (TextView) view
					.findViewById(R.id.news_comment_list_item_name);
			holder.report = (TextView) view
					.findViewById(R.id.news_comment_list_item_report);

			holder.answer = (TextView) view
					.findViewById(R.id.news_comment_list_item_answer);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		EvaluComment item = data.get(position);

		// Every field is written in both branches, so a recycled row keeps no text or image from
		// the item it showed before. An empty avatar URL passes null to the imageLoader inherited
		// from the base adapter.
		if (!TextUtils.isEmpty(item.getAvatar_small())) {
			imageLoader.displayImage(item.getAvatar_small(), holder.icon);
		} else {
			imageLoader.displayImage(null, holder.icon);
		}

		if (!TextUtils.isEmpty(item.getUname())) {
			holder.name.setText(item.getUname());
		} else {
			holder.name.setText("");
		}
		// The floor label is 1-based: position 0 shows "1楼", and position 9 shows "10楼".
		holder.lou.setText(new StringBuilder(String.valueOf(position + 1))
				.append("楼").toString());

		if (!TextUtils.isEmpty(item.getContent())) {
			holder.content.setText(item.getContent());
		} else {
			holder.content.setText("");
		}
		if (!TextUtils.isEmpty(item.getCtime())) {
			holder.date.setText(TimeHelper.getInstance().getCreateTime(
					item.getCtime()));
		} else {
			holder.date.setText("");
		}

		// The position is stored in the button's tag and read back at click time, and a new
		// listener is set on each bind. A recycled button therefore reports the row it shows now.
		// Clicks do nothing while no listener is set.
		holder.report.setTag(position);
		holder.report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if (obj != null && obj instanceof Integer) {

					int pos = (Integer) obj;
					if (listener != null) {
						listener.onReport(pos);
					}
				}
			}
		});
		holder.answer.setTag(position);
		holder.answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if (obj != null && obj instanceof Integer) {

					int pos = (Integer) obj;
					if (listener != null) {
						listener.onAnswer(pos);
					}
				}
			}
		});

		return view;
	}

	private void startAnimation(View v) {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.list_item_alpgh);
		v.clearAnimation();
		v.startAnimation(animation);
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView name, lou, content, date, report, answer;
	}

	/**
	 * Receives the report and answer clicks. It stays null until setOnButtonClickListener is
	 * called.
	 */
	public OnButtonClickListener listener;

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Both callbacks get the adapter position of the clicked row, which indexes the list given to
	 * the constructor.
	 */
	public interface OnButtonClickListener {
		void onAnswer(int position);

		void onReport(int position);
	}

}
