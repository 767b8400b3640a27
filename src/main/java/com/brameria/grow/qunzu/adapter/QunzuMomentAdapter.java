/*
 * Binds a list of QunzuMoment members into rows that show avatar, name and user group, and passes
 * row clicks outward. Each row keeps its child views in a ViewHolder stored as the row's tag. The
 * two delete views and the add button tag themselves with the current position and report it
 * through a single OnDelClickListener. An avatar tap starts QunZuGuanLiYuanActivity for that
 * member. Until setOnDelClickListener is called, taps on delete and add do nothing.
 */
package com.brameria.grow.qunzu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.qunzu.activity.QunZuGuanLiYuanActivity;
import com.brameria.grow.qunzu.model.QunzuMoment;

import java.util.List;

public class QunzuMomentAdapter extends MyListBaseAdapter {

	Context context;
	List<QunzuMoment> data;
	LayoutInflater inflater;
	OnDelClickListener onDelClickListener;

	public QunzuMomentAdapter(Context context, List<QunzuMoment> data) {
		super(context);
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getView for a row and the unchecked
		// data.get there is not reached.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.qunzu_monent_list_item,
					parent, false);

			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.moment_list_item_name);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.moment_list_item_icon);
			holder.del = convertView.findViewById(R.id.moment_list_item_del);
			holder.del2 = (TextView) convertView
					.findViewById(R.id.moment_list_item_del2);
			holder.add = (TextView) convertView
					.findViewById(R.id.moment_list_item_add);
			holder.work = (TextView) convertView
					.findViewById(R.id.moment_list_item_work);
			// The holder is stored as the row's tag, so a recycled convertView skips these
			// findViewById lookups through getTag in the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final QunzuMoment moment = data.get(position);

		// Empty or null fields are still written, with null or "", because a recycled row would
		// otherwise keep the previous member's avatar or text.
		if (!TextUtils.isEmpty(moment.getAvatar())) {
			imageLoader.displayImage(moment.getAvatar(), holder.icon);
		} else {
			imageLoader.displayImage(null, holder.icon);
		}
		if (!TextUtils.isEmpty(moment.getName())) {
			holder.name.setText(moment.getName());
		} else {
			holder.name.setText("");
		}
		if (!TextUtils.isEmpty(moment.getUsergroup())) {
			holder.work.setText(moment.getUsergroup());
		} else {
			holder.work.setText("");
		}
		// The tag is rewritten on every bind, so a click reports the row's current position and
		// not the one it had before it was recycled.
		holder.del.setTag(position);
		holder.del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Object object = view.getTag();
				if (null != object && object instanceof Integer) {
					int position = (Integer) object;
					if (null != onDelClickListener) {
						onDelClickListener.onDelClick(position);
					}
				}
			}
		});
		holder.del2.setTag(position);
		holder.del2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Object object = view.getTag();
				if (null != object && object instanceof Integer) {
					int position = (Integer) object;
					if (null != onDelClickListener) {
						onDelClickListener.onDelClick(position);
					}
				}
			}
		});

		// This listener captures this bind's moment and is replaced on each bind, so the uid sent
		// always belongs to the member now shown, and "type" is always "member".
		holder.icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent guanli = new Intent(context,
						QunZuGuanLiYuanActivity.class);
				guanli.putExtra("uid", moment.getUid());
				guanli.putExtra("type", "member");
				context.startActivity(guanli);

			}
		});

		// The add button goes through the same listener as delete but calls onAddClick instead.
		holder.add.setTag(position);
		holder.add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Object object = view.getTag();
				if (null != object && object instanceof Integer) {
					int position = (Integer) object;
					if (null != onDelClickListener) {
						onDelClickListener.onAddClick(position);
					}
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView name;
		View del;
		TextView del2;
		TextView add;
		TextView work;
	}

	public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
		this.onDelClickListener = onDelClickListener;
	}

	/**
	 * Both callbacks receive the adapter position, which the caller maps back into its own list.
	 */
	public interface OnDelClickListener {
		public void onDelClick(int position);

		public void onAddClick(int position);
	}

}
