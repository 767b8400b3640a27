/*
 * Binds TieziPinglun comments into rows that show avatar, author, floor number, text and formatted
 * time, plus a nested list of that comment's replies. Child views are cached in a ViewHolder kept
 * as the row tag. The report and answer buttons tag themselves with the row position and pass it
 * to OnButtonClickListener. A tap on the comment header starts WoDeJiLuActivity with the author's
 * uid. On every bind a new SimpleAdapter is built over name/content maps and set on the row's
 * inner ListView.
 */
package com.brameria.grow.qunzu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.qunzu.model.TieziPinglun;
import com.brameria.grow.qunzu.model.TieziPinglunHuifu;
import com.brameria.grow.util.TimeHelper;
import com.brameria.grow.wode.activity.WoDeJiLuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TieziCommentAdapter extends MyListBaseAdapter {
	/**
	 * Can be assigned directly or through setOnButtonClickListener, and while it is null, report
	 * and answer taps are ignored.
	 */
	public OnButtonClickListener listener;

	Context context;
	List<TieziPinglun> data;
	LayoutInflater inflater;

	public TieziCommentAdapter(Context context, List<TieziPinglun> data) {
		super(context);
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// With a null list the count is zero, so getView never reaches its unchecked data.get.
		return null == data ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null == data ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_comment_list_item,
					parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.news_comment_list_item_icon);
			holder.content = (TextView) convertView
					.findViewById(R.id.news_comment_list_item_content);
			holder.date = (TextView) convertView
					.findViewById(R.id.news_comment_list_item_date);
			holder.lou = (TextView) convertView
					.findViewById(R.id.news_comment_list_item_lou);
			holder.name = (TextView) convertView
					.findViewById(R.id.news_comment_list_item_name);
			holder.report = (TextView) convertView
					.findViewById(R.id.news_comment_list_item_report);
			holder.answer = (TextView) convertView
					.findViewById(R.id.news_comment_list_item_answer);
			holder.commentLayout = (RelativeLayout) convertView
					.findViewById(R.id.comment_head_layout);
			holder.huifuList = (ListView) convertView
					.findViewById(R.id.news_comment_list_item_huifu);

			// Kept as the tag so a recycled row reuses these lookups through getTag in the else
			// branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TieziPinglun comment = data.get(position);

		// Each field is overwritten even when empty, so a recycled row does not show the previous
		// comment's data.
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

		// The floor label counts from one and follows list order, not any id on the comment:
		// position 0 shows "1楼" and position 4 shows "5楼".
		holder.lou.setText((position + 1) + "楼");

		if (!TextUtils.isEmpty(comment.getContent())) {
			holder.content.setText(comment.getContent());
		} else {
			holder.content.setText("");
		}
		// TimeHelper turns the raw ctime string into display text, and an empty or null ctime
		// leaves the date blank.
		if (!TextUtils.isEmpty(comment.getCtime())) {
			holder.date.setText(TimeHelper.getInstance().getCreateTime(
					comment.getCtime()));
		} else {
			holder.date.setText("");
		}
		// Tags are reset on each bind, so a click on a recycled row reports the position it shows
		// now.
		holder.report.setTag(position);
		holder.report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Object obj = view.getTag();
				if (null != obj && obj instanceof Integer) {
					int position = (Integer) obj;
					if (null != listener) {
						listener.onReport(position);
					}
				}
			}
		});
		holder.answer.setTag(position);
		holder.answer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Object obj = view.getTag();
				if (null != obj && obj instanceof Integer) {
					int position = (Integer) obj;
					if (null != listener) {
						listener.onAnswer(position);
					}
				}
			}
		});
		// The captured comment is replaced on every bind, so the uid passed belongs to the comment
		// now shown.
		holder.commentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent jiluIntent = new Intent(context,
						WoDeJiLuActivity.class);
				jiluIntent.putExtra("uid", comment.getUid());
				context.startActivity(jiluIntent);
			}
		});

		if (null != comment && comment.getHuifu() != null) {
			// Each reply becomes a map with keys "name" and "content". The SimpleAdapter below
			// binds these keys by index to the two view ids, so the key array and the id array
			// must stay in the same order.
			List<HashMap<String, String>> huifuData = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < data.get(position).getHuifu().size(); i++) {
				TieziPinglunHuifu huifu = data.get(position).getHuifu().get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", huifu.getUname());
				map.put("content", huifu.getContent());
				huifuData.add(map);
			}

			SimpleAdapter adapter = new SimpleAdapter(context, huifuData,
					R.layout.tiezi_huifu_list_item, new String[] { "name",
							"content" }, new int[] {
							R.id.tiezi_huifu_item_name,
							R.id.tiezi_huifu_item_content });
			holder.huifuList.setAdapter(adapter);
		} else {
			// Clearing the adapter stops a recycled row from showing another comment's replies
			// when this comment has none.
			holder.huifuList.setAdapter(null);
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView date;
		private TextView name;
		private TextView lou;
		private TextView content;
		private TextView report;
		private TextView answer;
		private RelativeLayout commentLayout;
		private ListView huifuList;
	}

	private void startAnimation(View animview) {
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.list_item_alpgh);

		animview.clearAnimation();
		animview.startAnimation(anim);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Both callbacks receive the adapter position of the comment row.
	 */
	public interface OnButtonClickListener {

		public void onAnswer(int position);

		public void onReport(int position);
	}

}
