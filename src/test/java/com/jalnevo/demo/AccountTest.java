/*
 * Drives the account screens end to end against the shared BackendServer: registration for both
 * roles, its input checks, login failures, server failures, password reset and remembered login.
 * Each test takes fresh numbers from newPhone, so accounts left in the backend by earlier tests
 * never collide. Results are checked both in the toasts shown and in the rows the backend stored,
 * read back with call.
 */
package com.jalnevo.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.jalnevo.demo.Common.Activity.Login.LoginActivity;
import com.jalnevo.demo.Common.Activity.Step1Activity;
import com.jalnevo.demo.Common.Register.RegisteredActivity;
import com.jalnevo.demo.Common.Tool.MD5Utils;
import com.jalnevo.demo.Lawyer.Activity.LawyerMainActivity;
import com.jalnevo.demo.User.Activity.UserMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    private RegisteredActivity sendRegister(String role, String phone, String password) {
        // The register_type extra picks the role the form registers; the first test reads it back
        // as LoginRole.
        RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class,
                new Intent().putExtra("register_type", role)).setup().get();
        ((CheckBox) register.findViewById(R.id.cbAgreement)).setChecked(true);
        // Same password twice and a ticked agreement, so the form passes every check that
        // registerRefusesUnequalPasswordsShortPhoneAndNoAgreement exercises.
        type(register, R.id.activity_registered_Telephone, phone);
        type(register, R.id.activity_registered_Password, password);
        type(register, R.id.activity_registered_Password_again, password);
        // Returns right after the click without waiting for the server, so each caller chooses
        // what to wait for.
        register.findViewById(R.id.activity_registered_Button).performClick();
        return register;
    }

    private LoginActivity register(String role, String phone, String password) throws Exception {
        // next waits for the login screen that a successful registration starts, and builds it
        // with that intent.
        return next(sendRegister(role, phone, password));
    }

    @Test
    public void registeredUserAndLawyerLogInToTheirMainScreens() throws Exception {
        // Row i pairs a role with a fresh phone, and mainScreens[i] is the screen that role must
        // reach after login.
        String[][] accounts = {{"user", newPhone()}, {"lawyer", newPhone()}};
        Class<?>[] mainScreens = {UserMainActivity.class, LawyerMainActivity.class};
        for (int i = 0; i < 2; i++) {
            String[] account = accounts[i];
            LoginActivity login = register(account[0], account[1], "secret");
            assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
            // The login screen must arrive with the registered phone already typed in.
            assertEquals(account[1], text(login.getWindow().getDecorView(), R.id.activity_login_User_Name));
            JsonObject row = call("GET", "/v1/zl_login/" + account[1], null);
            // The stored password is the MD5 of password followed by phone, the same value
            // makeAccount sends.
            assertEquals(MD5Utils.calculate("secret" + account[1]), row.get("LoginPasswd").getAsString());
            assertEquals(account[0], row.get("LoginRole").getAsString());
            assertEquals(mainScreens[i], login(account[1], "secret").getClass());
            // forgotten, as logging out does, so that the next start does not log in again
            RuntimeEnvironment.getApplication().getSharedPreferences("LoginHistory", Context.MODE_PRIVATE).edit()
                    .clear().commit();
        }
    }

    @Test
    public void registerRefusesUnequalPasswordsShortPhoneAndNoAgreement() throws Exception {
        RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class,
                new Intent().putExtra("register_type", "user")).setup().get();
        // Nothing typed and the box unticked: the agreement toast wins, so that check comes before
        // the others. Toasts here are read without waiting, so these checks run on the click,
        // before any request.
        register.findViewById(R.id.activity_registered_Button).performClick();
        assertEquals("需要选择同意协议才能注册", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.cbAgreement)).setChecked(true);
        type(register, R.id.activity_registered_Password, "a");
        type(register, R.id.activity_registered_Password_again, "b");
        // Box ticked, phone empty, passwords unequal: the mismatch toast shows, so passwords are
        // compared before the phone is checked.
        register.findViewById(R.id.activity_registered_Button).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // 7 digits, not the 11 the form needs.
        type(register, R.id.activity_registered_Telephone, "1390000");
        type(register, R.id.activity_registered_Password, "a");
        type(register, R.id.activity_registered_Password_again, "a");
        register.findViewById(R.id.activity_registered_Button).performClick();
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginErrorsEndInTheirToasts() throws Exception {
        String phone = newPhone();
        int id = makeAccount(phone, "right", "user");
        // An empty phone is refused at once, with no wait, before anything is sent.
        fillLogin("", "right");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // The wrong-password toast comes only after the backend answers, hence waitForToast.
        fillLogin(phone, "wrong");
        waitForToast("账号或密码错误");
        // A fresh phone has no account.
        fillLogin(newPhone(), "right");
        waitForToast("no account with this telephone");
        // Setting LoginStatus to on in the backend is what makes the next login end in the locked
        // toast.
        call("PUT", "/v1/zl_login/" + id, "{\"LoginStatus\":\"on\"}");
        LoginActivity login = fillLogin(phone, "right");
        waitForToast("账号已锁定，请联系管理员");
        // started drains the queue of started activities and finds none of the app's, so no main
        // screen opened.
        assertEquals(null, started(login));
    }

    @Test
    public void serverErrorsAndAnswersThatAreNotJsonEndInFailureToasts() throws Exception {
        String phone = newPhone();
        // Status 500 with an empty body.
        serverAnswers(500, "");
        sendRegister("user", phone, "pw");
        waitForToast("注册失败");
        // The latest dialog, the one shown while the request ran, must be closed once the failure
        // is handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The next failure shows the same text, so without a reset the old toast would satisfy the
        // wait.
        ShadowToast.reset();
        // A 200 whose body is not JSON must also count as a failed registration.
        serverAnswers(200, "<html>busy</html>");
        sendRegister("user", phone, "pw");
        waitForToast("注册失败");
        // Login against that same answer ends in the timeout toast, not the registration one;
        // reusing the phone is harmless since nothing was stored.
        fillLogin(phone, "pw");
        waitForToast("连接超时");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lostPasswordSetsANewOneThatLogsIn() throws Exception {
        String phone = newPhone();
        makeAccount(phone, "old", "user");
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Starts the reset flow, which opens Step1Activity.
        start.findViewById(R.id.activity_login_Loss_Password).performClick();
        Step1Activity step1 = next(start);
        type(step1, R.id.step1_Telephone, phone);
        type(step1, R.id.step1_Password, "new");
        type(step1, R.id.step1_Password_again, "new");
        step1.findViewById(R.id.step1_Button).performClick();
        // A successful reset returns to a login screen prefilled with the phone.
        LoginActivity login = next(step1);
        assertEquals(phone, text(login.getWindow().getDecorView(), R.id.activity_login_User_Name));
        // The old password no longer works after the reset.
        fillLogin(phone, "old");
        waitForToast("账号或密码错误");
        assertTrue(login(phone, "new") instanceof UserMainActivity);
    }

    @Test
    public void rememberedLoginLogsInAgainOnStart() throws Exception {
        String phone = newPhone();
        makeAccount(phone, "pw", "lawyer");
        login(phone, "pw");
        // A successful login stores isLoginTrue in LoginHistory.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("LoginHistory", Context.MODE_PRIVATE)
                .getBoolean("isLoginTrue", false));
        // A new login screen with that flag opens the role's main screen by itself, with nothing
        // typed.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(next(again) instanceof LawyerMainActivity);
    }
}
