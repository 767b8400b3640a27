/*
 * Presents a three-level category picker as three side-by-side lists and returns the chosen path
 * to the caller. initView creates the backing lists, wires the click listeners and calls getData,
 * which posts a request on a pool thread and hands the parsed RequirmentInfo to mHandler on the
 * main thread. The handler fills each level from the first item of the level above, builds the
 * adapters, and can preselect a category named by the "first" and "second" intent extras. A click
 * on a level reloads the levels beneath it, tracking the selection in mFitstPos and mSecondPos. A
 * click on a third-level item returns all three names with result code 102 and finishes.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.adapter.RequirmentIssueTypeFirstAdapter;
import com.brameria.grow.kecheng.adapter.RequirmentIssueTypeSecondAdapter;
import com.brameria.grow.kecheng.adapter.RequirmentIssueTypeThirdAdapter;
import com.brameria.grow.kecheng.bean.RequirmentInfo;
import com.brameria.grow.kecheng.bean.RequirmentTypeFirst;
import com.brameria.grow.kecheng.bean.RequirmentTypeSecond;
import com.brameria.grow.kecheng.bean.RequirmentTypeThird;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.myview.Topbar.onTopbarClickListener;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.LocationSPHelper;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequirmentIssueTypeActivity extends BaseActivity {

	/** Topbar */
	private Topbar topbar;
	/**
	 * Created once in initView; the handlers clear and refill these same instances rather than
	 * reassigning them, until onDestroy sets them to null.
	 */
	private List<RequirmentTypeFirst> firstData;
	private List<RequirmentTypeSecond> secondData;
	private List<RequirmentTypeThird> thirdData;
	private RequirmentIssueTypeFirstAdapter firstAdapter;
	private RequirmentIssueTypeSecondAdapter secondAdapter;
	private RequirmentIssueTypeThirdAdapter thirdAdapter;
	private ListView firstList, secondList, thirdList;
	private RequirmentInfo requirmentInfo;
	/** 数据读取成功 */
	private final static int HANDLER_GET_DATA = 1;

	/**
	 * Built as a field initializer, so it is bound to the looper of the thread constructing the
	 * activity and receives getData's worker results there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			// After onDestroy has nulled the fields, a late message only dismisses the dialog and
			// returns.
			if (firstData == null) {
				return;
			}
			// A null server response is sent with what left at 0, so it falls to default and only
			// the dialog dismissal above takes effect.
			switch (msg.what) {
			case HANDLER_GET_DATA:
				Object obj = msg.obj;
				if (obj != null && obj instanceof RequirmentInfo) {
					requirmentInfo = (RequirmentInfo) obj;

					// On a nonzero error code the server message is shown, and adapters are still
					// built below over whatever the lists already hold.
					if (requirmentInfo.getErrorCode() != 0) {
						Toast.makeText(RequirmentIssueTypeActivity.this,
								requirmentInfo.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						if (requirmentInfo.getRequesttype() != null
								&& requirmentInfo.getRequesttype().size() > 0) {
							firstData.clear();
							firstData.addAll(requirmentInfo.getRequesttype());
							// Defaults: level two shows the children of the first category, and
							// level three the children of the first second-level item. For
							// categories A(B1(C1, C2), B2), level two shows B1, B2 and level three
							// shows C1, C2.
							if (firstData.get(0) != null
									&& firstData.size() > 0
									&& firstData.get(0).getSecondtype() != null) {
								secondData.clear();
								secondData
										.addAll(firstData.get(0)
												.getSecondtype());

								if (secondData != null && secondData.size() > 0
										&& secondData.get(0).getThirdtype() != null) {
									thirdData.clear();
									thirdData.addAll(secondData.get(0)
											.getThirdtype());
								}
							}
						}
					}

				}
				// Each load rebuilds all three adapters with index 0, the same int argument the
				// click handlers pass for the clicked row.
				firstAdapter = new RequirmentIssueTypeFirstAdapter(
						RequirmentIssueTypeActivity.this, firstData, 0);
				firstList.setAdapter(firstAdapter);

				secondAdapter = new RequirmentIssueTypeSecondAdapter(
						RequirmentIssueTypeActivity.this, secondData, 0);
				secondList.setAdapter(secondAdapter);

				thirdAdapter = new RequirmentIssueTypeThirdAdapter(
						RequirmentIssueTypeActivity.this, thirdData, 0);
				thirdList.setAdapter(thirdAdapter);

				// Preselect the categories passed in by the caller
				final String first = getIntent().getStringExtra("first");
				final String second = getIntent().getStringExtra("second");

				// Preselection needs both extras. Items are matched by name, not position. An
				// unmatched first name leaves the defaults in place; an unmatched second name
				// selects the first second-level item of the matched category.
				if (first != null && second != null) {
					// Example: with first "B" and second "Y" over categories A, B, the match is i
					// = 1, level two becomes B's children at index 0, then the inner loop moves
					// the selection to Y. Neither loop breaks, so with duplicate names the last
					// match wins.
					for (int i = 0; i < firstData.size(); i++) {
						RequirmentTypeFirst model1 = firstData.get(i);
						if (model1.getJgfname().equals(first)) {
							firstAdapter = new RequirmentIssueTypeFirstAdapter(
									RequirmentIssueTypeActivity.this, firstData,
									i);
							firstList.setAdapter(firstAdapter);
							mFitstPos = i;

							secondData.clear();
							if (firstData.get(i).getSecondtype() != null)
								secondData.addAll(firstData.get(i).getSecondtype());
							secondAdapter = new RequirmentIssueTypeSecondAdapter(
									RequirmentIssueTypeActivity.this,
									secondData, 0);
							secondList.setAdapter(secondAdapter);
							mSecondPos = 0;
							thirdData.clear();
							if (secondData.size() > 0 && secondData.get(0).getThirdtype() != null) {
								thirdData.addAll(secondData.get(0).getThirdtype());
							}
							// thirdAdapter was just built over thirdData, so a refresh is enough
							// after the refill.
							thirdAdapter.notifyDataSetChanged();
							for (int j = 0; j < secondData.size(); j++) {
								if (secondData.get(j).getJgsname()
										.equals(second)) {

									secondAdapter = new RequirmentIssueTypeSecondAdapter(
											RequirmentIssueTypeActivity.this,
											secondData, j);
									secondList.setAdapter(secondAdapter);
									mSecondPos = j;

									thirdData.clear();
									if (secondData.get(j).getThirdtype() != null)
										thirdData.addAll(secondData.get(j).getThirdtype());
									thirdAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}

				break;
			default:
				break;
			}
		};
	};

	@Override
	public void setContentLayout() {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_requirment_issue_type);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}
	/**
	 * Rows selected in firstData and secondData; the third-level click reads them to build the
	 * result.
	 */
	private int mFitstPos;
	private int mSecondPos;

	@Override
	public void initView() {

		/** 数据 */
		firstData = new ArrayList<RequirmentTypeFirst>();
		secondData = new ArrayList<RequirmentTypeSecond>();
		thirdData = new ArrayList<RequirmentTypeThird>();

		firstList = (ListView) findViewById(R.id.requirment_issue_type_first);
		secondList = (ListView) findViewById(R.id.requirment_issue_type_second);
		thirdList = (ListView) findViewById(R.id.requirment_issue_type_third);
		
		firstList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				firstAdapter = new RequirmentIssueTypeFirstAdapter(
						RequirmentIssueTypeActivity.this, firstData, position);
				mFitstPos = position;
				// Level two now holds a different list, so its selection goes back to its first
				// row.
				mSecondPos = 0;
				firstList.setAdapter(firstAdapter);
				secondData.clear();
				thirdData.clear();
				// A category with no children leaves levels two and three empty; the existing
				// secondAdapter is then only refreshed.
				if (firstData.get(position) != null
						&& firstData.get(position).getSecondtype() != null) {
					secondData.addAll(firstData.get(position).getSecondtype());
					secondAdapter = new RequirmentIssueTypeSecondAdapter(
							RequirmentIssueTypeActivity.this, secondData, 0);
					secondList.setAdapter(secondAdapter);
					if (secondData != null && secondData.size() > 0 && secondData.get(0).getThirdtype()!= null) {
						thirdData.addAll(secondData.get(0).getThirdtype());
					}
				}
				secondAdapter.notifyDataSetChanged();
				thirdAdapter.notifyDataSetChanged();

			}
		});

		secondList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Ignores positions outside the current second-level list.
				if (position >= 0 && position < secondData.size()) {
					mSecondPos = position;
					secondAdapter = new RequirmentIssueTypeSecondAdapter(
							RequirmentIssueTypeActivity.this, secondData,
							position);
					secondList.setAdapter(secondAdapter);
					thirdData.clear();
					if (secondData != null && secondData.size() > 0 && secondData.get(position).getThirdtype()!= null) {
						thirdData.addAll(secondData.get(position).getThirdtype());
					}
					
					thirdAdapter.notifyDataSetChanged();
				}
			}
		});
		
		thirdList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent();
				// The upper levels come from the stored positions and the third from the clicked
				// row. The extras use the same "first" and "second" keys read for preselection, so
				// a caller can pass a previous result back to reopen the picker on it.
				intent.putExtra("first", firstData.get(mFitstPos).getJgfname());
				intent.putExtra("second", secondData.get(mSecondPos).getJgsname());
				intent.putExtra("third", thirdData.get(position).getTname());
				setResult(102, intent);
				finish();
			}
		});

		/** Topbar */
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new onTopbarClickListener() {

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

		getData();
	}

	/**
	 * Does nothing, with no dialog and no request, unless checkUidAndImei returns true.
	 */
	public void getData() {
		if (checkUidAndImei()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					JSONObject jsonObject = new JSONObject();
					HashMap<String, String> map = new HashMap<String, String>();
					try {

						// Sends the stored uid when there is one, otherwise the IMEI under the key
						// "second".
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							jsonObject.put("second", SPHelper.getImei());
						} else {
							jsonObject.put("uid", SPHelper.getUId());
						}
						// The other fields are fixed: page 1, one row, empty filter values, plus
						// the stored longitude and latitude.
						jsonObject.put("p", "1");
						jsonObject.put("listrow", "1");
						jsonObject.put("order", "");
						jsonObject.put("shaixuan", "");
						jsonObject.put("flag", "");
						jsonObject.put("lng", LocationSPHelper.getLng());
						jsonObject.put("lat", LocationSPHelper.getLat());
						jsonObject.put("type", "");
						jsonObject.put("courcefirst", "");
						jsonObject.put("courcesecond", "");
						jsonObject.put("courcethird", "");

					} catch (JSONException e) {
						// A JSON error is only printed; the request still goes out with whatever
						// fields were put before it.
						e.printStackTrace();
					}
					map.put("info", jsonObject.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(
							Interface.KC_REQUIRMENT_LIST, map);
					// Reads mHandler once into a local, so onDestroy nulling the field cannot
					// change it between the check and the sends; if the activity is already
					// destroyed the result is dropped.
					Handler handler = mHandler;
					if (handler == null) {
						return;
					}
					if (msgBack == null) {
						Message message = handler.obtainMessage();
						message.sendToTarget();
					} else {
						MyLog.d("malus", "organ json:" + map.toString()
								+ ":content:" + msgBack);
						RequirmentInfo requirmentInfo = KechengJson
								.getRequirmentInfo(msgBack);

						Message message = handler.obtainMessage();
						message.what = HANDLER_GET_DATA;
						message.obj = requirmentInfo;
						message.sendToTarget();
					}
				}
			});
		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
	}

	/**
	 * Nulling the fields is what the handler's firstData check and the worker's mHandler check
	 * detect when a response arrives after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		topbar = null;
		firstData = null;
		secondData = null;
		thirdData = null;
		firstAdapter = null;
		secondAdapter = null;
		thirdAdapter = null;
		firstList = null;
		secondList = null;
		thirdList = null;
		requirmentInfo = null;
		mHandler = null;
	}
}
