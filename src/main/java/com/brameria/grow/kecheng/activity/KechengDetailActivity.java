/*
 * Shows the detail screen for one course passed in through the launching intent, and lets the user
 * share, collect or uncollect, call, message or buy it. setContentLayout reads the course and
 * starts getData. getData posts a JSON request on a pool thread and sends the parsed reply to
 * mHandler, which fills the teacher, order and review lists and then calls setKechengData to fill
 * the header views. The collect and uncollect requests take the same worker-to-handler path, each
 * with its own what code. The lists, adapters and menu built in initView must exist before the
 * first reply is handled, and onDestroy sets mDestroyed so that later replies are dropped.
 */
package com.brameria.grow.kecheng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.adapter.KechengOrderListAdapter;
import com.brameria.grow.kecheng.adapter.KechengPinglunListAdapter;
import com.brameria.grow.kecheng.adapter.KechengTeacherListAdapter;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.KechengDetail;
import com.brameria.grow.kecheng.bean.KechengInfo;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.bean.Order;
import com.brameria.grow.kecheng.bean.Organ;
import com.brameria.grow.kecheng.bean.Pinglun;
import com.brameria.grow.kecheng.bean.Teacher;
import com.brameria.grow.kecheng.bean.TeacherContent;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.myview.XListViewInScrollView;
import com.brameria.grow.pay.activity.KechengSetOrderActivity;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.LocationSPHelper;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.MenuWindow;
import com.brameria.grow.wode.activity.WoDeMsgContentActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KechengDetailActivity extends BaseActivity{
	
	/**
	 * Message what codes matched in mHandler; each worker thread sets one of these only when the
	 * server reply is non-empty.
	 */
	private static final int HANDLER_GET_DETAIL_KECHENG_DATA = 1;
	private static final int HANDLER_COLLECTION = 3;
	private static final int HANDLER_UNCOLLECTION = 4;
	/**
	 * Course passed in the launching intent; its id and uid key every request. It stays null if
	 * the extra is missing or of another type, and then no detail is requested.
	 */
	private Kecheng kecheng;
	/**
	 * Parsed reply of the detail request, set by mHandler before setKechengData runs; click
	 * handlers test it for null because taps can come before it arrives.
	 */
	private KechengDetail kechengDetail;
	/**
	 * Popup with share and collect entries, shown from the top bar; its collected state is first
	 * set from the detail flag and then switched by successful collect or uncollect replies.
	 */
	private MenuWindow menu;
	private TextView mOrg;
	private TextView mAddress;
	private TextView mStar;
	private TextView mTitle;
	private TextView mMode;
	private TextView mCategory;
	private TextView mPrice;
	private TextView mContacts;
	private TextView mNumber;
	private TextView mCompany;
	private TextView mDistance;
	private TextView mName;
	private LinearLayout mIntro;
	private ImageView mIcon;
	private Button mCall;
	private Button mAsk;
	private Button mBuy;

	private XListViewInScrollView teacherListView;
	private XListViewInScrollView orderListView;
	private XListViewInScrollView pinglunListView;
	
	private KechengTeacherListAdapter teacherAdapter;
	private KechengOrderListAdapter orderAdapter;
	private KechengPinglunListAdapter pinglunAdapter;
	
	/**
	 * Backing lists for the three adapters; they are created empty in initView and filled in place
	 * by mHandler, so the adapters must keep these same instances.
	 */
	private List<Teacher> teachers;
	private List<Order> orders;
	private List<Pinglun> pingluns;
	
	private Topbar topbar;
	private View vista;
	private ImageView vista1;
	private ImageView vista2;
	private ImageView vista3;
	
	/**
	 * True when the price is missing, unparsable or below 0.001; written by setKechengData and
	 * read by the buy button.
	 */
	private boolean mIsMianyi;
	/**
	 * Set in onDestroy; lets mHandler ignore replies from worker threads that finish after the
	 * views have been cleared.
	 */
	private boolean mDestroyed;
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity, and every view update below runs on that thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			 
			// Every message that arrives before onDestroy closes the loading dialog first,
			// including the bare what=0 message sent on an empty response. That message matches
			// no case, so closing the dialog is all it does.
			if(mDestroyed){
				return;
			}
			dismissLoadDialog();
			int what = msg.what;
			Object obj = msg.obj;
			switch(what){
			// A detail reply counts only when it parsed to a KechengDetail with error code 0; any
			// other code leaves the screen as laid out.
			case HANDLER_GET_DETAIL_KECHENG_DATA:
				if(obj != null && obj instanceof KechengDetail){
					kechengDetail = ((KechengDetail)obj);
					if(kechengDetail.getErrCode() == 0){
						
						if(kechengDetail.getContent() != null && kechengDetail.getContent().getKechenginfo() != null && kechengDetail.getContent().getKechenginfo().getTeachers() != null){
							// Rows are appended, not replaced, so each list holds the server rows
							// of the single load started in setContentLayout.
							teachers.addAll(kechengDetail.getContent().getKechenginfo().getTeachers());
							teacherAdapter.notifyDataSetChanged();
						}
						// Each list is made visible only when it holds rows; an empty list keeps
						// the visibility the layout gives it.
						if(teachers!=null && teachers.size()>0){
							teacherListView.setVisibility(View.VISIBLE);
						}
						if(kechengDetail.getContent() != null){
							if(kechengDetail.getContent().getKechenginfo() != null && kechengDetail.getContent().getKechenginfo().getOrders() != null){
								orders.addAll(kechengDetail.getContent().getKechenginfo().getOrders());
								orderAdapter.notifyDataSetChanged();
							}
							if(kechengDetail.getContent().getPinglun() != null){
								pingluns.addAll(kechengDetail.getContent().getPinglun());
								pinglunAdapter.notifyDataSetChanged();
							}
						}
						if(orders!=null && orders.size()>0){
							orderListView.setVisibility(View.VISIBLE);
						}
						if(pingluns!=null && pingluns.size()>0){
							pinglunListView.setVisibility(View.VISIBLE);
						}

						// The header views are filled last, after the lists, and only on a
						// successful reply.
						setKechengData();
					}
				}
				break;
				
			case HANDLER_COLLECTION:
				obj = msg.obj;
				if(obj != null && obj instanceof MessageInfo){
					MessageInfo messageInfo = (MessageInfo)obj;
					// The server's message is shown whatever the code; the menu switches to
					// collected only on code 0, so a failed request keeps the old state.
					checkOauth(messageInfo.getErrorCode());
					Toast.makeText(KechengDetailActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if(messageInfo.getErrorCode()==0){
						menu.setIsCollection(true);
					}
				}
				break;
			case HANDLER_UNCOLLECTION:
				obj = msg.obj;
				if(obj != null && obj instanceof MessageInfo){
					MessageInfo messageInfo = (MessageInfo)obj;
					// Mirror of the collect case: only on code 0 does the menu switch back to not
					// collected.
					checkOauth(messageInfo.getErrorCode());
					Toast.makeText(KechengDetailActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if(messageInfo.getErrorCode()==0){
						menu.setIsCollection(false);
					}
				}	
				break;
			}
		}

	};
	
	@Override
	public void setContentLayout() {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kecheng_detail);
		
		Intent intent = getIntent();
		// getSerializableExtra returns null when the extra is absent, and the instanceof check
		// also rejects an object of another class; either way kecheng stays null and the request
		// is skipped.
		Serializable object = intent.getSerializableExtra(Constact.INTENT_KECHENG);
		if(object != null && object instanceof Kecheng)
		{
			kecheng = (Kecheng) object;
		}
		if(kecheng != null)
		{
			// The request starts here, from setContentLayout; its reply is handled by mHandler and
			// needs the lists and adapters that initView creates.
			getData();
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		
		menu = new MenuWindow(this);
		menu.setOnMenuClickListener(new MenuWindow.OnMenuClickListener() {
			
			@Override
			public void onShareClick() {
				
				// Any exception in the chained getters, such as a detail that has not arrived yet,
				// is printed and no share is shown.
				try {
					showShareContent(kechengDetail.getContent().getKechenginfo().getTitle(), kechengDetail.getContent().getKechenginfo().getShareurl(), kechengDetail.getContent().getKechenginfo().getZhaiyao(), kechengDetail.getContent()
							.getKechenginfo().getCover());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onCollectionClick(boolean isCollection) {
				
				// isCollection is the menu's current state, so a collected course is uncollected
				// and an uncollected one is collected.
				if(isCollection){
					
					unCollectionData();
				}else{
					collectionData();
				}
			}
		});
		
		mOrg = (TextView)findViewById(R.id.kecheng_detail_org);
		mName = (TextView)findViewById(R.id.kecheng_detail_name);
		mAddress = (TextView)findViewById(R.id.kecheng_detail_address);
		mStar = (TextView)findViewById(R.id.kecheng_detail_star);
		mDistance = (TextView)findViewById(R.id.kecheng_detail_distance);
		mTitle = (TextView)findViewById(R.id.kecheng_detail_title);
		mMode = (TextView)findViewById(R.id.kecheng_detail_mode);
		mCategory = (TextView)findViewById(R.id.kecheng_detail_category);
		mIntro = (LinearLayout)findViewById(R.id.kecheng_detail_intro);
		mIntro.setOnClickListener(this);
		mPrice = (TextView)findViewById(R.id.kecheng_detail_price);
		mContacts = (TextView)findViewById(R.id.kecheng_detail_contacts);
		mNumber = (TextView)findViewById(R.id.kecheng_detail_number);
		mIcon = (ImageView)findViewById(R.id.kecheng_detail_icon);
		mIcon.setOnClickListener(this);
		mCompany = (TextView)findViewById(R.id.kecheng_detail_school);

		mCall = (Button)findViewById(R.id.kecheng_detail_call);
		mAsk = (Button)findViewById(R.id.kecheng_detail_ask);
		mBuy = (Button)findViewById(R.id.kecheng_detail_buy);
		
		mCall.setOnClickListener(this);
		mAsk.setOnClickListener(this);
		mBuy.setOnClickListener(this);
		
		vista = findViewById(R.id.kecheng_detail_vista);
		vista1 = (ImageView)findViewById(R.id.kecheng_detail_vista1);
		ViewGroup.LayoutParams lp = vista1.getLayoutParams();
		// Thumbnail height is one sixth of the screen width, for example 180 px on a 1080 px wide
		// screen; the same LayoutParams object is then set on all three images.
		int height = getScreenWidth()/6;
		lp.height = height;
		vista1.setLayoutParams(lp);
		vista2 = (ImageView)findViewById(R.id.kecheng_detail_vista2);
		vista2.setLayoutParams(lp);
		vista3 = (ImageView)findViewById(R.id.kecheng_detail_vista3);
		vista3.setLayoutParams(lp);
		
		
		// Each list gets an inflated header row with its own title; teachers, orders and reviews
		// all use the same layout.
		View teacherView = LayoutInflater.from(this).inflate(R.layout.kecheng_detail_bottom_list_header_view_item, null);
		TextView teacherHead = (TextView)teacherView.findViewById(R.id.kecheng_bottom_list_head_text);
		teacherHead.setText("老师");
		teacherHead.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_kecheng_teacher_list_head));
		teachers = new ArrayList<Teacher>();
		teacherAdapter = new KechengTeacherListAdapter(this, teachers);
		teacherListView = (XListViewInScrollView)findViewById(R.id.kecheng_detail_teacher_list);
		teacherListView.addHeaderView(teacherView);
		teacherListView.setAdapter(teacherAdapter);
		// Loading more is turned off; each list shows only the rows from the one detail reply.
		teacherListView.setPullLoadEnable(false);
		teacherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Two rows come before the first teacher, one of them the header added above, so
				// position 2 maps to teachers.get(0); taps on the leading rows or past the data
				// return without action.
				if(position - 2 < 0 || position - 2 >= teachers.size()){
					return;
				}
				Intent intent = new Intent(KechengDetailActivity.this, EventTeacherDetailActivity.class);
				intent.putExtra(Constact.INTENT_TEACHER, (Serializable)teachers.get(position - 2));
				startActivity(intent);
				
			}
		});
		
		View orderView = LayoutInflater.from(this).inflate(R.layout.kecheng_detail_bottom_list_header_view_item, null);
		TextView orderHead = (TextView)orderView.findViewById(R.id.kecheng_bottom_list_head_text);
		orderHead.setText("订单");
		orderHead.setBackgroundResource(R.drawable.shape_kecheng_teacher_list_head);
		orders = new ArrayList<Order>();
		orderAdapter = new KechengOrderListAdapter(this, orders);
		orderListView = (XListViewInScrollView)findViewById(R.id.kecheng_detail_order_list);
		orderListView.addHeaderView(orderView);
		orderListView.setAdapter(orderAdapter);
		orderListView.setPullLoadEnable(false);
		
		View pinglunView = LayoutInflater.from(this).inflate(R.layout.kecheng_detail_bottom_list_header_view_item, null);
		TextView pinglunHead = (TextView)pinglunView.findViewById(R.id.kecheng_bottom_list_head_text);
		pinglunHead.setText("评论");
		pinglunHead.setBackgroundResource(R.drawable.shape_kecheng_teacher_list_head);
		pingluns = new ArrayList<Pinglun>();
		pinglunAdapter = new KechengPinglunListAdapter(this, pingluns);
		pinglunListView = (XListViewInScrollView)findViewById(R.id.kecheng_detail_pinglun_list);
		pinglunListView.addHeaderView(pinglunView);
		pinglunListView.setAdapter(pinglunAdapter);
		pinglunListView.setPullLoadEnable(false);
		
		topbar = (Topbar)findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {
			
				
			@Override
			public void onSearchButtonClick() {
				
			}
			
			@Override
			public void onRightButtonClick() {
				// The menu is anchored to the top bar and sized from the screen width; on a 1080
				// px wide screen the two values are 432 and 1080.
				menu.show(topbar,getScreenWidth()*2/5, getScreenWidth());
			}
			
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
	}
	
	/**
	 * Copies the course info from kechengDetail into the header views, the buy button colour, the
	 * collect state and the feature images. Each text view is set only when its value is
	 * non-empty, so missing values keep the layout text. Returns early when the content has no
	 * course info.
	 */
	@SuppressLint("ResourceAsColor") private void setKechengData() {
		
		if(kechengDetail.getContent() != null){
			KechengInfo info = kechengDetail.getContent().getKechenginfo();
			if(info == null){
				return;
			}
			MyLog.e("malus", "distance:"+info.getDistance());
			if(info != null){
				if(!TextUtils.isEmpty(info.getUname())){
					mOrg.setText(info.getUname());
				}
				if(!TextUtils.isEmpty(info.getCourcethird())){
					mName.setText(info.getCourcethird());
				}
				if(!TextUtils.isEmpty(info.getAddress())){
					mAddress.setText(info.getAddress());
				}
				if(!TextUtils.isEmpty(info.getStar())){
					// Only the exact text "0.0", after trimming, is shown as 3分; any other value
					// is shown as sent, so "4.5" becomes 4.5分 and "0" becomes 0分.
					if("0.0".equals(info.getStar().trim())){
						mStar.setText("3分");
					}else{
						mStar.setText(info.getStar()+"分");
					}
				}
				// getDistance() holds the distance in meters. Empty or non-numeric text keeps the
				// layout text. For example, "1234" becomes 1.234 and is shown as
				// "1.23km". "500" is shown as "0.50km" because the pattern pads to two decimals.
				if(!TextUtils.isEmpty(info.getDistance())){
					try {
						double distance = Double.parseDouble(info.getDistance().trim());
						Double dist = distance/1000.0;
						DecimalFormat df = new DecimalFormat("#0.00");//格式化小数，不足的补0
						mDistance.setText(df.format(dist)+"km");
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				if(!TextUtils.isEmpty(info.getTitle())){
					mTitle.setText(info.getTitle());
				}
				if(!TextUtils.isEmpty(info.getClass_mode())){
					// Mode "0" is shown as 老师上门; any other non-empty value, not only "1", is shown
					// as 在校上课.
					if(info.getClass_mode().equals("0")){
						mMode.setText("老师上门");
					}else{
						mMode.setText("在校上课");
					}
				}
				if(!TextUtils.isEmpty(info.getCourcefirst())){
					mCategory.setText(info.getCourcefirst());
				}
				if(!TextUtils.isEmpty(info.getPrice())){
					// The label uses the raw price text, so "120" gives ¥ 120/课时.
					mPrice.setText("¥ "+info.getPrice()+"/课时");
				}else{
					mPrice.setText("面议");
				}
				
				// 是否需要面议
				try {
					Double.parseDouble(info.getPrice());
					if(Double.parseDouble(info.getPrice()) <0.001){
						mIsMianyi = true;
					}else{
						mIsMianyi = false;
					}
				} catch (Exception e) {
					mIsMianyi = true;
				}
				if(mIsMianyi){
					
					mBuy.setBackgroundColor(getResources().getColor(R.color.gray_type_max));
				}else{
					mBuy.setBackgroundColor(getResources().getColor(R.color.text_yellow));
				}
				
				if(!TextUtils.isEmpty(info.getContactmember())){
					mContacts.setText(info.getContactmember());
				}
				if(!TextUtils.isEmpty(info.getContact())){
					mNumber.setText(info.getContact());
				}
				if(!TextUtils.isEmpty(info.getCover())){
					imageLoader.displayImage(info.getCover(), mIcon);
				}
				if(!TextUtils.isEmpty(info.getUsergroup())){
					mCompany.setText(info.getUsergroup());
					mCompany.setVisibility(View.VISIBLE);
				}
				// Flag 0 means not collected; any other value marks the course collected in the
				// menu.
				if(info.getFlag()==0){
					menu.setIsCollection(false);
				}else{
					menu.setIsCollection(true);
				}
			}
			// Feature images are shown only when at least one entry is non-empty, and only the
			// first three entries get a thumbnail; later entries still go to the viewer.
			final List<String> lunbos = info.getJiaoxuetese();
			if(lunbos != null){
				boolean hasData = false;
				for(String string:lunbos){
					if(!TextUtils.isEmpty(string)){
						hasData = true;
					}
				}
				
				if(hasData){
					for(int i = 0;i<lunbos.size();i++){
						String lunbo = lunbos.get(i);
						switch(i){
						case 0:
							// The image row becomes visible at index 0, which any list with data
							// has, even when that first entry is empty.
							vista.setVisibility(View.VISIBLE);
							if(!TextUtils.isEmpty(lunbo)){
								imageLoader.displayImage(lunbo, vista1);
								vista1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// A tapped thumbnail opens the image viewer with every
										// entry of the list, empty ones included, and with its own
										// index.
										Intent intent = new Intent(KechengDetailActivity.this, ImageCheckActivity.class);
										ArrayList<String> imgs = new ArrayList<String>();
										for(String string:lunbos){
											imgs.add(string);
										}
										intent.putExtra("imgs", imgs);
										intent.putExtra("image", lunbos.get(0));
										intent.putExtra("index", 0);
										startActivity(intent);
									}
								});
							}
							break;
						case 1:
							if(!TextUtils.isEmpty(lunbo)){
								imageLoader.displayImage(lunbo, vista2);
								vista2.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(KechengDetailActivity.this, ImageCheckActivity.class);
										ArrayList<String> imgs = new ArrayList<String>();
										for(String string:lunbos){
											imgs.add(string);
										}
										intent.putExtra("imgs", imgs);
										intent.putExtra("image", lunbos.get(0));
										intent.putExtra("index", 1);
										startActivity(intent);
									}
								});
							}
							break;
						case 2:
							if(!TextUtils.isEmpty(lunbo)){
								imageLoader.displayImage(lunbo, vista3);
								vista3.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(KechengDetailActivity.this, ImageCheckActivity.class);
										ArrayList<String> imgs = new ArrayList<String>();
										for(String string:lunbos){
											imgs.add(string);
										}
										intent.putExtra("imgs", imgs);
										intent.putExtra("image", lunbos.get(0));
										intent.putExtra("index", 2);
										startActivity(intent);
									}
								});
							}
							break;
						}
					}
				}
			}
		}
		
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View view) {
		
		switch(view.getId()){
		case R.id.kecheng_detail_icon:
			// A tap on the icon needs a loaded usergroup: "名师" opens the teacher detail by teacher
			// id, and any other value opens the organization detail by uid.
			if(kechengDetail!=null && kechengDetail.getContent()!=null && kechengDetail.getContent().getKechenginfo() != null && kechengDetail.getContent().getKechenginfo().getUsergroup()!=null){
				if(kechengDetail.getContent().getKechenginfo().getUsergroup().equals("名师")){
					TeacherContent teacher = new TeacherContent();
					teacher.setId(kechengDetail.getContent().getKechenginfo().getTeacher_id());
					Intent intent = new Intent(KechengDetailActivity.this, EventTeacherDetailActivity.class);
					intent.putExtra(Constact.INTENT_TEACHER, teacher);
					startActivity(intent);
				}else{
					Organ organ = new Organ();
					organ.setUid(kechengDetail.getContent().getKechenginfo().getUid());
					Intent intent = new Intent(KechengDetailActivity.this, OrganDetailActivity.class);
					intent.putExtra("organ", organ);
					startActivity(intent);
				}
			}
			break;
		case R.id.kecheng_detail_intro:
			// The intro screen gets the course id from the intent, so it does not wait for the
			// detail reply.
			Intent intent = new Intent(KechengDetailActivity.this, KechengAbstractActivity.class);
			intent.putExtra(Constact.INTENT_KECHENG_INTRO_DATA, kecheng.getId());
			startActivity(intent);
			break;
		case R.id.kecheng_detail_call:
			// The same toast is shown whether the detail, the course info or the phone number is
			// missing.
			if(kechengDetail == null || kechengDetail.getContent() == null){
				Toast.makeText(KechengDetailActivity.this, "没有找到电话号码", Toast.LENGTH_SHORT).show();
			}else{
				KechengInfo info = kechengDetail.getContent().getKechenginfo();
				if(info == null){
					Toast.makeText(KechengDetailActivity.this, "没有找到电话号码", Toast.LENGTH_SHORT).show();
				}else{
					if(!TextUtils.isEmpty(info.getContact())){
						// ACTION_DIAL opens the dialer with the number filled in; it does not
						// place the call itself.
						Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+info.getContact()));
						startActivity(intent1);
					}else{
						Toast.makeText(KechengDetailActivity.this, "没有找到电话号码", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.kecheng_detail_ask:
			
			// The message screen gets the owner's uid, name and list id from the loaded detail;
			// without them a toast is shown.
			if(kechengDetail!=null && kechengDetail.getContent()!=null && kechengDetail.getContent().getKechenginfo() != null){
				Intent intent1 = new Intent(KechengDetailActivity.this, WoDeMsgContentActivity.class);
				intent1.putExtra("id", kechengDetail.getContent().getKechenginfo().getUid());
				intent1.putExtra("name", kechengDetail.getContent().getKechenginfo().getUname());
				intent1.putExtra("listid", kechengDetail.getContent().getKechenginfo().getList_id());
				startActivity(intent1);
			}else{
				Toast.makeText(KechengDetailActivity.this, "当前课程没有老师", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.kecheng_detail_buy:

			// Both checks must pass before anything else. Then a missing detail, a negotiated
			// price and missing course info are each refused with a toast, in that order.
			if(checkLogin() && checkToken()){
				if(kechengDetail == null || kechengDetail.getContent() == null){
					Toast.makeText(KechengDetailActivity.this, "获取课程失败", Toast.LENGTH_SHORT).show();
				}else{
					if(mIsMianyi){
						Toast.makeText(KechengDetailActivity.this, "该课程价格需要面议", Toast.LENGTH_SHORT).show();
					}else{
						KechengInfo info = kechengDetail.getContent().getKechenginfo();
						if(info == null){
							Toast.makeText(KechengDetailActivity.this, "获取课程失败", Toast.LENGTH_SHORT).show();
						}else{
							Intent intent2 = new Intent(KechengDetailActivity.this, KechengSetOrderActivity.class);
							// The whole KechengInfo is handed to the order screen as a single
							// extra.
							intent2.putExtra(Constact.INTENT_KECHENG_SET_ORDER, info);
							startActivity(intent2);
						}
					}
				}
			}
			
			break;
		}
		
	}
	
	/**
	 * 获取课程详细数据
	 */
	private void getData()
	{
		// The worker gets local copies of the course and handler, so it keeps the same objects
		// after onDestroy clears the fields; the handler then drops the reply because mDestroyed
		// is set.
		final Kecheng course = kecheng;
		final Handler replyHandler = mHandler;
		// When checkUidAndImei fails, nothing is sent and no loading dialog is shown.
		if(checkUidAndImei())
		{
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				
				@Override
				public void start() {

					// The request body is one JSON object: the course id is sent as a string,
					// along with the course uid and the stored lng and lat.
					JSONObject json = new JSONObject();
					try {
						json.put("id", course.getId()+"");
						json.put("uid", course.getUid());
						json.put("lng", LocationSPHelper.getLng());
						json.put("lat", LocationSPHelper.getLat());
						
						// A signed-in user is identified by myuid; without a stored uid the device
						// IMEI is sent instead.
						if(TextUtils.isEmpty(SPHelper.getUId())){
							json.put("imei", SPHelper.getImei());
						}else{
							json.put("myuid", SPHelper.getUId());
						}

						HashMap<String, String> map = new HashMap<String, String>();
						// The JSON text travels as the single form field "info".
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.KECHENG_DETAIL, map);
						// An empty reply sends a message with what 0, which only closes the dialog
						// in mHandler.
						if(TextUtils.isEmpty(msgBack))
						{
							Message message = replyHandler.obtainMessage();
							message.sendToTarget();
						}else
						{
							MyLog.d("malus", map.toString());
							MyLog.d("malus", msgBack);
							// The parsed detail is sent even if parsing produced null; the
							// handler's type check then ignores it.
							KechengDetail kecengDetail = KechengJson.getKechengDetail(msgBack);
							Message message = replyHandler.obtainMessage();
							message.what = HANDLER_GET_DETAIL_KECHENG_DATA;
							message.obj = kecengDetail;
							message.sendToTarget();
						}
					} catch (JSONException e) {
						// On a JSONException no message is posted to the handler.
						e.printStackTrace();
					}
				
				}
			});
		}
	}
	
	/**
	 * 收藏请求
	 */
	private void collectionData(){
		final Kecheng course = kecheng;
		final Handler replyHandler = mHandler;
		
		// When checkToken fails, nothing is sent and no dialog is shown.
		if(checkToken()){
			
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				
				@Override
				public void start() {
					
					// The field is checked here, not the copy, so if onDestroy has cleared kecheng
					// before the worker runs, no request is sent.
					if(kecheng != null){
						
						JSONObject json = new JSONObject();
						try {
							// The course id goes as sid, together with the stored uid and both
							// OAuth token parts.
							json.put("sid", course.getId());
							json.put("uid", SPHelper.getUId());
							json.put("oauth_token", SPHelper.getOauthToken());
							json.put("oauth_token_secret", SPHelper.getOaythSecret());
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.KECHENG_COLLECTION, map);
							if(TextUtils.isEmpty(msgBack))
							{
								Message message = replyHandler.obtainMessage();
								message.sendToTarget();
							}else
							{
								
								MyLog.d("malus", "collection. sid="+json.opt("sid"));
								MessageInfo info = KechengJson.getMessageInfo(msgBack);
								Message message = replyHandler.obtainMessage();
								message.what = HANDLER_COLLECTION;
								message.obj = info;
								message.sendToTarget();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
	
	/**
	 * 取消收藏请求
	 */
	private void unCollectionData(){
		final Kecheng course = kecheng;
		final Handler replyHandler = mHandler;
		
		if(checkToken()){
			
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				
				@Override
				public void start() {
					
					// Same request shape as collectionData, but sent to the uncollect endpoint and
					// answered with HANDLER_UNCOLLECTION.
					if(kecheng != null){
						JSONObject json = new JSONObject();
						try {
							json.put("sid", course.getId());
							json.put("uid", SPHelper.getUId());
							json.put("oauth_token", SPHelper.getOauthToken());
							json.put("oauth_token_secret", SPHelper.getOaythSecret());
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.KECHENG_UN_COLLECTION, map);
							if(TextUtils.isEmpty(msgBack))
							{
								Message message = replyHandler.obtainMessage();
								message.sendToTarget();
							}else
							{
								MyLog.d("malus", "un collection: sid="+json.opt("sid"));
								MessageInfo info = KechengJson.getMessageInfo(msgBack);
								Message message = replyHandler.obtainMessage();
								message.what = HANDLER_UNCOLLECTION;
								message.obj = info;
								message.sendToTarget();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy; from here on mHandler drops replies, since the views and
		// lists it would touch are cleared below.
		mDestroyed = true;
		
		menu = null;
		kecheng = null;
		kechengDetail = null;
		mOrg = null;
		mName = null;
		mAddress = null;
		mStar = null;
		mDistance = null;
		mTitle = null;
		mMode = null;
		mCategory = null;
		mPrice = null;
		mContacts = null;
		mNumber = null;
		mIntro = null;
		mIcon = null;
		mCompany = null;
		mCall = null;
		mAsk = null;
		mBuy = null;
		teacherListView = null;
		orderListView = null;
		pinglunListView = null;
		teacherAdapter = null;
		orderAdapter = null;
		pinglunAdapter = null;
		teachers = null;
		orders = null;
		pingluns = null;
		topbar = null;
		vista = null;
		vista1 = null;
		vista2 = null;
		vista3 = null;
		// Workers already hold their own reference to the handler, so clearing this field does not
		// stop them from posting; mDestroyed makes those posts do nothing.
		mHandler = null;
	}
}
