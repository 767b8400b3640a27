/*
 * Lets the user search organizations by typed text and shows the results page by page in a
 * pull-to-refresh list. The search button and a pull-down set needRefresh and call getData.
 * getData picks the page number, runs the HTTP post in a ThreadPool task, and sends the parsed
 * reply back through mHandler. The handler clears data on a refresh reply and appends the returned
 * organizations. The adapter shares that list, so it shows the change. Tapping a row opens
 * OrganDetailActivity with that organization, and onDestroy nulls the fields, which makes late
 * replies a no-op.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.adapter.OrganListAdapter;
import com.brameria.grow.kecheng.bean.Organ;
import com.brameria.grow.kecheng.bean.OrganSearchInfo;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.LocationSPHelper;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganSearchActivity extends BaseActivity
{
	/**
	 * Tags a message that carries a parsed reply; a null HTTP reply is sent with what left at 0
	 * instead.
	 */
	private static final int HANDLER_GET_KECHENG_DATA = 0x0001;
	private EditText editText;
	/**
	 * Set for every parsed reply, whether or not its error code is zero.
	 */
	private OrganSearchInfo organInfo;
	private OrganListAdapter adapter;
	private XListView listView;
	/**
	 * Page number sent as "p": getData resets it to 1 on a refresh and adds 1 for each load-more.
	 */
	private int mPage;
	/**
	 * Rows per page, sent as "listrow".
	 */
	private int mCount = 10;
	/**
	 * Set by the search button and by pull-down; it makes getData start at page 1 and the handler
	 * clear data before adding. A parsed reply resets it.
	 */
	private boolean needRefresh;
	/**
	 * True when the latest edit inserted at least one character, false when it only deleted.
	 */
	private boolean isSearch;

	/**
	 * The same list object is handed to OrganListAdapter, so the handler changes it in place and
	 * then calls notifyDataSetChanged.
	 */
	private List<Organ> data = new ArrayList<Organ>();

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Messages that arrive after the activity is destroyed are dropped.
			if (listView == null)
			{
				return;
			}
			// The loading dialog is dismissed for every message. A null HTTP reply is sent with
			// what left at 0, so it reaches only the default branch: the list indicators are
			// stopped, a page advance is undone, and data and needRefresh stay as they were.
			dismissLoadDialog();
			switch (msg.what)
			{
			case HANDLER_GET_KECHENG_DATA:
				listView.stopLoadMore();
				listView.stopRefresh();
				// Clearing happens before the error code is checked, so a refresh that returns an
				// error leaves the list empty.
				if (needRefresh)
				{
					data.clear();
					adapter.notifyDataSetChanged();
					needRefresh = false;
				}
				Object obj = msg.obj;
				if (obj != null && obj instanceof OrganSearchInfo)
				{
					OrganSearchInfo info = (OrganSearchInfo) obj;
					checkOauth(info.getErrCode());
					organInfo = info;
					// Only a zero error code adds rows; any other code shows the server's message
					// as a toast.
					if (info.getErrCode() == 0)
					{
						if (info.getContent() != null && info.getContent().getJigou() != null)
						{
							data.addAll(info.getContent().getJigou());
						}

						adapter.notifyDataSetChanged();
					}
					else
					{
						Toast.makeText(OrganSearchActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				listView.stopLoadMore();
				listView.stopRefresh();
				// Example: after page 3 has loaded, a load-more sets mPage to 4; a null reply
				// brings it back to 3, so the next pull asks for page 4 again.
				if (!needRefresh)
				{
					mPage--;
				}
				break;
			}
		}
	};

	@Override
	public void setContentLayout()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_organ_search);
	}

	@Override
	public void dealLogicBeforeInitView()
	{

	}

	@Override
	public void initView()
	{

		editText = (EditText) findViewById(R.id.organ_search_edit);

		// 初始化listView
		adapter = new OrganListAdapter(this, data);
		listView = (XListView) findViewById(R.id.organ_search_listview);
		listView.setAdapter(adapter);
		// Both pull directions are enabled: pull-down calls onRefresh and pull-up calls
		// onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(R.id.organ_list_item_icon));
		listView.setXListViewListener(new XListView.IXListViewListener()
		{
			public void onRefresh()
			{
				needRefresh = true;
				getData();
			}

			public void onLoadMore()
			{
				// Leaves needRefresh false, so getData advances the page and the handler appends.
				getData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 减去下拉刷新头部所占的位置
				Intent intent = new Intent(OrganSearchActivity.this, OrganDetailActivity.class);
				intent.putExtra(Constact.INTENT_ORGAN, (Serializable) data.get(position - 1));
				startActivity(intent);
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// The hint is cleared on both gaining and losing focus and is never restored.
				editText.setHint("");
			}
		});
		editText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// count is the number of characters just inserted. Typing one letter gives 1; a
				// backspace gives 0.
				if (count > 0)
				{
					isSearch = true;
				}
				else
				{
					isSearch = false;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		findViewById(R.id.organ_search_search).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Starts a new query at page 1 with the current text.
				needRefresh = true;
				getData();
			}
		});
		findViewById(R.id.organ_search_back).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Hides the keyboard and drops focus before finish, so the soft input does not
				// stay open over the previous screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				editText.clearFocus();
				editText.setFocusable(false);
				finish();
			}
		});

	}

	@Override
	public void dealLogicAfterInitView()
	{

	}

	@Override
	public void onClickEvent(View view)
	{
	}

	/**
	 * Chooses the page from needRefresh, shows the loading dialog, and posts the request. Every
	 * outcome comes back as a message to mHandler, which dismisses the dialog.
	 */
	public void getData()
	{
		if (needRefresh)
		{
			mPage = 1;
		}
		else
		{
			mPage++;
		}
		showLoadDialog();
		final String title = editText.getText().toString();
		final Handler handler = mHandler;
		ThreadPools.startThread(new ThreadPool()
		{

			@Override
			public void start()
			{
				JSONObject json = new JSONObject();
				try
				{
					// All values are put as JSON values; page and row count are turned into
					// strings first.
					json.put("p", mPage + "");
					json.put("listrow", mCount + "");
					json.put("localcity", SPHelper.getCity());
					json.put("lng", LocationSPHelper.getLng());
					json.put("lat", LocationSPHelper.getLat());
					// The search text is read on the UI thread when the request is started.
					json.put("title", title);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				// The whole JSON text travels as the single form field "info".
				map.put("info", json.toString());
				MyLog.d("malus", map.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ORGAN_SEARCH_LIST, map);
				// A null reply becomes an empty message, so the handler's default branch can roll
				// back a load-more page.
				if (msgBack == null)
				{
					Message message = handler.obtainMessage();
					message.sendToTarget();
				}
				else
				{
					MyLog.d("malus", msgBack);
					OrganSearchInfo info = KechengJson.getOrganSearchInfo(msgBack);
					Message message = handler.obtainMessage();
					message.what = HANDLER_GET_KECHENG_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}

		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// listView becomes null here, which is what the handler checks to drop replies that arrive
		// after destruction.
		editText = null;
		listView = null;
		adapter = null;
		data = null;
		organInfo = null;
		mHandler = null;
	}

}
