/*
 * Collects the data for creating a group and posts it to the server. The header image is picked
 * through ChoseHeader and uploaded as soon as it is chosen. The parsed upload reply reaches
 * mHandler as LOAD_IMAGE and is kept in loadImage only when its status is "1". The type comes back
 * from QunzuTypeActivity as "type" and "cid1". The intro is written by QunZuJianJieAddActivity and
 * read back from SharedPreferences when the form is submitted. Submit checks the name, intro, cid1
 * and loadImage in that order. It then calls sendAdd, and a zero error code in the reply closes
 * the screen with result 102.
 */
package com.brameria.grow.qunzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.framework.cacheimage.NetWorkImageView;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunzuCreateImage;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ChoseHeader;
import com.brameria.grow.util.FileImageUpload;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class QunZuCreateNewActivity extends BaseActivity
{

    private NetWorkImageView image;
    private EditText groupNameView;
    private TextView submitView;
    private RelativeLayout jianjieLayout;
    private RelativeLayout headLayout;
    private ChoseHeader choseheader;
    /**
     * Holds the file last returned by choseheader.doResult; it is passed back into doResult on
     * each pick and read by uploadHeader.
     */
    File uploadFile;
    /**
     * Null until an upload succeeds and reset to null after a failed one; submit refuses to send
     * while it is null.
     */
    private QunzuCreateImage loadImage;
    /**
     * The two message codes differ, 1 for create and 2 for upload, so one handler can serve both
     * threads; empty replies send what 0, which neither case handles.
     */
    private static final int QUNZUCREATENEWSIGN = 1;
    Topbar topbar;
    private View typeButton;
    private TextView typeText;
    /**
     * Set only from the type screen's result; submit is blocked while it is empty.
     */
    private String cid1;
    private final static int LOAD_IMAGE = 2;

    @Override
    public void setContentLayout()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qunzu_create_new);
    }

    @Override
    public void dealLogicBeforeInitView()
    {

    }

    @Override
    public void initView()
    {

        checkLogin();
        image = (NetWorkImageView) findViewById(R.id.qunzu_create_new_head_image);
        choseheader = new ChoseHeader(this);
        topbar = (Topbar) findViewById(R.id.topbar);
        jianjieLayout = (RelativeLayout) findViewById(R.id.qunzu_create_new_jianjie);
        topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener()
        {

            @Override
            public void onSearchButtonClick()
            {

            }

            @Override
            public void onRightButtonClick()
            {

            }

            @Override
            public void onLeftButtonClick()
            {
                finish();
            }
        });
        submitView = (TextView) findViewById(R.id.qunzu_create_new_add);
        jianjieLayout = (RelativeLayout) findViewById(R.id.qunzu_create_new_jianjie);
        headLayout = (RelativeLayout) findViewById(R.id.qunzu_create_new_head_layout);
        groupNameView = (EditText) findViewById(R.id.qunzu_mingcheng_view);
        jianjieLayout.setOnClickListener(this);
        typeButton = findViewById(R.id.qunzu_create_type);
        typeText = (TextView) findViewById(R.id.qunzu_create_type_text);
        typeButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
        headLayout.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView()
    {

    }

    @Override
    public void onClickEvent(View v)
    {
        switch (v.getId())
        {

            case R.id.qunzu_create_new_head_layout:
                choseheader.showChooseImgDialog();
                break;
            case R.id.qunzu_create_type:
                Intent intent = new Intent(this, QunzuTypeActivity.class);
                // Request code 101 is matched in onActivityResult together with result code 102 to
                // read the chosen type.
                startActivityForResult(intent, 101);
                break;
            case R.id.qunzu_create_new_jianjie:
                Intent jianjieIntent = new Intent(this, QunZuJianJieAddActivity.class);
                // Started without a result; the intro text comes back through the "jianjie"
                // preferences read on submit.
                startActivity(jianjieIntent);
                break;
            case R.id.qunzu_create_new_add:
                // 提交信息
                String groupNameVal = groupNameView.getText().toString().trim();
                // Each failed check shows a toast and stops, so sendAdd runs only when the name,
                // intro, type and uploaded image are all present.
                if (groupNameVal.length() == 0)
                {
                    Toast.makeText(QunZuCreateNewActivity.this, "", Toast.LENGTH_SHORT).show();
                } else
                {
                    SharedPreferences preferences = getSharedPreferences("jianjie", Context.MODE_PRIVATE);
                    // A missing key reads as the default and is rejected just like an intro left
                    // blank.
                    String jianjieVal = preferences.getString("jianjieval", "");

                    if (jianjieVal.length() == 0)
                    {
                        Toast.makeText(QunZuCreateNewActivity.this, "", Toast.LENGTH_SHORT).show();
                    } else
                    {
                        if (TextUtils.isEmpty(cid1))
                        {
                            Toast.makeText(QunZuCreateNewActivity.this,"",Toast.LENGTH_SHORT).show();
                        }else
                        {
                        if (loadImage != null)
                        {
                            // The full picture URL from the upload reply becomes the group's logo.
                            String address = loadImage.getData().getFullpicurl();
                            sendAdd(address, groupNameVal, jianjieVal);
                        } else
                        {
                            Toast.makeText(QunZuCreateNewActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                }
               
                break;
        }
    }

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            dismissLoadDialog();
            switch (msg.what)
            {
                case QUNZUCREATENEWSIGN:
                    Object obj = msg.obj;
                    if (obj != null)
                    {
                        if (obj instanceof MessageInfo)
                        {
                            MessageInfo messageInfo = (MessageInfo) obj;
                            checkOauth(messageInfo.getErrorCode());
                            Toast.makeText(QunZuCreateNewActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            // Error code 0 means the group was created: result 102 goes to the
                            // starting activity and the screen closes; other codes keep the form
                            // open for another try.
                            if(messageInfo.getErrorCode() == 0)
                            {
                                setResult(102);
                                finish();
                            }
                          
                        }
                    }

                    break;
                case LOAD_IMAGE:
                    Object obj2 = msg.obj;

                    if (obj2 != null)
                    {

                        if (obj2 instanceof QunzuCreateImage)
                        {
                            loadImage = (QunzuCreateImage) obj2;
                            // loadImage is assigned before the status check, so it briefly holds a
                            // failed reply until the else branch clears it.
                            if (loadImage.getStatus().equals("1"))
                            {

                                Toast.makeText(QunZuCreateNewActivity.this, "", Toast.LENGTH_SHORT).show();
                            } else
                            {
                                // a failed upload gives no logo, so submit asks for a picture again
                                loadImage = null;

                                Toast.makeText(QunZuCreateNewActivity.this, "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;

            }

        };
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // cid1 is overwritten even when the extra is absent, while the shown type text changes
        // only when a non-empty type is returned.
        if (requestCode==101&&resultCode==102)
        {
            String type = data.getStringExtra("type");
            cid1 = data.getStringExtra("cid1");
            if (!TextUtils.isEmpty(type))
            {
                typeText.setText(type);
            }
        }
        // Any RESULT_OK result goes to the image picker, whatever the request code; the type
        // screen's result 102 is not RESULT_OK (which is -1), so it does not start an upload.
        if (resultCode == Activity.RESULT_OK)
        {
            uploadFile = choseheader.doResult(requestCode, data, uploadFile, image);
            uploadHeader();
        }
    };

    /**
     * cid1 is read from the field when the thread runs, not captured as a parameter like the other
     * values.
     */
    private void sendAdd(final String address, final String groupName, final String jianjie)
    {
        checkLogin();
        if (isConnected())
        {
            showLoadDialog();
            ThreadPools.startThread(new ThreadPool()
            {
                @Override
                public void start()
                {
                    try
                    {
                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject obj = new JSONObject();
                        obj.put("logo", address);
                        // The user id and both oauth values come from SPHelper, so the request
                        // carries the signed-in user's credentials.
                        obj.put("uid", SPHelper.getUId());
                        obj.put("groupname", groupName);
                        obj.put("cid", cid1);
                        obj.put("info", jianjie);
                        obj.put("oauth_token", SPHelper.getOauthToken());
                        obj.put("oauth_token_secret", SPHelper.getOaythSecret());
                        // The whole JSON object is sent as the single form field "info".
                        map.put("info", obj.toString());
                        String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_CREATENEW_URL,
                                map);
                        if (TextUtils.isEmpty(msgBack))
                        {
                            // An empty reply sends what 0, which only dismisses the loading
                            // dialog.
                            Message msg = mHandler.obtainMessage();
                            mHandler.sendMessage(msg);
                        } else
                        {
                            MessageInfo info = QunZuJson.getMessageInfo(msgBack);
                            Message msg = mHandler.obtainMessage();
                            msg.obj = info;
                            msg.what = QUNZUCREATENEWSIGN;
                            mHandler.sendMessage(msg);

                        }
                    } catch (Exception e)
                    {
                        // An exception sends no message, so the dialog is not dismissed through
                        // this path.
                        e.printStackTrace();
                    }

                }
            });
        } else
        {
            Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadHeader()
    {
        // With no connection, nothing is uploaded and no toast is shown, so loadImage keeps its
        // previous value.
        if (isConnected())
        {
            showLoadDialog();
            ThreadPools.startThread(new ThreadPool()
            {

                @Override
                public void start()
                {
                    String content = FileImageUpload.uploadFile(uploadFile, Interface.UPLOAD_IMAGE);
                    MyLog.e("malus", "create qunzu:json::content:" + content);
                    if (TextUtils.isEmpty(content))
                    {
                        Message msg = mHandler.obtainMessage();
                        mHandler.sendMessage(msg);
                    } else
                    {
                        // The reply is parsed into a local variable, so the loadImage field is
                        // written only by the handler on the main thread.
                        QunzuCreateImage loadImage2 = QunZuJson.getQunzuCreateImage(content);
                        
                        Message msg = mHandler.obtainMessage();
                        msg.obj = loadImage2;
                        msg.what = LOAD_IMAGE;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }
}
