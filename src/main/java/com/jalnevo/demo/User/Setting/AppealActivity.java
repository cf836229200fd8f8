/*
 * Screen where a user submits an appeal text. Tapping save checks that the field is not empty,
 * then updateSucceed sends an AppealInfo as JSON in a POST request, tagged with the login id
 * stored by SharePreferencesManager. A response without return_error closes the screen, and any
 * other outcome shows a toast. No request is sent when no login id is stored.
 */
package com.jalnevo.demo.User.Setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalnevo.demo.Common.CustomVIew.MyProgressDialog;
import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.R;

import org.json.JSONObject;

/**
 * 申诉界面
 */
public class AppealActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText introduction_et;
    /**
     * Kept in a field so the response callbacks can dismiss it after updateSucceed has returned.
     */
    private MyProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);
        /*
          将当前Activity添加到管理列表
         */
        ActivityListUtils.getInstance().addActivity(this);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        introduction_et = (EditText) findViewById(R.id.update_introduction_editText);
        TextView save_tv = (TextView) findViewById(R.id.update_save);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.update_introduction_Toolbar);

        save_tv.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.update_save:
                // TextUtils.isEmpty does not trim, so text made only of spaces passes this check
                // and is submitted.
                if (!TextUtils.isEmpty(introduction_et.getText().toString())) {
                    updateSucceed();
                }else {
                    Toast.makeText(this,"申诉内容不能为空!",Toast.LENGTH_LONG).show();
                }

            default:
                break;
        }
    }
    /**
     * 点击保存后进行网络操作
     */
    private void updateSucceed() {
        String content = introduction_et.getText().toString();
        // The dialog is shown before the id check, so each branch below, including the one that
        // sends nothing, must dismiss it.
        myProgressDialog = MyProgressDialog.show(AppealActivity.this, "正在保存中...", false, null);
        // 0 is the default when no id is stored, and it is treated as "not logged in".
        int id = (int) SharePreferencesManager.get("id", 0);
        if (id != 0) {
            AppealInfo appealInfo = new AppealInfo();
            appealInfo.setAppealContent(content);
            // Id is always sent as 0; LoginId carries the stored user id.
            appealInfo.setId(0);
            appealInfo.setLoginId(id);
            Gson gson = new Gson();
            String appeal_String = gson.toJson(appealInfo);
            MyOkhttpClient.post(AllRequest.createPostRequest("http://203.0.113.10:8080/v1/zl_appeal/", appeal_String), new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    if (myProgressDialog != null) {
                        myProgressDialog.dismiss();
                    }
                    try {
                        // Calling toString on a null response throws, and that case, like a
                        // response that is not valid JSON, goes to the catch branch and its
                        // failure toast.
                        JSONObject jsonObject = new JSONObject(responseObj.toString());
                        if (jsonObject.has("return_error")) {
                            // The server's own return_error text is shown as the message, and the
                            // screen stays open so the user can retry.
                            Toast.makeText(AppealActivity.this, jsonObject.getString("return_error"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AppealActivity.this, "提交成功，我们工作人员会尽快处理", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AppealActivity.this, "提交失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFail(Object reasonObj) {
                    if (myProgressDialog != null) {
                        myProgressDialog.dismiss();
                    }
                    Toast.makeText(AppealActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }, null));
        } else if (myProgressDialog != null) {
            // 没有登录id时不发请求，关闭进度框
            myProgressDialog.dismiss();
        }

    }
}
