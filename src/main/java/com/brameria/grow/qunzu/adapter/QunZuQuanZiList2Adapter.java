package com.brameria.grow.qunzu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;
import com.brameria.grow.util.TimeHelper;

import java.util.List;

/**
 * Rows for a group's newest posts: title, a short excerpt, the poster and how long ago, and the
 * read and reply counts. goneIcon hides the picture on every row; otherwise a row shows it only
 * when the post has one.
 */
public class QunZuQuanZiList2Adapter extends MyListBaseAdapter {

	private List<QunZuQuanZiDataModel> data;
	private Context context;
	private boolean goneIcon;

	public QunZuQuanZiList2Adapter(Context context, List<QunZuQuanZiDataModel> data,
			boolean goneIcon) {
		super(context);
		this.data = data;
		this.context = context;
		this.goneIcon = goneIcon;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_qunzu_quanzi_list2, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.qunzu_quanzi_list2_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.qunzu_quanzi_list2_content);
			holder.unameView = (TextView) convertView.findViewById(R.id.qunzu_quanzi_list2_uname);
			holder.timeView = (TextView) convertView.findViewById(R.id.qunzu_quanzi_list2_time);
			holder.yueView = (TextView) convertView.findViewById(R.id.qunzu_quanzi_list2_yue);
			holder.pingView = (TextView) convertView.findViewById(R.id.qunzu_quanzi_list2_ping);
			holder.headImg = (ImageView) convertView.findViewById(R.id.qunzu_quanzi_list2_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QunZuQuanZiDataModel model = data.get(position);
		holder.titleView.setText(model.getTitle());
		// Excerpts longer than 25 characters are cut to 25 plus "...", as in the other post list.
		String contentVal = model.getContent() == null ? "" : model.getContent().trim();
		if (contentVal.length() > 25) {
			contentVal = contentVal.substring(0, 25) + "...";
		}
		holder.contentView.setText(contentVal);
		holder.unameView.setText(model.getUname() == null ? "" : model.getUname());
		// A missing or "0" ctime blanks the time, so a recycled row does not keep another's.
		if (!TextUtils.isEmpty(model.getCtime()) && !model.getCtime().equals("0")) {
			holder.timeView.setText(TimeHelper.getInstance().getGoTime(model.getCtime()));
		} else {
			holder.timeView.setText("");
		}
		holder.yueView.setText(showCount(model.getViewcount()) + "阅");
		holder.pingView.setText(showCount(model.getReplycount()) + "评");

		if (goneIcon || TextUtils.isEmpty(model.getImage())) {
			holder.headImg.setVisibility(View.GONE);
		} else {
			holder.headImg.setVisibility(View.VISIBLE);
			imageLoader.displayImage(model.getImage(), holder.headImg);
		}
		return convertView;
	}

	/** A missing count, or the literal text "null", shows as 0. */
	private String showCount(String count) {
		return count == null || count.equals("null") ? "0" : count;
	}

	class ViewHolder {
		private TextView titleView;
		private TextView contentView;
		private TextView unameView;
		private TextView timeView;
		private TextView yueView;
		private TextView pingView;
		private ImageView headImg;
	}
}
