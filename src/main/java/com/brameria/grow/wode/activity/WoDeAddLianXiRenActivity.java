/*
 * Lets the user type an account and searches the server for matching contacts. A tap on the search
 * view checks the input, getData posts it on a pool thread, and mHandler on the main thread either
 * opens WoDeAddLianXiRenSearchActivity with the list found or shows the server's message.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeLianXiRenSearchResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我添加联系人的界面
 * 
 */
public class WoDeAddLianXiRenActivity extends BaseActivity {

	/**
	 * Message code for a parsed search reply.
	 */
	private static final int WODEADDLIANRENSIGN = 1;
	private TextView searchView;
	private TextView titleLeft;
	private TextView titleCenter;
	private EditText contentVal;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_lianxiren_add);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) this.findViewById(R.id.title_left);
		titleCenter = (TextView) this.findViewById(R.id.title_center);
		searchView = (TextView) this.findViewById(R.id.wode_lianxiren_search);
		contentVal = (EditText) this.findViewById(R.id.wode_lianxiren_serach_accout);
		titleCenter.setText("添加朋友");
		titleCenter.setTextSize(20);
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleLeft.setOnClickListener(this);
		searchView.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.wode_lianxiren_search:
			// The input is trimmed, so an account made only of spaces counts as empty and gets a
			// toast without any request.
			String tempVal = contentVal.getText().toString().trim();
			if(tempVal.length() == 0) {
				Toast.makeText(WoDeAddLianXiRenActivity.this, "请输入账号!", Toast.LENGTH_SHORT).show();
				return;
			}
			getData(tempVal);
			break;
		default:
			break;
		}
	}

	/**
	 * 按账号搜索联系人
	 * 
	 * @param searchVal
	 */
	private void getData(final String searchVal) {
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					Map<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						// The typed account is sent as "title" inside the JSON in form field
						// "info", for example {"title":"alice"}.
						obj.put("title", searchVal);
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.WODE_SEARCH_LIANXIREN_URL, map);
						MyLog.e("wode", "searchval...."+msgBack);
						// An empty reply, or any exception below, posts a message with what 0,
						// which only closes the loading dialog.
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							WoDeLianXiRenSearchResult msgResult = WoDeJson
									.getSearchLianXiRen(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = msgResult;
							msg.what = WODEADDLIANRENSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendMessage(mHandler.obtainMessage());
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 搜索联系人Handler
	 */
	private Handler mHandler = new Handler() {
		// The dialog is closed for every message before its code is checked.
		public void handleMessage(android.os.Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case WODEADDLIANRENSIGN:
				WoDeLianXiRenSearchResult msgResult = (WoDeLianXiRenSearchResult) msg.obj;
				if (msgResult != null) {
					if (msgResult.getErrorCode().trim().equals("0")) {
						// With error code "0" and at least one match, the whole list goes to the
						// result screen as extra "sravals"; zero matches show nothing. Other codes
						// show the server's message.
						if(msgResult.getContent().size() > 0) {
							Intent seIntent = new Intent(WoDeAddLianXiRenActivity.this, WoDeAddLianXiRenSearchActivity.class);
							seIntent.putExtra("sravals", (Serializable)msgResult.getContent());
							startActivity(seIntent);
						}
					} else {
						Toast.makeText(WoDeAddLianXiRenActivity.this,
								msgResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};

}
