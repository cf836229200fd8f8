/*
 * Shows the contact details and pictures of the lawyer whose id is stored in shared preferences,
 * and offers a menu entry that opens the edit screen. onCreate sets the layout, registers the
 * activity with ActivityListUtils, binds the views through initView and wires the toolbar's back
 * arrow. Every onResume calls initData and initIcon, and each one sends its own GET through
 * MyOkhttpClient. Their callbacks parse the JSON reply and show a toast when it holds a
 * result_error key or the request fails; otherwise they fill the text views or load the images.
 */
package com.jalnevo.demo.Lawyer.Activity.LawyerIntroduction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.jalnevo.demo.Lawyer.Data.LawyerImageInfo;
import com.jalnevo.demo.Lawyer.Data.LawyerInfo;
import com.jalnevo.demo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LawIntroductionActivity extends AppCompatActivity {
    private TextView phoneTextView;
    private TextView mailTextView;
    private TextView addressTextView;
    private CircleImageView headIcon;
    private ImageView ivHeadImageBackground;
    /**
     * Set in onCreate, so the network callbacks can use the activity for toasts and image loading.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_introdution);
        ActivityListUtils.getInstance().addActivity(this);
        // onCreate always runs before onResume, so mContext is set before any request's callback
        // can read it.
        mContext=this;
        // Must run after setContentView, or findViewById finds nothing; the callbacks later write
        // into these fields.
        initView();
        Toolbar mToolbar=(Toolbar)findViewById(R.id.personal_introduction_Toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LawIntroductionActivity.this.finish();//执行活动的销毁
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fetches run on every resume rather than once, so changes made in
        // LawyerInformationUpdateActivity show when the user comes back.
        initData();
        initIcon();
    }

    private void initData(){
        // Zero is the default when no id is stored; then no request is sent and the views keep
        // their layout contents.
        int id=(int)SharePreferencesManager.get("id",0);
        if (id!=0){
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.10:8080/v1/zl_lawyer_info/",id),new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    try {
                        // Concatenating with an empty string turns a null reply into the text
                        // "null", which JSONObject rejects with a JSONException, so it ends in the
                        // failure toast below.
                        JSONObject jsonObject=new JSONObject(""+responseObj);
                        // A reply that parses can still carry a result_error key; only the known
                        // no-row message gets its own toast, and any other message is shown as
                        // sent.
                        if (jsonObject.has("result_error")){
                            String err_msg=jsonObject.getString("result_error");
                            if ("<QuerySeter> no row found".equals(err_msg)){
                                Toast.makeText(mContext,"获取个人信息失败,找不到记录",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(mContext,err_msg,Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Gson gson= new Gson();
                            // The same text is parsed again, this time by Gson, to map its fields
                            // onto LawyerInfo.
                            LawyerInfo lawyerInfo =gson.fromJson(responseObj.toString(), LawyerInfo.class);
                            if (lawyerInfo !=null) {
                                phoneTextView.setText("".equals(lawyerInfo.getLawyerTelephone())?"" : lawyerInfo.getLawyerTelephone());
                                mailTextView.setText("".equals(lawyerInfo.getLawyerEmail())?"" : lawyerInfo.getLawyerEmail());
                                addressTextView.setText("".equals(lawyerInfo.getLawyerAddress())?"" : lawyerInfo.getLawyerAddress());
                            }
                        }
                    } catch (JSONException e) {
                        // Only JSONException is caught here, so a JSON parse failure falls back to
                        // the generic failure toast.
                        e.printStackTrace();
                        Toast.makeText(mContext,"获取个人信息失败",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(Object reasonObj) {
                    // The reason object is ignored, and every failure shows the same toast.
                    Toast.makeText(mContext,"获取个人信息失败",Toast.LENGTH_SHORT).show();
                }
            },null));
        }
    }

    private void initIcon(){
        int user_id=(int)SharePreferencesManager.get("id",0);
        if (user_id!=0){
            // Unlike initData, the id is appended to the path here and no parameters are passed.
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.10:8080/v1/zl_lawyer_file/"+user_id,null),new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    try {
                        JSONObject jsonObject=new JSONObject(""+responseObj);
                        if (jsonObject.has("result_error")){
                            String err_msg=jsonObject.getString("result_error");
                            if ("<QuerySeter> no row found".equals(err_msg)){
                                Toast.makeText(mContext,"获取文件信息失败,找不到记录",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(mContext,err_msg,Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Gson gson= new Gson();
                            LawyerImageInfo lawyerImageInfo =gson.fromJson(responseObj.toString(), LawyerImageInfo.class);
                            if (lawyerImageInfo !=null) {
                                // Null or empty paths are skipped, so the head icon keeps its
                                // layout image instead of loading a URL made of the host alone.
                                if (!TextUtils.isEmpty(lawyerImageInfo.getLawyerHeadIcon())&&!"".equals(lawyerImageInfo.getLawyerHeadIcon())){
                                    // The server gives a path, which is prefixed with the same
                                    // host and port used for the requests; a path "/x.jpg" becomes
                                    // that host followed by "/x.jpg".
                                    String headImageUrl= "http://203.0.113.10:8080"+lawyerImageInfo.getLawyerHeadIcon();
                                    // noicon is given both as the placeholder and as the image
                                    // shown on load failure.
                                    ImageLoaderUtil.loadRemoteImage(mContext,headImageUrl,headIcon,R.drawable.noicon,R.drawable.noicon);
                                }
                                // The LawyerPaperZ file fills the background image view, with
                                // personalimageview as its placeholder and failure image.
                                if (!TextUtils.isEmpty(lawyerImageInfo.getLawyerPaperZ())&&!"".equals(lawyerImageInfo.getLawyerPaperZ())){
                                    String headImageUrl = "http://203.0.113.10:8080"+ lawyerImageInfo.getLawyerPaperZ();
                                    ImageLoaderUtil.loadRemoteImage(mContext,headImageUrl,ivHeadImageBackground,R.mipmap.personalimageview,R.mipmap.personalimageview);
                                }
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
    /**
     * Looks up the text and image views that the response callbacks fill.
     */
    private void initView(){
        phoneTextView=(TextView)findViewById(R.id.personal_introduction_phone);
        mailTextView=(TextView)findViewById(R.id.personal_introduction_mail);
        addressTextView=(TextView)findViewById(R.id.personal_introduction_address);
        headIcon=(CircleImageView)findViewById(R.id.personal_introduction_head_icon);
        ivHeadImageBackground=(ImageView)findViewById(R.id.ivHeadImageBackground);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.personal_introduction_edit,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.personal_introduction_edit_menu:
                // The edit screen opens with no extras; when it closes, onResume fetches the data
                // again.
                Intent intent=new Intent(this,LawyerInformationUpdateActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        // The super call runs for every item, including the edit entry, so default handling still
        // applies.
        return super.onOptionsItemSelected(item);
    }
}
