/*
 * Extends the main tabbed screen with login-session handling. It registers itself as the
 * LoginDelegate callback on create and again on every resume, checks once whether the stored
 * user's profile is complete, and reacts to a remote logout by clearing the saved login flag and
 * reopening LoginActivity. It also unregisters from EventBus in onStop, pairing with the
 * registration UiActivity makes in onStart, and keeps the back key from closing the screen.
 */
package com.jalnevo.demo.User.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.justalk.cloud.juslogin.LoginDelegate;
import com.jalnevo.demo.Common.Activity.Login.LoginActivity;
import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.User.Data.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class UserMainActivity extends UiActivity implements LoginDelegate.Callback {

    /**
     * The "LoginHistory" preferences whose isLoginTrue flag onLogouted clears.
     */
    private SharedPreferences saveLoginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将Activity加入栈中
        ActivityListUtils.getInstance().addActivity(this);

        saveLoginInfo = getSharedPreferences("LoginHistory", MODE_PRIVATE);

        LoginDelegate.setCallback(this);
        //验证个人信息是否完善
        initInfo();
    }

    private void initInfo() {
        //判断用户是否完善用户信息
        int id = (int) SharePreferencesManager.get("id", 0);
        // 0 is the default when no id is stored, so no request is made for an unknown user.
        if (id != 0) {
            String url = "http://203.0.113.10:8080/v1/zl_user_info/" + id;
            MyOkhttpClient.get(AllRequest.createGetRequest(url, null), new ResponseDataHandle(new ResponseListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    UserInfo userInfo = (UserInfo) responseObj;
                    // ResponseDataHandle is given UserInfo.class, so the result arrives as a
                    // UserInfo; the reminder shows if name, address or email is empty or age is 0,
                    // so a profile with all text filled but age 0 still triggers it.
                    if (null != userInfo && (userInfo.getUserName().equals("") || userInfo.getUserAddress().equals("") || userInfo.getUserAge() == 0 || userInfo.getUserEmail().equals(""))) {
                        Toast.makeText(UserMainActivity.this, "请尽快完善个人资料以及完成身份认证", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFail(Object responseObj) {
                }
            }, UserInfo.class));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置页、通话页会接管回调，回到主页时重新接管
        LoginDelegate.setCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void mtcLoginOk() {

    }

    @Override
    public void mtcLoginDidFail() {

    }

    @Override
    public void mtcLogoutOk() {

    }

    @Override
    public void mtcLogouted() {

        Toast.makeText(this, "你的账户已在其他设备登录", Toast.LENGTH_LONG).show();
        onLogouted();


    }

    private void onLogouted() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("hasLogoutEd", 4);

        // CLEAR_TOP removes the activities above an existing LoginActivity in the task instead of
        // stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SharedPreferences.Editor editor = saveLoginInfo.edit();
        editor.putBoolean("isLoginTrue", false);
        // commit writes synchronously and reports success; only after the flag is saved as false
        // does this screen close and login open, so a failed write leaves the user here.
        if (editor.commit()) {
            finish();
            startActivity(intent);
        }


    }

    @Override
    public void mtcAuthRequire(String s, String s1) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            //返回键不退出应用，而是将任务移到后台
            moveTaskToBack(false);
            // Returning true consumes the key, so the default back handling that would finish the
            // activity never runs; moveTaskToBack(false) moves the task only when this activity is
            // its root.
            return true;
        } else
            return super.onKeyDown(keyCode, event);

    }
}
