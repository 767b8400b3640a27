/*
 * Shows a paged news list for the stored category, with a three-image banner above it and a
 * keyword search box. getData, getSearchData and getLunboData each build a JSON body, post it as
 * the "info" form field on a pool thread, parse the reply and send it to mHandler, which updates
 * the list or the banner on the thread that created the handler. The list requests share mPage and
 * needRefresh: callers set needRefresh before a request to restart at page 1, and only a non-null
 * list reply clears it and empties the rows. isInSearch decides whether loading more continues the
 * search or the plain list. onDestroy nulls the views, the lists and the handler, and both the
 * handler and the worker tasks check for null so late replies are dropped.
 */
package com.brameria.grow.kandian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.adapter.NewsListAdapter;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.kandian.bean.NewsInfo;
import com.brameria.grow.kandian.bean.NewsLunbo;
import com.brameria.grow.kandian.bean.NewsLunboInfo;
import com.brameria.grow.kandian.internet.Constact;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.myview.SlideShowView;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.TypeSPHelper;
import com.brameria.grow.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 看点，新闻
 */
public class NewsActivity extends BaseActivity {

    /**
     * Message codes for list replies (plain and search share one code) and banner replies.
     */
    private static final int HANDLER_GET_DATA = 1;
    private static final int HANDLER_GET_LUNBO_DATA = 2;

    private XListView listView;
    private List<News> data = new ArrayList<News>();
    private NewsListAdapter adapter;

    private SlideShowView slideShowView;// 轮播图
    private List<NewsLunbo> lunbos = new ArrayList<NewsLunbo>();

    private TextView title;// 轮播图标题

    private EditText mKey;// 搜索关键字

    private TextView rightText;

    /**
     * Rows asked for per page, sent as "listrow".
     */
    private int mCount = 10;
    /**
     * 当前要取的页码
     */
    private int mPage;
    /**
     * Set by callers before a request to restart at page 1; cleared only in handleMessage once a
     * non-null list reply arrives.
     */
    private boolean needRefresh;
    public boolean mIsFirstCreate = true;

    /**
     * @Fields isInSearch 是否在搜索状态中
     */
    private boolean isInSearch;

    /**
     * Takes replies from the worker tasks; listView is null after onDestroy, which is how replies
     * that arrive after the screen is gone are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null == listView) {
                return;
            }
            dismissLoadDialog();
            // An empty banner reply is sent with what 0, which matches no case, so only the
            // loading dialog closes and the banner stays as it was.
            switch (msg.what) {
                case HANDLER_GET_DATA:
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    // An empty list or search reply keeps the rows; a load more asks for the same
                    // page again and a refresh stays pending.
                    if (null == msg.obj) {
                        if (!needRefresh) {
                            mPage -= 1;
                        }
                        break;
                    }
                    // On a refresh the old rows are dropped only now, so they stay on screen while
                    // the request runs.
                    if (needRefresh) {
                        data.clear();
                        needRefresh = false;
                    }
                    if (null != msg.obj && msg.obj instanceof NewsInfo) {
                        NewsInfo info = (NewsInfo) msg.obj;
                        // With a refresh pending, data was just cleared, so this notify leaves the
                        // list empty behind the error toast.
                        if (0 != info.getErrorCode()) {// 返回错误
                            Toast.makeText(NewsActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // New rows are appended; for a refresh they follow the clear above, so
                        // page 1 replaces the list.
                        data.addAll(info.getContent());
                        adapter.notifyDataSetChanged();
                    }

                    break;
                case HANDLER_GET_LUNBO_DATA:
                    if (null != msg.obj && msg.obj instanceof NewsLunboInfo) {
                        NewsLunboInfo info = (NewsLunboInfo) msg.obj;
                        // Only banner replies pass their error code to checkOauth.
                        checkOauth(info.getErrorCode());
                        if (0 != info.getErrorCode()) {// 返回错误
                            Toast.makeText(NewsActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (null != info.getContent()) {// 加载轮播图数据源
                            lunbos.clear();
                            lunbos.addAll(info.getContent());
                            // The URL array keeps the order of lunbos, so the index SlideShowView
                            // reports in its callbacks indexes straight back into lunbos.
                            String[] imageUrl = new String[lunbos.size()];
                            for (int i = 0; i < lunbos.size(); i++) {
                                imageUrl[i] = lunbos.get(i).getBigimage();
                            }
                            slideShowView.setImageUrl(imageUrl);
                        }
                        break;
                    }
            }
        }
    };

    @Override
    public void setContentLayout() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // 轮播图
        slideShowView = (SlideShowView) this.findViewById(R.id.main_news_autoscroll);
        // Banner taps and slide changes both index into lunbos, which was filled from the latest
        // banner reply.
        slideShowView.setOnImageListener(new SlideShowView.OnImageListener() {

            @Override
            public void onImageClick(int index) {
                // Only the news id and uid are copied into a new News for the detail screen,
                // unlike list taps, which pass the whole row.
                News _news = new News();
                _news.setNews_id(lunbos.get(index).getNews_id());
                _news.setUid(lunbos.get(index).getUid());
                Intent resolveIntent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                resolveIntent.putExtra("news", _news);
                startActivity(resolveIntent);
            }

            @Override
            public void onImageChange(int index) {
                // Bounds check, since the banner may report an index before lunbos holds that many
                // items.
                if (lunbos != null && lunbos.size() > index) {
                    title.setText(lunbos.get(index).getTitle_intro());
                }

            }

        });

        mKey = (EditText) findViewById(R.id.main_news_key);
        // The hint is cleared on any focus change, gaining or losing.
        mKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mKey.setHint("");
            }
        });
        mKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box leaves search mode and reloads the plain list from page 1;
                // typing only sets the mode, and a search is sent only from the search button.
                if (TextUtils.isEmpty(s.toString())) {
                    // 恢复默认加载状态
                    isInSearch = false;
                    needRefresh = true;
                    getData();
                } else {
                    // 搜索状态
                    isInSearch = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.main_news_btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button press starts the search over at page 1.
                needRefresh = true;
                getSearchData();
            }
        });
        ViewGroup.LayoutParams lp = slideShowView.getLayoutParams();
        // The banner spans the screen width at a third of it in height, e.g. a 1080-pixel width
        // gives 1080 by 360.
        lp.height = getScreenWidth() / 3;
        lp.width = getScreenWidth();
        slideShowView.setLayoutParams(lp);
        slideShowView.postInvalidate();

        // 列表
        adapter = new NewsListAdapter(this, data);
        listView = (XListView) this.findViewById(R.id.main_news_listview);
        title = (TextView) this.findViewById(R.id.main_news_title);// 轮播图标题
        listView.setAdapter(adapter);
        // Loading more is enabled and pull to refresh is disabled.
        listView.setPullLoadEnable(true);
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
                // Load more continues whichever request filled the list, using the current mPage.
                if (isInSearch) {
                    getSearchData();
                } else {
                    getData();
                }
            }
        });
        // 点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent resolveIntent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                // The list position is shifted down by one before indexing data, so position 1
                // opens data index 0.
                resolveIntent.putExtra("news", data.get(position - 1));
                startActivity(resolveIntent);
            }
        });

        // 顶部设置
        rightText = (TextView) findViewById(R.id.topbar_right_text);
        findViewById(R.id.topbar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category screen is opened for a result; onActivityResult handles the pick.
                Intent type = new Intent(NewsActivity.this, NewsTypeActivity.class);
                type.putExtra("category", Constact.CATEGORY_FOR_NEWS);
                startActivityForResult(type, Constact.CATEGORY_REQUEST);
            }
        });
        findViewById(R.id.topbar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and makes the search box unfocusable before closing.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mKey.getWindowToken(), 0);
                mKey.clearFocus();
                mKey.setFocusable(false);
                finish();
            }
        });
        // Shows the stored category name, if any, in the top bar.
        if (!TextUtils.isEmpty(TypeSPHelper.getNewsType())) {
            rightText.setText(TypeSPHelper.getNewsType());
        }

        // 请求网络数据
        getData();
        getLunboData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stores the picked category id and title; later requests read the id back as "t", so both
        // the list and the banner are reloaded for it.
        if (requestCode == Constact.CATEGORY_REQUEST && resultCode == Constact.CATEGORY_RESULT) {
            TypeSPHelper.setNewsType(data.getStringExtra("category_data"), data.getStringExtra("title"));
            rightText.setText(TypeSPHelper.getNewsType());
            needRefresh = true;
            getData();
            getLunboData();
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * 获取数据 s
     */
    private void getData() {
        // Returning before the page step leaves mPage unchanged when the check fails.
        if (!checkUidAndImei()) {
            return;
        }
        // E.g. after page 2 has loaded, load more sends 3, while a refresh sends 1; an empty reply
        // undoes the step in handleMessage.
        if (needRefresh) {
            mPage = 1;
        } else {
            mPage += 1;
        }
        showLoadDialog();
        ThreadPools.startThread(new ThreadPool() {

            @Override
            public void start() {
                // Fields are sent as strings; uid is sent when one is stored, otherwise imei.
                JSONObject jo = new JSONObject();
                HashMap<String, String> value = new HashMap<String, String>();
                String msgBack = null;
                try {
                    jo.put("p", mPage + "");
                    jo.put("listrow", mCount + "");
                    jo.put("t", TypeSPHelper.getNewsTypeId());
                    if (TextUtils.isEmpty(SPHelper.getUId())) {
                        jo.put("imei", SPHelper.getImei());
                    } else {
                        jo.put("uid", SPHelper.getUId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                value.put("info", jo.toString());

                // The post blocks this pool thread until the reply arrives.
                msgBack = HttpApi.sendDataByHttpClientPost(Interface.NEWS_LIST, value);
                // The field is read once into a local so the null check and the sends below use
                // the same handler, even if onDestroy nulls the field meanwhile.
                Handler handler = mHandler;
                if (null == handler) {
                    return;
                }
                Message msg;
                // An empty reply still posts HANDLER_GET_DATA, without obj, so the handler stops
                // the list loading states and rolls back the page.
                if (TextUtils.isEmpty(msgBack)) {
                    msg = handler.obtainMessage();
                    msg.what = HANDLER_GET_DATA;
                    msg.sendToTarget();
                } else {
                    MyLog.d("malus", "news list,json-" + value.toString() + "-content-" + msgBack);
                    NewsInfo info = KechengJson.getNewsInfo(msgBack);
                    msg = handler.obtainMessage();
                    msg.what = HANDLER_GET_DATA;
                    msg.obj = info;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 获取轮播图数据 s
     */
    private void getLunboData() {
        if (!checkUidAndImei()) {
            return;
        }
        showLoadDialog();
        ThreadPools.startThread(new ThreadPool() {

            @Override
            public void start() {
                JSONObject jo = new JSONObject();
                HashMap<String, String> value = new HashMap<String, String>();
                String msgBack = null;
                try {
                    // The banner always asks for page 1 with three items, independent of mPage and
                    // needRefresh.
                    jo.put("p", "1");
                    jo.put("listrow", "3");
                    jo.put("t", TypeSPHelper.getNewsTypeId());
                    if (TextUtils.isEmpty(SPHelper.getUId())) {
                        jo.put("imei", SPHelper.getImei());
                    } else {
                        jo.put("uid", SPHelper.getUId());
                    }
                    jo.put("uid", SPHelper.getUId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                value.put("info", jo.toString());

                msgBack = HttpApi.sendDataByHttpClientPost(Interface.NEWS_LUNBO, value);
                Handler handler = mHandler;
                if (null == handler) {
                    return;
                }
                Message msg;
                if (TextUtils.isEmpty(msgBack)) {
                    msg = handler.obtainMessage();
                    msg.sendToTarget();
                } else {
                    MyLog.d("malus", "news lunbo:" + msgBack);
                    // The reply is parsed here on the worker thread; only the parsed object goes
                    // to the handler.
                    NewsLunboInfo info = KechengJson.getNewsLunboInfo(msgBack);
                    msg = handler.obtainMessage();
                    msg.what = HANDLER_GET_LUNBO_DATA;
                    msg.obj = info;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 搜索状态下的获取数据 s
     */
    private void getSearchData() {
        // Same page stepping as getData, but without the uid/imei check.
        if (needRefresh) {
            mPage = 1;
        } else {
            mPage += 1;
        }
        // With no stored uid, the login screen is started.
        if (TextUtils.isEmpty(SPHelper.getUId())) {
            Intent intent = new Intent(NewsActivity.this, LoginActivity.class);
            startActivity(intent);
        }
        showLoadDialog();
        ThreadPools.startThread(new ThreadPool() {

            @Override
            public void start() {
                JSONObject jo = new JSONObject();
                HashMap<String, String> value = new HashMap<String, String>();
                String msgBack = null;
                try {
                    jo.put("p", mPage + "");
                    jo.put("listrow", mCount + "");
                    // The keyword is read from the box when the task runs, and no uid or imei is
                    // added to this body.
                    jo.put("k", mKey.getText().toString());
                    jo.put("t", TypeSPHelper.getNewsTypeId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                value.put("info", jo.toString());

                msgBack = HttpApi.sendDataByHttpClientPost(Interface.NEWS_SEARCH_LIST, value);
                Handler handler = mHandler;
                if (null == handler) {
                    return;
                }
                Message msg;
                if (TextUtils.isEmpty(msgBack)) {
                    // An empty search reply uses the list code, so handleMessage handles it like
                    // an empty plain-list reply.
                    msg = handler.obtainMessage();
                    msg.what = HANDLER_GET_DATA;
                    msg.sendToTarget();
                } else {
                    MyLog.d("malus", "news search list " + value.toString());
                    MyLog.d("malus", "news search list " + msgBack);
                    NewsInfo info = KechengJson.getNewsInfo(msgBack);
                    msg = handler.obtainMessage();
                    msg.what = HANDLER_GET_DATA;
                    msg.obj = info;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * Clears the fields the handler and worker tasks test, so replies that arrive after this point
     * are dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        listView = null;
        title = null;
        mKey = null;
        rightText = null;
        data = null;
        adapter = null;
        lunbos = null;
        slideShowView = null;
        mHandler = null;
    }

}
