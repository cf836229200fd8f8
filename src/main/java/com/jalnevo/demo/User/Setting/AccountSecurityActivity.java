/*
 * Lets a logged-in user change their password. Tapping the button runs onClick, which checks the
 * inputs against the login data held by SharePreferencesManager and sends a PUT request with the
 * new hash in a UserData body. The response callbacks store the new hash locally and then call
 * login(), which marks the saved login invalid and returns the user to LoginActivity. The stored
 * hash, telephone and id must already have been saved by an earlier login, or the change is
 * refused.
 */
package com.jalnevo.demo.User.Setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONObject;

public class AccountSecurityActivity extends AppCompatActivity implements View.OnClickListener {


    private EditText oldPassWord;
    private EditText newPassWord0;
    private EditText newPassWord1;
    private SharedPreferences tokenSp;
    /**
     * Kept in a field because the response callbacks run after onClick has returned, and both of
     * them must dismiss the dialog shown before the request.
     */
    private MyProgressDialog mMyProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityListUtils.getInstance().addActivity(this);
        setContentView(R.layout.activity_account_security);
        tokenSp = getSharedPreferences("Token", MODE_PRIVATE);
        initView();

    }

    private void initView() {
        oldPassWord = (EditText) findViewById(R.id.account_security_oldPassWord);
        newPassWord0 = (EditText) findViewById(R.id.account_security_newPassWord0);
        newPassWord1 = (EditText) findViewById(R.id.account_security_newPassWord1);


        Button updateButton = (Button) findViewById(R.id.account_security_update_Button);
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The stored password is the MD5 of the plain password followed by the telephone. That is
        // the same form built below, so the check compares one hash with another.
        String password = (String) SharePreferencesManager.get("password", "");
        String telephone = (String) SharePreferencesManager.get("telephone", "");
        String loginType = (String) SharePreferencesManager.get("login_type", "");
        // Casting the returned Object to int unboxes it, so the stored value must be an Integer,
        // or the cast throws ClassCastException.
        int id = (int) SharePreferencesManager.get("id", 0);
        String inputOldPassword = oldPassWord.getText().toString();
        String inputNewPassword0 = newPassWord0.getText().toString();
        String inputNewPassword1 = newPassWord1.getText().toString();
        // The telephone acts as a suffix before hashing. For example, input "abc" with telephone
        // "123" hashes the string "abc123". This runs before the empty checks, so an empty input
        // is hashed too.
        String inputOldPasswordMd5 = MD5Utils.calculate(inputOldPassword + telephone);

        // With no stored hash the old password cannot be checked, so nothing is sent and a long
        // toast is shown.
        if (!TextUtils.isEmpty(password)) {
            if (!TextUtils.isEmpty(inputOldPassword) && !TextUtils.isEmpty(inputNewPassword0) && !TextUtils.isEmpty(inputNewPassword1)) {

                if (inputOldPasswordMd5.equals(password)) {
                    if (inputNewPassword0.equals(inputNewPassword1)) {
                        UserData userData = new UserData();
                        userData.setId(id);
                        // The same new hash goes into both LoginJusttalk and LoginPasswd, so the
                        // two server fields stay equal after a change.
                        userData.setLoginJusttalk(MD5Utils.calculate(inputNewPassword0 + telephone));
                        userData.setLoginPasswd(MD5Utils.calculate(inputNewPassword0 + telephone));
                        userData.setLoginRole(loginType);
                        userData.setLoginTelephone(telephone);
                        userData.setLoginStatus("");
                        // Declared final so the success callback can capture it. It is written to
                        // preferences only after the server accepts the change.
                        final String newPasswordMd5 = MD5Utils.calculate(inputNewPassword0 + telephone);
                        Gson gson = new Gson();
                        //发送提交的information请求
                        mMyProgressDialog = MyProgressDialog.show(this, "正在修改密码...", false, null);
                        // The user's id in the path selects the record to replace, and the
                        // Gson-serialized UserData is the request body.
                        MyOkhttpClient.put(AllRequest.createPutRequest("http://203.0.113.10:8080/v1/zl_login/" + id, gson.toJson(userData)), new ResponseDataHandle(new ResponseListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                if (mMyProgressDialog != null) {
                                    mMyProgressDialog.dismiss();
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject("" + responseObj);
                                    // Any response that has a return_error key counts as a
                                    // failure, whatever its value. Every other parsed response
                                    // counts as success.
                                    if (jsonObject.has("return_error")) {
                                        Toast.makeText(AccountSecurityActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Replacing the local hash keeps the next old-password
                                        // check in step with the server. If the commit reports
                                        // false, there is no toast and no redirect, and the screen
                                        // stays open.
                                        if (SharePreferencesManager.putOrReplaceCommit("password", newPasswordMd5)) {
                                            Toast.makeText(AccountSecurityActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                                            //关闭Activity
                                            login();

                                        }
                                    }
                                } catch (Exception e) {
                                    // A response that is not a JSON object, including a null
                                    // response (which becomes the text "null"), lands here and
                                    // shows the failure toast.
                                    e.printStackTrace();
                                    Toast.makeText(AccountSecurityActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFail(Object reasonObj) {
                                if (mMyProgressDialog != null) {
                                    mMyProgressDialog.dismiss();
                                }
                                Toast.makeText(AccountSecurityActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();

                            }
                        }, null));
                    } else {
                        Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "原密码输入错误", Toast.LENGTH_SHORT).show();
                }
            } else {
                // If any one of the three fields is empty, all three are cleared, so the user must
                // type everything again.
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                oldPassWord.setText("");
                newPassWord0.setText("");
                newPassWord1.setText("");
            }
        } else {
            Toast.makeText(this, "初始化信息失败！", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 当前Activity重新登录
     */
    private void login() {
        // Setting isLoginTrue to false forces the login screen to be passed again. The activity
        // finishes and LoginActivity starts only when commit returns true.
        SharedPreferences saveLoginInfo = getSharedPreferences("LoginHistory", MODE_PRIVATE);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("hasLogoutEd", 4);
        // CLEAR_TOP removes any activities above an existing LoginActivity in the task instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SharedPreferences.Editor editor = saveLoginInfo.edit();
        editor.putBoolean("isLoginTrue", false);
        if (editor.commit()) {
            finish();
            startActivity(intent);
        }
    }
}
