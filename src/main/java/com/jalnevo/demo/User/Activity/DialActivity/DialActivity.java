/*
 * Places an outgoing JusTalk call to the number passed in the intent. When a call that reached
 * talking state ends, it stores a local TalkRecords row and posts a BusinessRecord charge to the
 * server, then closes. onCreate requests permissions, opens the DAO, checks SDK login (mtcLoginOk
 * retries the call), reads extras, registers the local receivers and dials. The fields hasTalk,
 * hasSave and talkingTime are shared by the receivers, postTalkCost and the post callback, and
 * they decide whether a call end is charged or just finishes the activity.
 */
package com.jalnevo.demo.User.Activity.DialActivity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.justalk.cloud.juscall.JusCallConfig;
import com.justalk.cloud.juscall.MtcCallDelegate;
import com.justalk.cloud.juslogin.LoginDelegate;
import com.justalk.cloud.lemon.MtcCli;
import com.jalnevo.demo.Common.CustomVIew.MyProgressDialog;
import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.DataBaseUtils.DaoMaster;
import com.jalnevo.demo.DataBaseUtils.DaoSession;
import com.jalnevo.demo.DataBaseUtils.TalkRecordsDao;
import com.jalnevo.demo.Lawyer.Data.BusinessRecord;
import com.jalnevo.demo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Listens to the hidden type and bitrate groups, and to login callbacks so that a login started in
 * onCreate can still place the call once it succeeds.
 */
public class DialActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener,
        LoginDelegate.Callback {
    /**
     * Passed to MtcCallDelegate.call; it stays true unless RB_Audio is checked, and initView hides
     * that group.
     */
    private boolean isVideo = true;
    private EditText dial_Num_Et;//输入被叫方账号
    private RadioGroup dialBitrate_RG;//视频质量下拉框
    private TextView dial_Tv;//描述视频分辩率
    private SharedPreferences tokenSp;
    private SharedPreferences infoSp;
    /**
     * Set by checkJustTalkSDKInitOk or mtcLoginOk; takeCall and onDial do nothing while it is
     * false.
     */
    private boolean isJusttalkInit = false;//是否能通话，需要初始化Sdk成功或者当前已经在通话中
    private MyProgressDialog myProgressDialog;
    private TalkRecordsDao mTalkRecordsDao;
    /**
     * Epoch milliseconds of the latest talking notification, 0 until the first one; being static,
     * it is shared by every instance and keeps its value after one finishes.
     */
    private static long talkingTime = 0;
    private String phone;
    /**
     * These defaults stay in force unless the intent carries a non-empty phone extra, because the
     * other extras are only read in that case.
     */
    private int businessId = 1002;
    private int money = 0;
    private int lawyerId = 0;
    //是否保存通话记录且发送通话记录
    private boolean hasTalk = false;
    /**
     * Set only in the post's success callback; together with hasTalk it decides whether
     * postTalkCost is called.
     */
    private boolean hasSave = false;
    //注册的广播接收器，在onDestroy中注销
    private BroadcastReceiver talkingReceiver, didTermReceiver, termedReceiver, connectivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermission();
        setContentView(R.layout.activity_dial);
        ActivityListUtils.getInstance().addActivity(DialActivity.this);
        initView();
        // Registered before checkJustTalkSDKInitOk may start a login, so that mtcLoginOk reaches
        // this activity.
        LoginDelegate.setCallback(DialActivity.this);
        infoSp = getSharedPreferences("Info", Context.MODE_PRIVATE);
        // Must run before any receiver can reach saveTalkRecord, which uses mTalkRecordsDao.
        buildTalkRecordsDB();
        checkJustTalkSDKInitOk();
        //被拨方的电话号码
        if (!TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
            phone = getIntent().getStringExtra("phone");
            businessId = getIntent().getIntExtra("businessId", 1002);
            money = getIntent().getIntExtra("money", 0);
            lawyerId = getIntent().getIntExtra("lawyerId", 0);
        }
        // Needs dialBitrate_RG, which initView has already found.
        checkVideoBitrate();
        //注册通话状态及网络变化的广播
        talkingTimeRecord();
        //拨打电话
        takeCall();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Uses the same application-context manager as talkingTimeRecord, so the receivers removed
        // here are the ones registered there.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        localBroadcastManager.unregisterReceiver(talkingReceiver);
        localBroadcastManager.unregisterReceiver(didTermReceiver);
        localBroadcastManager.unregisterReceiver(termedReceiver);
        localBroadcastManager.unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    private void buildTalkRecordsDB() {
        //创建数据库帮助类
        DaoMaster.DevOpenHelper mDevOpenHelper = new DaoMaster.DevOpenHelper(this,
                "TalkRecords.db");

        //创建真正的数据库，如果存在就打开它
        DaoMaster mDaoMaster = new DaoMaster(mDevOpenHelper.getWritableDb());

        //管理这个数据库，增删改查
        DaoSession mDaoSession = mDaoMaster.newSession();

        //获取通话记录的操作接口
        mTalkRecordsDao = mDaoSession.getTalkRecordsDao();
    }

    /**
     * 在广播接收器中记录通话时间
     */
    private void talkingTimeRecord() {
        // All four receivers share the call-state fields; the three end-type receivers apply one
        // rule: charge if talking was reached and nothing is saved yet, otherwise finish.
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        localBroadcastManager.registerReceiver(talkingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each talking notification restarts the clock, so the saved duration counts from
                // the last one.
                if (!hasTalk) {
                    hasTalk = true;
                }
                talkingTime = System.currentTimeMillis();
            }
        }, new IntentFilter("MtcCallTalkingNotification"));
        localBroadcastManager.registerReceiver(didTermReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // For example, a call rejected before talking leaves hasTalk false, so the
                // activity finishes and nothing is posted.
                if (talkingTime > 0 && hasTalk && !hasSave) {
                    postTalkCost();
                } else {
                    hasTalk = false;
                    finish();
                }
            }
        }, new IntentFilter("MtcCallDidTermNotification"));
        localBroadcastManager.registerReceiver(termedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Same rule as the did-term receiver.
                if (talkingTime > 0 && hasTalk && !hasSave) {
                    postTalkCost();
                } else {
                    hasTalk = false;
                    finish();
                }
            }
        }, new IntentFilter("MtcCallTermedNotification"));
        // A connectivity change is handled like a call end.
        localBroadcastManager.registerReceiver(connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectivityManager = (ConnectivityManager) DialActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager.getActiveNetworkInfo();
                if (talkingTime > 0 && hasTalk && !hasSave) {
                    postTalkCost();
                } else {
                    hasTalk = false;
                    finish();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 提交通话费用
     */
    synchronized private void postTalkCost() {
        // The method is synchronized on the activity, so concurrent callers run one at a time.
        final Gson gson = new Gson();
        BusinessRecord businessRecord = new BusinessRecord();
        businessRecord.setId(0);
        // The caller's own id, or 0 if absent; it goes into both the explanation JSON and the
        // local record's selfId.
        int id = (int) SharePreferencesManager.get("id", 0);
        businessRecord.setBusinessId(businessId);
        businessRecord.setLoginId(lawyerId);
        businessRecord.setRecordCreateTime("");
        // The explanation is a one-key JSON object holding the user id; for example, id 37 gives
        // {"咨询用户":37}.
        businessRecord.setRecordExplain("{\"咨询用户\":" + id + "}");
        // money is scaled by 100 for both the amount and the name; for example, money 5 gives
        // recordMoney 500 and a name ending in +500.
        businessRecord.setRecordMoney(money * 100);
        businessRecord.setRecordName("律师提供咨询服务收入+" + money * 100);
        String recordJson = gson.toJson(businessRecord);
        // The local row is written before the post starts, and hasSave becomes true only when the
        // post succeeds.
        if (hasTalk) {
            if (hasSave == false) {
                saveTalkRecord(id);
                startPostTalkRecord("http://203.0.113.10:8080/v1/zl_business_record/", recordJson);
            }
        }
    }

    /**
     * 通话记录保存到本地数据库，每次通话一个新id
     */
    private void saveTalkRecord(int id) {
        TalkRecords talkRecords = new TalkRecords();
        // The new id is the current row count plus one; for example, 4 stored rows give id 5.
        talkRecords.setId((int) mTalkRecordsDao.count() + 1);
        // Empty string when no telephone is stored.
        talkRecords.setSelfTelephone((String) SharePreferencesManager.get("telephone", ""));
        talkRecords.setSelfId(id);
        talkRecords.setOtherTelephone(phone);
        talkRecords.setOtherId(lawyerId);
        // Whole seconds from the last talking notification to now, truncated; for example,
        // talkingTime 1,000,000 and now 1,125,900 give 125.
        talkRecords.setLinktime((int) ((System.currentTimeMillis() - talkingTime) / 1000));
        // The start time is formatted in the device's default time zone.
        talkRecords.setCreatedate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(talkingTime)));
        // The write runs on a new DataBaseThread; this method returns without waiting for it.
        new DataBaseThread(talkRecords, mTalkRecordsDao).start();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Every dial control is hidden, so the number comes only from the intent and the call
        // starts without user input.
        RadioGroup dialType_RG = (RadioGroup) findViewById(R.id.RG_Call_Type);
        dialType_RG.setVisibility(View.GONE);
        dialBitrate_RG = (RadioGroup) findViewById(R.id.RG_Call_Bitrate);
        dial_Num_Et = (EditText) findViewById(R.id.activity_dial_et);
        dial_Tv = (TextView) findViewById(R.id.activity_dial_tv);
        dialBitrate_RG.setOnCheckedChangeListener(DialActivity.this);
        dialType_RG.setOnCheckedChangeListener(DialActivity.this);
        Button dial_bt_Phone = (Button) findViewById(R.id.dial_bt_Phone);
        dial_bt_Phone.setVisibility(View.GONE);
        dialBitrate_RG.setVisibility(View.GONE);
        dial_Num_Et.setVisibility(View.GONE);
        dial_Tv.setVisibility(View.GONE);
    }

    /**
     * 拨打方的方法
     */
    private void takeCall() {
        //设置拨打质量
        JusCallConfig.setBitrateMode(3);
        //是否初始化
        if (isJusttalkInit) {
            // Mode 3, set just above, is the value onCheckedChanged gives dial_Rb_Mid. Reached
            // only when the SDK is ready; otherwise the call waits for mtcLoginOk.
            String number = phone;
            hideKeyBoard();
            // Empty when the intent had no phone extra.
            if (TextUtils.isEmpty(number)) {
                Toast.makeText(this, "被叫方账号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The outcome arrives later as the local notifications handled in
                // talkingTimeRecord.
                MtcCallDelegate.call(number, null, null, isVideo, null);
            }
        }
    }

    /**
     * 点击按钮拨打的方法
     *
     * @param view
     */
    public void onDial(View view) {
        //设置拨打质量
        JusCallConfig.setBitrateMode(3);
        //是否初始化
        if (isJusttalkInit) {
            // Same steps as takeCall for a click handler; it dials the intent's phone, not the
            // EditText.
            String number = phone;
            hideKeyBoard();
            if (TextUtils.isEmpty(number)) {
                Toast.makeText(this, "被叫方账号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                MtcCallDelegate.call(number, null, null, isVideo, null);
            }
        }
    }

    /**
     * 检查应用是否有访问摄像头和语音麦克风的权限
     */
    private void checkPermission() {
        // Below API 23 nothing is requested.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.M) {
            boolean notRecord = ContextCompat.checkSelfPermission(DialActivity.this, Manifest.permission
                    .RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
            boolean notCamera = ContextCompat.checkSelfPermission(DialActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED;
            // Only the missing permissions are asked for, with request code 0; for example, with
            // camera granted and audio denied, only RECORD_AUDIO is requested.
            if (notRecord && notCamera) {
                String[] list = new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                };
                ActivityCompat.requestPermissions(DialActivity.this, list, 0);
            } else if (notRecord) {
                String[] list = new String[]{
                        Manifest.permission.RECORD_AUDIO
                };
                ActivityCompat.requestPermissions(DialActivity.this, list, 0);
            } else if (notCamera) {
                String[] list = new String[]{
                        Manifest.permission.CAMERA
                };
                ActivityCompat.requestPermissions(DialActivity.this, list, 0);
            }
        }
    }

    /**
     * 检查JusCallSDK(拨打视频通话的SDK)是否初始化成功
     * 1.若已登录，直接标记为可通话
     * 2.若未登录，会拿着保存的手机号和密码去SDK登录，成功后回调mtcLoginOk()方法
     */
    private void checkJustTalkSDKInitOk() {
        // A client state of 2 is treated as already logged in.
        if (MtcCli.Mtc_CliGetState() == 2) {
            isJusttalkInit = true;
        } else {
            // If either value is missing, no login starts and isJusttalkInit stays false, so no
            // call is placed.
            final String accountTele = infoSp.getString("telephone", null);
            final String security = infoSp.getString("justalkPw", null);
            if (!TextUtils.isEmpty(accountTele) && !TextUtils.isEmpty(security)) {
                // Login is asynchronous; success arrives at mtcLoginOk, and failure arrives at
                // mtcLoginDidFail, which does nothing.
                LoginDelegate.login(accountTele, security, "http:router.justalkcloud.com:8080");
            }
        }
    }

    /**
     * 拨打视频通话的质量的下拉操作
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The type group toggles isVideo and bitrate visibility; the bitrate group maps buttons to
        // modes Nano 0, Min 1, Low 2, Mid 3, 720p 4.
        switch (group.getId()) {
            case R.id.RG_Call_Type:
                switch (checkedId) {
                    case R.id.RB_Video:
                        isVideo = true;
                        dial_Tv.setVisibility(View.VISIBLE);
                        dialBitrate_RG.setVisibility(View.VISIBLE);
                        break;
                    case R.id.RB_Audio:
                        isVideo = false;
                        dial_Tv.setVisibility(View.GONE);
                        dialBitrate_RG.setVisibility(View.GONE);
                        break;
                }
                break;
            case R.id.RG_Call_Bitrate:
                // An unmatched checkedId, such as -1 when the group is cleared, leaves mode 0.
                int bitrate = 0;
                switch (checkedId) {
                    case R.id.dial_Rb_720p:
                        bitrate = 4;
                        break;
                    case R.id.dial_Rb_Low:
                        bitrate = 2;
                        break;
                    case R.id.dial_Rb_Min:
                        bitrate = 1;
                        break;
                    case R.id.dial_Rb_Mid:
                        bitrate = 3;
                        break;
                    case R.id.dial_Rb_Nano:
                        bitrate = 0;
                        break;
                }
                JusCallConfig.setBitrateMode(bitrate);
                break;
            default:
                break;
        }
    }

    /**
     * 查拨打方的通话质量，并根据结果更改单选钮信息
     */
    public void checkVideoBitrate() {
        // Reverses the mapping in onCheckedChanged; check() fires that listener, which writes the
        // same mode back. Unknown modes leave the group as it is.
        int mode = JusCallConfig.getBitrateMode();
        switch (mode) {
            case 0:
                dialBitrate_RG.check(R.id.dial_Rb_Nano);
                break;
            case 1:
                dialBitrate_RG.check(R.id.dial_Rb_Min);
                break;
            case 2:
                dialBitrate_RG.check(R.id.dial_Rb_Low);
                break;
            case 3:
                dialBitrate_RG.check(R.id.dial_Rb_Mid);
                break;
            case 4:
                dialBitrate_RG.check(R.id.dial_Rb_720p);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏软件盘
     */
    private void hideKeyBoard() {
        InputMethodManager im = ((InputMethodManager) getSystemService(Context.
                INPUT_METHOD_SERVICE));
        // Hides the keyboard only when a view has focus, because its window token is needed.
        if (im.isActive() && getCurrentFocus() != null) {
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * JusCallSDK初始化成功的回调方法
     */
    @Override
    public void mtcLoginOk() {
        Toast.makeText(DialActivity.this, "SDK初始化成功", Toast.LENGTH_SHORT).show();
        // Must be set before takeCall, which checks it.
        isJusttalkInit = true;
        //打开本页时SDK尚未登录，登录成功后再拨打
        takeCall();
    }

    /**
     * The remaining callbacks are required by LoginDelegate.Callback and do nothing here.
     */
    @Override
    public void mtcLogouted() {

    }

    @Override
    public void mtcLoginDidFail() {
    }

    @Override
    public void mtcLogoutOk() {
    }

    @Override
    public void mtcAuthRequire(String s, String s1) {

    }

    /**
     * 通话记录提交
     *
     * @param url
     * @param requestString
     */
    private void startPostTalkRecord(String url, String requestString) {
        // The activity finishes on either outcome; only success sets hasSave.
        MyOkhttpClient.post(AllRequest.createPostRequest(url, requestString), new ResponseDataHandle(new ResponseListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        hasSave = true;
                        DialActivity.this.finish();
                    }

                    @Override
                    public void onFail(Object reasonObj) {
                        DialActivity.this.finish();
                    }
                }, null)
        );
    }
}
