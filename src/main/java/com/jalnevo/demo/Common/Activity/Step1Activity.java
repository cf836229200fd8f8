package com.jalnevo.demo.Common.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalnevo.demo.Common.Activity.Login.LoginActivity;
import com.jalnevo.demo.Common.CustomVIew.MyProgressDialog;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Register.RegisterData.UserData;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.Common.Tool.MD5Utils;
import com.jalnevo.demo.R;

import org.json.JSONObject;

/**
 * 找回密码：手机号 + 两次新密码，查到账号后修改密码并回到登录页
 */
public class Step1Activity extends AppCompatActivity implements View.OnClickListener {

    private EditText telephoneEditText;
    private EditText passWordEditText;
    private EditText hasPassWordEditText;
    private MyProgressDialog mMyProgressDialog;
    private String telephone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step1);
        ActivityListUtils.getInstance().addActivity(this);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.step1_Toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        telephoneEditText = (EditText) findViewById(R.id.step1_Telephone);
        passWordEditText = (EditText) findViewById(R.id.step1_Password);
        hasPassWordEditText = (EditText) findViewById(R.id.step1_Password_again);
        Button button = (Button) findViewById(R.id.step1_Button);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        telephone = telephoneEditText.getText().toString();
        String passWord = passWordEditText.getText().toString();
        String hasPassWord = hasPassWordEditText.getText().toString();
        if (TextUtils.isEmpty(passWord) || TextUtils.isEmpty(hasPassWord) || !passWord.equals(hasPassWord)) {
            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            passWordEditText.setText("");
            hasPassWordEditText.setText("");
            return;
        }
        if (TextUtils.isEmpty(telephone)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (telephone.length() != 11) {
            Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        final String passWordMD5 = MD5Utils.calculate(passWord + telephone);
        mMyProgressDialog = MyProgressDialog.show(this, "正在加载中...", false, null);
        MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.10:8080/v1/zl_login/", telephone),
                new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject jsonObject = new JSONObject("" + responseObj);
                    if (jsonObject.has("return_error")) {
                        onError("该手机号码未注册");
                    } else {
                        UserData userData = new Gson().fromJson(responseObj.toString(), UserData.class);
                        userData.setLoginPasswd(passWordMD5);
                        userData.setLoginJusttalk(passWordMD5);
                        updatePassword(userData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError("修改密码失败");
                }
            }

            @Override
            public void onFail(Object reasonObj) {
                onError("连接超时");
            }
        }, null));
    }

    private void updatePassword(UserData userData) {
        String url = "http://203.0.113.10:8080/v1/zl_login/" + userData.getId();
        MyOkhttpClient.put(AllRequest.createPutRequest(url, new Gson().toJson(userData)),
                new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject jsonObject = new JSONObject("" + responseObj);
                    if (jsonObject.has("return_error")) {
                        onError("修改密码失败");
                    } else {
                        toLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError("修改密码失败");
                }
            }

            @Override
            public void onFail(Object reasonObj) {
                onError("修改密码失败");
            }
        }, null));
    }

    private void onError(String msg) {
        if (mMyProgressDialog != null) {
            mMyProgressDialog.dismiss();
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void toLogin() {
        if (mMyProgressDialog != null) {
            mMyProgressDialog.dismiss();
        }
        Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("login_after_register", 5);
        intent.putExtra("telephone", telephone);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }
}
