/*
 * Exercises withdrawals, bank cards, settlement and accumulated income against a test server that
 * each test starts through me() and that stop() shuts down. A test logs in, sometimes prepares
 * server state by sending requests straight through the app's request queue (setPassword,
 * bindCard, send), then drives screens with clicks and reads shown text or adapter rows. New
 * screens are picked up with Harness.startNext, and results are passed back by hand through
 * Robolectric shadows. The figures line up across tests: a balance of 2161.74, seven history rows
 * before any withdrawal, and three monthly income totals.
 */
package com.evnofen.restructure.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnofen.agent.Harness;
import com.evnofen.agent.MainActivity;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.widget.SlideLayout;
import com.evnofen.restructure.me.model_bean.WithdrawcashHistory;
import com.fastlib.utils.Utils;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Withdrawals, bank cards, settlement and accumulated income, driven from the Me tab as the demo agent. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    @After
    public void stop() {
        // The server is stopped after each test because me() starts a new one on every call.
        Harness.server.stop();
    }

    private static MeActivity me() {
        return me("13800000000");
    }

    /** Logs in and shows the Me tab with its figures loaded. */
    public static MeActivity me(String mobile) {
        Harness.startServer();
        Harness.login(mobile);
        MainActivity main = Harness.startNext();
        // After login the main screen shows a dialog that must be accepted before the tabs respond
        // to clicks.
        Harness.click(Harness.dialog().getWindow().getDecorView(), "同意");
        Harness.click(main.getWindow().getDecorView(), "我的");
        MeActivity me = Harness.tab(main);
        // mData is set once the Me figures arrive; later steps read balances that depend on it.
        Harness.await(() -> me.mData != null);
        Harness.settle(); // the demo agent's advert opens once its reply is in
        while (Shadows.shadowOf(WlbxApplication.getInstance()).getNextStartedActivity() != null) ;
        return me;
    }

    /**
     * The generic return type is taken from the caller's variable, so the caller must name the
     * class of the screen that the row opens.
     */
    private static <T extends Activity> T open(Activity from, int row) {
        from.findViewById(row).performClick();
        return Harness.startNext();
    }

    private static String shown(Activity a) {
        return Harness.texts(a.getWindow().getDecorView());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Sends a call for the logged-in agent as the app's screens send it and returns the reply. */
    private static CommonBean<JsonElement> send(String method, String... kv) {
        // Every call carries the logged-in agent's id; kv adds further parameters as alternating
        // key and value.
        RequestParams p = new RequestParams("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        // The reply arrives on a callback, so it is held in a reference that the await below polls
        // until it is set.
        AtomicReference<CommonBean<JsonElement>> reply = new AtomicReference<>();
        WlbxApplication.getInstance().getmRequestQueue().add(new WlbxGsonRequest<CommonBean<JsonElement>>(method, p,
                new TypeToken<CommonBean<JsonElement>>() {}.getType(), new WlbxGsonResponse<CommonBean<JsonElement>>() {
            @Override
            public void onResponse(CommonBean<JsonElement> r) {
                reply.set(r);
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError e) {
                // A network or server error fails the test with the method name attached, rather
                // than leaving the await to wait for a reply that never comes.
                throw new AssertionError(method, e);
            }
        }));
        Harness.await(() -> reply.get() != null);
        return reply.get();
    }

    /** The withdraw password as SettingsActivity sends it. */
    private static void setPassword(String pwd) {
        String v = "wlbx123" + Utils.getMd5(pwd, false) + "abcd";
        // The same value goes into both fields so that the server's check that the two entries
        // match passes.
        assertTrue(send("updatePassWord", "newPwd", v, "newPwdNext", v).getSuccess());
    }

    private static void bindCard(String no, String bank) {
        // Each call binds one more card under the same holder name and province and city codes;
        // the bank argument is the bank code the server stores.
        assertTrue(send("agentBindAccBankCard", "name", "张明", "accBankNo", no, "accBank", bank,
                "accBankProvince", "440000", "accBankCity", "440300").getSuccess());
    }

    private static void pickRow(ListView list, int i) {
        // The row's real view is passed to the click, unlike a click with a null view, for
        // listeners that read the clicked view.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static int rows(Activity a) {
        ListView list = a.findViewById(R.id.list);
        // A list with no adapter yet counts as zero rows, so the row count can be polled before
        // the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static WithdrawCashActivity withdrawScreen(MeActivity me) {
        CanWithdrawCashActivity can = open(me, R.id.openCanwithdrawCash);
        // The available-funds screen must have its data before the withdraw button leads anywhere
        // useful.
        Harness.await(() -> can.mData != null);
        WithdrawCashActivity w = open(can, R.id.withdrawCashNow);
        // isProposedPwd is filled from the server and tells whether a withdraw password exists;
        // commit behaves differently on each value, as the second test shows.
        Harness.await(() -> w.isProposedPwd != null);
        return w;
    }

    private static void typePassword(String pwd) {
        // The password dialog appears only after commit, so the test waits for it before typing.
        Harness.await(() -> Harness.dialog() != null);
        View d = Harness.dialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.et_withdrawPwd_password)).setText(pwd);
        d.findViewById(R.id.tv_withdrawPwd_commit).performClick();
    }

    @Test
    public void withdrawToAChosenCardShowsInTheHistoryAndLowersTheBalance() {
        MeActivity me = me();
        setPassword("123456");
        bindCard("6222020200112233", "1");
        bindCard("6225880200445566", "5");
        WithdrawCashActivity w = withdrawScreen(me);
        ((EditText) w.findViewById(R.id.money)).setText("12.34");
        Harness.click(w.getWindow().getDecorView(), "全部提现");
        assertEquals("2161.74", ((EditText) w.findViewById(R.id.money)).getText().toString());

        SelectBankcardActivity select = open(w, R.id.openSelectBankCard);
        Harness.await(() -> rows(select) == 2);
        // Row 1 is the second card bound above, the one with bank code 5; the name shown next is
        // that bank's name.
        pickRow(select.findViewById(R.id.list), 1);
        assertTrue(select.isFinishing());
        // Robolectric does not carry a finished activity's result back by itself, so the selection
        // screen's result intent is handed to the withdraw screen as though it had returned.
        Shadows.shadowOf(w).receiveResult(select.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
        assertEquals("招商银行", text(w, R.id.backName));

        ((EditText) w.findViewById(R.id.money)).setText("100");
        w.findViewById(R.id.commit).performClick();
        typePassword("123456");
        Harness.await(w::isFinishing);
        WithdrawCashComplete done = Harness.startNext();
        assertEquals("招商银行", text(done, R.id.bankName));
        assertEquals("100.00", text(done, R.id.money));

        CanWithdrawCashActivity can = open(me, R.id.openCanwithdrawCash);
        // The balance drops by exactly the withdrawal, 2161.74 minus 100.00 giving 2061.74, and
        // the screen is reopened so it reloads from the server.
        Harness.await(() -> "2061.74".equals(text(can, R.id.money)));
        WithdrawcashHistoryActivity history = open(can, R.id.openMyHistory);
        // The seed gives seven history rows, as the date-filter test sees; the eighth is the
        // withdrawal just made.
        Harness.await(() -> rows(history) == 8);
        ListView list = history.findViewById(R.id.list);
        int at = 0;
        while (!"Y".equals(((WithdrawcashHistory) list.getAdapter().getItem(at)).feeTypeCode)) at++;
        assertEquals("-100.00", ((WithdrawcashHistory) list.getAdapter().getItem(at)).feeCount);
        pickRow(list, at);
        WithdrawCashComplete progress = Harness.startNext();
        Harness.await(() -> "招商银行".equals(text(progress, R.id.bankName)));
        // Opening the withdrawal from history shows its bank and a pending status, because the
        // server has not processed it yet.
        assertEquals("等待处理中", text(progress, R.id.result));
    }

    @Test
    public void withdrawIsRefusedWithoutCardPasswordOrWithAWrongOne() {
        MeActivity me = me();
        WithdrawCashActivity w = withdrawScreen(me);
        // With no card bound the screen refuses locally with a toast and never opens the password
        // dialog.
        w.findViewById(R.id.commit).performClick();
        assertEquals("未选择银行卡", ShadowToast.getTextOfLatestToast());
        assertNull(Harness.dialog());

        bindCard("6222020200112233", "1");
        // The screen is reopened so that it loads the card bound just now, which is then chosen by
        // default as the only card.
        w = withdrawScreen(me);
        assertEquals("中国工商银行", text(w, R.id.backName));
        w.findViewById(R.id.commit).performClick();
        Harness.await(() -> Harness.dialog() != null);
        Harness.click(Harness.dialog().getWindow().getDecorView(), "确定");
        // With no withdraw password set, confirming the dialog sends the user to Settings with the
        // newWithdrawPassword flag.
        Intent settings = Shadows.shadowOf(w).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("newWithdrawPassword", false));

        setPassword("123456");
        WithdrawCashActivity again = withdrawScreen(me);
        again.findViewById(R.id.commit).performClick();
        // A three-digit entry is refused before any request is sent; six digits are required.
        typePassword("123");
        assertEquals("请输入6位提现密码", ShadowToast.getTextOfLatestToast());
        typePassword("654321");
        // A wrong six-digit password is refused by the server, so this waits for the toast instead
        // of asserting it at once.
        Harness.await(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // The balance is read straight from the server to show that the refused attempts did not
        // withdraw anything.
        assertEquals("2161.74", send("proposedPageList").getObj().getAsJsonObject().get("proposedMoney").getAsString());
    }

    @Test
    public void addTwoCardsThenSlideOneAway() {
        MeActivity me = me();
        CanWithdrawCashActivity can = open(me, R.id.openCanwithdrawCash);
        Harness.await(() -> can.mData != null);
        MyBankcardActivity cards = open(can, R.id.openMyCard);
        // Each pass adds one card through the form: holder name prefilled, first bank in the list,
        // default area, then commit.
        for (String no : new String[]{"6222020200112233", "6225880200445566"}) {
            Harness.click(cards.getWindow().getDecorView(), "添加");
            AddBankcardActivity add = Harness.startNext();
            assertEquals("张明", text(add, R.id.name));
            ((EditText) add.findViewById(R.id.cardNumber)).setText(no);
            add.findViewById(R.id.chooseBank).performClick();
            Harness.await(() -> Harness.dialog() != null);
            ListView banks = ((android.app.AlertDialog) Harness.dialog()).getListView();
            pickRow(banks, 0);
            add.findViewById(R.id.chooseCity).performClick();
            Harness.dialog().findViewById(R.id.bt_selectarea_sure).performClick();
            add.findViewById(R.id.commit).performClick();
            Harness.await(() -> shown(add).contains("银行卡添加成功"));
            // The form is given time after its success message before the next pass taps add
            // again.
            Harness.idleFor(600);
        }
        Harness.await(() -> rows(cards) == 2);
        Harness.idleFor(100);
        assertTrue(shown(cards).contains("**** **** **** 5566"));

        ListView list = cards.findViewById(R.id.list);
        // The first row is the card ending 2233, since after it is deleted only the card ending
        // 5566 is left.
        hold(list.getChildAt(0).findViewById(R.id.bankName));
        Harness.await(() -> Harness.dialog() != null);
        // The long-press menu is an androidx AlertDialog, unlike the bank picker's platform
        // AlertDialog, so the cast has to match.
        pickRow(((androidx.appcompat.app.AlertDialog) Harness.dialog()).getListView(), 0);
        Harness.await(() -> "删除银行卡成功".equals(ShadowToast.getTextOfLatestToast()));
        Harness.idleFor(600);
        Harness.await(() -> rows(cards) == 1);
        assertTrue(shown(cards).contains("**** **** **** 5566"));

        // The earlier deletion left the same toast text behind; it is cleared so that the wait
        // below can only match the second deletion.
        ShadowToast.reset();
        SlideLayout row = (SlideLayout) list.getChildAt(0);
        // A swipe is used for the second deletion, so that both ways of removing a card are
        // covered.
        swipeLeft(row);
        assertTrue(row.isOpened());
        row.findViewById(R.id.delete).performClick();
        Harness.await(() -> "删除银行卡成功".equals(ShadowToast.getTextOfLatestToast()));
        Harness.idleFor(600);
        Harness.await(() -> rows(cards) == 0);
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    private static void hold(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch lands on the view's centre in window coordinates, because the events are
        // dispatched to the root view.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger is held 200 ms past the system long-press timeout so the long press fires
        // before the up event.
        Harness.idleFor(ViewConfiguration.getLongPressTimeout() + 200);
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        // The finger starts 10 px inside the row's right edge.
        float y = row.getHeight() / 2f, x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 300, y, 0));
        // The row is given time to finish sliding open before isOpened is checked.
        Harness.idleFor(300);
    }

    @Test
    public void cardFormRefusesMissingOrBadNumbers() {
        MeActivity me = me();
        // The card is bound beforehand so that adding the same number later hits the server's
        // duplicate check.
        bindCard("6222020200112233", "1");
        CanWithdrawCashActivity can = open(me, R.id.openCanwithdrawCash);
        Harness.await(() -> can.mData != null);
        MyBankcardActivity cards = open(can, R.id.openMyCard);
        Harness.click(cards.getWindow().getDecorView(), "添加");
        AddBankcardActivity add = Harness.startNext();
        add.findViewById(R.id.commit).performClick();
        // Checks run in order: the empty number is refused first, as an error on the number field.
        assertEquals("请输入卡号", ((EditText) add.findViewById(R.id.cardNumber)).getError().toString());
        ((EditText) add.findViewById(R.id.cardNumber)).setText("6222020200112233");
        add.findViewById(R.id.commit).performClick();
        // With a number present the missing bank is reported next, on the bank name view.
        assertEquals("请选择开户银行", ((TextView) add.findViewById(R.id.bankName)).getError().toString());
        add.findViewById(R.id.chooseBank).performClick();
        Harness.await(() -> Harness.dialog() != null);
        pickRow(((android.app.AlertDialog) Harness.dialog()).getListView(), 0);
        add.findViewById(R.id.chooseCity).performClick();
        Harness.dialog().findViewById(R.id.bt_selectarea_sure).performClick();
        add.findViewById(R.id.commit).performClick();
        // With the form complete, the duplicate number is refused by the server with a toast.
        Harness.await(() -> "该银行卡已绑定".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.cardNumber)).setText("1234");
        add.findViewById(R.id.commit).performClick();
        // A four-digit number is refused with a different toast, separate from the duplicate case.
        Harness.await(() -> "请输入正确的银行卡号".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settlementShowsTheUnsettledFeesAndTheirRows() {
        MeActivity me = me();
        SettlementActivity s = open(me, R.id.openBalancing);
        assertEquals("219.55", text(s, R.id.money));
        // The fee rows load after the total, so the test waits on one of them.
        Harness.await(() -> "69.65".equals(text(s, R.id.promotionFee)));
        assertEquals("29.90", text(s, R.id.vipRecommendReword));
        assertEquals("0.00", text(s, R.id.gangRecommendReword));
        // The parts add up to the total: 69.65 + 29.90 + 0.00 + 120.00 = 219.55.
        assertEquals("120.00", text(s, R.id.remain));
        RecommendDetailActivity remain = open(s, R.id.remainDetail);
        Harness.await(() -> shown(remain).contains("王强\n120.00"));
        assertTrue(shown(remain).contains("剩余费用"));
    }

    @Test
    public void addedUpIncomeByMonthAndAMonthsDetail() {
        MeActivity me = me();
        AddupActivity addup = open(me, R.id.openAddupIncome);
        Harness.await(() -> rows(addup) == 3);
        assertEquals("2381.29", text(addup, R.id.money));
        // The three monthly totals add up to the header: 219.55 + 913.74 + 1248.00 = 2381.29.
        assertTrue(shown(addup).contains("2026年12月\n219.55\n2026年11月\n913.74\n2026年10月\n1248.00"));
        // Row 1 is the month with 913.74, the one whose breakdown is checked next.
        pickRow(addup.findViewById(R.id.list), 1);
        AddupDetailActivity month = Harness.startNext();
        Harness.await(() -> "84.24".equals(text(month, R.id.recommendFee)));
        assertEquals("913.74", text(month, R.id.money));
        assertEquals("367.50", text(month, R.id.vipRecommendReword));
        assertEquals("500.00", text(month, R.id.gangRecommendReword));
        // The month's parts less tax give its total: 84.24 + 367.50 + 500.00 − 38.00 = 913.74.
        assertEquals("38.00", text(month, R.id.tax));
        assertEquals("可提现收入（元）：2161.74", text(month, R.id.canWithdrawMoney));
        RecommendDetailActivity vip = open(month, R.id.vipRecommendRewordLayout);
        Harness.await(() -> shown(vip).contains("李娜\n367.50"));
        month.findViewById(R.id.check_account).performClick();
        // The check-account action on the month detail closes the income list behind it.
        Harness.await(addup::isFinishing);
    }

    /**
     * Fills in a filter dialog's start and end dates, each given as year-month-day, then confirms
     * the filter.
     */
    private static void pickDates(String... days) {
        Harness.await(() -> Harness.dialog() != null);
        Dialog filter = Harness.dialog();
        int[] ids = {R.id.tv_teamIncome_acceptDateStart, R.id.tv_teamIncome_acceptDateEnd};
        for (int i = 0; i < 2; i++) {
            filter.findViewById(ids[i]).performClick();
            DatePickerDialog picker = (DatePickerDialog) Harness.dialog();
            String[] d = days[i].split("-");
            // DatePicker months count from zero, so a month written as 11 is passed as 10.
            picker.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Each picker must close before the next date view is clicked, otherwise
            // Harness.dialog could still return the old picker.
            Harness.await(() -> !picker.isShowing());
        }
        filter.findViewById(R.id.tv_teamIncome_confirm).performClick();
    }

    @Test
    public void dateFiltersLimitIncomeMonthsAndHistory() {
        MeActivity me = me();
        AddupActivity addup = open(me, R.id.openAddupIncome);
        Harness.await(() -> rows(addup) == 3);
        // The cancel view on the income list is what opens the date filter dialog.
        addup.findViewById(R.id.cancel).performClick();
        pickDates("2026-11-01", "2026-11-30");
        Harness.await(() -> rows(addup) == 1);
        assertEquals("2026-11到2026-11的收入", text(addup, R.id.startDateAndEndDate));
        // Filtering to one month leaves one row, whose 913.74 matches that month in the previous
        // test.
        assertEquals("913.74", text(addup, R.id.money));

        CanWithdrawCashActivity can = open(me, R.id.openCanwithdrawCash);
        WithdrawcashHistoryActivity history = open(can, R.id.openMyHistory);
        Harness.await(() -> rows(history) == 7);
        Harness.click(history.getWindow().getDecorView(), "筛选");
        pickDates("2026-10-01", "2026-10-31");
        Harness.await(() -> rows(history) == 3);
        // Of the seven seeded history rows, three fall in the filtered month; the tax row's
        // balance equals that month's income of 1248.00.
        assertTrue(shown(history).contains("代扣个税\n2026-10-31\n-52.00\n余额：1248.00"));
    }
}
