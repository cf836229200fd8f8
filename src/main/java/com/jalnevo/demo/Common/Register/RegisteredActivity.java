/*
 * Runs the registration flow on top of RegisterUiActivity's screen. A click on the register button
 * hides the keyboard and checks connectivity. It then checks the agreement box, the passwords and
 * an 11-character phone number, and posts a JSON UserData to the server. The reply is expected as
 * UserData: a non-zero id is stored through SharePreferencesManager with the telephone, and the
 * user moves on to LoginActivity. The register_type intent extra flows into the request's role and
 * into the agreement screen.
 */
package com.jalnevo.demo.Common.Register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalnevo.demo.Common.Activity.Login.LoginActivity;
import com.jalnevo.demo.Common.CustomVIew.MyProgressDialog;
import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Register.RegisterData.UserData;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.Common.Tool.MD5Utils;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Setting.AgreementActivity;

public class RegisteredActivity extends RegisterUiActivity implements View.OnClickListener{
    private MyProgressDialog myProgressDialog;
    /**
     * Kept as a field so toLogin can pass the same number on after the asynchronous reply arrives.
     */
    private String telephone;

    private SharedPreferences tokenSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityListUtils.getInstance().addActivity(this);
        tokenSp = getSharedPreferences("Token",Context.MODE_PRIVATE);
        registeredButton.setOnClickListener(this);
        llAgreement.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Builds the request body: id 0, the role from the register_type extra, an empty status, and
     * the hashed password placed in both LoginJusttalk and LoginPasswd, serialized with Gson.
     */
    private String initData(String telephone,String passWordMD5) {
        UserData registerUserData = new UserData();
        registerUserData.setId(0);
        registerUserData.setLoginJusttalk(passWordMD5);
        registerUserData.setLoginPasswd(passWordMD5);
        registerUserData.setLoginRole(getIntent().getStringExtra("register_type"));
        registerUserData.setLoginStatus("");
        registerUserData.setLoginTelephone(telephone);//手机号码
        Gson gson = new Gson();
        return gson.toJson(registerUserData);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case android.R.id.home:
                hideKeyBoard();
                finish();
                break;
            case R.id.activity_registered_Button:
                hideKeyBoard();
                // Registration starts only when checkNetworkState reports a Wi-Fi or mobile
                // connection; when no network is active, that method has already shown a toast.
                if (checkNetworkState())
                    doRegister();
                break;
            case R.id.llAgreement:
                Intent intent = new Intent(RegisteredActivity.this, AgreementActivity.class);
                intent.putExtra("register_type", getIntent().getStringExtra("register_type"));
                startActivity(intent);
                break;
        }
    }

    private void doRegister() {
        // The checks run in a fixed order and stop at the first failure: agreement, passwords,
        // empty phone, then phone length.
        if (!cbAgreement.isChecked()){
            Toast.makeText(RegisteredActivity.this,"需要选择同意协议才能注册", Toast.LENGTH_SHORT).show();
            return;
        }
        telephone = telephoneEditText.getText().toString();
        String passWord = passWordEditText.getText().toString();
        String hasPassWord = hasPassWordEditText.getText().toString();
        String url = "http://203.0.113.10:8080/v1/zl_login";
        // An empty field gets the same message as two different passwords, and both fields are
        // cleared so the user types them again.
        if (TextUtils.isEmpty(passWord) || TextUtils.isEmpty(hasPassWord) || !passWord.equals(hasPassWord)) {
            Toast.makeText(RegisteredActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            passWordEditText.setText("");
            hasPassWordEditText.setText("");
            return;
        }
        if (TextUtils.isEmpty(telephone)) {
            Toast.makeText(RegisteredActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked here; e.g. a 10-character entry is rejected, while any 11
        // characters pass.
        if (telephone.length() != 11) {
            Toast.makeText(RegisteredActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The hash input is the password followed by the phone number, e.g. 'abc' and
        // '13800000000' give 'abc13800000000', so the same password gives different values for
        // different numbers.
        String json = initData(telephone, MD5Utils.calculate(passWord+telephone));

        // Shown before the request is posted; both listener methods dismiss it, so every outcome
        // the listener reports closes it.
        myProgressDialog = MyProgressDialog.show(this, "正在加载中...", false, null);
        //真正的进行请求
        MyOkhttpClient.post(AllRequest.createPostRequest(url, json), new ResponseDataHandle(new ResponseListener() {
            @Override
            public void onSuccess(Object responseObj) {
                myProgressDialog.dismiss();
                // The cast assumes the success object is a parsed UserData, matching the
                // UserData.class given to the ResponseDataHandle below.
                UserData callBackData = (UserData) responseObj;
                // A returned id of 0, the same value the request sent, ends here: nothing is
                // saved, the screen stays open, and no message is shown.
                if (callBackData.getId() == 0 || TextUtils.isEmpty(callBackData.getId() + ""))
                    return;
                // The id and the telephone are written before toLogin closes this screen.
                SharePreferencesManager.putOrReplaceApply("id", callBackData.getId());
                SharePreferencesManager.putOrReplaceApply("telephone",callBackData.getLoginTelephone());
                toLogin();
            }
            @Override
            public void onFail(Object reasonObj) {
                myProgressDialog.dismiss();
                Toast.makeText(RegisteredActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
            }
        },UserData.class));
    }
    private void toLogin() {
        // onSuccess has already dismissed the dialog; the null check keeps this call harmless if
        // no dialog was ever created.
        if(myProgressDialog!=null){
            myProgressDialog.dismiss();
        }
        Toast.makeText(RegisteredActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("login_after_register", 5);//进入5或否0进入
        intent.putExtra("telephone", telephone);
        // finish() only marks this activity to close, so the startActivity call after it still
        // launches LoginActivity.
        finish();
        startActivity(intent);
    }

    /**
     * @return boolean 判断当前网络是否可用  true为可用 false为不可用
     * Describe: 判断网络状态
     */


    private boolean checkNetworkState() {
        // The result is true only for an active Wi-Fi or mobile network. Other active types, such
        // as Ethernet, return false with no toast. Only the case with no active network shows a
        // message.
        boolean flag = false;
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //去进行判断网络是否连接
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            int type = activeNetworkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE) {
                flag = true;
            }
        } else {
            Toast.makeText(RegisteredActivity.this, "当前网络不可用", Toast.LENGTH_LONG).show();
        }
        return flag;
    }
    /**
     * Describe:隐藏软键盘
     */
    private void hideKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
