/*
 * Binds each feed entry to a list row: author name, text, relative publish time, avatar, up to
 * three pictures, a like button and a box of likes and comments. Each bind resets the like style
 * and then highlights it when the current user's id appears among the entry's likes. Taps on the
 * like, comment, content and avatar views are forwarded to an OnListClickListener with the row
 * position taken from the view's tag. A CommentModel built from the like names and the comments
 * feeds the row's CommentView. The adapters map lets one refresh call also notify each child
 * comment adapter.
 */
package com.brameria.grow.wode.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.myview.CommentView;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.TimeHelper;
import com.brameria.grow.wode.model.CommentModel;
import com.brameria.grow.wode.model.WoDeJiLuFirstDataItemModel;
import com.brameria.grow.wode.model.WodeJiluComment;
import com.brameria.grow.wode.model.WodeJiluGreat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class WoDeJiLuListAdapter extends MyListBaseAdapter{
	
	private List<WoDeJiLuFirstDataItemModel> list;
	private Context context;
	private OnListClickListener listener;
	/**
	 * Child comment adapters keyed by string; notifyDataSetChanged(true) calls
	 * notifyDataSetChanged on every value, so a stored adapter must not be null.
	 */
	HashMap<String, WodeJiluCommentAdapter> adapters;
	/**
	 * Every callback gets the row position read back from the tapped view's tag at click time.
	 */
	public interface OnListClickListener{
		/**
		 * hasZan is the entry's flag as last set while binding, sent so the receiver can tell a
		 * like from an unlike.
		 */
		void onZanClick(int position,boolean hasZan);
		void onCommentClick(int position);
		void onContentClick(int position);
		void onImageClick(int position);
	}

	public WoDeJiLuListAdapter(Context context, List<WoDeJiLuFirstDataItemModel> list) {
		super(context);
		this.list=list;
		this.context=context;
		adapters = new HashMap<String, WodeJiluCommentAdapter>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated and its children looked up only for a new row; recycled rows
		// reuse the cached holder, so every view below is set again on each bind.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.wode_jilu_listview_item,parent, false);
			holder.nameView=(TextView) convertView.findViewById(R.id.wode_jilu_item_name);
			holder.zanView=(TextView) convertView.findViewById(R.id.wode_jilu_item_zan);
			holder.pingLunView=(TextView) convertView.findViewById(R.id.wode_jilu_listview_item_pinglun);
			holder.timeView=(TextView) convertView.findViewById(R.id.wode_jilu_item_time_view);
			holder.contentView=(TextView) convertView.findViewById(R.id.wode_jilu_item_content);
			holder.headImg=(ImageView) convertView.findViewById(R.id.wode_jilu_listview_item_head);
			holder.contentImg1=(ImageView) convertView.findViewById(R.id.wode_jilu_item_content_img1);
			holder.contentImg2=(ImageView) convertView.findViewById(R.id.wode_jilu_item_content_img2);
			holder.contentImg3=(ImageView) convertView.findViewById(R.id.wode_jilu_item_content_img3);
			holder.right=convertView.findViewById(R.id.wode_jilu_item_right);
			holder.commentView=(CommentView) convertView.findViewById(R.id.wode_jilu_listview_item_comment);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(list.get(position).getFeed_data().getUname());
		holder.contentView.setText(list.get(position).getFeed_data().getContent());
		holder.timeView.setText(TimeHelper.getInstance().getGoTime(list.get(position).getPublish_time()));
		// imageLoader is inherited from MyListBaseAdapter.
		imageLoader.displayImage(list.get(position).getFeed_data().getFace(), holder.headImg);
		// Each picture slot is shown only when the image list is longer than its index. For
		// example, two URLs show slots one and two and hide slot three; a null or empty list hides
		// all three.
		if (list.get(position).getFeed_data().getImage()!=null&&list.get(position).getFeed_data().getImage().size()>0) {
			holder.contentImg1.setVisibility(View.VISIBLE);
			imageLoader.displayImage(list.get(position).getFeed_data().getImage().get(0), holder.contentImg1);
		}else{
			holder.contentImg1.setVisibility(View.GONE);
		}
		if (list.get(position).getFeed_data().getImage()!=null&&list.get(position).getFeed_data().getImage().size()>1) {
			holder.contentImg2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(list.get(position).getFeed_data().getImage().get(1), holder.contentImg2);
		}else{
			holder.contentImg2.setVisibility(View.GONE);
		}
		if (list.get(position).getFeed_data().getImage()!=null&&list.get(position).getFeed_data().getImage().size()>2) {
			holder.contentImg3.setVisibility(View.VISIBLE);
			imageLoader.displayImage(list.get(position).getFeed_data().getImage().get(2), holder.contentImg3);
		}else{
			holder.contentImg3.setVisibility(View.GONE);
		}
		List<WodeJiluGreat> greats = list.get(position).getGreat();
		// The normal gray style is applied first because a recycled row may still show the pressed
		// style of another entry.
		holder.zanView.setTextColor(context.getResources().getColor(R.color.text_gray));
		Drawable drawable3 = context.getResources().getDrawable(R.drawable.zan_icon_normal);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size before it is attached.
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
		holder.zanView.setCompoundDrawables(drawable3, null, null, null);
		if (greats!=null&&greats.size()>0) {
			// A like whose uid equals SPHelper.getUId() switches the icon and colour to the
			// pressed style and marks the entry as liked. A like with a null uid would throw here.
			// Nothing in this method sets the flag back to false.
			for (WodeJiluGreat iterable_element : greats) {
				if (iterable_element.getUid().equals(SPHelper.getUId())) {
					Drawable drawable2 = context.getResources().getDrawable(R.drawable.zan_icon_pressed);
			        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
					holder.zanView.setCompoundDrawables(drawable2, null, null, null);
					holder.zanView.setTextColor(context.getResources().getColor(R.color.topic));
					list.get(position).setHasZan(true);
				}
			}
		}
		// The row position is stored on the view, so the listener reports the position of the
		// entry this view currently shows.
		holder.zanView.setTag(position);
		holder.zanView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object object = v.getTag();
				// The instanceof test alone already rejects null.
				if (object!=null&&object instanceof Integer) {
					int position=(Integer)object;
					if (listener!=null) {
						listener.onZanClick(position, list.get(position).isHasZan());
					}
				}
			}
		});
		holder.pingLunView.setTag(position);
		holder.pingLunView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object object = v.getTag();
				if (object!=null&&object instanceof Integer) {
					int position=(Integer)object;
					if (listener!=null) {
						listener.onCommentClick(position);
					}
				}
			}
		});
		// right is the tap area that reports onContentClick.
		holder.right.setTag(position);
		holder.right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object object = v.getTag();
				if (object!=null&&object instanceof Integer) {
					int position=(Integer)object;
					if (listener!=null) {
						listener.onContentClick(position);
					}
				}
			}
		});
		holder.headImg.setTag(position);
		holder.headImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object object = v.getTag();
				if (object!=null&&object instanceof Integer) {
					int position=(Integer)object;
					if (listener!=null) {
						listener.onImageClick(position);
					}
				}
			}
		});
		List<WodeJiluComment> comments = list.get(position).getComment();
		// The comment box is shown when the entry has at least one like or at least one comment.
		if ((greats!=null&&greats.size()>0)||(comments!=null&&comments.size()>0)) {
			holder.commentView.setVisibility(View.VISIBLE);
		}else{
			holder.commentView.setVisibility(View.GONE);
		}
		CommentModel model=new CommentModel();
		// Like names are joined with "、" and the trailing separator is cut off. For example, likes
		// from A and B build "A、B、" (length 4), and substring(0, 3) gives "A、B". With no likes the
		// text is "".
		StringBuffer buffer=new StringBuffer();
		if (greats!=null&&greats.size()>0) {
			for (WodeJiluGreat iterable_element : greats) {
				buffer=buffer.append(iterable_element.getUname()+"、");
			}
		}
		if (buffer.length()>0) {
			model.setZan(buffer.substring(0, buffer.length()-1));
		}else{
			model.setZan(buffer.toString());
		}
		// names and comm are parallel lists: index i holds comment i's "name：" prefix and its
		// text. Null fields become "", so both lists always have one entry per comment.
		List<String> names=new ArrayList<String>();
		List<String> comm=new ArrayList<String>();
		if (comments!=null&&comments.size()>0){
			for (WodeJiluComment iterable_element : comments) {
				if (iterable_element.getUname()!=null) {
					names.add(iterable_element.getUname()+"：");
				}else{
					names.add("");
				}
				if (iterable_element.getContent()!=null) {
					comm.add(iterable_element.getContent());
				}else{
					comm.add("");
				}
			}
		}
		model.setName(names);
		model.setComment(comm);
		holder.commentView.setModel(model);
		return convertView;
	}
	/**
	 * Returns true only when an active network exists, reports itself connected, and is in the
	 * CONNECTED state. A missing service or any exception gives false.
	 */
	public boolean isConnected(){
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity!=null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info!=null&&info.isConnected()) {
					if (info.getState()==NetworkInfo.State.CONNECTED) 
						return true;
				}
			}
		} catch (Exception e) {}
		return false;
	}
	class ViewHolder{
		private TextView nameView,zanView,pingLunView,timeView,contentView;
		private ImageView headImg,contentImg1,contentImg2,contentImg3;
		private View right;
		private CommentView commentView;
	}
	public void setOnListClickListener(OnListClickListener listener) {
		this.listener=listener;
	}
	/**
	 * Refreshes only this list; the child adapters are not notified.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	/**
	 * With widthChild true, every adapter in adapters is notified after this list. With false it
	 * acts like the no-argument version.
	 */
	public void notifyDataSetChanged(boolean widthChild) {
		super.notifyDataSetChanged();
		if (widthChild) {
			if (adapters==null)return;
			Set<String> set = adapters.keySet();
			for (String iterable_element : set) {
				WodeJiluCommentAdapter adapter = adapters.get(iterable_element);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
