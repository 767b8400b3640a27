/*
 * Binds each contact to a row showing its name and small avatar. The ListView asks getCount for
 * the size and getView for each visible row. A recycled row is rebound through the ViewHolder kept
 * in its tag, so its two child views are not looked up again.
 */
package com.brameria.grow.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.wode.model.WoDeLianXiRenModel;

import java.util.List;

/**
 * The user's contacts: avatar and name. A tap opens the conversation (the list's item click).
 */
public class WoDeLianXiRenAdapter extends MyListBaseAdapter {

	private List<WoDeLianXiRenModel> list;
	private LayoutInflater inflater;

	public WoDeLianXiRenAdapter(Context context, List<WoDeLianXiRenModel> list) {
		super(context);
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever an entry is inserted, removed or moved.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The two child views are found once per inflated row and stored in the tag, which avoids
		// a findViewById on every scroll.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_wode_lianxiren, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.wode_lianxiren_list_name);
			holder.headImg = (ImageView) convertView.findViewById(R.id.wode_lianxiren_list_imgview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WoDeLianXiRenModel model = list.get(position);
		holder.nameView.setText(model.getUname());
		// imageLoader is inherited from MyListBaseAdapter. The avatar string is passed exactly as
		// the model holds it, with no null check here.
		imageLoader.displayImage(model.getAvatar_small(), holder.headImg);
		return convertView;
	}

	class ViewHolder {
		private TextView nameView;
		private ImageView headImg;
	}
}
