/*
 * Robolectric tests of the screens reached from the personal tab: settings with about, agreements,
 * logout, exit, share and customer service dialling, a logout pushed by the calling SDK, password
 * change, appeal, top-up, profile editing with head image, ID card upload, and the collection
 * screen. personalRow logs a user in, moves the main pager to tab 3 and clicks one row. tap clicks
 * a view and returns the screen it started, and lastRowOf scans a backend table to find an
 * account's newest row. Each test creates its own account with a fresh phone and checks both the
 * UI and the backend rows that the screens write.
 */
package com.jalnevo.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.jalnevo.demo.Common.Activity.Login.LoginActivity;
import com.jalnevo.demo.Common.Tool.MD5Utils;
import com.jalnevo.demo.Lawyer.Activity.LawyerIntroduction.UpdateActivity;
import com.jalnevo.demo.User.Activity.AboutUsActivity;
import com.jalnevo.demo.User.Activity.PersonalIntroduction.IdCardActivity;
import com.jalnevo.demo.User.Activity.PersonalIntroduction.PersonalIntroductionActivity;
import com.jalnevo.demo.User.Activity.PersonalIntroduction.UserUpdateIntroductionActivity;
import com.jalnevo.demo.User.Activity.UserMainActivity;
import com.jalnevo.demo.User.Collection.collectionActivity;
import com.jalnevo.demo.User.Setting.AccountSecurityActivity;
import com.jalnevo.demo.User.Setting.AppealActivity;
import com.jalnevo.demo.User.Setting.SettingActivity;
import com.jalnevo.demo.wxapi.PayActivity;
import com.justalk.cloud.juslogin.LoginDelegate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class UserProfileTest extends AppTestBase {

    /** Logs a new user in and opens one row of the personal tab. */
    private <T extends Activity> T personalRow(String phone, int row) throws Exception {
        // Logging in as a user yields the user main screen, whose pager holds the personal tab at
        // index 3.
        UserMainActivity main = login(phone, "pw");
        ((ViewPager) main.findViewById(R.id.activity_main_ViewPager)).setCurrentItem(3);
        // Runs the fragment work posted by the page change, so the row exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        return next(main);
    }

    private static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static <T extends Activity> T tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    /** The newest row of a table that belongs to the account, or null. */
    private static JsonObject lastRowOf(String table, int loginId) throws Exception {
        JsonObject found = null;
        // Reads ids 1, 2, 3 and so on until a response carries result_error, keeping the last row
        // whose LoginId matches. The newest row is therefore the one with the highest id. A gap in
        // the ids ends the scan early. For example, with rows 1, 2 and 3 owned by 5, 9 and 5, a
        // call for 5 returns row 3 and stops at id 4.
        for (int k = 1; ; k++) {
            JsonObject row = call("GET", "/v1/" + table + "/" + k, null);
            if (row.has("result_error")) {
                return found;
            }
            if (row.get("LoginId").getAsInt() == loginId) {
                found = row;
            }
        }
    }

    @Test
    public void settingsShowAboutAndTheRolesAgreementAndLogOutKeepingThePhone() throws Exception {
        String phone = newPhone();
        makeAccount(phone, "pw", "user");
        SettingActivity setting = personalRow(phone, R.id.personal_Rl_setting);
        assertTrue(tap(setting, R.id.personal_Rl_about) instanceof AboutUsActivity);
        // A user sees the user agreement text in the agreement screen.
        assertEquals(setting.getString(R.string.app_agreement_user),
                shown(tap(setting, R.id.personal_Rl_usage_agreement), R.id.tvAgreement));
        // Logging out opens the login screen with the phone already filled in.
        LoginActivity login = tap(setting, R.id.activity_Setting_logout);
        assertEquals(phone, shown(login, R.id.activity_login_User_Name));
        // The flag's default here is true, so a missing flag fails just like one left true.
        assertFalse(setting.getSharedPreferences("LoginHistory", Context.MODE_PRIVATE).getBoolean("isLoginTrue", true));

        String lawyerPhone = newPhone();
        makeAccount(lawyerPhone, "pw", "lawyer");
        // A lawyer's main screen is tapped at once, with no pager move, and must show the lawyer
        // agreement instead.
        SettingActivity lawyerSetting = tap(login(lawyerPhone, "pw"), R.id.personal_Rl_setting);
        assertEquals(setting.getString(R.string.app_agreement_lawyer),
                shown(tap(lawyerSetting, R.id.personal_Rl_usage_agreement), R.id.tvAgreement));
    }

    @Test
    public void settingsDialShareAndExitClosingEveryScreen() throws Exception {
        String phone = newPhone();
        makeAccount(phone, "pw", "user");
        UserMainActivity main = login(phone, "pw");
        ((ViewPager) main.findViewById(R.id.activity_main_ViewPager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        SettingActivity setting = tap(main, R.id.personal_Rl_setting);
        setting.findViewById(R.id.customer_service).performClick();
        // Started intents are drained until the dial intent appears, since other starts may be
        // queued ahead of it.
        Intent dial = shadowOf(setting).getNextStartedActivity();
        while (!Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = shadowOf(setting).getNextStartedActivity();
        }
        setting.findViewById(R.id.personal_Rl_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // Tapping the WeChat share entry must only not throw, since nothing is asserted about it.
        share.getContentView().findViewById(R.id.rlShareWeixin).performClick();
        // Exit shows its toast and finishes both the settings screen and the main screen behind
        // it.
        setting.findViewById(R.id.activity_Setting_exit).performClick();
        waitForToast("注销成功！");
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedOutElsewhereAfterSettingsReturnsToLoginWithThePhone() throws Exception {
        String[] roles = {"user", "lawyer"};
        String[] toasts = {"你的账户已在其他设备登录", "帐号在其他设备登陆"};
        // The SDK keeps its logout callback in a static field, which is read by reflection so that
        // the test can invoke it.
        Field callback = LoginDelegate.class.getDeclaredField("callback");
        callback.setAccessible(true);
        for (int i = 0; i < 2; i++) {
            String phone = newPhone();
            makeAccount(phone, "pw", roles[i]);
            Activity main = login(phone, "pw");
            // Only the user main screen needs the pager moved, and the lawyer main screen shows
            // the settings row as it is.
            if (main instanceof UserMainActivity) {
                ((ViewPager) main.findViewById(R.id.activity_main_ViewPager)).setCurrentItem(3);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Main is paused, settings opened and finished, and main resumed, so the callback
            // arrives after a return from settings.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            tap(main, R.id.personal_Rl_setting).finish();
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            // as the SDK calls the callback it holds
            ((LoginDelegate.Callback) callback.get(null)).mtcLogouted();
            // Each role shows its own toast for the pushed logout.
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            LoginActivity login = next(main);
            assertEquals(phone, shown(login, R.id.activity_login_User_Name));
            // The login screen keeps the phone, and the login flag is cleared.
            assertFalse(login.getSharedPreferences("LoginHistory", Context.MODE_PRIVATE).getBoolean("isLoginTrue", true));
        }
    }

    @Test
    public void changePasswordRefusesAWrongOldOneThenSavesTheNewOneAndGoesBackToLogin() throws Exception {
        String phone = newPhone();
        makeAccount(phone, "pw", "user");
        AccountSecurityActivity security = tap(personalRow(phone, R.id.personal_Rl_setting),
                R.id.personal_Rl_account_security);
        // A wrong old password with matching new ones must be refused with a toast and no screen
        // change.
        type(security, R.id.account_security_oldPassWord, "wrong");
        type(security, R.id.account_security_newPassWord0, "newpw");
        type(security, R.id.account_security_newPassWord1, "newpw");
        security.findViewById(R.id.account_security_update_Button).performClick();
        assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
        // Only the old password is corrected, and both new fields still hold "newpw".
        type(security, R.id.account_security_oldPassWord, "pw");
        security.findViewById(R.id.account_security_update_Button).performClick();
        LoginActivity login = next(security);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The stored password is the MD5 of the password followed by the phone. It must match both
        // the server's LoginPasswd and the local Info preference.
        String md5 = MD5Utils.calculate("newpw" + phone);
        assertEquals(md5, call("GET", "/v1/zl_login/" + phone, null).get("LoginPasswd").getAsString());
        assertEquals(md5, security.getSharedPreferences("Info", Context.MODE_PRIVATE).getString("password", ""));
        assertEquals(phone, shown(login, R.id.activity_login_User_Name));
        // Only the new password is tried, and it must log in.
        assertTrue(login(phone, "newpw") instanceof UserMainActivity);
    }

    @Test
    public void appealRefusesEmptyTextAndPostsTheText() throws Exception {
        String phone = newPhone();
        int id = makeAccount(phone, "pw", "user");
        AppealActivity appeal = tap(personalRow(phone, R.id.personal_Rl_setting), R.id.personal_Rl_feedback_suggestion);
        // Saving with an empty text only shows the toast.
        appeal.findViewById(R.id.update_save).performClick();
        assertEquals("申诉内容不能为空!", ShadowToast.getTextOfLatestToast());
        type(appeal, R.id.update_introduction_editText, "律师未接通");
        appeal.findViewById(R.id.update_save).performClick();
        waitForToast("提交成功，我们工作人员会尽快处理");
        assertTrue(appeal.isFinishing());
        // The appeal row is found by the account's login id, and the server fills in its create
        // time.
        JsonObject row = lastRowOf("zl_appeal", id);
        assertEquals("律师未接通", row.get("AppealContent").getAsString());
        assertFalse(row.get("AppealCreateTime").getAsString().isEmpty());
    }

    @Test
    public void topUpOrdersAndAsksForWeChatButPaysNothingWithoutIt() throws Exception {
        String phone = newPhone();
        int id = makeAccount(phone, "pw", "user");
        PayActivity pay = personalRow(phone, R.id.personal_Rl_balance);
        // The order row is written before the payment popup shows, so the read below finds it.
        pay.findViewById(R.id.activity_pay_price_ten).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView();
        assertTrue(popup.isShowing());
        // The popup shows 1 while the order stores 100, the amount in hundredths.
        assertEquals("1", text(view, R.id.activity_pay_popup_money_TextView));
        JsonObject order = lastRowOf("zl_wechat_pay", id);
        assertEquals(100, order.get("PayMoney").getAsInt());
        view.findViewById(R.id.activity_pay_select_popup_view_PayButton).performClick();
        // Paying before a method is chosen only shows this toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view.findViewById(R.id.activity_pay_select_popup_view_checkbox)).setChecked(true);
        view.findViewById(R.id.activity_pay_select_popup_view_PayButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With WeChat selected the order stays unpaid, with PayStatus still empty, and the balance
        // stays 0.
        assertEquals("", lastRowOf("zl_wechat_pay", id).get("PayStatus").getAsString());
        assertEquals(0, call("GET", "/v1/zl_user_money/" + id, null).get("UserMoney").getAsInt());
    }

    @Test
    public void personalIntroductionShowsTheProfileAndItsEditorSavesFieldsAndHeadImage() throws Exception {
        String phone = newPhone();
        final int id = makeAccount(phone, "pw", "user");
        call("PUT", "/v1/zl_user_info/" + id, "{\"UserEmail\":\"old@mail.example\",\"UserAddress\":\"旧地址\"}");
        final PersonalIntroductionActivity intro = personalRow(phone, R.id.fragment_personal1_CardView);
        // Waits until the address from the server has been loaded into the introduction screen.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "旧地址".equals(shown(intro, R.id.personal_introduction_address));
            }
        });
        assertEquals(phone, shown(intro, R.id.personal_introduction_phone));
        assertEquals("old@mail.example", shown(intro, R.id.personal_introduction_mail));
        shadowOf(intro).clickMenuItem(R.id.personal_introduction_edit_menu);
        final UserUpdateIntroductionActivity editor = next(intro);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "旧地址".equals(shown(editor, R.id.activity_update_introduction_address));
            }
        });
        int[] rows = {R.id.update_introduction_username_Rl, R.id.update_introduction_age_Rl,
                R.id.update_introduction_mail_Rl, R.id.update_introduction_address_Rl};
        String[] values = {"张三", "30", "new@mail.example", "新地址"};
        // Each row opens an edit screen whose saved result is fed back by hand, because
        // Robolectric does not deliver a finished activity's result to the screen that started it.
        for (int i = 0; i < rows.length; i++) {
            UpdateActivity update = tap(editor, rows[i]);
            type(update, R.id.update_editText, values[i]);
            update.findViewById(R.id.update_save).performClick();
            assertTrue(update.isFinishing());
            shadowOf(editor).receiveResult(update.getIntent(), shadowOf(update).getResultCode(),
                    shadowOf(update).getResultIntent());
        }
        // The editor shows the new address before anything is saved to the server.
        assertEquals("新地址", shown(editor, R.id.activity_update_introduction_address));

        editor.findViewById(R.id.update_introduction_headimage_Rl).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        answerGallery(editor, 40);
        waitForToast("修改头像成功");
        // The uploaded head image is stored as a path under /upload/.
        assertTrue(call("GET", "/v1/zl_user_file/" + id, null).get("UserHeadIcon").getAsString().startsWith("/upload/"));

        shadowOf(editor).clickMenuItem(R.id.update_introduction_menu_save);
        waitForToast("信息保存成功");
        assertTrue(editor.isFinishing());
        // The save menu writes all four edited fields, keeps the phone, and turns age into a
        // number.
        JsonObject row = call("GET", "/v1/zl_user_info/" + id, null);
        assertEquals("张三", row.get("UserName").getAsString());
        assertEquals(30, row.get("UserAge").getAsInt());
        assertEquals("new@mail.example", row.get("UserEmail").getAsString());
        assertEquals("新地址", row.get("UserAddress").getAsString());
        assertEquals(phone, row.get("UserTelephone").getAsString());
    }

    @Test
    public void idCardUploadsAnEmptySideFromTheCameraAndLeavesAStoredOne() throws Exception {
        String phone = newPhone();
        int id = makeAccount(phone, "pw", "user");
        // Only the back side has a stored value, which leaves the front side empty.
        call("PUT", "/v1/zl_user_file/" + id, "{\"UserIdcardB\":\"iVBORw0KGgo=\"}");
        PersonalIntroductionActivity intro = personalRow(phone, R.id.fragment_personal1_CardView);
        shadowOf(intro).clickMenuItem(R.id.personal_introduction_edit_menu);
        final IdCardActivity idCard = tap(next(intro), R.id.update_introduction_idcard_Rl);
        // The dialog showing when the screen opens is kept so that the picker can be told apart
        // from it.
        final Dialog loginProgress = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Taps are repeated because the front image opens the picker only once loading is
                // done.
                idCard.findViewById(R.id.activity_update_introduction_idCard_imageView).performClick();
                return ShadowDialog.getLatestDialog() != loginProgress;
            }
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        // Tapping the side that already has a stored image must open nothing, so the picker stays
        // the latest dialog.
        idCard.findViewById(R.id.activity_update_introduction_idCard_imageView1).performClick();
        assertSame(picker, ShadowDialog.getLatestDialog());
        // Item 0 of the picker asks the camera for a photo.
        shadowOf((AlertDialog) picker).clickOnItem(0);
        Intent capture = shadowOf(idCard).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera's answer is a 40 by 4 bitmap in the "data" extra, which the screen uploads.
        shadowOf(idCard).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 4, Bitmap.Config.ARGB_8888)));
        waitForToast("身份证上传成功");
        String path = call("GET", "/v1/zl_user_file/" + id, null).get("UserIdcardZ").getAsString();
        assertTrue(path.startsWith("/upload/"));
        byte[] served = fetch("GET", path, null);
        boolean sent = false;
        // The served file must equal some .png in the temp folder on external storage, meaning the
        // upload sent the file written there.
        for (File f : new File(Environment.getExternalStorageDirectory(), "temp").listFiles()) {
            sent |= f.getName().endsWith(".png") && Arrays.equals(Files.readAllBytes(f.toPath()), served);
        }
        assertTrue(sent);
    }

    @Test
    public void collectionScreenOpensWithItsLayout() {
        // The collection screen needs no login, and it is built on its own.
        collectionActivity collection = Robolectric.buildActivity(collectionActivity.class).setup().get();
        assertNotNull(collection.findViewById(R.id.collection_RelativeLayout));
        assertTrue(collection.findViewById(R.id.collection_RecyclerView) instanceof RecyclerView);
    }
}
