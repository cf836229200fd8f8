/*
 * Runs the sign-in screen: it turns the phone number and password into a login request, checks it
 * against the app server through LoginRequestManager, then signs in to LoginDelegate with the
 * credential the server returns, and opens the user or lawyer home screen. Both services answer
 * through callbacks on this activity, which registers itself in onCreate before any request can be
 * sent. After a full success a flag is stored, and on the next launch the activity logs out of
 * LoginDelegate first; mtcLogoutOk then replays the stored phone number and password through the
 * same login path. Intent extras decide whether the phone field is only prefilled instead.
 */
package com.jalnevo.demo.Common.Activity.Login;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.justalk.cloud.juslogin.LoginDelegate;
import com.justalk.cloud.lemon.MtcCli;
import com.jalnevo.demo.Common.Activity.Step1Activity;
import com.jalnevo.demo.Common.CustomVIew.MyProgressDialog;
import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.Register.RegisteredActivity;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.Common.Tool.MD5Utils;
import com.jalnevo.demo.Lawyer.Activity.LawyerMainActivity;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Activity.UserMainActivity;

/**
 * One instance serves as the listener for its own views and popup menu, and as the callback target
 * for both login stages.
 */
public class LoginActivity extends AppCompatActivity implements
        View.OnClickListener,
        PopupMenu.OnMenuItemClickListener,
        LoginDelegate.Callback,
        LoginRequestManager.ServerLoginCallBack{

    private EditText telephoneEditText;
    private EditText passwordEditText;
    /**
     * Shown by login and dismissed by every result callback; it stays null until the first
     * request, hence the null checks.
     */
    private MyProgressDialog mMyProgressDialog;
    /**
     * The "Info" preferences, filled by userLoginSuccessful with the id, role, phone number,
     * combined password and LoginDelegate credential from the server.
     */
    private SharedPreferences infoSp;
    /**
     * The "LoginHistory" preferences; their only key here is the "isLoginTrue" auto-login flag.
     */
    private SharedPreferences saveLoginInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityListUtils.getInstance().addActivity(this);
        setContentView(R.layout.activity_login);
        checkPermission();
        infoSp = getSharedPreferences("Info", Context.MODE_PRIVATE);
        saveLoginInfo = getSharedPreferences("LoginHistory", Context.MODE_PRIVATE);
        initView();
        // Both managers must hold this activity before a login can start, or their results would
        // go nowhere; LoginRequestManager keeps only a weak reference.
        LoginRequestManager.setServerLoginCallBack(LoginActivity.this);
        LoginDelegate.setCallback(LoginActivity.this);

        // 自动登陆
        if(saveLoginInfo.getBoolean("isLoginTrue", false)) {
            // The flag is set only after a full login, so the old LoginDelegate session is closed
            // first; mtcLogoutOk then calls hasLogin, and if logout throws, hasLogin runs at once.
            try {
                LoginDelegate.logout();
            } catch(Exception e) {
                // logout()抛出异常时直接执行自动登陆
                hasLogin();
            }
        }
        // 注销登陆后跳转到此页面时自动填写账号
        if(3 == getIntent().getIntExtra("hasLogout",0) ||
                4 == getIntent().getIntExtra("hasLogoutEd", 0)) {
            hasLogout();
        }

        // A registration sends the extra 5 together with the new phone number, which is only
        // prefilled.
        if(5 == getIntent().getIntExtra("login_after_register", 0)) {
            loginAfterRegister();
        }
    }

    /**
     * 注册成功之后自动填写手机号
     */
    private void loginAfterRegister() {
        telephoneEditText.setText(getIntent().getStringExtra("telephone"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Once these are null, a server result arriving later would hit a null reference in
        // userLoginSuccessful.
        infoSp = null;
        saveLoginInfo = null;
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }

    public void initView() {
        telephoneEditText = (EditText) findViewById(R.id.activity_login_User_Name);
        passwordEditText = (EditText) findViewById(R.id.activity_login_User_Password);
        final Button loginButton = (Button) findViewById(R.id.activity_login_button);
        loginButton.setOnClickListener(this);
        final TextView newUserRegisterTextView = (TextView) findViewById(R.id.activity_login_New_User_registered);
        newUserRegisterTextView.setOnClickListener(this);
        final TextView lossPasswordTextView = (TextView) findViewById(R.id.activity_login_Loss_Password);
        lossPasswordTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.activity_login_button: {
                // With no usable network, checkNetworkState returns false and no request is sent.
                if(checkNetworkState()) {
                    // The password is passed as MD5Utils.calculate(password + telephone). For the
                    // password "abc" and the phone "13800000000", that is
                    // calculate("abc13800000000"). userLoginSuccessful stores the same form and
                    // hasLogin replays it, so manual login and auto-login hand over matching
                    // values.
                    login(telephoneEditText.getText().toString(),
                            MD5Utils.calculate(passwordEditText.getText().toString() +
                                    telephoneEditText.getText().toString()));
                }
                break;
            }
            case R.id.activity_login_New_User_registered: {
                final PopupMenu popupMenu = new PopupMenu(LoginActivity.this, view);
                popupMenu.getMenuInflater().inflate(R.menu.activity_login_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(LoginActivity.this);
                popupMenu.show();
                break;
            }
            case R.id.activity_login_Loss_Password: {
                Intent intent = new Intent(LoginActivity.this, Step1Activity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    private void login(final String telephone, final String password) {
        // An init state of 0 makes the call return without a dialog or message, for both manual
        // login and auto-login.
        if(LoginDelegate.getInitState() != 0) {
            if(!TextUtils.isEmpty(telephone) && !TextUtils.isEmpty(password)) {
                mMyProgressDialog = MyProgressDialog.show(LoginActivity.this,
                        "正在登录...", false, null);
                hideKeyBoard();
                // Only the phone number goes into the request; LoginRequestManager compares the
                // password with the value the server sends back.
                LoginRequestManager.login("http://203.0.113.10:8080/v1/zl_login/",
                        telephone, password);
            } else {
                // The message is chosen from the phone field, not the arguments, so an empty phone
                // number is reported first even when both values are empty.
                if(TextUtils.isEmpty(telephoneEditText.getText().toString())) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    private void hasLogin() {
        // These are the phone number and the already combined password saved earlier. Only the
        // phone field is filled, so the password field stays empty and userLoginSuccessful keeps
        // the stored password.
        String telephone = (String) SharePreferencesManager.get("telephone", "");
        String password = (String) SharePreferencesManager.get("password", "");
        telephoneEditText.setText(telephone);
        login(telephone, password);
    }

    public void hasLogout() {
        String telephone = (String) SharePreferencesManager.get("telephone", "");
        telephoneEditText.setText(telephone);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()){
            // RegisteredActivity receives "lawyer" or "user" as "register_type", depending on the
            // menu item picked.
            case R.id.login_menu_Lawyer:{
                Intent intent = new Intent(getApplicationContext(), RegisteredActivity.class);
                intent.putExtra("register_type", "lawyer");
                startActivity(intent);
                break;
            }
            case R.id.login_menu_User:{
                Intent intent = new Intent(getApplicationContext(), RegisteredActivity.class);
                intent.putExtra("register_type", "user");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
        return true;
    }

    /******************************************************
     *
     *                JusTalk 回调函数
     *
     *******************************************************/

    @Override
    public void mtcLoginOk() {

        System.out.println(MtcCli.Mtc_CliGetState());
        if(mMyProgressDialog != null) {
            mMyProgressDialog.dismiss();
        }
        // The role saved by userLoginSuccessful picks the home screen. Any value other than "user"
        // or "lawyer", or an init state other than 1, dismisses the dialog but leaves the user on
        // this screen.
        String loginType = (String) SharePreferencesManager.get("login_type", "");
        if(!TextUtils.isEmpty(loginType)) {
            if("user".equals(loginType)) {
                if(LoginDelegate.getInitState() == 1) {
                    Intent intent = new Intent(LoginActivity.this, UserMainActivity.class);
                    // Setting the flag makes the next launch auto-login; this activity is
                    // finished, so back from the home screen does not return here.
                    checkIsLoginTrue(true);
                    LoginActivity.this.finish();
                    startActivity(intent);
                }
            } else if("lawyer".equals(loginType)) {
                if (LoginDelegate.getInitState() == 1) {
                    Intent intent = new Intent(LoginActivity.this, LawyerMainActivity.class);
                    checkIsLoginTrue(true);
                    LoginActivity.this.finish();
                    startActivity(intent);
                }
            }
        }

    }

    @Override
    public void mtcLoginDidFail() {
        if(mMyProgressDialog != null) {
            mMyProgressDialog.dismiss();
        }
        // On any failure the password field is cleared, so the next manual attempt has to retype
        // it.
        passwordEditText.setText("");
        Toast.makeText(LoginActivity.this, "登录失败,请确认账户和密码", Toast.LENGTH_LONG).show();
    }

    /**
     * Both branches write the same key; this file only ever passes true.
     */
    private void checkIsLoginTrue(boolean isLoginTrue) {
        if(isLoginTrue) {
            SharedPreferences.Editor editor = saveLoginInfo.edit();
            editor.putBoolean("isLoginTrue", true);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = saveLoginInfo.edit();
            editor.putBoolean("isLoginTrue", false);
            editor.apply();
        }
    }

    @Override
    public void mtcLogouted() {

    }

    @Override
    public void mtcAuthRequire(String telephone, String productId) {

    }

    @Override
    public void mtcLogoutOk() {
        if(mMyProgressDialog != null) {
            mMyProgressDialog.dismiss();
        }
        // This is the second step of auto-login begun in onCreate: the stored credentials are sent
        // to the server again.
        hasLogin();
    }

    /******************************************************
     *
     *                LoginRequestManager 回调函数
     *
     ******************************************************/

    @Override
    public void userLoginSuccessful(int id, String justalkPw, String loginType) {
        // The phone number comes from the field, which hasLogin fills during auto-login, so both
        // paths store the number actually used.
        String telephone = telephoneEditText.getText().toString();
        SharedPreferences.Editor editor = infoSp.edit();
        editor.putInt("id", id);
        editor.putString("login_type", loginType);
        editor.putString("telephone", telephone);
        // An empty field means auto-login, and the stored combined password is left as it was.
        if(!passwordEditText.getText().toString().equals("")) {
            editor.putString("password",
                    MD5Utils.calculate(passwordEditText.getText().toString() + telephone));
        }
        editor.putString("justalkPw", justalkPw);
        editor.apply();
        // The second login stage uses the credential from the server response, not the password
        // the user typed.
        LoginDelegate.login(telephone, justalkPw, "http:router.justalkcloud.com:8080");
    }

    @Override
    public void userLoginError(String msg) {
        if(mMyProgressDialog != null) {
            mMyProgressDialog.dismiss();
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        passwordEditText.setText("");
    }

    @Override
    public void userLoginPasswordError() {
        if(mMyProgressDialog != null) {
            mMyProgressDialog.dismiss();
        }
        Toast.makeText(this, "账号或密码错误", Toast.LENGTH_SHORT).show();
        passwordEditText.setText("");
    }

    @Override
    public void connectionTimeOut() {
        if(mMyProgressDialog != null) {
            mMyProgressDialog.dismiss();
        }
        passwordEditText.setText("");
        Toast.makeText(LoginActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
    }

    /*******************************************************
     *
     *                       其它操作
     *
     ******************************************************/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // With false, the task moves back only when this activity is its root; the key is
            // consumed either way, so the activity is never finished by back.
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkPermission() {
        // Runtime permissions start above LOLLIPOP_MR1, that is, at API 23; older versions grant
        // READ_PHONE_STATE at install.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }
    }

    private void hideKeyBoard() {
        InputMethodManager im = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so the keyboard is left as it
        // is.
        if(im.isActive() && getCurrentFocus() != null) {
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 检测网络状态是否可用
    private boolean checkNetworkState() {
        ConnectivityManager manager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network shows a message and returns false; an active network that is neither
        // Wi-Fi nor mobile also returns false, but with no message.
        if(info != null) {
            int stateInfo = info.getType();
            if(stateInfo == ConnectivityManager.TYPE_WIFI ||
                    stateInfo == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        } else {
            Toast.makeText(LoginActivity.this, "当前网络不可用", Toast.LENGTH_LONG).show();
            return false;
        }
        return false;
    }

}
