/*
 * Main screen for a signed-in lawyer. On create it registers itself as the login callback and
 * fetches the lawyer's profile, showing a reminder when required fields are blank. When the login
 * service reports a forced logout, it clears the stored login flag and opens the login screen.
 * onResume registers the callback again, because other screens take it over. Back is intercepted
 * so the task goes to the background and this activity is not finished.
 */
package com.jalnevo.demo.Lawyer.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.justalk.cloud.juslogin.LoginDelegate;
import com.jalnevo.demo.Common.Activity.Login.LoginActivity;
import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.OkhttpNetwork.Client.MyOkhttpClient;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseDataHandle;
import com.jalnevo.demo.Common.OkhttpNetwork.Listener.ResponseListener;
import com.jalnevo.demo.Common.OkhttpNetwork.Request.AllRequest;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.Lawyer.Data.LawyerInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LawyerMainActivity extends LawyerMainUiActivity implements LoginDelegate.Callback{

    /**
     * Points to the LoginHistory preferences file. Its isLoginTrue flag is cleared on a forced
     * logout.
     */
    private SharedPreferences	saveLoginInfo;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityListUtils.getInstance().addActivity(this);
        saveLoginInfo = getSharedPreferences("LoginHistory", Context.MODE_PRIVATE);
        LoginDelegate.setCallback(this);
        initInfo();
    }

    /**
     * The response is first read as JSON to look for result_error. Only when that key is absent is
     * the same text parsed by Gson into LawyerInfo. Nothing is requested when no id is stored.
     */
    private void initInfo() {
        int uid = (int) SharePreferencesManager.get("id", 0);
        if (uid != 0) {
            MyOkhttpClient.get(AllRequest.createGetRequest("http://203.0.113.1:8080/v1/zl_lawyer_info/", uid), new ResponseDataHandle(new ResponseListener() {

                @Override
                public void onSuccess(Object responseObj) {
                    try {
                        JSONObject jsonObject = new JSONObject("" + responseObj);
                        if (jsonObject.has("result_error")) { //有error的结果出现
                            String error = jsonObject.getString("result_error");
                            // A no-row-found error gets its own message. Any other error text is
                            // shown as it is.
                            if ("<QuerySeter> no row found".equals(error))
                                Toast.makeText(LawyerMainActivity.this, "获取个人信息失败,找不到记录", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(LawyerMainActivity.this, error, Toast.LENGTH_SHORT).show();
                        } else { //后台送回来的正常的结果
                            Gson mGson = new Gson();
                            LawyerInfo lawyerInfo = mGson.fromJson(responseObj.toString(), LawyerInfo.class);
                            if (lawyerInfo != null) {
                                // Any one blank field (empty name, address or email, or an age of
                                // 0) triggers a single long reminder.
                                if (lawyerInfo.getLawyerName().equals("") ||
                                        lawyerInfo.getLawyerAddress().equals("") ||
                                        lawyerInfo.getLawyerAge() == 0 ||
                                        lawyerInfo.getLawyerEmail().equals(""))
                                    Toast.makeText(LawyerMainActivity.this, "请尽快完善个人资料以及完成身份认证", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON ends here and shows the same message
                        // as a network failure.
                        e.printStackTrace();
                        Toast.makeText(LawyerMainActivity.this, "获取个人信息失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(Object responseObj) {
                    Toast.makeText(LawyerMainActivity.this, "获取个人信息失败", Toast.LENGTH_SHORT).show();
                }
            }, null));
        }
    }

    /**
     * Only the logged-out event is handled. The other callbacks are left empty.
     */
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
        Toast.makeText(this, "帐号在其他设备登陆", Toast.LENGTH_SHORT).show();
        onLogouted();
    }

    /**
     * The intent carries hasLogoutEd = 4 and FLAG_ACTIVITY_CLEAR_TOP. The screen is finished and
     * the login screen opened only when commit reports success, so a failed write leaves the user
     * on this screen.
     */
    private void onLogouted() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("hasLogoutEd",4);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SharedPreferences.Editor editor = saveLoginInfo.edit();
        editor.putBoolean("isLoginTrue", false);
        if(editor.commit()) {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void mtcAuthRequire(String realm, String user) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        //设置页、通话页会接管回调，回到主页时重新接管
        LoginDelegate.setCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //不摧毁活动，只会移动到任务最低端
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so super never gets the chance to finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
