/*
 * Shows one category of news as a paged list under an auto-scrolling banner of headline images,
 * with a search box that switches the list to search results. The list, banner and search requests
 * each build a JSON body, post it from a pool thread, parse the reply and pass it as a Message to
 * mHandler, which updates the shared lists and views. The fields mPage, needRefresh and isSearch
 * are shared by the requests and the handler: a request sets the page before sending, and the
 * handler undoes a failed advance. Tapping a list row or a banner image opens the detail screen
 * with a News object.
 */
package com.brameria.grow.kandian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseFragment;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.activity.NewsDetailActivity;
import com.brameria.grow.kandian.adapter.NewsListAdapter;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.kandian.bean.NewsInfo;
import com.brameria.grow.kandian.bean.NewsLunbo;
import com.brameria.grow.kandian.bean.NewsLunboInfo;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.myview.SlideShowView;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced because the category arrives through the constructor argument. The constructor
 * also keeps it in the fragment arguments, so a page the system recreates reads it back.
 */
@SuppressLint("ValidFragment")
public class NewsFragment extends BaseFragment {
	/**
	 * Message codes that route worker replies to the matching case in mHandler.
	 */
	private static final int HANDLER_GET_DATA = 1;
	private static final int HANDLER_GET_LUNBO_DATA = 2;
	/**
	 * The adapter is given this same list, so changing it and calling notifyDataSetChanged updates
	 * the rows.
	 */
	private List<News> data = new ArrayList<News>();
	/**
	 * Banner items in slide order; a slide position from SlideShowView indexes straight into this
	 * list.
	 */
	private List<NewsLunbo> lunbos = new ArrayList<NewsLunbo>();
	private XListView listView;
	private NewsListAdapter adapter;
	private SlideShowView slideShowView;
	private TextView title;
	/**
	 * 每页显示个数,分页获取,默认10
	 */
	private int mCount = 10;
	/**
	 * 页码
	 */
	private int mPage;
	/**
	 * 文章类型
	 */
	private String mCategory = "";

	/**
	 * 是需要刷新 true表示刷新页面
	 */
	private boolean needRefresh;
	/*
	 * 搜索框
	 */
	private EditText mKey;
	/** Set by the search button: the list then holds search results. */
	private boolean isSearch;

	/**
	 * Starts true for each new instance, so only its first onCreate starts the list and banner
	 * requests.
	 */
	public boolean mIsFirstCreate = true;

	/**
	 * Used when the system recreates the page; the category is then read back from the arguments
	 * in onCreate.
	 */
	public NewsFragment() {
	}

	public NewsFragment(String mCategory) {
		super();
		this.mCategory = mCategory;
		Bundle args = new Bundle();
		args.putString("category", mCategory);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments win over the constructor field, which covers both the constructor path and
		// recreation.
		mCategory = getArguments().getString("category");
		if (mIsFirstCreate) {
			mIsFirstCreate = false;
			getData();
			getLunboData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_list, container, false);
		mKey = (EditText) view.findViewById(R.id.main_news_key);
		view.findViewById(R.id.main_news_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSearch = true;
				needRefresh = true;
				getSearchData();

			}
		});

		slideShowView = (SlideShowView) view.findViewById(R.id.main_news_autoscroll);
		slideShowView.setOnImageListener(new SlideShowView.OnImageListener() {

			@Override
			public void onImageClick(int pos) {
				News news = new News();
				// A banner tap builds a News with only the id and uid set, which is all the detail
				// screen receives.
				news.setNews_id(lunbos.get(pos).getNews_id());
				news.setUid(lunbos.get(pos).getUid());
				Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
				intent.putExtra("news", news);
				startActivity(intent);
			}

			@Override
			public void onImageChange(int pos) {
				title.setText(lunbos.get(pos).getTitle_intro());
			}
		});
		ViewGroup.LayoutParams params = slideShowView.getLayoutParams();
		// The banner keeps a 3:1 shape at full width, e.g. a 1080-pixel-wide screen gives 1080 by
		// 360.
		params.height = getScreenWidth() / 3;
		params.width = getScreenWidth();
		slideShowView.setLayoutParams(params);
		slideShowView.postInvalidate();
		// The list view and title are looked up after the banner listener is set, which is fine
		// because the listener only reads them once slides change.
		adapter = new NewsListAdapter(getActivity(), data);
		listView = (XListView) view.findViewById(R.id.main_news_listview);
		title = (TextView) view.findViewById(R.id.main_news_title);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		// Pull-to-refresh is off, so onRefresh does not run from a pull; the list grows only
		// through load-more.
		listView.setPullRefreshEnable(false);
		listView.setRecyclerListener(new ImageRecycleListener(R.id.news_list_item_icon));
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				needRefresh = true;
				getData();
			}

			@Override
			public void onLoadMore() {
				// Load-more continues whichever listing is shown, search results or category list.
				if (isSearch) {
					getSearchData();
				} else {
					getData();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
				// Position is shifted down by one before indexing data, so position 1 opens the
				// first news item.
				intent.putExtra("news", (Serializable) data.get(position - 1));
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so
	 * replies from pool threads are handled there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A reply that arrives after the page left its screen is dropped.
			if (getActivity() == null) {
				return;
			}
			// The loading dialog is dismissed for every message, including the list reply with no
			// body.
			dismissLoadDialog();
			int what = msg.what;
			switch (what) {
			case HANDLER_GET_DATA:
				listView.stopLoadMore();
				listView.stopRefresh();
				// An empty reply only stops the list: its rows and needRefresh stay, and a failed
				// later page is asked for again by the next load.
				if (msg.obj == null) {
					if (!needRefresh) {
						// Undoes the page advance from the request, e.g. a failed load of page 3
						// sets mPage back to 2 so the next load asks for page 3 again.
						mPage--;
					}
					break;
				}
				// A refresh empties the list before the error code is checked, so a refresh answered
				// with an error shows an empty list.
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}
				Object object = msg.obj;
				if (object != null && object instanceof NewsInfo) {
					NewsInfo info = (NewsInfo) object;
					// The error code is handed to checkOauth before the code is checked here.
					checkOauth(info.getErrorCode());
					if (info.getErrorCode() != 0) {
						Toast.makeText(NewsFragment.this.getActivity(),info.getMsg(),Toast.LENGTH_SHORT).show();
						// Still notified so a list just emptied by a refresh is redrawn as empty.
						adapter.notifyDataSetChanged();
					} else {
						data.addAll(info.getContent());
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case HANDLER_GET_LUNBO_DATA:
				Object object2 = msg.obj;
				if (object2 != null && object2 instanceof NewsLunboInfo) {
					NewsLunboInfo info = (NewsLunboInfo) object2;
					checkOauth(info.getErrorCode());
					if (info.getErrorCode() != 0) {
						Toast.makeText(getActivity(), info.getMsg(), Toast.LENGTH_SHORT).show();
						break;
					}
					// A reply without content leaves the previous slides in place.
					if (info.getContent() != null) {
						lunbos.clear();
						lunbos.addAll(info.getContent());
						// URLs are built in the same order as lunbos, so a slide position reported
						// by the banner matches the item used for its title and tap.
						String[] imageUrl = new String[lunbos.size()];
						for (int i = 0; i < lunbos.size(); i++) {
							imageUrl[i] = lunbos.get(i).getBigimage();
						}
						slideShowView.setImageUrl(imageUrl);
					}
				}
				break;
			}
		};
	};

	private void getData() {
		// No request is made, and the page number is not moved, when the check fails.
		if (!checkUidAndImei()) {
			return;
		}
		if (needRefresh) {
			// A refresh restarts at page 1; otherwise the page advances first, so the first load
			// moves mPage from 0 to 1.
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadingDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				String msgBack = null;
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {

					// The server gets the page, page size and category as strings inside one JSON
					// object sent as the form field info.
					object.put("p", mPage + "");
					object.put("listrow", mCount + "");
					object.put("t", mCategory);
					// A stored uid is sent when present; otherwise the device imei identifies the
					// caller.
					if (TextUtils.isEmpty(SPHelper.getUId())) {
						object.put("imei", SPHelper.getImei());
					} else {
						object.put("uid", SPHelper.getUId());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("info", object.toString());
				msgBack = HttpApi.sendDataByHttpClientPost(Interface.NEWS_LIST, map);
				// An empty reply is sent with no object, which the handler treats as a failed
				// load.
				if (TextUtils.isEmpty(msgBack)) {
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_DATA;
					message.sendToTarget();
				} else {
					MyLog.d("grow_dev", "news list,json-" + map.toString() + "-content-" + msgBack);
					NewsInfo info = KechengJson.getNewsInfo(msgBack);
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	private void getLunboData() {
		if (!checkUidAndImei()) {
			return;
		}
		showLoadingDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				String msgBack = null;
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {

					object.put("p", "1");
					// The banner always asks for page 1 with three items in the current category.
					object.put("listrow", "3");
					object.put("t", mCategory);
					if (TextUtils.isEmpty(SPHelper.getUId())) {
						object.put("imei", SPHelper.getImei());
					} else {
						object.put("uid", SPHelper.getUId());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("info", object.toString());
				msgBack = HttpApi.sendDataByHttpClientPost(Interface.NEWS_LUNBO, map);
				if (TextUtils.isEmpty(msgBack)) {
					android.os.Message message = mHandler.obtainMessage();
					// The message keeps what at its default of zero, which matches no case, so the
					// handler only dismisses the loading dialog.
					message.sendToTarget();
				} else {
					MyLog.d("grow_dev", "news lunbo:" + msgBack);
					NewsLunboInfo info = KechengJson.getNewsLunboInfo(msgBack);
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_LUNBO_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	private void getSearchData() {
		// Search shares mPage and needRefresh with the category list; the search button sets
		// needRefresh, so a new search starts at page 1 and its results replace the list.
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadingDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				String msgBack = null;
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {

					object.put("p", mPage + "");
					object.put("listrow", mCount + "");
					// The search key is read from the text box on the pool thread at send time, so
					// later load-more pages use whatever text the box holds then.
					object.put("k", mKey.getText().toString());
					object.put("t", mCategory);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("info", object.toString());
				msgBack = HttpApi.sendDataByHttpClientPost(Interface.NEWS_SEARCH_LIST, map);
				if (TextUtils.isEmpty(msgBack)) {
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_DATA;
					message.sendToTarget();
				} else {
					// Unlike the list request, search sends neither uid nor imei.
					MyLog.d("grow_dev", "news search list " + map.toString());
					MyLog.d("grow_dev", "news search list " + msgBack);
					NewsInfo info = KechengJson.getNewsInfo(msgBack);
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
