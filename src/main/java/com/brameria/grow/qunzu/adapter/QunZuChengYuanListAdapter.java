/*
 * Lists group members, each row showing a name, a fixed teacher label and an avatar. Each row also
 * has a button that asks the server to remove that member from group gid. The click reads the
 * signed-in user's uid and OAuth tokens from the "user" preferences, checks connectivity, and
 * posts the request from a pool thread. The reply or the failure comes back through mHandler,
 * which only shows a toast and leaves the list as it is.
 */
package com.brameria.grow.qunzu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunZuChengYuanModel;
import com.brameria.grow.qunzu.model.QunZuNormalModel;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QunZuChengYuanListAdapter extends MyListBaseAdapter {
	private List<QunZuChengYuanModel> list;
	private Context context;
	private String gid;
	/**
	 * These are the what codes for mHandler: one for a parsed reply, the other for an empty reply
	 * or a thrown exception.
	 */
	private static final int QUNZUCHENGYUANSIGN = 1;
	private static final int QUNZUCHENGYUANFAIL = 2;

	public QunZuChengYuanListAdapter(Context context,
			List<QunZuChengYuanModel> list, String gid) {
		super(context);
		this.list = list;
		this.context = context;
		this.gid = gid;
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qunzu_chengyuan_listview_item, parent, false);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.qunzu_chengyuan_list_name);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.qunzu_chengyuan_list_type);
			holder.outView = (TextView) convertView
					.findViewById(R.id.qunzu_chengyuan_list_item_wode_shanchu);
			holder.headImg = (ImageView) convertView
					.findViewById(R.id.qunzu_chengyuan_list_imgview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(list.get(position).getName());
		holder.typeView.setText("老师");
		imageLoader.displayImage(list.get(position).getAvatar(),
				holder.headImg);

		// A new listener is attached on every bind, so a recycled row's button acts on the
		// position it now shows.
		holder.outView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreferences sp = context.getSharedPreferences("user",
						Context.MODE_PRIVATE);
				// Missing preference keys give empty strings, and these are still sent.
				final String uidVal = sp.getString("uid", "");
				final String oauthtoken = sp.getString("oauth_token", "");
				final String oauthtokensec = sp.getString("oauth_token_secret", "");
				// When offline, the tap shows the network message at once and sends nothing.
				if (isConnected()) {
					ThreadPools.startThread(new ThreadPool() {

						@Override
						public void start() {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject obj = new JSONObject();
							try {
								obj.put("gid", gid);
								// position is captured when the row is bound, but the member is
								// read from the list only when the pool thread runs.
								obj.put("uid", list.get(position).getUid());
								obj.put("myuid", uidVal);
								obj.put("oauth_token", oauthtoken);
								obj.put("oauth_token_secret", oauthtokensec);

								map.put("info", obj.toString());
								String msgBack = HttpApi
										.sendDataByHttpClientPost(
												Constant.QUNZU_TICHU_URL, map);
								MyLog.e("qunzu", "tichu." + msgBack);
								// A null or empty reply is treated as a failure and reported the
								// same way as an exception.
								if (!TextUtils.isEmpty(msgBack)) {
									QunZuNormalModel qunziResult = QunZuJson
											.getAddResult(msgBack);
									Message msg = mHandler.obtainMessage();
									msg.obj = qunziResult;
									msg.what = QUNZUCHENGYUANSIGN;
									mHandler.sendMessage(msg);
								} else {
									mHandler.sendEmptyMessage(QUNZUCHENGYUANFAIL);
								}
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(QUNZUCHENGYUANFAIL);
							}
						}
					});
				} else {
					Toast.makeText(context, R.string.net_is_work,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}

	/**
	 * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
	 * that creates the adapter, not on the pool thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case QUNZUCHENGYUANSIGN:
				QunZuNormalModel qunziResult = (QunZuNormalModel) msg.obj;
				if (qunziResult != null) {

					// A success code and an error code both end in a toast with the server's msg
					// text.
					if (qunziResult.getErrorCode().trim().equals("0")) {
						Toast.makeText(context, qunziResult.getMsg(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, qunziResult.getMsg(),
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			case QUNZUCHENGYUANFAIL:
				Toast.makeText(context, R.string.net_is_work,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Returns true only when an active network exists, reports itself as connected and is in state
	 * CONNECTED. A missing service or any exception gives false.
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
		}
		return false;
	}

	class ViewHolder {
		private TextView nameView;
		private TextView typeView;
		private ImageView headImg;
		private TextView outView;
	}
}
