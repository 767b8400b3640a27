/*
 * Binds post models to list rows showing a title, an image, reply and view counts, and a shortened
 * content preview. goneIcon is fixed at construction and hides the image on every row. The adapter
 * reads from the caller's list, so the caller adds items and then calls notifyDataSetChanged.
 */
package com.brameria.grow.qunzu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;

import java.util.List;

public class QunZuQuanZiListAdapter extends MyListBaseAdapter {

	private List<QunZuQuanZiDataModel> data;
	private Context context;
	private boolean goneIcon;

	public QunZuQuanZiListAdapter(Context context,
			List<QunZuQuanZiDataModel> data, boolean goneIcon) {
		super(context);
		this.data = data;
		this.context = context;
		this.goneIcon = goneIcon;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then reused, and the ViewHolder kept in the tag avoids
		// repeated findViewById calls.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qunzu_quanzi_listview_item, parent, false);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.qunzu_quanzi_data_list_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.qunzu_quanzi_data_list_content);
			holder.yueView = (TextView) convertView
					.findViewById(R.id.qunzu_quanzi_data_list_yue);
			holder.pingView = (TextView) convertView
					.findViewById(R.id.qunzu_quanzi_data_list_ping);
			holder.headImg = (ImageView) convertView
					.findViewById(R.id.qunzu_quanzi_data_list_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleView.setText(data.get(position).getTitle());
		// The image is still requested even when goneIcon hides the view.
		imageLoader.displayImage(data.get(position).getImage(), holder.headImg);
		if (goneIcon) {
			holder.headImg.setVisibility(View.GONE);
		} else {
			holder.headImg.setVisibility(View.VISIBLE);
		}
		// Each count gets a suffix character, so a reply count of 12 shows as "12评".
		holder.pingView.setText(data.get(position).getReplycount() + "评");
		holder.yueView.setText(data.get(position).getViewcount() + "阅");

		// Content is trimmed before it is measured, so outer spaces don't count toward the limit.
		// Text of 30 characters shows as its first 25 plus "...", while exactly 25 characters show
		// in full.
		String contentVal = data.get(position).getContent().trim();
		if (contentVal.length() > 25) {
			holder.contentView.setText(contentVal.substring(0, 25) + "...");
		} else {
			holder.contentView.setText(contentVal.trim());
		}
		return convertView;
	}

	class ViewHolder {
		private TextView titleView;
		private TextView contentView;
		private TextView yueView;
		private TextView pingView;
		private ImageView headImg;
	}
}
