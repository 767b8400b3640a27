/*
 * Binds received comment entries to rows showing the sender's avatar, name, time and reply text,
 * plus a preview of the post they refer to. The preview is the post's first image when that URL is
 * non-empty, otherwise the post's text in the title view. Every bind also replays a list item
 * animation on the row.
 */
package com.brameria.grow.wode.adapter;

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
import com.brameria.grow.wode.model.ReceiveContent;

import java.util.List;

public class WoDeJiLuPingLunListAdapter extends MyListBaseAdapter {

	private LayoutInflater inflater;
	private List<ReceiveContent> data;
	private Context context;

	public WoDeJiLuPingLunListAdapter(Context context, List<ReceiveContent> data) {
		super(context);
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * data must be non-null; unlike the personal list adapter, there is no null check here.
	 */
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
		View v;

		if (convertView == null) {
			v = inflater.inflate(R.layout.wode_jilu_pinglun_listview_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.wode_jilu_pinglun_listview_item_icon);
			holder.name = (TextView) v.findViewById(R.id.wode_jilu_pinglun_listview_item_name);
			holder.image = (ImageView) v.findViewById(R.id.wode_jilu_pinglun_listview_item_image);
			holder.time = (TextView) v.findViewById(R.id.wode_jilu_pinglun_listview_item_time);
			holder.content = (TextView) v.findViewById(R.id.wode_jilu_pinglun_listview_item_content);
			holder.title = (TextView) v.findViewById(R.id.wode_jilu_pinglun_listview_item_title);
			v.setTag(holder);
		} else {
			v = convertView;
		}
		ViewHolder holder = (ViewHolder)v.getTag();

		ReceiveContent receiveContent = data.get(position);
		// The loader is called on every bind, with null when the face address is empty.
		if (!TextUtils.isEmpty(receiveContent.getFace())) {

			imageLoader.displayImage(receiveContent.getFace(), holder.icon);
		} else {
			imageLoader.displayImage(null, holder.icon);
		}
		// The preview picture is cleared first so a recycled row never keeps another post's image
		// when this post shows text instead.
		holder.image.setImageDrawable(null);
		// Preview choice: a non-empty first image URL loads into the image view and sets the title
		// to INVISIBLE, which keeps its space. An empty first URL, or no images at all, puts the
		// post text in the title when that text is non-empty.
		if (receiveContent.getStatus() != null && receiveContent.getStatus().getFeed_data() != null) {
			if (receiveContent.getStatus().getFeed_data().getImage() != null && !receiveContent.getStatus().getFeed_data().getImage().isEmpty()) {
				String imageUrl = receiveContent.getStatus().getFeed_data().getImage().get(0);
				if (!TextUtils.isEmpty(imageUrl)) {
					holder.title.setVisibility(View.INVISIBLE);
					imageLoader.displayImage(imageUrl, holder.image);
				} else {
					if (!TextUtils.isEmpty(receiveContent.getStatus().getFeed_data().getContent())) {
						holder.title.setVisibility(View.VISIBLE);

						holder.title.setText(receiveContent.getStatus().getFeed_data().getContent());
					}
				}
			} else {
				if (!TextUtils.isEmpty(receiveContent.getStatus().getFeed_data().getContent())) {
					holder.title.setVisibility(View.VISIBLE);
					holder.title.setText(receiveContent.getStatus().getFeed_data().getContent());
				}
			}

		}
		// ctime is shown exactly as received, with no TimeHelper formatting.
		if (!TextUtils.isEmpty(receiveContent.getCtime())) {
			holder.time.setText(receiveContent.getCtime());
		}
		if (!TextUtils.isEmpty(receiveContent.getUname())) {
			holder.name.setText(receiveContent.getUname());
		}
		// Non-empty reply text is shown over a transparent background. An empty reply clears the
		// text and uses the pressed like drawable as the content's background instead.
		if (!TextUtils.isEmpty(receiveContent.getContent())) {
			holder.content.setBackgroundResource(R.drawable.transparent_drawable);
			holder.content.setText(receiveContent.getContent());
		} else {
			holder.content.setBackgroundResource(R.drawable.zan_icon_pressed);
			holder.content.setText("");
		}
		
		startAnimation(v);
		
		return v;
	}
	private void startAnimation(View v){
		Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.list_item_alpgh);
		v.clearAnimation();
		v.startAnimation(loadAnimation);
	}
	

	private class ViewHolder {
		ImageView icon;
		TextView name;
		TextView content;
		TextView title;
		ImageView image;
		TextView time;
	}
}
