/*
 * Binds Storage beans to rows that show a thumbnail, a story title, comment and hit counts, and a
 * summary cut to 25 characters. Each text field is set to empty text when its source is empty, so
 * recycled rows show no stale values. Rows are reused through a ViewHolder kept in the row's tag,
 * and every bound row restarts the list_item_alpgh animation.
 */
package com.brameria.grow.kandian.adapter;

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
import com.brameria.grow.kandian.bean.Storage;

import java.util.List;

/**
 * 故事列表Adapter
 * 
 */
public class StorageListAdapter extends MyListBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is held by reference and read again on every getCount and getView.
	 */
	private List<Storage> data;

	public StorageListAdapter(Context context, List<Storage> data) {
		super(context);
		this.context = context;
		this.data = data;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Null data means an empty list rather than a crash.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated only when no recycled view is given, and the holder caches the five
		// child views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.storage_list_item, parent,
					false);
			ViewHolder holder = new ViewHolder();

			holder.icon = (ImageView) convertView
					.findViewById(R.id.storage_list_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.storage_list_item_title);
			holder.read = (TextView) convertView
					.findViewById(R.id.storage_list_item_read);
			holder.commend = (TextView) convertView
					.findViewById(R.id.storage_list_item_commend);
			holder.content = (TextView) convertView
					.findViewById(R.id.storage_list_item_content);

			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		Storage bean = data.get(position);

		if (!TextUtils.isEmpty(bean.getSmallimage())) {
			imageLoader.displayImage(bean.getSmallimage(), holder.icon);
		} else {
			// The icon is reassigned even without a thumbnail, so a recycled row does not keep
			// another story's image.
			imageLoader.displayImage(null, holder.icon);
		}

		if (!TextUtils.isEmpty(bean.getStory_title())) {
			holder.title.setText(bean.getStory_title());
		} else {
			holder.title.setText("");
		}

		if (!TextUtils.isEmpty(bean.getComment_count())) {
			// Counts are strings, so "7" is shown as "评 7" and an empty value clears the field.
			holder.commend.setText("评 " + bean.getComment_count());
		} else {
			holder.commend.setText("");
		}

		if (!TextUtils.isEmpty(bean.getHits())) {
			holder.read.setText("阅 " + bean.getHits());
		} else {
			holder.read.setText("");
		}

		if (!TextUtils.isEmpty(bean.getZhaiyao())) {
			String str = "";
			// Summaries longer than 25 characters are cut to 25 plus "...". For example, 40
			// characters become 28, while 25 or fewer are kept whole.
			if (bean.getZhaiyao().length() > 25) {
				str = bean.getZhaiyao().substring(0, 25);
				str = str + "...";
			} else {
				str = bean.getZhaiyao();
			}
			holder.content.setText(str);
		} else {
			holder.content.setText("");
		}

		// The animation runs on every bind, including rows that scroll back into view.
		startAnimation(convertView);

		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView title;
		TextView read;
		TextView commend;
		TextView content;
	}

	private void startAnimation(View view) {
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.list_item_alpgh);
		// Clearing first stops an animation left over from the view's previous use.
		view.clearAnimation();
		view.startAnimation(anim);
	}
}
