/*
 * Settings screen that sends taps on its rows to other screens, the phone dialer or a WeChat share
 * sheet, and runs logout or app exit through LoginDelegate. A logout or exit tap sets isExit and
 * calls LoginDelegate.logout. When the delegate later calls mtcLogoutOk, isExit picks between
 * calling ActivityListUtils.exit and clearing the stored login flag and opening the login screen.
 * The share sheet dims the window while it is shown and restores full brightness when it is
 * dismissed.
 */
package com.jalnevo.demo.User.Setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.justalk.cloud.juslogin.LoginDelegate;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalnevo.demo.Common.Activity.Login.LoginActivity;
import com.jalnevo.demo.Common.CustomVIew.MyProgressDialog;
import com.jalnevo.demo.Common.Data.SharePreferences.SharePreferencesManager;
import com.jalnevo.demo.Common.Tool.ActivityListUtils;
import com.jalnevo.demo.R;
import com.jalnevo.demo.User.Activity.AboutUsActivity;

import java.io.ByteArrayOutputStream;

//更多 | 设置
public class SettingActivity extends AppCompatActivity implements LoginDelegate.Callback, View.OnClickListener {

    private Button  logoutButton;
    private MyProgressDialog mMyProgressDialog;
    private CheckBox payOptionalCheckBox;
    /**
     * Preferences file "LoginHistory"; onLogoutOk writes its isLoginTrue flag to false.
     */
    private SharedPreferences saveLoginInfo;
    private RelativeLayout personal_Rl_feedback_suggestion,personal_Rl_share;

    /**
     * Holds the latest share sheet so the back key handler can dismiss it; each share tap replaces
     * it with a new one.
     */
    private PopupWindow popupWindow;

    /**
     * Set by the last logout or exit tap and read in mtcLogoutOk to choose between exiting the app
     * and returning to the login screen.
     */
    boolean isExit=false;

    /**
     * WeChat API handle created in onCreate and used by shareWeixin to send its request.
     */
    IWXAPI msgApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveLoginInfo = getSharedPreferences("LoginHistory", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_setting);
        // Registers this activity with ActivityListUtils, whose exit() is called on the exit path
        // in mtcLogoutOk.
        ActivityListUtils.getInstance().addActivity(this);
        // Makes this activity the delegate's callback; mtcLogoutOk is where both the logout path
        // and the exit path finish.
        LoginDelegate.setCallback(this);
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        init();
        // Requests READ_PHONE_STATE each time the screen is created, as long as it is not yet
        // granted.
        checkPermission();

    }

    /**
     * Looks up each clickable row and button and sends all of them to onClick. logoutButton and
     * the share and feedback rows are kept in fields; the rest stay local.
     */
    private void init() {
        logoutButton = (Button) findViewById(R.id.activity_Setting_logout);
        Button exitButton = (Button) findViewById(R.id.activity_Setting_exit);

        RelativeLayout accountSecurity_Rl = (RelativeLayout) findViewById(R.id.personal_Rl_account_security);
        logoutButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        accountSecurity_Rl.setOnClickListener(this);


        RelativeLayout about_Rl = (RelativeLayout) findViewById(R.id.personal_Rl_about);
        about_Rl.setOnClickListener(this);

        RelativeLayout customerService = (RelativeLayout) findViewById(R.id.customer_service);
        customerService.setOnClickListener(this);

        personal_Rl_share = (RelativeLayout) findViewById(R.id.personal_Rl_share);
        personal_Rl_share.setOnClickListener(this);

        RelativeLayout personal_Rl_usage_agreement = (RelativeLayout) findViewById(R.id.personal_Rl_usage_agreement);
        personal_Rl_usage_agreement.setOnClickListener(this);

        personal_Rl_feedback_suggestion = (RelativeLayout) findViewById(R.id.personal_Rl_feedback_suggestion);
        personal_Rl_feedback_suggestion.setOnClickListener(this);

    }

    /**
     * The progress dialog appears only when LoginDelegate.logout returns true. It is dismissed
     * later, in mtcLogoutOk's exit branch or in onLogoutOk. If logout returns false, nothing is
     * shown and isExit keeps the value just set.
     */
    public void onLogout() {
        if (LoginDelegate.logout()) {
            mMyProgressDialog = MyProgressDialog.show(this, "正在注销...", false, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; logout and exit both go through onLogout and differ only in the
        // value of isExit.
        switch (v.getId()) {
            case R.id.activity_Setting_logout:
                // An exit whose logout was refused must not turn this logout into an exit.
                isExit=false;
                onLogout();
                break;

            case R.id.activity_Setting_exit:
                isExit=true;
                onLogout();
                break;

            case R.id.personal_Rl_account_security:
                onAccountSecurity();
                break;

            case R.id.personal_Rl_about:
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
                break;

            case R.id.customer_service:
                customerService();
                break;

            case R.id.personal_Rl_share:
                // logoutButton serves only as the anchor view for showAtLocation; the sheet itself
                // is placed at the bottom of the window.
                showPopupWindow(logoutButton);
                break;

            case R.id.personal_Rl_usage_agreement:
                Intent intentAgreement=new Intent(SettingActivity.this, AgreementActivity.class);

                // Reads the stored login type, defaulting to an empty string, and passes it to the
                // agreement screen as register_type.
                String register_type= (String) SharePreferencesManager.get("login_type","");
                intentAgreement.putExtra("register_type",register_type);
                startActivity(intentAgreement);
                break;

            case R.id.personal_Rl_feedback_suggestion:
                Intent intentAppeal = new Intent(SettingActivity.this, AppealActivity.class);
                startActivity(intentAppeal);
                break;
            default:
        }
    }

    private void customerService() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void onAccountSecurity() {
        Intent intent = new Intent(SettingActivity.this, AccountSecurityActivity.class);
        startActivity(intent);
    }

    @Override
    public void mtcLoginOk() {

    }

    @Override
    public void mtcLoginDidFail() {

    }

    @Override
    public void mtcLogoutOk() {
        // Runs once the delegate reports logout complete. The button text is reset and a success
        // toast is shown on both the exit and the logout path.
        logoutButton.setText("注销");
        Toast.makeText(this, "注销成功！", Toast.LENGTH_LONG).show();

        if(isExit){
            if (mMyProgressDialog != null)
                mMyProgressDialog.dismiss();
            // On the exit path onLogoutOk is not called, so the isLoginTrue flag in LoginHistory
            // is left as it was.
            ActivityListUtils.getInstance().exit();
        }
        else{
            onLogoutOk();
        }
    }


    @Override
    public void mtcLogouted() {

    }

    /**
     * Clears isLoginTrue with commit, which writes synchronously and returns whether the write
     * succeeded. Only on success is the dialog dismissed and the login screen opened; otherwise
     * this screen and its dialog stay.
     */
    private void onLogoutOk() {
        SharedPreferences.Editor editor = saveLoginInfo.edit();
        editor.putBoolean("isLoginTrue", false);
        if (editor.commit()) {
            if (mMyProgressDialog != null)
                mMyProgressDialog.dismiss();
            Intent intent = new Intent(this, LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing LoginActivity in the
            // task; the login screen receives hasLogout as 3.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("hasLogout",3);
            // finish only marks the activity to close once this method returns, so the
            // startActivity that follows still runs from this context.
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void mtcAuthRequire(String s, String s1) {

    }

    private void checkPermission(){

        // READ_PHONE_STATE is asked for at runtime only from API 23 (after LOLLIPOP_MR1). Earlier
        // versions grant it at install time.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                && ContextCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE},0);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is checked, and after the sheet is dismissed the key is still passed
        // on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断PopupWindow是否正在显示
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPopupWindow(View view) {
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_setting_share, null);
        initPopupView(contentView);
        // A new PopupWindow and content view are built on every share tap.
        popupWindow = new PopupWindow(contentView);
        // A background drawable is set so the popup can be dismissed by an outside touch on older
        // platform versions, which ignore outside touches when no background is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The same attributes object is dimmed to 0.5 here and captured by the dismiss listener,
        // which sets alpha back to 1.0 on the window.
        final WindowManager.LayoutParams wlBackground = getWindow().getAttributes();
        wlBackground.alpha = 0.5f;     //0.0-1.0
        getWindow().setAttributes(wlBackground);
        popupWindow.setAnimationStyle(R.style.AnimPayPopupView);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                wlBackground.alpha = 1.0f;
                getWindow().setAttributes(wlBackground);
            }
        });
    }

    private void initPopupView(View contentView) {

        RelativeLayout rlShareWeixin = (RelativeLayout) contentView.findViewById(R.id.rlShareWeixin);
        RelativeLayout rlShareTimeline = (RelativeLayout) contentView.findViewById(R.id.rlShareTimeline);


        rlShareWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixin(false);
            }
        });

        rlShareTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixin(true);
            }
        });
    }

    /**
     * Builds a webpage message with a title, a description and a 100x100 thumbnail of the logo,
     * then sends it. When timeline is true the timeline scene is used; when false, the chat
     * session scene.
     */
    public void shareWeixin(boolean timeline) {
        // 初始化一个WXWebpageObject对象，填写分享的网页地址
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "www.share.example";
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "示例应用";
        msg.description = "示例科技有限公司成立于2016年11月11日，\n" +
                "        是一家由示例事务所合伙人、律师牵头投资的法律专业服务公司，现其与\n" +
                "        示例事务所共同创办APP平台《示例应用》，联合全国各地律师向国内\n" +
                "        外客户提供专业法律咨询、法律文书起草审查、异地查册、工商专利商标申请以及法律顾问\n" +
                "        等相关的法律服务";
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
        // The full-size logo is recycled once scaled. The thumbnail is recycled inside
        // bmpToByteArray because needRecycle is true.
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);
// 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
        req.message = msg;

        if(timeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
// 调用api接口，发送数据到微信
        msgApi.sendReq(req);
    }

    /**
     * Appends the current time in milliseconds to the type: "webpage" at time 1234 gives
     * "webpage1234", and a null type gives just "1234". Two calls within the same millisecond
     * return the same value.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes the bitmap as PNG into memory and, if asked, recycles it. PNG is lossless, so the
     * quality value 100 has no effect. The bytes are copied out before the stream is closed, and
     * closing a ByteArrayOutputStream has no effect.
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
