/*
 * Shows one lawyer's profile and lets the signed-in user pay for and start a consultation.
 * onCreate reads the lawyer id from the intent and fires three independent requests: profile info,
 * head icon, and the id of the video-call business type. Their callbacks fill the phone, money,
 * lawyerStatus and businessId fields. A click checks the price and status, fetches the user's
 * balance, asks for confirmation, posts a negative charge record and, once the server accepts it,
 * opens DialActivity with the collected values. The fields are filled asynchronously, so a click
 * made before the profile reply arrives sees money 0 and is refused.
 */
package com.jalnevo.demo.User.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.jalnevo.demo.Lawyer.Data.BusinessRecord;
import com.jalnevo.demo.Lawyer.Data.LawyerImageInfo;
import com.jalnevo.demo.Lawyer.Data.LawyerInfo;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Activity.DialActivity.DialActivity;
import com.jalnevo.demo.User.Data.UserMoneyInfo;
import com.jalnevo.demo.wxapi.PayActivity;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LawyerIntroductionActivity extends AppCompatActivity implements View.OnClickListener{
    private static final int ICON = 1;
    private CircleImageView icon;
    private TextView name_tv,address_tv,introduction_tv,cost_tv;
    private String phone;
    /**
     * money and userBalance hold whole units after the server's values are divided by 100; the
     * charge record multiplies back by 100.
     */
    int money = 0;
    int userBalance = 0;
    /**
     * This initial value is kept when the business lookup fails or returns no Id.
     */
    int businessId = 1002;
    /**
     * Zero means the intent had no lawyer id; the profile and icon requests are then skipped, and
     * clicks are refused because money stays 0.
     */
    int lawyerId = 0;
    /**
     * Only the value on lets a click go ahead; the field stays empty until the profile reply sets
     * it.
     */
    String lawyerStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_introduction);
        // Registers this activity with the shared ActivityListUtils instance.
        ActivityListUtils.getInstance().addActivity(this);
        initView();
        initData();
    }
    private void initView(){
        icon = (CircleImageView)findViewById(R.id.activity_law_introduction_State_circleImageView);
        name_tv=(TextView)findViewById(R.id.activity_law_introduction_Name);
        address_tv=(TextView)findViewById(R.id.activity_law_introduction_Address);
        cost_tv=(TextView)findViewById(R.id.activity_law_introduction_cost);
        introduction_tv=(TextView)findViewById(R.id.activity_law_introduction_personal_TextView);
        Button phoneButton=(Button)findViewById(R.id.activity_law_introduction_button_Consult);
        phoneButton.setOnClickListener(this);
    }

    private void initData(){
        // A missing extra yields 0, which the request methods treat as no lawyer.
        lawyerId=getIntent().getIntExtra("lawyerId",0);
        getUserInfo(lawyerId);
        initIcon(lawyerId);
        getBusinessId();
    }

    private void getBusinessId() {
        String businessName = ":视频通话";
        // The query is BusinessName followed by the encoded text, so the leading colon is
        // percent-encoded along with the rest of businessName.
        MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_business/?query=BusinessName"+ URLEncoder.encode(businessName), null), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONArray jsonArray = new JSONArray(responseObj.toString());

                    // Only the first matching business is used; an empty array, or a body that is
                    // not an array, leaves businessId unchanged.
                    if(jsonArray.length()>0){
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if(jsonObject.has("Id")){
                            businessId=jsonObject.getInt("Id");
                        }
                    }

                } catch (Exception e) {


                }
            }

            @Override
            public void onFail(Object reasonObj) {
            }
        }, null));
    }

    private void getUserMoneyInfo(){
        // The stored user id defaults to 0. In that case no request is made and the click gives no
        // feedback.
        final int id=(Integer)SharePreferencesManager.get("id", 0);
        if(id!=0){
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_user_money/"+id, null), new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    // The cast relies on ResponseDataHandle having converted the body into
                    // UserMoneyInfo, the class passed as its last argument.
                    UserMoneyInfo userMoneyInfo =(UserMoneyInfo) responseObj;
                    if(userMoneyInfo.getUserMoney()!=0){
                        // Integer division drops the remainder. For example, a stored 1999 gives a
                        // balance of 19, which must be at least money for the dialog to appear. A
                        // stored 0 goes straight to the top-up screen.
                        userBalance =userMoneyInfo.getUserMoney()/100 ;
                        if(userBalance >=money){
                            showAlert();
                        }else {
                            Toast.makeText(LawyerIntroductionActivity.this,"余额不足，请先充值再咨询",Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(LawyerIntroductionActivity.this, PayActivity.class);
                            startActivity(intent);
                        }
                    }else {
                        Toast.makeText(LawyerIntroductionActivity.this,"余额不足，请先充值再咨询",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(LawyerIntroductionActivity.this, PayActivity.class);
                        startActivity(intent);
                    }

                }

                @Override
                public void onFail(Object reasonObj) {
                    Toast.makeText(LawyerIntroductionActivity.this,"获取余额失败",Toast.LENGTH_SHORT).show();
                }
            }, UserMoneyInfo.class));
        }
    }

    private void initIcon(int id) {
        if(id!=0) {
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_lawyer_file/", id), new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    String headImageUrl;
                    try {
                        JSONObject jsonObject = new JSONObject("" + responseObj);
                        // The server reports errors as a result_error field in an otherwise normal
                        // body. The no-row reason gets its own message, and any other reason is
                        // shown verbatim.
                        if (jsonObject.has("result_error")) {
                            String reason = jsonObject.getString("result_error");
                            if ("<QuerySeter> no row found".equals(reason)) {
                                Toast.makeText(LawyerIntroductionActivity.this, "获取文件信息失败,找不到记录", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LawyerIntroductionActivity.this, reason, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Gson gson = new Gson();
                            LawyerImageInfo lawyerImageInfo = gson.fromJson(responseObj.toString(), LawyerImageInfo.class);
                            if (lawyerImageInfo != null) {
                                // A null or empty icon path leaves the view as laid out; otherwise
                                // the path is appended to the server root.
                                if (TextUtils.isEmpty(lawyerImageInfo.getLawyerHeadIcon())) {

                                } else if ("".equals(lawyerImageInfo.getLawyerHeadIcon())) {

                                } else {
                                    headImageUrl = "http://203.0.113.1:8080" + lawyerImageInfo.getLawyerHeadIcon();
                                    ImageLoaderUtil.loadRemoteImage(LawyerIntroductionActivity.this, headImageUrl, icon, R.drawable.noicon, R.drawable.noicon);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(LawyerIntroductionActivity.this, "获取文件信息失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(Object reasonObj) {
                    Toast.makeText(LawyerIntroductionActivity.this, "获取文件信息失败", Toast.LENGTH_SHORT).show();

                }
            }, null));

        }
    }

    private void getUserInfo(int id) {
        if(id!=0) {
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_lawyer_info/", id), new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    try {
                        JSONObject jsonObject = new JSONObject("" + responseObj);
                        if (jsonObject.has("result_error")) {
                            String reason = jsonObject.getString("result_error");
                            if ("<QuerySeter> no row found".equals(reason)) {
                                Toast.makeText(LawyerIntroductionActivity.this, "获取个人信息失败,找不到记录", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LawyerIntroductionActivity.this, reason, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Gson gson = new Gson();
                            LawyerInfo lawyerInfo = gson.fromJson(responseObj.toString(), LawyerInfo.class);
                            if (lawyerInfo != null) {
                                phone = lawyerInfo.getLawyerTelephone();
                                name_tv.setText(lawyerInfo.getLawyerName());
                                address_tv.setText(lawyerInfo.getLawyerAddress());
                                introduction_tv.setText(lawyerInfo.getLawyerIntroduce());
                                int tempPrice = lawyerInfo.getLawyerPrice();
                                // For example, a price of 2550 gives money 25. A price of 0 leaves
                                // money at its previous value, which is 0 on first load, and
                                // clicks are then refused.
                                if (tempPrice != 0) {
                                    money = tempPrice / 100;
                                }
                                cost_tv.setText(String.valueOf(money));
                                lawyerStatus=lawyerInfo.getLawyerStatus();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(LawyerIntroductionActivity.this, "获取个人信息失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(Object reasonObj) {
                    Toast.makeText(LawyerIntroductionActivity.this, "获取个人信息失败", Toast.LENGTH_SHORT).show();

                }
            }, null));


        }
    }

    @Override
    public void onClick(View v) {
        // Both checks use values from the profile reply, so they also turn away clicks made before
        // that reply arrives.
        if(money!=0){
            if("on".equals(lawyerStatus)){
                getUserMoneyInfo();
            }else {
                Toast.makeText(this,"该律师未通过审核验证，暂时不能咨询",Toast.LENGTH_SHORT).show();
            }

        }else {
            Toast.makeText(this,"金额不能为0",Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Shown only when the balance covers the price; the negative button just dismisses the dialog.
     */
    private void showAlert() {

        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("这次咨询将会使用您" + money + "余额！是否继续")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // takePhone only starts the request, so finish runs before the charge is
                        // confirmed; DialActivity is launched later from the request callback.
                        takePhone();
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }



    private void takePhone(){
        int uid=(Integer)SharePreferencesManager.get("id", 0);
        BusinessRecord businessRecord=new BusinessRecord();
        // id 0 and an empty create time are sent as they are; the explain field is a small JSON
        // object holding the lawyer id under the 咨询律师 key.
        businessRecord.setId(0);//id
        businessRecord.setBusinessId(businessId);
        businessRecord.setLoginId(uid);
        businessRecord.setRecordCreateTime("");
        businessRecord.setRecordExplain("{\"咨询律师\":"+lawyerId+"}");//定义字符串，记录咨询律师
        // The amount goes back to the server's scale and is negated: money 25 is recorded as
        // -2500, and the record name ends with -2500.
        businessRecord.setRecordMoney(-(money*100));
        businessRecord.setRecordName("用户咨询费用-"+money*100);
        Gson gson=new Gson();
        String json=gson.toJson(businessRecord);
        MyOkhttpClient.post(AllRequest.createPostRequest("http://203.0.113.1:8080/v1/zl_business_record/", json), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object responseObj) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseObj.toString());
                    // A body with a return_error key, a body that is not a JSON object, and a
                    // failed request all show the same charge-failed toast.
                    if (jsonObject.has("return_error")) {
                        Toast.makeText(LawyerIntroductionActivity.this, "扣费失败，咨询失败", Toast.LENGTH_SHORT).show();
                    }else {
                        // phone, businessId, money and lawyerId are handed on as extras; phone is
                        // still null if the profile reply never arrived.
                        Intent intent = new Intent(LawyerIntroductionActivity.this, DialActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("businessId", businessId);
                        intent.putExtra("money", money);
                        intent.putExtra("lawyerId", lawyerId);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Toast.makeText(LawyerIntroductionActivity.this, "扣费失败，咨询失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object reasonObj) {
                Toast.makeText(LawyerIntroductionActivity.this, "扣费失败，咨询失败", Toast.LENGTH_SHORT).show();
            }
        }, null));
    }
}
