/*
 * Shows the user's groups, each row with a name, member count, logo and topic count, plus quit,
 * delete and show controls. Each control stores its row position as a tag and passes it to the
 * single OnDeleteClickListener. The caller sets that listener and decides what each action does.
 * The delete control is visible only on groups whose isadmin value is "1".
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
import com.brameria.grow.qunzu.model.QunZuWoDeModel;

import java.util.List;

public class QunZuWoDeListAdapter extends MyListBaseAdapter {

	private List<QunZuWoDeModel> list;
	private Context context;
	/**
	 * Null until setOnDeleteClickListener is called, so taps before then do nothing.
	 */
	OnDeleteClickListener listener;

	public QunZuWoDeListAdapter(Context context, List<QunZuWoDeModel> list) {
		super(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qunzu_listview_item, parent, false);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.qunzu_wode_list_name);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.qunzu_wode_list_count);
			holder.deleteView = (TextView) convertView
					.findViewById(R.id.qunzu_list_item_wode_shanchu);
			holder.tuichuView = (TextView) convertView
					.findViewById(R.id.qunzu_wode_list_tuichu);
			holder.huatiView = (TextView) convertView
					.findViewById(R.id.qunzu_wode_list_huati);
			holder.headImg = (ImageView) convertView
					.findViewById(R.id.qunzu_wode_list_imgview);
			holder.show = convertView.findViewById(R.id.qunzu_wode_list_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(list.get(position).getName());
		holder.numberView.setText(list.get(position).getMember_count());
		imageLoader.displayImage(list.get(position).getLogo(), holder.headImg);
		// The tag is reset on every bind, so a recycled view reports the position it shows now,
		// not the one it was created for.
		holder.tuichuView.setTag(position);

		holder.tuichuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Object object = view.getTag();
				// A missing tag, or one that is not an Integer, ends the click without calling the
				// listener.
				if (object == null || !(object instanceof Integer)) {
					return;
				}
				int pos = (Integer) object;
				if (listener != null) {
					listener.onOutClick(pos);
				}

			}
		});

		// Visibility is set both ways because a recycled row may still hold the state of a row it
		// showed before.
		if (list.get(position).getIsadmin().equals("1")) {
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}
		// Both a null value and the literal text "null" are shown as "话题:0".
		if (list.get(position).getTopiccount() != null
				&& !list.get(position).getTopiccount().equals("null")) {
			holder.huatiView.setText("话题:" + list.get(position).getTopiccount());
		} else {
			holder.huatiView.setText("话题:0");
		}

		holder.deleteView.setTag(position);
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Object object = view.getTag();
				if (object == null || !(object instanceof Integer)) {
					return;
				}
				int pos = (Integer) object;
				if (listener != null) {
					listener.onDeleteClick(pos);
				}
			}
		});

		// The whole show view carries its own position tag, read the same way as the other two
		// controls.
		holder.show.setTag(position);
		holder.show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Object object = view.getTag();
				if (object == null || !(object instanceof Integer)) {
					return;
				}
				int pos = (Integer) object;
				if (listener != null) {
					listener.onShowClick(pos);
				}
			}
		});

		return convertView;
	}

	public void setOnDeleteClickListener(OnDeleteClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Each callback receives the adapter position, which the caller maps back to its own list.
	 */
	public interface OnDeleteClickListener {
		public void onOutClick(int position);

		public void onDeleteClick(int position);

		public void onShowClick(int position);

	}

	class ViewHolder {
		private TextView nameView;
		private TextView numberView;
		private TextView tuichuView;
		private TextView deleteView;
		private TextView huatiView;
		private ImageView headImg;
		private View show;
	}
}
