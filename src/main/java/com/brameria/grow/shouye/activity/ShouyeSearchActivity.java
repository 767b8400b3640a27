/*
 * Runs a live search screen. Each change to the search box sends the typed text to the search
 * endpoint from a pooled task and shows one row per result category with its match count. initView
 * binds the rows, hides every count row, and wires up the cancel button and the text watcher.
 * onTextChanged copies the text into each row title and calls getData, whose reply returns through
 * mHandler; any reply whose sequence number no longer matches mRequestSeq is dropped, and setData
 * redraws the rows from info. Tapping a row opens ShouyeSearchListActivity with the search text
 * and a numeric category index.
 */
package com.brameria.grow.shouye.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.shouye.model.GroupNum;
import com.brameria.grow.shouye.model.KandianNum;
import com.brameria.grow.shouye.model.KechengNum;
import com.brameria.grow.shouye.model.ShouyeSearchInfo;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouyeSearchActivity extends BaseActivity {
	/**
	 * The message code getData uses for replies; handleMessage acts on no other code.
	 */
	private static final int HANDLER_GET_DATA=0x001;
	private int mIndex;
	/**
	 * Counts text changes. onTextChanged increments it, getData stamps its reply with the value
	 * current when the request started, and handleMessage accepts only replies carrying the
	 * current value.
	 */
	private int mRequestSeq;
    View kc1,kc2,kc3,kc4,kc5,kc6;
    View kandian1,kandian2,kandian3,kandian4,kandian5,kandian6;
    View qunzu1,qunzu2,qunzu3,qunzu4;
    TextView kc2Title,kc3Title,kc4Title,kc5Title,kc6Title;
    TextView kc2Num,kc3Num,kc4Num,kc5Num,kc6Num;
    TextView kandian2Titlte,kandian3Titlte,kandian4Titlte,kandian5Titlte,kandian6Titlte;
    TextView kandian2Num,kandian3Num,kandian4Num,kandian5Num,kandian6Num;
    TextView qunzu2Title,qunzu3Title,qunzu4Title;
    TextView qunzu2Num,qunzu3Num,qunzu4Num;
    private EditText editText;
    /**
     * Holds the last non-empty search text and is sent as the "title" extra. Clearing the box
     * leaves it unchanged, and it stays null until text is first typed.
     */
    String  search;
    /**
     * Holds the latest reply that passed the sequence check; setData reads only this field.
     */
    ShouyeSearchInfo info;
    

	@Override
	public void setContentLayout() {
		//去掉标题栏  
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shouye_search);
	}
	
	

	@Override
	public void dealLogicBeforeInitView() {
		
	}
	
	

	@Override
	public void initView() {
		kc1=findViewById(R.id.shouye_search_kc_1);
		kc2=findViewById(R.id.shouye_search_kc_2);
		kc3=findViewById(R.id.shouye_search_kc_3);
		kc4=findViewById(R.id.shouye_search_kc_4);
		kc5=findViewById(R.id.shouye_search_kc_5);
		kc6=findViewById(R.id.shouye_search_kc_6);
		kc2.setOnClickListener(this);
		kc3.setOnClickListener(this);
		kc4.setOnClickListener(this);
		kc5.setOnClickListener(this);
		kc6.setOnClickListener(this);
		kandian1=findViewById(R.id.shouye_search_kandian_1);
		kandian2=findViewById(R.id.shouye_search_kandian_2);
		kandian3=findViewById(R.id.shouye_search_kandian_3);
		kandian4=findViewById(R.id.shouye_search_kandian_4);
		kandian5=findViewById(R.id.shouye_search_kandian_5);
		kandian2.setOnClickListener(this);
		kandian3.setOnClickListener(this);
		kandian4.setOnClickListener(this);
		kandian5.setOnClickListener(this);
		qunzu1=findViewById(R.id.shouye_search_qunzu_1);
		qunzu2=findViewById(R.id.shouye_search_qunzu_2);
		qunzu3=findViewById(R.id.shouye_search_qunzu_3);
		qunzu4=findViewById(R.id.shouye_search_qunzu_4);
		qunzu2.setOnClickListener(this);
		qunzu3.setOnClickListener(this);
		qunzu4.setOnClickListener(this);
		kc2Title=(TextView) findViewById(R.id.shouye_search_kc_2_title);
		kc3Title=(TextView) findViewById(R.id.shouye_search_kc_3_title);
		kc4Title=(TextView) findViewById(R.id.shouye_search_kc_4_title);
		kc5Title=(TextView) findViewById(R.id.shouye_search_kc_5_title);
		kc6Title=(TextView)findViewById(R.id.shouye_search_kc_6_title);
		
		kc2Num=(TextView) findViewById(R.id.shouye_search_kc_2_num);
		kc3Num=(TextView) findViewById(R.id.shouye_search_kc_3_num);
		kc4Num=(TextView) findViewById(R.id.shouye_search_kc_4_num);
		kc5Num=(TextView) findViewById(R.id.shouye_search_kc_5_num);
		kc6Num=(TextView)findViewById(R.id.shouye_search_kc_6_num);
		
		kandian2Titlte=(TextView)findViewById(R.id.shouye_search_kandian_2_title);
		kandian3Titlte=(TextView)findViewById(R.id.shouye_search_kandian_3_title);
		kandian4Titlte=(TextView)findViewById(R.id.shouye_search_kandian_4_title);
		kandian5Titlte=(TextView)findViewById(R.id.shouye_search_kandian_5_title);
		
		kandian2Num=(TextView)findViewById(R.id.shouye_search_kandian_2_num);
		kandian3Num=(TextView)findViewById(R.id.shouye_search_kandian_3_num);
		kandian4Num=(TextView)findViewById(R.id.shouye_search_kandian_4_num);
		kandian5Num=(TextView)findViewById(R.id.shouye_search_kandian_5_num);
		
		qunzu2Title=(TextView)findViewById(R.id.shouye_search_qunzu_2_title);
		qunzu3Title=(TextView)findViewById(R.id.shouye_search_qunzu_3_title);
		qunzu4Title=(TextView)findViewById(R.id.shouye_search_qunzu_4_title);
		
		qunzu2Num=(TextView)findViewById(R.id.shouye_search_qunzu_2_num);
		qunzu3Num=(TextView)findViewById(R.id.shouye_search_qunzu_3_num);
		qunzu4Num=(TextView)findViewById(R.id.shouye_search_qunzu_4_num);
		
		// When SPHelper.getCityUserful() is false, kc1 is hidden here and setData never shows kc2
		// to kc6, so the whole kc block stays hidden whatever the server returns.
		if (!SPHelper.getCityUserful()) {
			kc1.setVisibility(View.GONE);
		}
		
		// The count rows start hidden and appear only after an accepted reply reports a non-zero
		// count for them.
		hideCountRows();
		
		editText=(EditText) findViewById(R.id.shouye_search_title_edit);
		//取消
		findViewById(R.id.shouye_search_title_cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden through editText's window token before finish(), so the
				// input method is not left open over the previous screen.
				InputMethodManager imm = (InputMethodManager) getSystemService (INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				editText.clearFocus();
				editText.setFocusable(false);
				finish();
			}
			
		});
		//搜索框
		editText.addTextChangedListener(new TextWatcher(){


			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// The counter is incremented before the empty check, so clearing the box also
				// makes any reply still in flight stale. For example, typing "a" then deleting it
				// gives sequence 1, then 2; the reply stamped 1 arrives, fails the check and
				// cannot re-show rows on an empty box.
				mRequestSeq++;
				if (TextUtils.isEmpty(s.toString())) {
					// For empty text, no request is sent and all count rows are hidden; search
					// keeps its previous value.
					hideCountRows();
				}else{
					search=s.toString();
					kc2Title.setText(s.toString());
					kc3Title.setText(s.toString());
					kc4Title.setText(s.toString());
					kc5Title.setText(s.toString());
					kc6Title.setText(s.toString());
					
					kandian2Titlte.setText(s.toString());
					kandian3Titlte.setText(s.toString());
					kandian4Titlte.setText(s.toString());
					kandian5Titlte.setText(s.toString());
					
					qunzu2Title.setText(s.toString());
					qunzu3Title.setText(s.toString());
					qunzu4Title.setText(s.toString());
					// Every text change starts its own request, and only the reply to the
					// latest change sets the counts shown.
					getData(s.toString());
					
				}
				
			}
			
		});
		
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		// The intent is built before the switch, so every case shares the same "title" extra and
		// only the index differs.
		Intent intent=new Intent(ShouyeSearchActivity.this,ShouyeSearchListActivity.class);
		intent.putExtra("title", search);
		switch (v.getId()) {
		// 课程批发
		case R.id.shouye_search_kc_2:
			// In each index, the hundreds digit picks the block (1 for kc, 2 for kandian, 3 for
			// qunzu) and the last digit is the row number. For example, the kandian_3 row sends
			// 203.
			intent.putExtra("index", 102);
			break;
		// 机构
		case R.id.shouye_search_kc_3:
			intent.putExtra("index", 103);
			break;
		// 老师
		case R.id.shouye_search_kc_4:
			intent.putExtra("index", 104);
			break;
		// 测评
		case R.id.shouye_search_kc_5:
			intent.putExtra("index", 105);
			break;
		// 课程求购
		case R.id.shouye_search_kc_6:
			intent.putExtra("index", 106);
			break;
		// 育儿资讯
		case R.id.shouye_search_kandian_2:
			intent.putExtra("index", 202);
			break;
		// 育儿经验
		case R.id.shouye_search_kandian_3:
			intent.putExtra("index", 203);
			break;
		// 育儿故事
		case R.id.shouye_search_kandian_4:
			intent.putExtra("index", 204);
			break;
		// 育儿活动
		case R.id.shouye_search_kandian_5:
			intent.putExtra("index", 205);
			break;
		// 同城群组
		case R.id.shouye_search_qunzu_2:
			intent.putExtra("index", 302);
			break;
		// 同龄群组
		case R.id.shouye_search_qunzu_3:
			intent.putExtra("index", 303);
			break;
		// 兴趣群组
		case R.id.shouye_search_qunzu_4:
			intent.putExtra("index", 304);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
	
	/**
	 * A Handler created with the no-argument constructor binds to the looper of the thread that
	 * constructs the activity. handleMessage runs on that thread, which is why it can touch views
	 * and read mRequestSeq without extra locking.
	 */
	Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what=msg.what;
			switch (what) {
			case HANDLER_GET_DATA:
				Object obj= msg.obj;
				// The check requires a non-null ShouyeSearchInfo whose arg1 equals mRequestSeq. If
				// "ab" was typed after "a", mRequestSeq is 2, so a late reply stamped 1 is ignored
				// and cannot overwrite the counts for "ab".
				if(obj !=null && obj instanceof ShouyeSearchInfo && msg.arg1 == mRequestSeq){
					info=(ShouyeSearchInfo)obj;
					setData();
				}
				break;

			default:
				break;
			}
		}
	};
	
	public void setData(){
		// Every row is cleared first, so a category whose count has fallen to "0" since the
		// previous reply disappears instead of keeping its old number.
		hideCountRows();
		if (info!=null) {
			KechengNum kcNum=info.getKecheng();
			GroupNum groupNum=info.getGroup();
			KandianNum kandianNum=info.getKandian();
			if (SPHelper.getCityUserful()) {
				  if (kcNum!=null) {
						// Counts arrive as strings and are compared with the text "0". A row is
						// shown for any other string, and its text is put into the row unchanged.
						if (!kcNum.getKecheng().equals("0")) {
							kc2.setVisibility(View.VISIBLE);
							kc2Num.setText(kcNum.getKecheng());
						}
						if (!kcNum.getJigou().equals("0")) {
							kc3.setVisibility(View.VISIBLE);
							kc3Num.setText(kcNum.getJigou());
						}
						if (!kcNum.getTeacher().equals("0")) {
							kc4.setVisibility(View.VISIBLE);
							kc4Num.setText(kcNum.getTeacher());
						}
						if (!kcNum.getCeping().equals("0")) {
							kc5.setVisibility(View.VISIBLE);
							kc5Num.setText(kcNum.getCeping());
						}
						if (!kcNum.getRequest().equals("0")) {
							kc6.setVisibility(View.VISIBLE);
							kc6Num.setText(kcNum.getRequest());
						}
					}
			}
			
			// The kandian and qunzu blocks are shown whatever SPHelper.getCityUserful() returns;
			// only the kc block depends on that flag.
			if (kandianNum!=null) {
				if (!kandianNum.getNews().equals("0")) {
					kandian2.setVisibility(View.VISIBLE);
					kandian2Num.setText(kandianNum.getNews());
				}
				if (!kandianNum.getJingyan().equals("0")) {
					kandian3.setVisibility(View.VISIBLE);
					kandian3Num.setText(kandianNum.getJingyan());
				}
				if (!kandianNum.getStory().equals("0")) {
					kandian4.setVisibility(View.VISIBLE);
					kandian4Num.setText(kandianNum.getStory());
				}
				if (!kandianNum.getActivity().equals("0")) {
					kandian5.setVisibility(View.VISIBLE);
					kandian5Num.setText(kandianNum.getActivity());
				}
			}
			
			if (groupNum!=null) {
				if (!groupNum.getDiqu().equals("0")) {
					qunzu2.setVisibility(View.VISIBLE);
					qunzu2Num.setText(groupNum.getDiqu());
				}
				if (!groupNum.getJiazhang().equals("0")) {
					qunzu3.setVisibility(View.VISIBLE);
					qunzu3Num.setText(groupNum.getJiazhang());
				}
				if (!groupNum.getKecheng().equals("0")) {
					qunzu4.setVisibility(View.VISIBLE);
					qunzu4Num.setText(groupNum.getKecheng());
				}
			}
			
		
		}
		
	}
	
	public void hideCountRows(){
		kc2.setVisibility(View.GONE);
		kc3.setVisibility(View.GONE);
		kc4.setVisibility(View.GONE);
		kc5.setVisibility(View.GONE);
		kc6.setVisibility(View.GONE);
		kandian2.setVisibility(View.GONE);
		kandian3.setVisibility(View.GONE);
		kandian4.setVisibility(View.GONE);
		kandian5.setVisibility(View.GONE);
		qunzu2.setVisibility(View.GONE);
		qunzu3.setVisibility(View.GONE);
		qunzu4.setVisibility(View.GONE);
	}
	
	public void getData(final String s){
		// The sequence number is read here, on the calling thread, before the task starts. The
		// reply then carries the value for this text even if mRequestSeq changes while the request
		// runs.
		final int seq = mRequestSeq;
		ThreadPools.startThread(new ThreadPool() {
			
			@Override
			public void start() {
				JSONObject json = new JSONObject();
				try {
					// The request body is a JSON object {"title": s}, serialized and sent as the
					// single form field "info".
					json.put("title", ""+s);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", json.toString());

				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.SHOUYE_SEARCH, map);
				// If the call returns null, no message is sent, so handleMessage and setData do
				// not run and the rows keep whatever they showed before.
				if (msgBack != null) {
					MyLog.d("malus", map.toString());
					MyLog.d("malus", msgBack);
					
					// This local info shadows the field. The field is assigned only in
					// handleMessage, after the sequence check, on the handler's thread.
					ShouyeSearchInfo info=KechengJson.getShouyeSearchInfo(msgBack);
					// obtainMessage takes a pooled Message already targeted at mHandler, and
					// sendToTarget queues it for handleMessage.
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_DATA;
					message.arg1 = seq;
					message.obj = info;
					message.sendToTarget();
				}
				
			}
		});
	}

}
