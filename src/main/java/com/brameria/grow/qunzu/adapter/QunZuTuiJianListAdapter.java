package com.brameria.grow.qunzu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.qunzu.model.QunZuWoDeModel;

import java.util.List;

/**
 * Rows for recommended, searched and category groups: logo, name, member and topic counts and a
 * join button. A tap on the row body or on the button is passed by position to
 * OnListClickListener; with no listener set, those taps do nothing.
 */
public class QunZuTuiJianListAdapter extends MyListBaseAdapter {

	private List<QunZuWoDeModel> list;
	private Context context;
	private OnListClickListener listener;

	public QunZuTuiJianListAdapter(Context context, List<QunZuWoDeModel> list) {
		super(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
					R.layout.item_qunzu_tuijian_list, parent, false);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.qunzu_tuijian_list_name);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.qunzu_tuijian_list_count);
			holder.huatiView = (TextView) convertView
					.findViewById(R.id.qunzu_tuijian_list_huati);
			holder.addView = (TextView) convertView
					.findViewById(R.id.qunzu_tuijian_list_add);
			holder.headImg = (ImageView) convertView
					.findViewById(R.id.qunzu_tuijian_list_imgview);
			holder.show = convertView.findViewById(R.id.qunzu_tuijian_list_show);
			holder.addView.setOnClickListener(clickListener);
			holder.show.setOnClickListener(clickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QunZuWoDeModel model = list.get(position);
		holder.nameView.setText(model.getName());
		holder.numberView.setText("成员:" + showCount(model.getMember_count()));
		holder.huatiView.setText("话题:" + showCount(model.getTopiccount()));
		imageLoader.displayImage(model.getLogo(), holder.headImg);
		// The tags carry the row's current position, so a recycled row reports the right one.
		holder.addView.setTag(position);
		holder.show.setTag(position);
		return convertView;
	}

	/** A missing count, or the literal text "null", shows as 0. */
	private String showCount(String count) {
		return count == null || count.equals("null") ? "0" : count;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Object object = view.getTag();
			if (listener == null || !(object instanceof Integer)) {
				return;
			}
			int pos = (Integer) object;
			if (view.getId() == R.id.qunzu_tuijian_list_add) {
				listener.onAddClick(pos);
			} else {
				listener.onShowClick(pos);
			}
		}
	};

	public void setOnListClickListener(OnListClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Positions index the list given to the constructor, as it was when the row was last bound.
	 */
	public interface OnListClickListener {
		public void onAddClick(int position);

		public void onShowClick(int position);
	}

	class ViewHolder {
		private TextView nameView;
		private TextView numberView;
		private TextView huatiView;
		private TextView addView;
		private ImageView headImg;
		private View show;
	}
}
