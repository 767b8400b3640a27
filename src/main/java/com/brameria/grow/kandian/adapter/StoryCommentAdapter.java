/*
 * Binds StoryComment beans to comment rows showing the avatar, name, floor number, text, formatted
 * time and a nested list of replies. Rows are reused through a ViewHolder stored as the row's tag.
 * The report and reply buttons carry their row position as a tag and forward clicks to the one
 * OnButtonClickListener, if set. Empty fields are written as empty text so recycled rows never
 * show data from a previous comment.
 */
package com.brameria.grow.kandian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.kandian.bean.StoryComment;
import com.brameria.grow.kandian.bean.StoryCommentHuifu;
import com.brameria.grow.util.TimeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 故事评论Adapter
 * 
 */
public class StoryCommentAdapter extends MyListBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is held by reference, and getView reads the current element at each call.
	 */
	private List<StoryComment> data;

	public StoryCommentAdapter(Context context, List<StoryComment> data) {
		super(context);
		this.context = context;
		this.data = data;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for null data, but an out-of-range position still throws.
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created once per inflated row and found again through the tag when the row
		// is recycled.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.story_comment_list_item, parent, false);
			ViewHolder holder = new ViewHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.story_comment_list_item_icon);
			holder.content = (TextView) convertView.findViewById(R.id.story_comment_list_item_content);
			holder.date = (TextView) convertView.findViewById(R.id.story_comment_list_item_date);
			holder.lou = (TextView) convertView.findViewById(R.id.story_comment_list_item_lou);
			holder.name = (TextView) convertView.findViewById(R.id.story_comment_list_item_name);
			holder.report = (TextView) convertView.findViewById(R.id.story_comment_list_item_report);
			holder.answer = (TextView) convertView.findViewById(R.id.story_comment_list_item_answer);
			holder.list = (ListView) convertView.findViewById(R.id.story_comment_list_item_huifu);

			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		StoryComment bean = data.get(position);

		if (!TextUtils.isEmpty(bean.getAvatar_small())) {
			imageLoader.displayImage(bean.getAvatar_small(), holder.icon);
		} else {
			// A null request is still issued so a recycled icon is reset when the comment has no
			// avatar.
			imageLoader.displayImage(null, holder.icon);
		}

		if (!TextUtils.isEmpty(bean.getUname())) {
			holder.name.setText(bean.getUname());
		} else {
			holder.name.setText("");
		}

		// The 1-based floor label means position 0 shows "1楼" and position 9 shows "10楼".
		holder.lou.setText(new StringBuilder(String.valueOf(position + 1))
				.append("楼").toString());

		if (!TextUtils.isEmpty(bean.getContent())) {
			holder.content.setText(bean.getContent());
		} else {
			holder.content.setText("");
		}

		if (!TextUtils.isEmpty(bean.getCtime())) {
			holder.date.setText(TimeHelper.getInstance().getCreateTime(bean.getCtime()));
		} else {
			// Clearing the date keeps a recycled row from showing another comment's time.
			holder.date.setText("");
		}

		// The tag is rewritten on each bind, and the click handler reads it at click time, so the
		// reported position matches the row's current item.
		holder.report.setTag(position);
		holder.report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if (obj != null && obj instanceof Integer) {
					int position = (Integer) obj;
					// A click is dropped when no listener has been set.
					if (listener != null) {
						listener.onReport(position);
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
					int position = (Integer) obj;
					if (listener != null) {
						listener.onAnswer(position);
					}
				}
			}
		});
		
		// This local list shadows the data field. Each reply becomes one map whose keys match the
		// SimpleAdapter from/to arrays, so uname "Wu" with content "hi" gives {name: "Wu：",
		// content: "hi"}. A missing key leaves that TextView empty.
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		if (bean.getHuifu() != null) {
			for(StoryCommentHuifu n : bean.getHuifu()){
				Map<String, String> map = new HashMap<String, String>();
				if (!TextUtils.isEmpty(n.getUname())) {
					map.put("name", n.getUname() + "：");
				}
				if(!TextUtils.isEmpty(n.getContent())){
					map.put("content", n.getContent());
				}
				data.add(map);
			}
		}

		// A new adapter is built on every bind, since the recycled row may now show a different
		// comment's replies.
		SimpleAdapter adapter = new SimpleAdapter(context, data, R.layout.kandian_comment_list_item,
	              new String[] {"name", "content"}, 
	              new int[] {R.id.huifu_list_name, R.id.huifu_list_content});
		holder.list.setAdapter(adapter);

		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView name;
		TextView lou;
		TextView content;
		TextView date;
		TextView report;
		TextView answer;
		ListView list;
	}
	
	// 按钮点击事件对外的接口
	public interface OnButtonClickListener{	// 接口
		/**
		 * Position is the index into the adapter's list, taken from the button's tag.
		 */
		void onReport(int position);
		void onAnswer(int position);
	}

	// 按钮点击监听器
	public OnButtonClickListener listener;
		
	/**
	 * A single listener is kept, so a new call replaces the old one and null stops click
	 * forwarding.
	 */
	public void setOnButtonClickListener(OnButtonClickListener listener){
		this.listener = listener;
	}
}
