/*
 * Shows the signed-in user's phone, email, address and head icon, and links to an edit screen
 * through the toolbar menu. initView binds the views in onCreate, and every onResume sends two
 * independent GET requests keyed by the stored user id: one for contact details, one for the file
 * record holding the head icon path. Because the requests run on each resume, returning from the
 * edit screen refreshes the shown data. Both callbacks treat a reply containing result_error as a
 * server error and show a toast with no view updates.
 */
package com.jalnevo.demo.User.Activity.PersonalIntroduction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.Common.Tool.CircleImageView;
import com.jalnevo.demo.Common.Tool.ImageLoaderUtil;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Data.UserImageInfo;
import com.jalnevo.demo.User.Data.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalIntroductionActivity extends AppCompatActivity {
    private TextView phoneTextView;
    private TextView mailTextView;
    private TextView addressTextView;
    private CircleImageView headIcon;
    Context mContext;
    /**
     * Set to true but not read anywhere in this class.
     */
    private boolean isFirstInit=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_introdution);
        ActivityListUtils.getInstance().addActivity(this);
        // Kept so the anonymous callbacks can reach the activity for toasts and image loading.
        mContext=this;
        initView();
        Toolbar mToolbar= findViewById(R.id.personal_introduction_Toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalIntroductionActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The two requests are not ordered, so text fields and the icon may update in either
        // order.
        initData();
        initIcon();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void initIcon() {
        // With no stored id (0) nothing is requested and the icon keeps its layout default.
        int id= (int) SharePreferencesManager.get("id",0);
        if(id!=0)
        {
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.10:8080/v1/zl_user_file/",id), new ResponseDataHandle(new ResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            try {
                                // The response is turned into text and parsed as JSON to look for
                                // the error key before Gson maps the same text to UserImageInfo.
                                final JSONObject jsonObject=new JSONObject(""+response);
                                if(jsonObject.has("result_error"))
                                {
                                    String errorMsg=jsonObject.getString("result_error");
                                    // The server's no-row message is swapped for a local "record
                                    // not found" toast; any other error text is shown as it is.
                                    if("<QuerySeter> no row found".equals(errorMsg))
                                    {
                                        Toast.makeText(mContext,"获取文件信息失败,找不到记录",Toast.LENGTH_SHORT).show();
                                    }else
                                    {
                                        Toast.makeText(mContext,errorMsg,Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else
                                {
                                    Gson gson=new Gson();
                                    UserImageInfo userImageInfo=gson.fromJson(response.toString(),UserImageInfo.class);
                                    // The icon loads only when a non-empty path is present, with
                                    // noicon used as both the placeholder and the error image.
                                    if(userImageInfo!=null&&!TextUtils.isEmpty(userImageInfo.getUserHeadIcon())&&!"".equals(userImageInfo.getUserHeadIcon()))
                                    {
                                        String headImageUrl="http://203.0.113.10:8080"+userImageInfo.getUserHeadIcon();
                                        ImageLoaderUtil.loadRemoteImage(mContext, headImageUrl, headIcon,R.drawable.noicon,R.drawable.noicon);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext,"获取文件信息失败",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(Object reasonObj) {
                            Toast.makeText(mContext,"获取文件信息失败",Toast.LENGTH_SHORT).show();
                        }
                    },null));
        }
    }

    private void initData() {
        int id= (int) SharePreferencesManager.get("id",0);
        if(id!=0)
        {
            // Same error-key pattern as initIcon, but mapped to UserInfo from the user info path.
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.10:8080/v1/zl_user_info/",id), new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        final JSONObject jsonObject=new JSONObject(""+response);
                        if(jsonObject.has("result_error"))
                        {
                            String errorMsg=jsonObject.getString("result_error");
                            if("<QuerySeter> no row found".equals(errorMsg))
                            {
                                Toast.makeText(mContext,"获取个人信息失败,找不到记录",Toast.LENGTH_SHORT).show();
                            }else
                            {
                                Toast.makeText(mContext,errorMsg,Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Gson gson=new Gson();
                            UserInfo userInfo=gson.fromJson(response.toString(),UserInfo.class);
                            if(userInfo!=null)
                            {
                                 // Null or empty fields become empty strings, clearing any text
                                 // left over from an earlier resume.
                                 phoneTextView.setText(TextUtils.isEmpty(userInfo.getUserTelephone())?"":userInfo.getUserTelephone());
                                 mailTextView.setText(TextUtils.isEmpty(userInfo.getUserEmail())?"":userInfo.getUserEmail());
                                 addressTextView.setText(TextUtils.isEmpty(userInfo.getUserAddress())?"":userInfo.getUserAddress());

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext,"获取个人信息失败",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(Object reasonObj) {
                    Toast.makeText(mContext,"获取个人信息失败",Toast.LENGTH_SHORT).show();
                }
            },null));

        }
    }

    private void initView() {
        phoneTextView=findViewById(R.id.personal_introduction_phone);
        mailTextView=findViewById(R.id.personal_introduction_mail);
        addressTextView=findViewById(R.id.personal_introduction_address);
        headIcon=findViewById(R.id.personal_introduction_head_icon);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the edit item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.personal_introduction_edit,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the edit item starts UserUpdateIntroductionActivity; all items, this one included,
        // then go on to the superclass.
        if(item.getItemId()==R.id.personal_introduction_edit_menu)
        {
            Intent intent=new Intent(this,UserUpdateIntroductionActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
