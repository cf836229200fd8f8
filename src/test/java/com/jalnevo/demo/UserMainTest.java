/*
 * Robolectric tests of the user side of the app that seed a backend through REST calls, log in
 * through the UI, and drive the main screen's four tabs, the lawyer list, consulting, the dial
 * screen and the personal and history tabs. The lawyer and user helpers make an account and then
 * PUT the row that a test needs. tab clicks a bottom bar item and drains the main looper, row
 * polls until a RecyclerView holder exists, and swipe replays a pull gesture and then calls the
 * fragment's onRefresh itself. Assertions read the UI, toasts, started intents, the app's local
 * TalkRecords database and backend records. Several tests make the backend fail with
 * serverAnswers(0, null) and restore it with startBackend(), so the order of those calls decides
 * which requests succeed.
 */
package com.jalnevo.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnevo.demo.DataBaseUtils.DaoMaster;
import com.jalnevo.demo.User.Activity.DialActivity.DialActivity;
import com.jalnevo.demo.User.Activity.DialActivity.TalkRecords;
import com.jalnevo.demo.User.Activity.LawyerIntroductionActivity;
import com.jalnevo.demo.User.Activity.PersonalIntroduction.PersonalIntroductionActivity;
import com.jalnevo.demo.User.Activity.UserHistoryActivity;
import com.jalnevo.demo.User.Fragment.HistoryFragment.HistoryFragment;
import com.jalnevo.demo.User.Fragment.HomePageFragment.HomepageFragment;
import com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerListFragment;
import com.jalnevo.demo.User.Fragment.PersonalFragment.PersonalFragment;
import com.jalnevo.demo.User.Setting.SettingActivity;
import com.jalnevo.demo.wxapi.PayActivity;
import com.justalk.cloud.lemon.MtcCli;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.concurrent.Callable;

/**
 * Every account made here has the password "pw", which the login calls rely on.
 */
public class UserMainTest extends AppTestBase {
    /**
     * This toast is expected after login while the profile lacks fields. The first test gets it
     * with name, address and email set but no age, and gets no toast once UserAge is added.
     */
    private static final String PROFILE_TOAST = "请尽快完善个人资料以及完成身份认证";

    /**
     * Makes a lawyer account with a fresh phone and writes name, price and status into
     * zl_lawyer_info, returning the login id. Name and status are pasted into the JSON unescaped,
     * so they must not contain quotes or backslashes. Prices are in hundredths: 30000 is shown as
     * "300". Status "on" allows a consult, and "" is refused.
     */
    private static int lawyer(String name, int price, String status) throws Exception {
        int id = makeAccount(newPhone(), "pw", "lawyer");
        call("PUT", "/v1/zl_lawyer_info/" + id, "{\"LawyerName\":\"" + name + "\",\"LawyerPrice\":" + price
                + ",\"LawyerStatus\":\"" + status + "\"}");
        return id;
    }

    /**
     * Makes a user account with the given phone and sets its balance in the same hundredths as
     * LawyerPrice. For example, 30000 covers a 30000 price exactly, while 10000 is too little for
     * 20000.
     */
    private static int user(String phone, int money) throws Exception {
        int id = makeAccount(phone, "pw", "user");
        call("PUT", "/v1/zl_user_money/" + id, "{\"UserMoney\":" + money + "}");
        return id;
    }

    /**
     * Clicks the bottom bar child at position, 0 to 3, then idles the main looper so the pager
     * switch and fragment transactions posted by the click finish before the caller asserts.
     */
    private static void tab(Activity main, int position) {
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown row of the list, once it is there. */
    private static View row(Activity activity, int listId, final int position) throws Exception {
        // The list is looked up once and then polled, because its adapter is filled by background
        // requests.
        final RecyclerView list = (RecyclerView) activity.findViewById(listId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // findViewHolderForAdapterPosition stays null until the adapter holds that
                // position and a layout pass has placed it.
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        // The lookup is repeated after the wait, and the holder's itemView is what callers click
        // or read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Replays a drag at the view's horizontal centre: down at y 0, a small move to 30, a move to
     * 400, and up at 400. The small first move lets the layout start tracking a drag. The distance
     * of 400 is enough that swipe() can then assert isRefreshing().
     */
    private static void pullDown(View view) {
        int x = view.getWidth() / 2;
        int[][] moves = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}};
        for (int[] move : moves) {
            // All four events share downTime 0, which marks them as one gesture, and metaState 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), move[0], x, move[1], 0));
        }
    }

    /** Pulls the list down and tells the fragment, as the spinner does at the end of its animation. */
    private static void swipe(Activity main, SwipeRefreshLayout layout) {
        pullDown(layout);
        assertTrue(layout.isRefreshing());
        // Every LawyerListFragment held by the activity's fragment manager gets onRefresh. If none
        // is attached, the spinner turns but no page is asked for.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LawyerListFragment) {
                ((LawyerListFragment) fragment).onRefresh();
            }
        }
    }

    @Test
    public void mainScreenHasFourTabsAsksForProfileAndHomeFindsLawyers() throws Exception {
        String phone = newPhone();
        int id = user(phone, 0);
        // Name, address and email are set but age is not, which is enough for the profile toast
        // awaited after login.
        call("PUT", "/v1/zl_user_info/" + id, "{\"UserName\":\"N\",\"UserAddress\":\"A\",\"UserEmail\":\"m@x\"}");
        Activity main = login(phone, "pw");
        waitForToast(PROFILE_TOAST);

        ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_ViewPager);
        Class<?>[] tabs = {HomepageFragment.class, LawyerListFragment.class, HistoryFragment.class, PersonalFragment.class};
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildCount());
        // Going from tab 3 down to 0 makes every click change the selection, since tab 0 is the
        // one shown after login.
        for (int i = 3; i >= 0; i--) {
            tab(main, i);
            assertEquals(i, pager.getCurrentItem());
            // getItem builds a fresh fragment for the position, so only its class is compared and
            // not the pager's live instance.
            assertEquals(tabs[i], ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        // The home page's find-lawyer button must move both the pager and the bottom bar to tab 1.
        main.findViewById(R.id.homepage_find_lawyer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, ((BottomNavigationBar) main.findViewById(R.id.activity_main_navigation_bar)).getCurrentSelectedPosition());

        // a complete profile is not asked for
        call("PUT", "/v1/zl_user_info/" + id, "{\"UserAge\":30}");
        // The saved login history is cleared so that the second login below starts without it.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginHistory", Context.MODE_PRIVATE).edit()
                .clear().commit();
        // Clears earlier toasts so that the zero count below covers only the second login.
        ShadowToast.reset();
        Activity again = login(phone, "pw");
        final RecyclerView lawyers = (RecyclerView) again.findViewById(R.id.fragment_lawyer_RecyclerView);
        // Waiting until the lawyer list has an adapter gives the startup after login time to run,
        // so a profile toast would have appeared before the count is taken.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lawyers.getAdapter() != null;
            }
        });
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void lawyerListPairsRowsAndASwipeAppendsTheNextPage() throws Exception {
        // Eleven lawyers, one more than the ten shown by the first page, with prices from 100 to
        // 1100.
        for (int i = 0; i < 11; i++) {
            lawyer("L" + i, 100 * (i + 1), "");
        }
        String phone = newPhone();
        user(phone, 0);
        Activity main = login(phone, "pw");
        tab(main, 1);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_lawyer_RecyclerView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 10;
            }
        });
        // a tap between a new page's notify and the next layout finds no row
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).performClick();
        // The click reached a row, but no intro screen was started for it.
        assertNull(started(main));

        // a swipe that fails stops the spinner and lets the next swipe ask for the same page
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.fragment_lawyer_SwipeRefreshLayout);
        // From here the backend fails, so the next swipe's request fails.
        serverAnswers(0, null);
        swipe(main, swipe);
        // The failed request must still stop the spinner, or this wait never ends.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
        // The backend is restored before the second swipe, which must fetch the page that the
        // failed swipe missed.
        startBackend();
        swipe(main, swipe);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 10;
            }
        });
        // The spinner is already stopped once the appended rows arrive.
        assertFalse(swipe.isRefreshing());
        // Each position is bound into a new holder so that rows outside the visible area are
        // checked too. The order is newest first, and the cost is the price in hundredths. At i 0
        // the row shows L10 with price 1100 as "11", and at i 10 it shows L0 with price 100 as
        // "1".
        for (int i = 0; i < 11; i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            assertEquals("L" + (10 - i), text(holder.itemView, R.id.lawyer_Name));
            assertEquals(String.valueOf(11 - i), text(holder.itemView, R.id.lawyer_Cost));
        }
    }

    @Test
    public void consultChargesUserCallsLawyerPaysLawyerAndKeepsTheTalk() throws Exception {
        int lawyerId = lawyer("Consulted", 30000, "on");
        String phone = newPhone();
        int userId = user(phone, 30000);
        // Creates the business that a video call is charged under, then looks up its Id with a
        // URL-encoded query because the name and the colon need encoding.
        call("POST", "/v1/zl_business/", "{\"BusinessName\":\"视频通话\"}");
        int businessId = list("/v1/zl_business/?query=" + URLEncoder.encode("BusinessName:视频通话", "UTF-8"))
                .get(0).getAsJsonObject().get("Id").getAsInt();

        Activity main = login(phone, "pw");
        tab(main, 1);
        // Row 0 is the newest lawyer, which here is "Consulted", as the wait on the next lines
        // confirms.
        row(main, R.id.fragment_lawyer_RecyclerView, 0).performClick();
        LawyerIntroductionActivity intro = next(main);
        waitForText(intro.getWindow().getDecorView(), R.id.activity_law_introduction_Name, "Consulted");
        // The stored price of 30000 is shown divided by 100.
        assertEquals("300", text(intro.getWindow().getDecorView(), R.id.activity_law_introduction_cost));
        // With status "on" and a balance equal to the price, the consult button opens a
        // confirmation AlertDialog instead of a refusal toast.
        intro.findViewById(R.id.activity_law_introduction_button_Consult).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // a thread of the app that dies would end the app on a device
        final Throwable[] crash = new Throwable[1];
        // The previous default handler is kept and restored in finally, so later tests run with
        // the normal handler again.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from app threads are recorded instead of ending the run. The single
        // recorded throwable is checked only after the handler is restored.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable e) {
                crash[0] = e;
            }
        });
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            final Activity dial = next(intro);
            // The dial screen finishes itself once the call ends.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return dial.isFinishing();
                }
            });

            // Opens the app's own talk database file directly, so the record written by the app
            // can be counted without its DAO.
            final SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("TalkRecords.db", 0, null);
            final String[] args = {String.valueOf(userId), String.valueOf(lawyerId)};
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Exactly one talk row pairs this user, as SELF_ID, with this lawyer, as
                    // OTHER_ID.
                    return DatabaseUtils.queryNumEntries(db, "TALK_RECORDS", "SELF_ID = ? AND OTHER_ID = ?", args) == 1;
                }
            });
            db.close();
            // a second talk, with a lawyer who has an icon
            int pictured = lawyer("Pictured", 100, "on");
            call("PUT", "/v1/zl_lawyer_file/" + pictured, "{\"LawyerHeadIcon\":\""
                    + Base64.getEncoder().encodeToString(png(7)) + "\"}");
            // The second record gets a fixed id and only OTHER_ID, and it is written through the
            // app's DAO classes so that the history tab lists it next to the first.
            TalkRecords talkRecords = new TalkRecords();
            talkRecords.setId(2);
            talkRecords.setOtherId(pictured);
            new DaoMaster(new DaoMaster.DevOpenHelper(main, "TalkRecords.db").getWritableDb()).newSession()
                    .getTalkRecordsDao().insert(talkRecords);
            tab(main, 2);
            View talk = row(main, R.id.fragment_history_RecyclerView, 0);
            // Row 0 must show the lawyer of the talk made by the app, and the inserted "Pictured"
            // talk is at position 1.
            waitForText(talk, R.id.talk_time_lawyer_name, "Consulted");
            // a row reused for the lawyer with no icon before the other lawyer's threads end
            RecyclerView talks = (RecyclerView) main.findViewById(R.id.fragment_history_RecyclerView);
            // A spare holder is bound to position 1, which starts fetching the pictured lawyer's
            // icon, and then at once to position 0. Its icon fetch may finish after the rebind.
            RecyclerView.ViewHolder reused = talks.getAdapter().createViewHolder(talks, 0);
            talks.getAdapter().bindViewHolder(reused, 1);
            talks.getAdapter().bindViewHolder(reused, 0);
            // the lawyer has no icon: once the icon threads end, the placeholder stays
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    for (Thread thread : Thread.getAllStackTraces().keySet()) {
                        if (thread.getClass().getSimpleName().equals("GetImageThread")) {
                            return false;
                        }
                    }
                    return true;
                }
            });
            // Runs any image updates that those threads posted to the main looper before the icons
            // are read.
            shadowOf(Looper.getMainLooper()).idle();
            for (View shown : new View[] {talk, reused.itemView}) {
                ImageView icon = (ImageView) shown.findViewById(R.id.talk_time_lawyer_icon);
                // Both the visible row and the rebound holder must still show R.drawable.noicon. A
                // late result for the pictured lawyer must not land on a row that now belongs to
                // the lawyer without an icon.
                assertEquals(R.drawable.noicon, shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // No app thread threw while the handler was in place.
        assertNull(crash[0]);
        // The user's first business record holds the charge: minus the price, the video call
        // business, and an explanation naming the consulted lawyer's id.
        JsonObject charge = list("/v1/zl_business_record/" + userId).get(0).getAsJsonObject();
        assertEquals(-30000, charge.get("RecordMoney").getAsInt());
        assertEquals(businessId, charge.get("BusinessId").getAsInt());
        assertEquals("{\"咨询律师\":" + lawyerId + "}", charge.get("RecordExplain").getAsString());
        // The lawyer gets exactly one income record of plus 30000 that names the user.
        JsonArray income = list("/v1/zl_business_record/" + lawyerId);
        assertEquals(1, income.size());
        assertEquals(30000, income.get(0).getAsJsonObject().get("RecordMoney").getAsInt());
        assertEquals("{\"咨询用户\":" + userId + "}", income.get(0).getAsJsonObject().get("RecordExplain").getAsString());
        // The balances move by the price: the user's 30000 minus 30000 leaves 0, and the lawyer
        // gains 30000.
        assertEquals(0, call("GET", "/v1/zl_user_money/" + userId, null).get("UserMoney").getAsInt());
        assertEquals(30000, call("GET", "/v1/zl_lawyer_money/" + lawyerId, null).get("LawyerMoney").getAsInt());
    }

    @Test
    public void dialScreenCallsOnceTheSdkLogsInAndAClosedOneMissesLaterCalls() throws Exception {
        int first = lawyer("First", 100, "on");
        int second = lawyer("Second", 100, "on");
        String phone = newPhone();
        user(phone, 0);
        login(phone, "pw");
        // the SDK's login has dropped, and the first call's income can't be posted
        MtcCli.Mtc_CliSetState(0);
        // The first call's income post must fail, so the backend fails until the end of the first
        // pass.
        serverAnswers(0, null);
        int[] lawyers = {first, second};
        // The first pass runs with the backend failing and the second with it restored. Each dial
        // screen gets a phone, a money value of 100 and the lawyer's id.
        for (int lawyerId : lawyers) {
            final ActivityController<DialActivity> dial = Robolectric.buildActivity(DialActivity.class, new Intent()
                    .putExtra("phone", "13900000000").putExtra("money", 100).putExtra("lawyerId", lawyerId)).setup();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return dial.get().isFinishing();
                }
            });
            // The finished screen is taken through the rest of its lifecycle before the next one
            // is built, and the backend is then restored.
            dial.pause().stop().destroy();
            startBackend();
        }
        // The first lawyer still has no record after the second call succeeded, so the destroyed
        // screen posted nothing for it. The second lawyer has exactly one record.
        assertEquals(0, list("/v1/zl_business_record/" + first).size());
        assertEquals(1, list("/v1/zl_business_record/" + second).size());
    }

    @Test
    public void consultIsRefusedForALawyerNotOnAndForTooLittleMoney() throws Exception {
        // Created first, so it is at row 1, with "Dear" at row 0. Both cost 20000, and the user
        // below has only 10000.
        lawyer("Unchecked", 20000, "");
        lawyer("Dear", 20000, "on");
        String phone = newPhone();
        user(phone, 10000);
        Activity main = login(phone, "pw");
        tab(main, 1);
        String[] toasts = {"余额不足，请先充值再咨询", "该律师未通过审核验证，暂时不能咨询"};
        String[] names = {"Dear", "Unchecked"};
        // Going from row 1 down to 0 tests the status check before the balance check. Row 1 gives
        // the not-reviewed toast, and row 0 gives the low-balance toast.
        for (int i = 1; i >= 0; i--) {
            row(main, R.id.fragment_lawyer_RecyclerView, i).performClick();
            LawyerIntroductionActivity intro = next(main);
            waitForText(intro.getWindow().getDecorView(), R.id.activity_law_introduction_Name, names[i]);
            intro.findViewById(R.id.activity_law_introduction_button_Consult).performClick();
            waitForToast(toasts[i]);
        }
        // After the low-balance refusal the last started screen is the top-up screen.
        assertEquals(PayActivity.class.getName(), started(main).getComponent().getClassName());
        // Neither refusal showed the confirmation dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void personalTabShowsNameAndBalanceAndOpensItsRows() throws Exception {
        String phone = newPhone();
        int id = user(phone, 12345);
        call("PUT", "/v1/zl_user_info/" + id, "{\"UserName\":\"Named\"}");
        Activity main = login(phone, "pw");
        // the pager marks a page visible before it makes the page's view
        PersonalFragment.newInstance().setUserVisibleHint(true);
        tab(main, 3);
        View root = main.getWindow().getDecorView();
        waitForText(root, R.id.personal_name, "Named");
        // A balance of 12345 is shown as "123", the amount in hundredths with the remainder
        // dropped.
        waitForText(root, R.id.personal_tv_balance, "123");
        // Each row is paired with the screen it must start: balance to top-up, history, settings,
        // and the profile card to the introduction screen.
        int[] rows = {R.id.personal_Rl_balance, R.id.personal_Rl_history, R.id.personal_Rl_setting,
                R.id.fragment_personal1_CardView};
        Class<?>[] opened = {PayActivity.class, UserHistoryActivity.class, SettingActivity.class,
                PersonalIntroductionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(opened[i].getName(), started(main).getComponent().getClassName());
        }
    }

    @Test
    public void consultationHistoryListsTheLawyersNameAndTime() throws Exception {
        int lawyerId = lawyer("Historic", 10000, "on");
        String phone = newPhone();
        int userId = user(phone, 0);
        // Posts a record whose RecordExplain is a JSON string naming the consulted lawyer's id.
        // The escaped quotes keep it a string inside the outer JSON.
        JsonObject record = call("POST", "/v1/zl_business_record/", "{\"BusinessId\":1,\"LoginId\":" + userId
                + ",\"RecordExplain\":\"{\\\"咨询律师\\\":" + lawyerId + "}\",\"RecordName\":\"r\"}");
        Activity main = login(phone, "pw");
        tab(main, 3);
        // With no UserName set, the personal tab shows the phone, and waiting for it means the tab
        // has loaded.
        waitForText(main.getWindow().getDecorView(), R.id.personal_name, phone);
        main.findViewById(R.id.personal_Rl_history).performClick();
        UserHistoryActivity history = next(main);
        View row = row(history, R.id.activity_law_history_list, 0);
        waitForText(row, R.id.law_history_list_item_username, "Historic");
        // The row's time must equal the server's RecordCreateTime string character for character.
        assertEquals(record.get("RecordCreateTime").getAsString(), text(row, R.id.law_history_list_item_time));
    }
}
