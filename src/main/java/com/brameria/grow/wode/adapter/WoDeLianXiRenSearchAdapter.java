/*
 * Lists contact search results with a name, an avatar and an "add" button per row. Tapping add
 * posts a request on a pool thread carrying the person's login and the current user's id and
 * tokens, which are read from the "user" preferences at construction. The parsed reply comes back
 * through a Handler together with the tapped index. On error code "0" that entry is removed from
 * the list and the view refreshes. A toast shows the server message in both cases, and another
 * toast appears when there is no network.
 */
package com.brameria.grow.wode.adapter;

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
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeLianXiRenSearchModel;
import com.brameria.grow.wode.model.WoDeNormalResult;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WoDeLianXiRenSearchAdapter extends MyListBaseAdapter{
	
	private List<WoDeLianXiRenSearchModel> list;
	private Context context;
	private int positionVal;
	private String tempUid;//创建一个uid临时数据
	private String token;
	private String tokenSecret;
	/**
	 * Message code that marks an add-contact reply for the handler.
	 */
	private static final int WODEADDLIANRENSIGN = 1;
	
	public WoDeLianXiRenSearchAdapter(Context context, List<WoDeLianXiRenSearchModel> list) {
		super(context);
		this.list=list;
		this.context=context;
		// The credentials are read once here, so later changes to the "user" preferences are not
		// seen by this instance. Missing keys give null.
		SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		tempUid = sp.getString("uid", null);
		token = sp.getString("oauth_token", null);
		tokenSecret = sp.getString("oauth_token_secret", null);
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
		if (convertView==null) {
			holder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.wode_lianxiren_search_listview_item,parent, false);
			holder.titleView=(TextView) convertView.findViewById(R.id.wode_lianxiren_search_list_name);
			holder.addView=(TextView) convertView.findViewById(R.id.wode_lianxiren_search_add);
			holder.headImg=(ImageView) convertView.findViewById(R.id.wode_lianxiren_search_list_imgview);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(list.get(position).getUname());
		imageLoader.displayImage(list.get(position).getAvatar(), holder.headImg);
		// positionVal holds the position of the latest bind or click. getData sends the clicked
		// one with its request, and the handler removes the entry at that index when the add
		// succeeds.
		positionVal = position;
		//设置「加入」textView的点击事件监听
		holder.addView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				positionVal = position;
				// trim() requires the login and uid to be non-null.
				getData(list.get(position).getLogin().trim(),list.get(position).getUid().trim());
			}
		});
		return convertView;
	}
	/**
	 * 添加联系人
	 */
	private void getData(final String loginVal,final String uidVal) {
		// The index is copied before the task starts, so later binds that overwrite positionVal
		// cannot change which entry the reply removes.
		final int tapped = positionVal;
		if (isConnected()) {
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map=new HashMap<String, String>();
					// The payload is the searched person's login plus the current user's uid and
					// tokens, sent as one JSON string in the form field "info".
					JSONObject obj=new JSONObject();
					try {
						obj.put("login", loginVal);
						obj.put("uid", tempUid);
						obj.put("oauth_token", token);
						obj.put("oauth_token_secret", tokenSecret);
						
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.WODE_ADD_LIANXIREN_URL, map);
						MyLog.e("wode", "searchval...."+ loginVal);
						// An empty reply sends no message, so the user sees nothing. Exceptions
						// are only printed.
						if (!TextUtils.isEmpty(msgBack)) {
							WoDeNormalResult msgResult = WoDeJson.getNormalResult(msgBack);
							//将数据封装在message中用于传递
							Message msg = mHandler.obtainMessage();
							msg.obj = msgResult;
							msg.what = WODEADDLIANRENSIGN;
							msg.arg1 = tapped;
							//用handler发送消息
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}else {
			Toast.makeText(context, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 创建一个handler用于响应数据
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case WODEADDLIANRENSIGN:
					WoDeNormalResult msgResult = (WoDeNormalResult) msg.obj;
					if (msgResult!=null) {
						// Only error code "0" removes the entry. For example, tapping row 2 of 5
						// removes index 2 and leaves 4 rows. Other codes only show the message,
						// and a null code would throw.
						if (msgResult.getErrorCode().trim().equals("0")) {
							//移除数据项
							list.remove(msg.arg1);
							//通知ListView改变
							notifyDataSetChanged();
							Toast.makeText(context, msgResult.getMsg(), Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(context, msgResult.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
			}
		};
	};
	/**
	 * Returns true only for an active, connected network in the CONNECTED state; any exception
	 * gives false.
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
		/** 显示的联系人*/
        private TextView titleView;
        private TextView addView;
        private ImageView headImg;
	}
}
