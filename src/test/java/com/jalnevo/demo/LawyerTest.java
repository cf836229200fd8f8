/*
 * Drives the lawyer side against the shared backend: the main tab, the introduction, the profile
 * editor with its per-field update screens, the ID card and qualification uploads, and the
 * consulting history. Tests seed rows and images straight through call, using PNGs whose width
 * marks which image a view ends up showing, then log in and follow screens with next, edit and
 * pickFromGallery. Results are checked on screen and by reading the backend back, for example the
 * stored upload path /upload/<id>-<field>.png.
 */
package com.jalnevo.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalnevo.demo.Lawyer.Activity.LawyerHistoryActivity;
import com.jalnevo.demo.Lawyer.Activity.LawyerIdCardActivity;
import com.jalnevo.demo.Lawyer.Activity.LawyerIntroduction.LawIntroductionActivity;
import com.jalnevo.demo.Lawyer.Activity.LawyerIntroduction.LawyerInformationUpdateActivity;
import com.jalnevo.demo.Lawyer.Activity.LawyerIntroduction.UpdateActivity;
import com.jalnevo.demo.Lawyer.Activity.LawyerMainActivity;
import com.jalnevo.demo.Lawyer.Activity.LawyerQualificationActivity;
import com.jalnevo.demo.User.Setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

public class LawyerTest extends AppTestBase {

    private static void putFile(int id, String field, int width) throws Exception {
        // The PNG travels as Base64 in a JSON string field; its width is how showsImage tells it
        // apart later.
        call("PUT", "/v1/zl_lawyer_file/" + id,
                "{\"" + field + "\":\"" + Base64.getEncoder().encodeToString(png(width)) + "\"}");
    }

    /** Waits, letting time pass (the image loader batches its results), until the view shows an image of that width. */
    private static void showsImage(final ImageView view, final int width) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each check moves the main looper's clock on by 100 ms, so tasks posted with a
                // delay run as well.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Drawable d = view.getDrawable();
                // Only a BitmapDrawable of exactly this width passes; a placeholder or another
                // image keeps the wait going.
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
            }
        });
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Logs in, taps the profile card, then the introduction's edit menu; waits for the editor's data. */
    private static LawyerInformationUpdateActivity openEditor(String phone) throws Exception {
        LawyerMainActivity main = login(phone, "pw");
        root(main).findViewById(R.id.fragment_personal1_CardView).performClick();
        LawIntroductionActivity intro = next(main);
        // Fires the options-menu item as a tap on the action bar would.
        shadowOf(intro).clickMenuItem(R.id.personal_introduction_edit_menu);
        LawyerInformationUpdateActivity editor = next(intro);
        // A fresh account's price shows as 0 once loaded, so this text is the sign the editor
        // holds its data before rows are tapped.
        waitForText(root(editor), R.id.update_lawyer_cost_TextView, "0");
        return editor;
    }

    /** Taps the editor's row, types and saves in the screen it opens, and hands its result back. */
    private static Activity edit(Activity editor, int row, String value) throws Exception {
        editor.findViewById(row).performClick();
        // The request is kept so that the result can go back to the editor under that same intent.
        Intent request = started(editor);
        Activity update = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName())
                .asSubclass(Activity.class), request).setup().get();
        // UpdateActivity takes the value in update_editText; any other update screen takes it in
        // update_introduction_editText.
        type(update, update instanceof UpdateActivity ? R.id.update_editText : R.id.update_introduction_editText, value);
        update.findViewById(R.id.update_save).performClick();
        // A finishing screen accepted the value, and because it was built by hand its result code
        // and intent are handed to the editor here. A refused value leaves the screen open and
        // delivers nothing, so the editor keeps its old value.
        if (update.isFinishing()) {
            shadowOf(editor).receiveResult(request, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        }
        // Returned so callers can check whether the value was accepted.
        return update;
    }

    /** Taps the view, picks "album" in the dialog and answers the gallery with a PNG of that width. */
    private static void pickFromGallery(Activity activity, View view, int width) throws Exception {
        view.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog may be a framework or a support AlertDialog; both give their item list.
        ListView items = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((android.support.v7.app.AlertDialog) dialog).getListView();
        // Clicks position 1, id 1, with no item view passed.
        items.performItemClick(null, 1, 1);
        answerGallery(activity, width);
    }

    @Test
    public void mainScreenAsksForProfileAndTabShowsNameIconAndEarnings() throws Exception {
        String phone = newPhone();
        int id = makeAccount(phone, "pw", "lawyer");
        // Name, balance and a head icon 7 wide are seeded before login, so the tab's first load
        // shows them.
        call("PUT", "/v1/zl_lawyer_info/" + id, "{\"LawyerName\":\"王律师\"}");
        call("PUT", "/v1/zl_lawyer_money/" + id, "{\"LawyerMoney\":10000}");
        putFile(id, "LawyerHeadIcon", 7);
        LawyerMainActivity main = login(phone, "pw");
        waitForToast("请尽快完善个人资料以及完成身份认证");
        waitForText(root(main), R.id.personal_name, "王律师");
        // LawyerMoney 10000 shows as 40.00.
        waitForText(root(main), R.id.personal_tv_balance, "40.00");
        showsImage((ImageView) root(main).findViewById(R.id.personal_imageView), 7);
        root(main).findViewById(R.id.personal_Rl_setting).performClick();
        // Only the started intent is checked; the settings screen is never built.
        assertEquals(SettingActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void tabFallsBackToPhoneAndDropsCentsBeforeTheShare() throws Exception {
        String phone = newPhone();
        int id = makeAccount(phone, "pw", "lawyer");
        // 12399 shows as 49.20: the expected values fit dropping the last two digits, 123, and
        // taking 40 percent, 123 × 0.4 = 49.20, just as 10000 gives 100 and then 40.00.
        call("PUT", "/v1/zl_lawyer_money/" + id, "{\"LawyerMoney\":12399}");
        LawyerMainActivity main = login(phone, "pw");
        // With no LawyerName stored, the tab shows the phone.
        waitForText(root(main), R.id.personal_name, phone);
        waitForText(root(main), R.id.personal_tv_balance, "49.20");
    }

    @Test
    public void introductionShowsContactsIconAndQualificationHeader() throws Exception {
        String phone = newPhone();
        int id = makeAccount(phone, "pw", "lawyer");
        call("PUT", "/v1/zl_lawyer_info/" + id, "{\"LawyerEmail\":\"wang@example.com\",\"LawyerAddress\":\"上海\"}");
        putFile(id, "LawyerHeadIcon", 5);
        // The LawyerPaperZ image, 11 wide, is expected in the introduction's
        // ivHeadImageBackground.
        putFile(id, "LawyerPaperZ", 11);
        LawyerMainActivity main = login(phone, "pw");
        root(main).findViewById(R.id.fragment_personal1_CardView).performClick();
        LawIntroductionActivity intro = next(main);
        waitForText(root(intro), R.id.personal_introduction_phone, phone);
        assertEquals("wang@example.com", text(root(intro), R.id.personal_introduction_mail));
        assertEquals("上海", text(root(intro), R.id.personal_introduction_address));
        showsImage((ImageView) intro.findViewById(R.id.personal_introduction_head_icon), 5);
        showsImage((ImageView) intro.findViewById(R.id.ivHeadImageBackground), 11);
    }

    @Test
    public void profileEditorSavesEveryFieldAndTheHeadImage() throws Exception {
        String phone = newPhone();
        int id = makeAccount(phone, "pw", "lawyer");
        LawyerInformationUpdateActivity editor = openEditor(phone);
        edit(editor, R.id.update_introduction_username_Rl, "李律师");
        // 150 is the top accepted age; the refusal test shows 151 refused.
        edit(editor, R.id.update_introduction_age_Rl, "150");
        edit(editor, R.id.update_introduction_mail_Rl, "li@example.com");
        edit(editor, R.id.update_introduction_address_Rl, "北京");
        // Typed 300 and stored as LawyerPrice 30000, a factor of 100 between the screen and the
        // backend.
        edit(editor, R.id.update_lawyer_cost_Rl, "300");
        edit(editor, R.id.update_introduction_bankcard_Rl, "6222000011112222");
        edit(editor, R.id.update_introduction_wechat_Rl, "li_wx");
        edit(editor, R.id.update_lawyer_introduction_Rl, "十年执业经验");
        pickFromGallery(editor, editor.findViewById(R.id.update_introduction_headimage_Rl), 9);
        // The head image is uploaded on its own, before the menu save, so its stored path can be
        // checked right away.
        waitForToast("修改头像成功");
        assertEquals("/upload/" + id + "-LawyerHeadIcon.png",
                call("GET", "/v1/zl_lawyer_file/" + id, null).get("LawyerHeadIcon").getAsString());
        // The menu save sends the edited fields; after its toast the editor is finishing.
        shadowOf(editor).clickMenuItem(R.id.update_introduction_menu_save);
        waitForToast("信息保存成功");
        assertTrue(editor.isFinishing());
        JsonObject row = call("GET", "/v1/zl_lawyer_info/" + id, null);
        assertEquals("李律师", row.get("LawyerName").getAsString());
        assertEquals(150, row.get("LawyerAge").getAsInt());
        assertEquals("li@example.com", row.get("LawyerEmail").getAsString());
        assertEquals("北京", row.get("LawyerAddress").getAsString());
        assertEquals(30000, row.get("LawyerPrice").getAsInt());
        assertEquals("6222000011112222", row.get("LawyerBankcard").getAsString());
        assertEquals("li_wx", row.get("LawyerWechat").getAsString());
        assertEquals("十年执业经验", row.get("LawyerIntroduce").getAsString());
        // LawyerTelephone was never edited, yet it is stored as the login phone.
        assertEquals(phone, row.get("LawyerTelephone").getAsString());
    }

    @Test
    public void updateRefusesAgesOutside1To150AndPricesNotMultiplesOf100() throws Exception {
        String phone = newPhone();
        makeAccount(phone, "pw", "lawyer");
        LawyerInformationUpdateActivity editor = openEditor(phone);
        // 0, 151 and a non-number all get the same age toast.
        String[][] refused = {{"0", "请输入正确的年龄"}, {"151", "请输入正确的年龄"}, {"abc", "请输入正确的年龄"}};
        // 1 is accepted and the screen finishes, setting the age row that the refusals below must
        // leave alone.
        Activity age = edit(editor, R.id.update_introduction_age_Rl, "1");
        assertTrue(age.isFinishing());
        for (String[] r : refused) {
            age = edit(editor, R.id.update_introduction_age_Rl, r[0]);
            // Read without waiting, so validation runs on the save click itself.
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
            assertFalse(age.isFinishing());
        }
        assertEquals("1", text(root(editor), R.id.activity_update_introduction_age));
        // 250 is not a multiple of 100 and 50 is below 100; abc is not a number and gets its own
        // toast.
        String[][] prices = {{"250", "请输入100以上或者100倍数的金额"}, {"50", "请输入100以上或者100倍数的金额"},
                {"abc", "请输入合法金额"}};
        for (String[] p : prices) {
            Activity price = edit(editor, R.id.update_lawyer_cost_Rl, p[0]);
            assertEquals(p[1], ShadowToast.getTextOfLatestToast());
            assertFalse(price.isFinishing());
        }
        // No price was accepted, so the row keeps the loaded 0.
        assertEquals("0", text(root(editor), R.id.update_lawyer_cost_TextView));
    }

    @Test
    public void idCardAndQualificationUploadsLandOnTheStandIn() throws Exception {
        String phone = newPhone();
        int id = makeAccount(phone, "pw", "lawyer");
        LawyerInformationUpdateActivity editor = openEditor(phone);
        // Index i picks the upload screen and its toast; side 0 saves to the Z field and side 1 to
        // the B field, through ImageView ids that both screens share.
        int[] rows = {R.id.update_introduction_idcard_Rl, R.id.update_introduction_qualification_Rl};
        String[][] fields = {{"LawyerIdcardZ", "LawyerIdcardB"}, {"LawyerPaperZ", "LawyerPaperB"}};
        String[] toasts = {"身份证上传成功", "执业证上传成功"};
        int[] sides = {R.id.activity_update_introduction_idCard_imageView, R.id.activity_update_introduction_idCard_imageView1};
        for (int i = 0; i < 2; i++) {
            editor.findViewById(rows[i]).performClick();
            Activity upload = next(editor);
            assertEquals(i == 0 ? LawyerIdCardActivity.class : LawyerQualificationActivity.class, upload.getClass());
            for (int side = 0; side < 2; side++) {
                // Both sides raise the same toast, so without a reset the first side's toast would
                // satisfy the second wait.
                ShadowToast.reset();
                // Widths 20 and 21 mark the two sides so that the reopened screen can be checked
                // side by side.
                pickFromGallery(upload, upload.findViewById(sides[side]), 20 + side);
                waitForToast(toasts[i]);
                assertEquals("/upload/" + id + "-" + fields[i][side] + ".png",
                        call("GET", "/v1/zl_lawyer_file/" + id, null).get(fields[i][side]).getAsString());
            }
        }
        // Reopening the ID card screen loads what was stored: side 0 must show the image 20 wide
        // and side 1 the one 21 wide.
        editor.findViewById(R.id.update_introduction_idcard_Rl).performClick();
        Activity stored = next(editor);
        showsImage((ImageView) stored.findViewById(sides[0]), 20);
        showsImage((ImageView) stored.findViewById(sides[1]), 21);
        // Tapping a side that already holds an image opens no new dialog, so the latest dialog is
        // still the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        stored.findViewById(sides[0]).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void historyListsConsultingUsersWithNamesTimesAndIcons() throws Exception {
        String phone = newPhone();
        int id = makeAccount(phone, "pw", "lawyer");
        // userPhone goes to the unnamed user; the named user gets another fresh phone, so the list
        // must show userPhone for the user with no UserName.
        String userPhone = newPhone();
        int named = makeAccount(newPhone(), "pw", "user");
        int unnamed = makeAccount(userPhone, "pw", "user");
        // Only the named user gets a UserName and an icon, 13 wide.
        call("PUT", "/v1/zl_user_info/" + named, "{\"UserName\":\"张三\"}");
        call("PUT", "/v1/zl_user_file/" + named, "{\"UserHeadIcon\":\"" + Base64.getEncoder().encodeToString(png(13)) + "\"}");
        String[] times = new String[2];
        int[] users = {named, unnamed};
        for (int i = 0; i < 2; i++) {
            // RecordExplain is a JSON string naming the consulting user's id; the RecordCreateTime
            // the backend answers is what that row must show.
            times[i] = call("POST", "/v1/zl_business_record/", "{\"BusinessId\":1,\"LoginId\":" + id
                    + ",\"RecordMoney\":10000,\"RecordName\":\"视频通话\",\"RecordExplain\":\"{\\\"咨询用户\\\": "
                    + users[i] + "}\"}").get("RecordCreateTime").getAsString();
        }
        // a record that names no user
        call("POST", "/v1/zl_business_record/", "{\"BusinessId\":1,\"LoginId\":" + id
                + ",\"RecordMoney\":10000,\"RecordName\":\"视频通话\",\"RecordExplain\":\"{}\"}");
        LawyerMainActivity main = login(phone, "pw");
        root(main).findViewById(R.id.personal_Rl_history).performClick();
        LawyerHistoryActivity history = next(main);
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.activity_law_history_list);
        // Waits until all three records have rows, moving the clock on as showsImage does.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return list.getChildCount() == 3;
            }
        });
        // Rows follow creation order, the named user's first.
        waitForText(list.getChildAt(0), R.id.law_history_list_item_username, "张三");
        // With no UserName, the row falls back to that user's phone.
        waitForText(list.getChildAt(1), R.id.law_history_list_item_username, userPhone);
        assertEquals(times[0], text(list.getChildAt(0), R.id.law_history_list_item_time));
        assertEquals(times[1], text(list.getChildAt(1), R.id.law_history_list_item_time));
        showsImage((ImageView) list.getChildAt(0).findViewById(R.id.law_history_list_item_icon), 13);
        // a row reused for the record with no user before the first user's answers arrive
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, 0);
        // Binding position 0 starts that user's lookups, and binding position 2 at once takes the
        // holder over before they answer.
        list.getAdapter().bindViewHolder(reused, 0);
        list.getAdapter().bindViewHolder(reused, 2);
        // Waits until those lookups have answered and the main looper has run their callbacks, so
        // any late write has landed by now.
        settle();
        // The icon must end 96 wide, not 13, so position 0's late answer never reached the reused
        // row.
        showsImage((ImageView) reused.itemView.findViewById(R.id.law_history_list_item_icon), 96);
        // Name and time stay empty for the record that names no user.
        assertEquals("", text(reused.itemView, R.id.law_history_list_item_username));
        assertEquals("", text(reused.itemView, R.id.law_history_list_item_time));
    }
}
