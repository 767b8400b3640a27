/*
 * Loads a list of entries for the signed-in user's uid in a single request when the screen is
 * built, and opens a detail screen when an entry's detail button is tapped. getData checks login
 * and connectivity, then posts the request on a worker thread. The parsed WoDePingLunResult comes
 * back to mHandler on the main thread, which replaces the list contents on success or shows the
 * server's message. onDestroy clears and drops the list and view references, and the handler's
 * null check on data lets a late reply pass without touching them.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.activity.ExperienceDetailActivity;
import com.brameria.grow.kandian.activity.NewsDetailActivity;
import com.brameria.grow.kandian.activity.StorageDetailActivity;
import com.brameria.grow.kandian.bean.Experience;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.kandian.bean.Storage;
import com.brameria.grow.kecheng.activity.EvaluDetailActivity;
import com.brameria.grow.kecheng.activity.KechengDetailActivity;
import com.brameria.grow.kecheng.activity.OrganDetailActivity;
import com.brameria.grow.kecheng.bean.Evalu;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.Organ;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.wode.adapter.WoDePingLunAdapter;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDePingLunModel;
import com.brameria.grow.wode.model.WoDePingLunResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDePingLunActivity extends BaseActivity {
	/**
	 * msg.what for a parsed reply. A failed request posts what 0, which only dismisses the dialog.
	 */
	private static final int PINGLUNSIGN = 1;
	/**
	 * Shared with the adapter, so it is refilled in place. onDestroy sets it to null.
	 */
	private List<WoDePingLunModel> data = new ArrayList<WoDePingLunModel>();
	private WoDePingLunAdapter wdplAdapter;
	private XListView listView;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case PINGLUNSIGN:
				// Only messages posted with PINGLUNSIGN carry a WoDePingLunResult, so this cast
				// matches what getData sends.
				WoDePingLunResult wodeResult = (WoDePingLunResult) msg.obj;
				if (wodeResult != null) {
					// The error code arrives as a string and is trimmed before comparing. "0" is
					// success, and "2" is passed to checkOauth as the number 2 before the message
					// is shown.
					if (wodeResult.getErrorCode().trim().equals("0")) {
						// A successful reply with an empty or null list keeps the rows already
						// shown. After onDestroy data is null, so a late reply updates nothing.
						if (data != null && wodeResult.getContent() != null && wodeResult.getContent().size() != 0) {
							data.clear();
							data.addAll(wodeResult.getContent());
							wdplAdapter.notifyDataSetChanged();
						}
					} else if (wodeResult.getErrorCode().trim().equals("2")) {
						checkOauth(2);
						Toast.makeText(WoDePingLunActivity.this, wodeResult.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WoDePingLunActivity.this, wodeResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	Topbar topbar;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_pinglun);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		listView = (XListView) findViewById(R.id.wode_pinglun_listview);
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {
			@Override
			public void onSearchButtonClick() {
			}
			@Override
			public void onRightButtonClick() {
			}
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
		wdplAdapter = new WoDePingLunAdapter(this, data);
		wdplAdapter.setOnButtonClickListener(new WoDePingLunAdapter.OnButtonClickListener() {

			@Override
			public void onReport(int position) {
			}

			@Override
			public void onDetail(int position) {
				// The type string picks the detail screen, and a null or unrecognised type does
				// nothing. Each screen gets a new bean with only the id set. For "jigou" the id goes
				// in through setUid.
				WoDePingLunModel model = data.get(position);

				if (model.getType() != null) {

					if (model.getType().equals("wenda")) {
						Experience experience = new Experience();
						experience.setPost_id(model.getId());
						Intent intent = new Intent(WoDePingLunActivity.this, ExperienceDetailActivity.class);
						intent.putExtra("EXPERIENCE", experience);
						startActivity(intent);
					} else if (model.getType().equals("kecheng")) {
						Kecheng kecheng = new Kecheng();
						kecheng.setId(model.getId());
						Intent intent = new Intent(WoDePingLunActivity.this, KechengDetailActivity.class);
						intent.putExtra("kecheng", kecheng);
						startActivity(intent);
					} else if (model.getType().equals("jigou")) {
						Organ organ = new Organ();
						organ.setUid(model.getId());
						Intent intent = new Intent(WoDePingLunActivity.this, OrganDetailActivity.class);
						intent.putExtra("organ", organ);
						startActivity(intent);
					} else if (model.getType().equals("news")) {

						News news = new News();

						news.setNews_id(model.getId());

						Intent intent = new Intent(WoDePingLunActivity.this, NewsDetailActivity.class);
						intent.putExtra("news", news);
						startActivity(intent);
					} else if (model.getType().equals("find")) {
						Intent intent = new Intent(WoDePingLunActivity.this, EvaluDetailActivity.class);
						Evalu evalu = new Evalu();
						evalu.setFind_id(model.getId());
						intent.putExtra("evalu", evalu);
						startActivity(intent);

					} else if (model.getType().equals("story")) {
						Storage story = new Storage();
						story.setStory_id(model.getId());
						Intent intent = new Intent(WoDePingLunActivity.this, StorageDetailActivity.class);
						intent.putExtra("storage", story);
						startActivity(intent);
					}
				}
			}

			@Override
			public void onAnswer(int position) {
			}
		});

		// Pull-down refresh is turned off. getData runs once, at the end of initView.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(wdplAdapter);
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {}

	/**
	 * Without a connection only a toast is shown and no request is sent, so no loading dialog
	 * appears.
	 */
	private void getData() {
		checkLogin();
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("uid", SPHelper.getUId());
						map.put("info", obj.toString());

						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.WODE_PINGLUN_URL, map);
						// No response, empty or null, posts a bare message with what 0, which
						// falls to default after the dialog is dismissed.
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							// The reply is parsed on the worker thread, so only the finished
							// result object crosses to the main thread.
							WoDePingLunResult wodeResult = WoDeJson.getPingLunResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = wodeResult;
							msg.what = PINGLUNSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clears the list before dropping the reference, so the adapter's shared list is emptied too.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (data != null) {
			data.clear();
			data = null;
		}

		if (wdplAdapter != null) {
			wdplAdapter = null;
		}

		if (listView != null) {
			listView = null;
		}
		topbar = null;
	}
}
