package com.brameria.grow.wode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.util.TimeHelper;
import com.brameria.grow.wode.model.WoDeLiaoTianDataModel;

import java.util.List;

/**
 * Rows of a conversation: the other person's messages (type 0) on the left, the user's own (type
 * 1) on the right, each with the sender's avatar and the message time above the bubble.
 */
public class ChatMsgViewAdapter extends MyListBaseAdapter {

	private static final int TYPE_COME = 0;
	private static final int TYPE_SEND = 1;

	private List<WoDeLiaoTianDataModel> list;
	private LayoutInflater inflater;

	public ChatMsgViewAdapter(Context context, List<WoDeLiaoTianDataModel> list) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).getType() == TYPE_SEND ? TYPE_SEND : TYPE_COME;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view always has this row's type, so left and right rows never mix.
		if (convertView == null) {
			int layout = getItemViewType(position) == TYPE_SEND ? R.layout.item_chat_msg_right
					: R.layout.item_chat_msg_left;
			convertView = inflater.inflate(layout, parent, false);
			holder = new ViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.chat_msg_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.chat_msg_content);
			holder.headImg = (ImageView) convertView.findViewById(R.id.chat_msg_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WoDeLiaoTianDataModel model = list.get(position);
		// mtime is either the server's number or the local "yyyy-MM-dd HH:mm:ss" of a message just
		// sent; getCreateTime formats the first and returns the second as it is.
		if (TextUtils.isEmpty(model.getMtime())) {
			holder.timeView.setVisibility(View.GONE);
		} else {
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(TimeHelper.getInstance().getCreateTime(model.getMtime()));
		}
		holder.contentView.setText(model.getContent());
		String avatar = model.getUser_info() == null ? null : model.getUser_info().getAvatar_small();
		imageLoader.displayImage(avatar, holder.headImg);
		return convertView;
	}

	class ViewHolder {
		private TextView timeView;
		private TextView contentView;
		private ImageView headImg;
	}
}
