/*
 * Loads the signed-in user's business records and shows them in a vertical RecyclerView. onCreate
 * builds the adapter and views; because mList starts null on a new instance, it then calls
 * updateData, which reads the stored user id and starts a GET request. On success the response
 * text is parsed into mList and an UPDATE_RECYCLERVIEW_INDEX message goes to MyHandler, which
 * fills the adapter and attaches it to the RecyclerView. A failed request only shows a toast.
 */
package com.jalnevo.demo.User.Activity;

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
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Data.UserRecordsAdapter;
import com.jalnevo.demo.User.Tool.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserHistoryActivity extends AppCompatActivity {

    /**
     * The only msg.what value MyHandler acts on; any other value is ignored.
     */
    public static final int UPDATE_RECYCLERVIEW_INDEX = 1;

    public RecyclerView recyclerView;
    /**
     * Created during field initialisation, so the Handler binds to the thread constructing the
     * activity, the main thread, and handleMessage touches views there even when the response
     * callback runs elsewhere.
     */
    private MyHandler myHandler = new MyHandler(this);

    public ArrayList<BusinessRecord> mList;

    public UserRecordsAdapter mUserRecordsAdapter;

    Context context = null;


    /**
     * Static and holding only a weak reference, so a pending message does not keep a finished
     * activity alive; once the activity is collected, handleMessage returns without doing
     * anything.
     */
    private static class MyHandler extends Handler {

        private WeakReference<UserHistoryActivity> activityWeakReference;

        MyHandler(UserHistoryActivity userHistoryActivity) {
            activityWeakReference = new WeakReference<>(userHistoryActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final UserHistoryActivity userHistoryActivity = activityWeakReference.get();
            if (userHistoryActivity == null) {
                return;
            }
            switch (msg.what) {
                case UPDATE_RECYCLERVIEW_INDEX:
                    ArrayList<BusinessRecord> businessRecordArrayList = userHistoryActivity.mList;
                    // A null or empty list leaves the RecyclerView without any adapter, so the
                    // screen stays blank.
                    if (businessRecordArrayList != null && businessRecordArrayList.size()>0) {
                        userHistoryActivity.mUserRecordsAdapter.setListDataArrayList(businessRecordArrayList);
                        // Setting the adapter again on each update makes the RecyclerView rebind
                        // from the newly supplied list.
                        userHistoryActivity.recyclerView.setAdapter(userHistoryActivity.mUserRecordsAdapter);
                    }
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_history);

        //将Activity加入栈中
        ActivityListUtils.getInstance().addActivity(this);

        context = this;

        mUserRecordsAdapter = new UserRecordsAdapter(context);

        initView();

        // Only a list already present skips the network; on a new instance mList is null, so this
        // always reaches updateData.
        if (mList != null && mList.size() > 0)
            myHandler.sendEmptyMessage(UPDATE_RECYCLERVIEW_INDEX);
        else updateData();
    }

    private void updateData() {
        // With no stored id the default 0 is used and the request asks for id 0; a stored id of 42
        // gives a record path ending in /42.
        int uid = (int) SharePreferencesManager.get("id", 0);
        String url = "http://203.0.113.10:8080/v1/zl_business_record/" + uid;
        startLoadingTalkRecords(url);
    }

    private void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.activity_update_introduction_idcard_Toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.activity_law_history_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

    }

    private void startLoadingTalkRecords(String url) {
        MyOkhttpClient.get(AllRequest.createGetRequest(url, null), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // mList is replaced wholesale and must be set before the message is sent, because
                // the handler reads the field rather than the message.
                mList = Util.getUserTalkList(responseObj.toString());
                myHandler.sendEmptyMessage(UPDATE_RECYCLERVIEW_INDEX);
            }

            @Override
            public void onFail(Object responseObj) {
                Toast.makeText(UserHistoryActivity.this, "同步数据失败", Toast.LENGTH_SHORT).show();
            }
        }));
    }

}
