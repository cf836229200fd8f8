/*
 * Shows the signed-in lawyer's business records in a vertical list. onCreate builds the toolbar
 * and RecyclerView, then requests the records for the stored user id. The network callback parses
 * the response into mList and posts UPDATE_RECYCLERVIEW_INDEX to MyHandler, which gives the list
 * to the adapter and attaches the adapter to the RecyclerView. mList and mUserRecordsAdapter are
 * the state shared by the callback and the handler, so the adapter has to exist before any message
 * is sent.
 */
package com.jalnevo.demo.Lawyer.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.Lawyer.Data.BusinessRecord;
import com.jalnevo.demo.Lawyer.Fragment.UserHistoryFragment.Data.LawyerRecordsAdapter;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Tool.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LawyerHistoryActivity extends AppCompatActivity {
    public LawyerRecordsAdapter mUserRecordsAdapter;
    public RecyclerView recyclerView;
    Context context;

    public ArrayList<BusinessRecord> mList;

    //持有Activity弱引用的Handler，避免内存泄漏
    private static class MyHandler extends Handler {
        private WeakReference<LawyerHistoryActivity> activityWeakReference;

        MyHandler(LawyerHistoryActivity activity) {
            activityWeakReference = new WeakReference<LawyerHistoryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final LawyerHistoryActivity activity = activityWeakReference.get();
            switch (msg.what) {
                // Only a non-null, non-empty list reaches the adapter. For an empty result the
                // RecyclerView keeps no adapter, so the screen shows nothing.
                case UPDATE_RECYCLERVIEW_INDEX:
                    ArrayList<BusinessRecord> businessRecordArrayList = activity.mList;
                    if (businessRecordArrayList != null && businessRecordArrayList.size() > 0) {
                        activity.mUserRecordsAdapter.setListDataArrayList(businessRecordArrayList);
                        // The adapter is attached on every update, not once in initView, so the
                        // first successful load is what makes the list appear.
                        activity.recyclerView.setAdapter(activity.mUserRecordsAdapter);
                    }
                    break;
            }
        }
    }

    /**
     * It is built in a field initializer, so it binds to the looper of the thread that constructs
     * the activity, and every message is handled there.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * This is the only message code the handler acts on; any other what value falls through the
     * switch and is ignored.
     */
    public static final int UPDATE_RECYCLERVIEW_INDEX = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_history);
        ActivityListUtils.getInstance().addActivity(this);
        context = this;
        // The adapter is created before updateData starts the request, because the message posted
        // on success reads it.
        mUserRecordsAdapter = new LawyerRecordsAdapter(context);
        initView();
        // mList is assigned only in the success callback, so on a fresh instance this check is
        // false and the records are loaded from the network.
        if (mList != null && mList.size() > 0) {
            myHandler.sendEmptyMessage(UPDATE_RECYCLERVIEW_INDEX);
        } else {
            updateData();
        }
    }

    private void updateData() {
        // A missing id falls back to 0. The id is appended to the record path, so an id of 42
        // requests the path ending in /42.
        int uid = (int) SharePreferencesManager.get("id", 0);
        String url = "http://203.0.113.1:8080/v1/zl_business_record/" + uid;
        startLoadingTalkRecords(url);
    }

    private void initView() {
        Toolbar mToolbar = (Toolbar) this.findViewById(R.id.activity_update_introduction_idcard_Toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//让ToolBar具有返回功能
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LawyerHistoryActivity.this.finish();
            }
        });

        //实现RecyclerView的一些concept
        recyclerView = (RecyclerView) this.findViewById(R.id.activity_law_history_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void startLoadingTalkRecords(String url) {
        MyOkhttpClient.get(AllRequest.createGetRequest(url, null), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // Util.getUserTalkList turns the response text into records. Applying them is
                // posted to the handler instead of being done here.
                mList = Util.getUserTalkList(object.toString());
                myHandler.sendEmptyMessage(UPDATE_RECYCLERVIEW_INDEX);
            }

            @Override
            public void onFail(Object object) {
                // On failure mList is left unchanged and only a short message is shown.
                Toast.makeText(LawyerHistoryActivity.this, "同步数据失败", Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
