/*
 * Shows the user's published items, each with its title, view and reply counts, a content preview
 * cut to 25 characters, and an image. A row's delete button posts the item id and the stored uid
 * to the server on a pool thread. The parsed WoDeNormalResult goes to mHandler together with the
 * id. On success, mHandler removes the matching item from the shared list and refreshes the view.
 * isConnected guards each request.
 */
package com.brameria.grow.wode.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeFabuModel;
import com.brameria.grow.wode.model.WoDeNormalResult;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeFabuListAdapter extends MyListBaseAdapter {

	private List<WoDeFabuModel> list;
	private Context context;
	/**
	 * Value of Message.what for a delete result; no other value is sent.
	 */
	private static final int DELETESIGN=1;
	
	/**
	 * Bound to the looper of the thread that creates the adapter, so list changes and toasts
	 * happen there and not on the pool thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DELETESIGN:
				WoDeNormalResult wodeResult = (WoDeNormalResult) msg.obj;
				if (wodeResult!=null) {
					if (wodeResult.getErrorCode().trim().equals("0")) {
						// The item is found again by id rather than by position, because earlier
						// deletes can shift positions between the click and the reply.
						String delId = msg.getData().getString("id");
						for (int i = 0; i < list.size(); i++) {
							if (TextUtils.equals(list.get(i).getId(), delId)) {
								// Only the first item with that id is removed; if no id matches,
								// the list stays as it is but the view is still refreshed.
								list.remove(i);
								break;
							}
						}
						notifyDataSetChanged();
						Toast.makeText(context, wodeResult.getMsg(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, wodeResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	public WoDeFabuListAdapter(Context context, List<WoDeFabuModel> list) {
		super(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because there is no null guard here or in getItem.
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
					R.layout.wode_fabu_listview_item, parent, false);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.wode_fabu_item_title);
			holder.yueView = (TextView) convertView
					.findViewById(R.id.wode_fabu_item_yue);
			holder.pingView = (TextView) convertView
					.findViewById(R.id.wode_fabu_item_ping);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.wode_fabu_item_content);
			holder.deleteView = (TextView) convertView
					.findViewById(R.id.wode_fabu_item_delete);
			holder.headImg = (ImageView) convertView
					.findViewById(R.id.wode_fabu_item_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(list.get(position).getTitle());
		holder.yueView.setText(list.get(position).getViewcount()+"阅");
		holder.pingView.setText(list.get(position).getReply_count()+"评");
		holder.contentView.setText(list.get(position).getContent().trim());
		imageLoader.displayImage(list.get(position).getImage(), holder.headImg);
		String contentVal = list.get(position).getContent().trim();
		// Text longer than 25 characters is cut, so a 30-character text shows its first 25
		// characters and then "..."; 25 or fewer is shown whole.
		if (contentVal .length()>25) {
			holder.contentView.setText(contentVal.substring(0, 25)+"...");
		}else{
			holder.contentView.setText(contentVal.trim());
		}
		// Captured when the row is bound, so the click deletes the item shown at that moment.
		final String idval = list.get(position).getId();
		holder.deleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isConnected()) {
					ThreadPools.startThread(new ThreadPool() {
						@Override
						public void start() {
							// 发送请求
							try {
								HashMap<String, String> map = new HashMap<String, String>();
								JSONObject obj = new JSONObject();
								obj.put("uid", SPHelper.getUId());
								obj.put("id", idval);
								map.put("info", obj.toString());
								String msgBack = HttpApi.sendDataByHttpClientPost(
										Constant.WODE_FABU_DELETE_URL, map);
								MyLog.e("wode", "fabu.delete." + msgBack);
								// An empty reply sends no message, so nothing changes and no toast
								// appears.
								if (!TextUtils.isEmpty(msgBack)) {
										WoDeNormalResult wodeResult = WoDeJson.getNormalResult(msgBack);
										if (wodeResult!=null) {
											wodeResult.setPosition(position);
										}
										Message msg = mHandler.obtainMessage();
										msg.obj=wodeResult;
										// getData creates the Bundle if needed; the id travels
										// with the result because the handler looks the item up by
										// it.
										msg.getData().putString("id", idval);
										msg.what=DELETESIGN;
										mHandler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});

				}else{
					Toast.makeText(context, R.string.net_is_work, Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView titleView;
		private TextView yueView;
		private TextView pingView;
		private TextView contentView;
		private TextView deleteView;
		private ImageView headImg;
	}
	
	/**
	 * Returns true only when there is an active network whose state is CONNECTED; a missing
	 * service, no active network, or any exception gives false.
	 */
	public boolean isConnected() {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

}
