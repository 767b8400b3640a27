/*
 * Shows a two-level category picker: the left list holds first-level categories loaded from the
 * server, and the right list holds the second-level entries of the chosen one. getData posts to
 * the type endpoint on a pool thread and passes the parsed QunzuTypeInfo to mHandler on the main
 * thread, which fills firstData and preloads the children of entry 0. Tapping a left row builds a
 * new first adapter with that position and swaps the right list's contents. Tapping a right row
 * returns its title and id to the caller with result code 102 and closes the screen.
 */
package com.brameria.grow.qunzu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.adapter.QunzuTypeFirstAdapter;
import com.brameria.grow.qunzu.adapter.QunzuTypeSecondAdapter;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunzuTypeFirst;
import com.brameria.grow.qunzu.model.QunzuTypeInfo;
import com.brameria.grow.qunzu.model.QunzuTypeSecond;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QunzuTypeActivity extends BaseActivity {
	
	/**
	 * The only message code handled; a reply for an empty response keeps the default what of 0 and
	 * falls to the default branch.
	 */
	private static final int HANDLER_GET_DATA = 1;
	
	ListView firstList;
	ListView secondList;
	Topbar topbar;
	List<QunzuTypeFirst> firstData;
	List<QunzuTypeSecond> secondData;
	QunzuTypeFirstAdapter firstAdapter;
	QunzuTypeSecondAdapter secondAdapter;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qunzu_type);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		
	    // The adapters hold these same list instances, so the clear and addAll calls below update
	    // what the lists show in place.
	    firstData = new ArrayList<QunzuTypeFirst>();
	    secondData = new ArrayList<QunzuTypeSecond>();
		firstAdapter = new QunzuTypeFirstAdapter(this, firstData, 0);
		secondAdapter = new QunzuTypeSecondAdapter(this, secondData);
		
		firstList = (ListView)findViewById(R.id.qunzu_type_first);
		secondList = (ListView)findViewById(R.id.qunzu_type_second);
		
		firstList.setAdapter(firstAdapter);
		secondList.setAdapter(secondAdapter);
		
		firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The tapped position goes to a new adapter as its third argument; initView passes
				// 0 there to match the handler preloading entry 0's children.
				firstAdapter = new QunzuTypeFirstAdapter(QunzuTypeActivity.this, firstData, position);
				firstList.setAdapter(firstAdapter);
				// Clearing first means the right list shows only the tapped entry's children; a
				// null entry or null child list leaves it empty.
				secondData.clear();
				if(firstData.get(position) != null && firstData.get(position).getSecond() != null){
					
					secondData.addAll(firstData.get(position).getSecond());
				}
				secondAdapter.notifyDataSetChanged();
			}
			
		});
		
		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent();
				// The caller receives the title under "type" and the id under "cid1" along with
				// result code 102.
				intent.putExtra("type", secondData.get(position).getTitle());
				intent.putExtra("cid1", secondData.get(position).getId());
				setResult(102,intent);
				QunzuTypeActivity.this.finish();
			}
			
		});
				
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
				QunzuTypeActivity.this.finish();
			}
		});
		
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
	}

	/**
	 * Created during field initialisation, so it is bound to the main looper and handleMessage may
	 * touch the adapters; the dialog is dismissed first so every reply, even an empty one, ends
	 * the loading state.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			int what = msg.what;
			switch (what) {
			case HANDLER_GET_DATA:
				Object obj = msg.obj;
				if(obj == null || ! (obj instanceof QunzuTypeInfo)){
				}else{
					QunzuTypeInfo info = (QunzuTypeInfo) obj;
					// A non-zero error code shows the server message and leaves both lists
					// unchanged.
					if (info.getErrorCode() != 0) {
						Toast.makeText(QunzuTypeActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						if(info.getContent() != null){
							// Appends; getData runs once from initView, so firstData is empty
							// beforehand.
							firstData.addAll(info.getContent());
							firstAdapter.notifyDataSetChanged();
							
							// Preloads entry 0's children so the right list agrees with the
							// initial selection at position 0.
							if(!firstData.isEmpty() && firstData.get(0) != null && firstData.get(0).getSecond()!= null){
								secondData.addAll(firstData.get(0).getSecond());
								secondAdapter.notifyDataSetInvalidated();
							}
						}
					}
				}

				break;

			default:
				break;
			}
		}
	};
	
	
	private void getData(){
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool(){

			@Override
			public void start() {
				
				HashMap<String,String> map = new HashMap<String,String>();
				// The map is empty, so the request carries no parameters.
				String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_TYPE, map);
				if(TextUtils.isEmpty(msgBack)){
					Message msg = mHandler.obtainMessage();
					mHandler.sendMessage(msg);
				}else{
					QunzuTypeInfo  info = QunZuJson.getQunzuTypeInfo(msgBack);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_DATA;
					message.obj = info;
					message.sendToTarget();
				}
				
			}
			
		});
		
	}
	

}
