/*
 * Binds News beans to rows that show a thumbnail, a title, comment and hit counts, and a summary
 * cut to 25 characters. Rows are reused through a ViewHolder stored as the row's tag, and the list
 * given to the constructor is read by reference on each call. The title and count fields are set
 * to empty text when their source is empty, so recycled rows do not keep old values.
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
import com.brameria.grow.kandian.bean.News;

import java.util.List;

/**
 * 消息列表Adapter
 * 
 */
public class NewsListAdapter extends MyListBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is held by reference, and each getView reads the caller's current contents.
	 */
	private List<News> data;

	public NewsListAdapter(Context context, List<News> data) {
		super(context);
		this.context = context;
		this.data = data;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating and the findViewById lookups happen only for new rows, and recycled rows reuse
		// the cached holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_list_item, parent, false);
			ViewHolder holder = new ViewHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.news_list_item_icon);
			holder.title = (TextView) convertView.findViewById(R.id.news_list_item_title);
			holder.read = (TextView) convertView.findViewById(R.id.news_list_item_read);
			holder.commend = (TextView) convertView.findViewById(R.id.news_list_item_commend);
			holder.content = (TextView) convertView.findViewById(R.id.news_list_item_content);

			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		News bean = data.get(position);

		if (!TextUtils.isEmpty(bean.getSmallimage())) {
			imageLoader.displayImage(bean.getSmallimage(), holder.icon);
		} else {
			// The null call also resets a recycled row's icon when the item has no thumbnail.
			imageLoader.displayImage(null, holder.icon);
		}

		if (!TextUtils.isEmpty(bean.getNews_title())) {
			holder.title.setText(bean.getNews_title());
		} else {
			holder.title.setText("");
		}

		if (!TextUtils.isEmpty(bean.getComment_count())) {
			// Counts are strings, so emptiness is tested rather than zero: "12" shows as "评 12".
			holder.commend.setText("评 " + bean.getComment_count());
		} else {
			holder.commend.setText("");
		}

		if (!TextUtils.isEmpty(bean.getHits())) {
			// For example, hits "340" shows as "阅 340".
			holder.read.setText("阅 " + bean.getHits());
		} else {
			holder.read.setText("");
		}

		if (!TextUtils.isEmpty(bean.getZhaiyao())) {
			String str = "";
			// A summary over 25 characters keeps its first 25 and gains "...", so 30 characters
			// become 28. One of exactly 25 is shown whole. substring counts UTF-16 units, so a
			// surrogate pair that straddles index 25 is split.
			if (bean.getZhaiyao().length() > 25) {
				str = bean.getZhaiyao().substring(0, 25);
				str = str + "...";
			} else {
				str = bean.getZhaiyao();
			}
			holder.content.setText(str);
		}
		
		if (!TextUtils.isEmpty(bean.getZhaiyao())) {
			String str = "";
			if (bean.getZhaiyao().length() > 25) {
				str = bean.getZhaiyao().substring(0, 25);
				str = str + "...";
			} else {
				str = bean.getZhaiyao();
			}
			holder.content.setText(str);
		}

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
		Animation anim =  AnimationUtils.loadAnimation(context, R.anim.list_item_alpgh);
		// Any animation still running on the view is cancelled before list_item_alpgh starts
		// again.
		view.clearAnimation();
		view.startAnimation(anim);
	}
}
