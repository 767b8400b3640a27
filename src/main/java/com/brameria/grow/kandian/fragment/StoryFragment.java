/*
 * Shows one category's stories as a paged list under a carousel, with a keyword search that reuses
 * the same list. Each load shows the loading dialog on the main thread, runs an HTTP post on a
 * pool thread, and posts the parsed reply to mHandler, which closes the dialog and fills the list
 * or the carousel. mPage and needRefresh are shared by the loaders and the handler: a loader picks
 * page 1 or the next page from needRefresh, and the handler clears the rows and resets needRefresh
 * when a non-empty list reply arrives. isSearch decides whether a load-more fetches the next page
 * of the category list or of the search results.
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
import com.brameria.grow.kandian.activity.StorageDetailActivity;
import com.brameria.grow.kandian.adapter.StorageListAdapter;
import com.brameria.grow.kandian.bean.Storage;
import com.brameria.grow.kandian.bean.StorageInfo;
import com.brameria.grow.kandian.bean.StorageLunbo;
import com.brameria.grow.kandian.bean.StorageLunboInfo;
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
 * The lint check is suppressed because the category arrives through the constructor argument. The
 * constructor also keeps it in the fragment arguments, so a page the system recreates reads it back.
 */
@SuppressLint("ValidFragment")
public class StoryFragment extends BaseFragment {

    /**
     * Message what codes that route a worker's reply in mHandler; a message with neither code only
     * closes the loading dialog.
     */
    private static final int HANDLER_GET_DATA = 1;
    private static final int HANDLER_GET_LUNBO_DATA = 2;

    private EditText mKey;

    private SlideShowView slideShowView;
    private TextView title;

    /**
     * True while the search box holds text; load-more then fetches further search pages instead of
     * category pages.
     */
    private boolean isSearch;

    private XListView listView;

    private StorageListAdapter adapter;
    /**
     * Rows shown by adapter; the handler appends each page here, or clears it first when
     * needRefresh is set.
     */
    private List<Storage> data = new ArrayList<>();
    /**
     * Carousel entries in the same order as the image URLs given to slideShowView, so a carousel
     * position indexes this list directly.
     */
    private List<StorageLunbo> lunbos = new ArrayList<>();

    /**
     * 1-based page of the last request; getData and getSearchData set it to 1 or add one before
     * sending, and the handler steps it back when a later page gets an empty reply.
     */
    private int mPage;
    /**
     * Rows asked for per page, sent as listrow.
     */
    private int mCount = 10;
    /**
     * Set by each trigger that should replace the list (visibility, text change, search button,
     * refresh); while set, the next request asks for page 1 and the next non-empty reply clears
     * data before adding.
     */
    boolean needRefresh;
    /**
     * Category sent as t in list and carousel requests.
     */
    private String mCategory = "";
    public boolean mIsFirstCreate = true;

    public StoryFragment() {
    }

    public StoryFragment(String type) {
        super();
        mCategory = type;
        Bundle args = new Bundle();
        args.putString("category", type);
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategory = getArguments().getString("category");
        // The list and carousel load once the page shows, in setUserVisibleHint.
        if (mIsFirstCreate) {
            mIsFirstCreate = false;
        }
    }

    /**
     * 获取控件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_list, container, false);
        /**
         * 搜索
         */
        mKey = (EditText) view.findViewById(R.id.main_story_key);
        mKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clears the hint on any focus change, gaining or losing, and nothing here puts it
                // back.
                mKey.setHint("");
            }
        });
        mKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any edit marks the next load as a fresh page 1. Clearing the box leaves search
                // mode and reloads the category list at once; typing text only switches mode, and
                // the search itself waits for the button.
                needRefresh = true;
                if (TextUtils.isEmpty(s)) {
                    isSearch = false;
                    getData();
                } else {
                    isSearch = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.main_storage_btn_search).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A button press starts the search at page 1 and replaces the current
                        // rows.
                        needRefresh = true;
                        getSearchData();
                    }
                });
        /**
         * 轮播的图片
         */
        slideShowView = (SlideShowView) view.findViewById(R.id.main_story_autoscroll);
        slideShowView.setOnImageListener(new SlideShowView.OnImageListener() {

            @Override
            public void onImageClick(int position) {
                // The detail page gets a Storage carrying only the story id and uid of the tapped
                // carousel entry.
                Storage storage = new Storage();
                storage.setStory_id(lunbos.get(position).getStory_id());
                storage.setUid(lunbos.get(position).getUid());
                Intent intent = new Intent(getActivity(), StorageDetailActivity.class);
                intent.putExtra("storage", storage);
                startActivity(intent);
            }

            @Override
            public void onImageChange(int position) {
                title.setText(lunbos.get(position).getTitle_intro());
            }
        });
        ViewGroup.LayoutParams lp = slideShowView.getLayoutParams();
        // Keeps the carousel at a 3:1 ratio across the screen, e.g. a 1080 px wide screen gives
        // 360 px of height.
        lp.height = getScreenWidth() / 3;
        lp.width = getScreenWidth();
        slideShowView.setLayoutParams(lp);
        slideShowView.postInvalidate();
        adapter = new StorageListAdapter(getActivity(), data);
        listView = (XListView) view.findViewById(R.id.main_story_listview);
        title = (TextView) view.findViewById(R.id.main_story_title);
        listView.setAdapter(adapter);
        // Only pulling up to load more is enabled here; pull-down refresh is turned off.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setRecyclerListener(new ImageRecycleListener(R.id.storage_list_item_icon));
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                needRefresh = true;
                getData();
            }

            @Override
            public void onLoadMore() {
                // needRefresh is left as is, so after a finished load it is false and the loader
                // asks for the next page of whichever mode is active.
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
                Intent intent = new Intent(getActivity(), StorageDetailActivity.class);
                // The list position is one ahead of the index in data, so position 1 opens
                // data.get(0).
                intent.putExtra("storage", (Serializable) data.get(position - 1));
                startActivity(intent);

            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible the list restarts at page 1 and the carousel is
        // fetched again; both loaders show the loading dialog.
        if (isVisibleToUser) {
            needRefresh = true;
            getData();
            getLunboData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so replies posted from pool
     * threads are handled there, where the views can be touched.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // A reply that arrives after the page left its screen is dropped.
            if (getActivity() == null) {
                return;
            }
            dismissLoadDialog();
            int what = msg.what;
            switch (what) {
                case HANDLER_GET_LUNBO_DATA:
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof StorageLunboInfo) {
                        StorageLunboInfo info = (StorageLunboInfo) obj;
                        // checkOauth sees the error code before the message is shown or the
                        // carousel filled.
                        checkOauth(info.getErrorCode());
                        if (info.getErrorCode() != 0) {
                            Toast.makeText(getActivity(), info.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            if (info.getContent() != null) {
                                // The whole list is replaced so carousel positions and image URLs
                                // stay aligned; a reply with null content leaves the old carousel
                                // in place.
                                lunbos.clear();
                                lunbos.addAll(info.getContent());
                                String[] imageUrl = new String[lunbos.size()];
                                for (int i = 0; i < lunbos.size(); i++) {
                                    imageUrl[i] = lunbos.get(i).getBigimage();
                                }
                                slideShowView.setImageUrl(imageUrl);
                            }
                        }
                    }
                    break;
                case HANDLER_GET_DATA:
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    // An empty reply only stops the list: its rows and needRefresh stay, and a
                    // failed later page is asked for again by the next load.
                    if (msg.obj == null) {
                        if (!needRefresh) {
                            // E.g. pages 1 and 2 are shown, load-more raises mPage to 3, the reply
                            // is empty, mPage drops back to 2 and the next load-more asks for 3
                            // again.
                            mPage--;
                        }
                        break;
                    }
                    // data is cleared only here, once a reply exists, so the old rows stay on
                    // screen while page 1 loads. An error reply still clears them when needRefresh
                    // is set, leaving an empty list behind the toast.
                    if (needRefresh) {
                        data.clear();
                        needRefresh = false;
                    }
                    Object object = msg.obj;
                    if (object != null && object instanceof StorageInfo) {
                        StorageInfo info = (StorageInfo) object;
                        if (info.getErrorCode() != 0) {
                            Toast.makeText(getActivity(), info.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            data.addAll(info.getContent());
                        }
                        // Runs for both outcomes, so a cleared list is redrawn even on an error.
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }

        }

        ;
    };

    private void getData() {
        // Nothing is sent, and mPage stays unchanged, when checkUidAndImei returns false.
        if (checkUidAndImei()) {
            if (needRefresh) {
                // mPage changes here on the main thread before the worker starts; the worker reads
                // the field when it builds the request.
                mPage = 1;
            } else {
                mPage++;
            }
            showLoadingDialog();
            // The request runs on a pool thread; its reply always comes back as a mHandler
            // message, the empty case included.
            ThreadPools.startThread(new ThreadPool() {
                @Override
                public void start() {
                    JSONObject object = new JSONObject();
                    HashMap<String, String> map = new HashMap<String, String>();
                    try {
                        object.put("p", "" + mPage);
                        object.put("listrow", "" + mCount);
                        object.put("t", mCategory);
                        // A stored uid identifies the user; when it is empty the device imei is
                        // sent instead.
                        if (TextUtils.isEmpty(SPHelper.getUId())) {
                            object.put("imei", SPHelper.getImei());
                        } else {
                            object.put("uid", SPHelper.getUId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The JSON goes out as one form field named info; if a put fails the request
                    // is still sent with the keys added so far.
                    map.put("info", object.toString());
                    MyLog.d("malus", "request:" + map.toString());
                    String msgBack = HttpApi.sendDataByHttpClientPost(Interface.STORAGE_LIST, map);
                    if (TextUtils.isEmpty(msgBack)) {
                        // An empty reply sends a list message with no object. handleMessage calls
                        // dismissLoadDialog first, so the loading dialog always closes.
                        Message msg = mHandler.obtainMessage();
                        msg.what = HANDLER_GET_DATA;
                        msg.sendToTarget();
                        return;
                    }
                    MyLog.d("malus", "content:" + msgBack);
                    StorageInfo info = KechengJson.getStorageInfo(msgBack);
                    Message msg = mHandler.obtainMessage();
                    msg.what = HANDLER_GET_DATA;
                    msg.obj = info;
                    msg.sendToTarget();
                }
            });

        }
    }

    /**
     * Fetches the carousel entries by asking for page 1 with three rows of the current category.
     */
    private void getLunboData() {
        if (checkUidAndImei()) {
            showLoadingDialog();
            ThreadPools.startThread(new ThreadPool() {
                @Override
                public void start() {
                    JSONObject object = new JSONObject();
                    HashMap<String, String> maps = new HashMap<String, String>();
                    try {
                        object.put("p", "1");
                        object.put("listrow", "3");
                        object.put("t", mCategory);
                        if (TextUtils.isEmpty(SPHelper.getUId())) {
                            object.put("imei", SPHelper.getImei());
                        } else {
                            object.put("uid", SPHelper.getUId());
                        }
                        maps.put("info", object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String msgBack = HttpApi.sendDataByHttpClientPost(Interface.STORAGE_LUNBO, maps);
                    if (TextUtils.isEmpty(msgBack)) {
                        // This message keeps what at 0, matching neither case in mHandler, so an
                        // empty reply only closes the loading dialog and the old carousel stays.
                        Message msg = mHandler.obtainMessage();
                        msg.sendToTarget();
                        return;
                    }
                    MyLog.d("malus", "lunbo:" + maps.toString());
                    MyLog.d("malus", "lunbo:" + msgBack);
                    StorageLunboInfo info = KechengJson.getStorageLunboInfo(msgBack);
                    Message msg = mHandler.obtainMessage();
                    msg.what = HANDLER_GET_LUNBO_DATA;
                    msg.obj = info;
                    msg.sendToTarget();
                }

            });


        }
    }


    /**
     * Runs the keyword search through the list endpoint and the HANDLER_GET_DATA path, so results
     * replace or extend data exactly as category pages do.
     */
    private void getSearchData() {
        checkLogin();
        if (needRefresh) {
            mPage = 1;
        } else {
            mPage++;
        }
        showLoadingDialog();
        ThreadPools.startThread(new ThreadPool() {
            @Override
            public void start() {
                JSONObject object = new JSONObject();
                HashMap<String, String> map = new HashMap<String, String>();
                try {

                    object.put("p", "" + mPage);
                    object.put("listrow", "" + mCount);
                    // The key text is read on the worker thread at send time; t is sent empty
                    // rather than mCategory, and no uid or imei is added.
                    object.put("k", mKey.getText().toString());
                    object.put("t", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put("info", object.toString());
                String msgBack = HttpApi.sendDataByHttpClientPost(Interface.STORAGE_LIST, map);
                if (TextUtils.isEmpty(msgBack)) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = HANDLER_GET_DATA;
                    msg.sendToTarget();
                    return;
                }
                MyLog.d("malus", "news search list " + map.toString());
                MyLog.d("malus", "news search list " + msgBack);
                StorageInfo info = KechengJson.getStorageInfo(msgBack);
                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_GET_DATA;
                msg.obj = info;
                msg.sendToTarget();
            }
        });
    }
}
