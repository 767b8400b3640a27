/*
 * Shows a paged list of experience posts under an image banner, loading both from the server on
 * worker threads and applying the replies on the thread that built the fragment. Becoming visible,
 * pulling for more, clearing the search box and pressing the search button set needRefresh and
 * isSearch, then call getData, getSearchData or getLunboData. Those methods set mPage, post a JSON
 * info parameter and send the parsed reply to mHandler, which replaces or appends to data and
 * lunbos and refreshes the list and banner. The host activity must be an ExperienceNewActivity,
 * since each request reads its weiba_id from there.
 */
package com.brameria.grow.kandian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.BaseFragment;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.activity.ExperienceDetailActivity;
import com.brameria.grow.kandian.activity.ExperienceNewActivity;
import com.brameria.grow.kandian.adapter.ExperienceListAdapter;
import com.brameria.grow.kandian.bean.Experience;
import com.brameria.grow.kandian.bean.ExperienceInfo;
import com.brameria.grow.kandian.bean.ExperienceLunbo;
import com.brameria.grow.kandian.bean.ExperienceLunboInfo;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.myview.SlideShowView;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the type arrives through the constructor argument. The
 * constructor also keeps it in the fragment arguments, so a page the system recreates reads it back.
 */
@SuppressLint("ValidFragment")
public class ExperienceFragment extends BaseFragment {
	/**
	 * What codes for mHandler: list and search replies both use 1, banner replies use 2, and an
	 * empty banner reply goes out with the default 0.
	 */
	private static final int HANDLER_GET_DATA = 1;
	private static final int HANDLER_GET_LUNBO_DATA = 2;
	private Topbar topbar;
	private ExperienceListAdapter adapter;
	/**
	 * The adapter is built over this very list, so it must be changed in place and never
	 * reassigned; the handler clears or appends here and then calls notifyDataSetChanged.
	 */
	private List<Experience> data = new ArrayList<Experience>();
	/**
	 * Kept in the same order as the image URLs handed to slideShowView, so a banner position
	 * indexes straight into this list.
	 */
	private List<ExperienceLunbo> lunbos = new ArrayList<ExperienceLunbo>();
	private XListView listView;
	private TextView title;
	private SlideShowView slideShowView;
	/**
	 * Page number sent as p: reset to 1 on a refresh, raised by one for each further page, and
	 * lowered again when that page's reply is empty.
	 */
	private int mPage;
	/**
	 * Rows asked for per page, sent as listrow.
	 */
	private int mCount = 10;
	private ImageView mSearch;
	private EditText mKey;

	/**
	 * Set before a load that should replace the list from page 1; the handler clears data on the
	 * first non-empty reply and then resets this to false.
	 */
	private boolean needRefresh;
	private String mType = "";
	/**
	 * True while the search box holds text, so loading more pages goes to the search request
	 * instead of the plain list.
	 */
	private boolean isSearch;
	private Button btnSearch;
	private boolean mIsFirstCreate = true;

	public ExperienceFragment() {
	}

	public ExperienceFragment(String type) {
		this.mType = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	/**
	 * Created in a field initializer, so it handles messages on the looper of the thread that
	 * constructs the fragment; worker threads only post replies here and never change views or
	 * lists themselves.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the page left its screen is dropped.
			if (getActivity() == null) {
				return;
			}
			// Runs for every other message, including the what=0 message sent on an empty banner
			// response, which then reaches only the default branch.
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
						mPage--;
					}
					break;
				}
				// On a refresh the old rows are dropped here, before the error check, so an error
				// reply leaves the list empty.
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}
				Object obj = msg.obj;
				if (obj != null && (obj instanceof ExperienceInfo)) {
					ExperienceInfo info = (ExperienceInfo) obj;
					checkOauth(info.getErrorCode());
					if (info.getErrorCode() != 0) {
						showToast(info.getMsg());
						adapter.notifyDataSetChanged();
					} else {
						if (info.getContent() != null) {
							data.addAll(info.getContent());
						}
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case HANDLER_GET_LUNBO_DATA:
				obj = msg.obj;
				if (obj != null && (obj instanceof ExperienceLunboInfo)) {
					ExperienceLunboInfo info = (ExperienceLunboInfo) obj;
					checkOauth(info.getErrorCode());
					if (info.getErrorCode() != 0) {
						showToast(info.getMsg());
					} else {
						if (info.getContent() != null) {
							// Replacing lunbos before building the URL array keeps banner index i
							// and lunbos index i on the same entry; a reply with null content
							// leaves the banner on its previous images.
							lunbos.clear();
							lunbos.addAll(info.getContent());
							// With three entries in the reply the array has three slots, and slot
							// i holds the bigimage of entry i.
							String[] imageUrl = new String[lunbos.size()];
							for (int i = 0; i < lunbos.size(); i++) {
								MyLog.e("malus", "image url." + lunbos.get(i).getBigimage());
								imageUrl[i] = lunbos.get(i).getBigimage();
							}
							slideShowView.setImageUrl(imageUrl);
						}

					}

				}

				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getArguments().getString("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_experience, container, false);
		slideShowView = (SlideShowView) view.findViewById(R.id.main_experience_autoscroll);
		mKey = (EditText) view.findViewById(R.id.main_experience_key);

		// Clears the hint on any focus change, gained or lost, and nothing here sets it back.
		mKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				mKey.setHint("");
			}
		});
		mKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence key, int arg1, int arg2, int arg3) {
				// Clearing the box leaves search mode and reloads page 1 of the plain list;
				// entering text only marks search mode, and the search request waits for the
				// button.
				if (TextUtils.isEmpty(key)) {
					isSearch = false;
					needRefresh = true;
					getData();
				} else {
					isSearch = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		slideShowView.setOnImageListener(new SlideShowView.OnImageListener() {

			@Override
			public void onImageClick(int position) {
				// Opens the detail screen with an Experience that carries only the banner entry's
				// post_id, under the same EXPERIENCE key the list rows use.
				Experience experience = new Experience();
				experience.setPost_id(lunbos.get(position).getPost_id());
				Intent i = new Intent(getActivity(), ExperienceDetailActivity.class);
				i.putExtra("EXPERIENCE", experience);
				startActivity(i);
			}

			@Override
			public void onImageChange(int position) {
				// The banner can change image after the page is detached, and without an activity
				// the animation cannot be loaded.
				if(getActivity()==null){
					return ;
				}
				Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.list_item_alpgh);
				title.startAnimation(anim);
				title.setText(lunbos.get(position).getTitle());
			}
		});

		slideShowView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true reports every touch reaching this listener as handled, so the
				// banner's own onTouchEvent is not called for it.
				return true;
			}
		});
		ViewGroup.LayoutParams layoutParams = slideShowView.getLayoutParams();
		// Keeps the banner at 3:1: a 1080-pixel-wide screen gives 360 pixels of height, and
		// integer division drops any remainder.
		layoutParams.height = getScreenWidth() / 3;
		layoutParams.width = getScreenWidth();
		slideShowView.setLayoutParams(layoutParams);

		adapter = new ExperienceListAdapter(getActivity(), data);
		listView = (XListView) view.findViewById(R.id.main_experience_listview);
		title = (TextView) view.findViewById(R.id.main_experience_title);

		mSearch = (ImageView) view.findViewById(R.id.main_experience_search);
		btnSearch = (Button) view.findViewById(R.id.main_experience_btn_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A button press always restarts the search from page 1 with the current box text.
				needRefresh = true;
				getSearchData();
			}
		});
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setRecyclerListener(new ImageRecycleListener(R.id.experience_list_item_icon));
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts page 1 in whichever mode isSearch selects; onLoadMore below
				// leaves needRefresh alone, so it moves on to the next page number.
				needRefresh = true;
				if (isSearch) {
					getSearchData();
				} else

					getData();
			}

			@Override
			public void onLoadMore() {
				if (isSearch) {
					getSearchData();
				} else
					getData();

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getActivity(), ExperienceDetailActivity.class);
				// Positions run one ahead of data: position 1 opens data.get(0).
				i.putExtra("EXPERIENCE", data.get(position - 1));
				startActivity(i);
			}
		});
		return view;
	}

	// 实现 对Fragment是否可见的监听
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible it reloads page 1 of the plain list and the banner,
		// even with search text still in the box; hiding the page does nothing.
		if (isVisibleToUser) {
			// 相当于Fragment的onResume

			needRefresh = true;
			getData();
			getLunboData();
		}
	}

	public void onResume() {
		super.onResume();

	};

	private void getData() {
		// A failed uid and imei check returns before mPage changes or the dialog shows.
		if (!checkUidAndImei())
			return;
		// Example: a refresh sends p=1, and two later load-more pulls send p=2 and p=3, each with
		// listrow=10; the worker reads mPage again when it builds the request.
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadingDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				JSONObject config = new JSONObject();
				HashMap<String, String> params = new HashMap<String, String>();

				try {
					config.put("p", mPage + "");
					config.put("listrow", mCount + "");
					// An empty uid sends the device imei instead, so the request carries exactly
					// one of the two keys.
					if(TextUtils.isEmpty(SPHelper.getUId())){
						config.put("imei", SPHelper.getImei());
					}else{
						config.put("uid", SPHelper.getUId());
					}
					// Any other host type throws ClassCastException; a null host means the page is
					// detached, and the worker returns without sending a message, so mHandler
					// never sees this request.
					ExperienceNewActivity host = (ExperienceNewActivity) getActivity();
					if (host == null) {
						return;
					}
					config.put("weiba_id", host.getWeiBa());
					config.put("typename", mType);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// The whole config travels as one JSON string in the info form field.
				params.put("info", config.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.EXPERIENCE_LIST, params);
				// A null or empty reply sends what=1 with no obj, which the handler treats as an
				// empty page.
				if (TextUtils.isEmpty(msgBack)) {
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_DATA;
					message.sendToTarget();
				} else {
					MyLog.d("lunbo", "" + params.toString());
					MyLog.d("malus", "experience list " + params.toString());
					MyLog.d("malus", "experience list " + msgBack);
					ExperienceInfo info = KechengJson.getExperienceInfo(msgBack);
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_GET_DATA;
					msg.obj = info;
					msg.sendToTarget();
				}
			}
		});
	}

	/**
	 * Same paging and reply path as getData, but it posts to the search address with the box text
	 * as k and an empty typename, sends no uid or imei, and skips the uid and imei check.
	 */
	private void getSearchData() {

		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadingDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				JSONObject config = new JSONObject();
				HashMap<String, String> params = new HashMap<String, String>();

				try {
					config.put("p", mPage + "");
					config.put("listrow", mCount + "");
					// Read on the worker thread as the request is built, so the value is the box's
					// content at that moment, not at the button press.
					config.put("k", mKey.getText().toString());
					ExperienceNewActivity host = (ExperienceNewActivity) getActivity();
					if (host == null) {
						return;
					}
					config.put("weiba_id", host.getWeiBa());
					config.put("typename", "");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				params.put("info", config.toString());
				Log.e("wang", "exp..searc..." + params.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.SEARCH_EXPERIENCE_LIST, params);
				if (TextUtils.isEmpty(msgBack)) {
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_DATA;
					message.sendToTarget();
				} else {
					MyLog.d("malus", "experience search list " + params.toString());
					MyLog.d("malus", "experience search list " + msgBack);
					ExperienceInfo info = KechengJson.getExperienceInfo(msgBack);
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_GET_DATA;
					msg.obj = info;
					msg.sendToTarget();
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * Asks for the banner entries of this weiba_id and type, with limit 3, and leaves the page
	 * state untouched.
	 */
	private void getLunboData() {
		showLoadingDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				HashMap<String, String> params = new HashMap<String, String>();
				JSONObject config = new JSONObject();
				try {
					ExperienceNewActivity host = (ExperienceNewActivity) getActivity();
					if (host == null) {
						return;
					}
					config.put("weiba_id", host.getWeiBa());
					config.put("typename", mType);
					config.put("limit", "3");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				params.put("info", config.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.EXPERIENCE_LUN_BO, params);
				if (TextUtils.isEmpty(msgBack)) {
					Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.e("lunbo", params.toString());
					MyLog.e("lunbo", "" + msgBack);
					ExperienceLunboInfo info = KechengJson.getExperienceLunboInfo(msgBack);
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_GET_LUNBO_DATA;
					msg.obj = info;
					msg.sendToTarget();
				}
			}
		});
	}
}
