/*
 * Robolectric tests for sign-in against the server Harness starts. A new agent goes from the guest
 * Me tab through the SMS code login, the agreement page and the information form to the logged-in
 * main screen. An existing agent lands on the tabs and an advert. Bad input meets toasts before
 * any request is sent. Helpers tap a view only after asserting it is enabled, type into an
 * EditText, and turn a picker wheel with key presses while drawing frames. The @After hook stops
 * the server each test starts.
 */
package com.evnofen.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evnofen.application.WlbxAccountManage;
import com.evnofen.restructure.index.activity.AdvertActivity;
import com.evnofen.restructure.login.activity.CompleteInformationAct;
import com.evnofen.restructure.me.activity.MeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String NEW = "13712345678";

    @After
    public void stop() {
        Harness.server.stop();
    }

    /** A user taps a view: only when it is enabled. */
    private static void tap(View root, int id) {
        // View.performClick calls the click listener even when the view is disabled. The assertion
        // keeps a test from pressing anything a user could not.
        View v = root.findViewById(id);
        assertTrue(v.isEnabled());
        v.performClick();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Turns a picker's wheel down by some rows, drawing frames while it scrolls. */
    private static void scroll(View root, int id, int rows) {
        // The bitmap takes the root's size, so root must already be laid out; Bitmap.createBitmap
        // throws for a zero width or height. Each row is one DPAD_DOWN press followed by 30
        // idle-and-draw frames, which lets the wheel's scroll finish before the next press.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < rows; i++) {
            root.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            for (int f = 0; f < 30; f++) {
                Harness.idleFor(20);
                root.draw(canvas);
            }
        }
    }

    @Test
    public void newAgentLogsInCompletesInformationAndOpensMe() throws Exception {
        Harness.startServer();
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A guest tapping the Me tab is sent to the login screen.
        tap(guest.getWindow().getDecorView(), R.id.tabMe);
        LoginActivity login = Harness.startNext();
        View lv = login.getWindow().getDecorView();
        type(lv, R.id.et_loginActivity_mobile, NEW);
        tap(lv, R.id.tv_loginActivity_getCode);
        // The code is read back from the server once it holds one for this number, then typed in
        // as a user would.
        Harness.await(() -> Harness.server.smsCode(NEW) != null);
        type(lv, R.id.et_loginActivity_code, Harness.server.smsCode(NEW));
        tap(lv, R.id.tv_loginActivity_protocol);
        LegalAgreementActivity legal = Harness.startNext();
        // The agreement link opens LegalAgreementActivity, whose WebView loaded the login screen's
        // METHOD_PROTOCOL address.
        assertEquals(login.METHOD_PROTOCOL, Shadows.shadowOf((android.webkit.WebView) legal.findViewById(R.id.webView_legalAgreement)).getLastLoadedUrl());
        tap(lv, R.id.bt_loginActivity_login);
        // peekNextStartedActivity leaves the intent queued, so the next read of the queue can
        // still take the information screen.
        Harness.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        CompleteInformationAct complete = Harness.startNext();
        View cv = complete.getWindow().getDecorView();
        type(cv, R.id.name, "陈新");
        tap(cv, R.id.rightButton);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The dialog is given time before scrolling, because scroll() draws into a bitmap of the
        // dialog's size.
        Harness.idleFor(100);
        View dv = picker.getWindow().getDecorView();
        // Two rows down on the province wheel and one on the city wheel give the text checked
        // below.
        scroll(dv, R.id.numberPicker_selectarea_pro, 2);
        scroll(dv, R.id.numberPicker_selectarea_city, 1);
        tap(picker.getWindow().getDecorView(), R.id.bt_selectarea_sure);
        assertEquals("广东省/深圳市", ((android.widget.TextView) cv.findViewById(R.id.city)).getText().toString());
        tap(cv, R.id.login);
        Harness.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.await(complete::isFinishing);
        // The result is handed back to the login screen by hand, with the intent it started for
        // result and request code 123. The login screen then starts MainActivity flagged as coming
        // from login.
        Shadows.shadowOf(login).receiveResult(Shadows.shadowOf(login).getNextStartedActivityForResult().intent, 123, null);
        MainActivity main = Harness.startNext();
        assertTrue(main.getIntent().getBooleanExtra(MainActivity.IS_FROM_LOGIN, false));
        assertTrue(WlbxAccountManage.getInstance().isUserIsLogin());
        tap(main.getWindow().getDecorView(), R.id.tabMe);
        MeActivity me = Harness.tab(main);
        Harness.await(() -> Harness.texts(me.getWindow().getDecorView()).contains("本月收入 "));
    }

    @Test
    public void existingAgentLandsOnTabsAndSeesAdverts() {
        Harness.startServer();
        Harness.login("13800000000");
        MainActivity main = Harness.startNext();
        // MainActivity starts the advert screen by itself. The peek leaves that intent queued for
        // the next read.
        Harness.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        AdvertActivity advert = Harness.startNext();
        assertFalse(advert.isFinishing());
        assertTrue(Harness.texts(advert.getWindow().getDecorView()).contains("跳过"));
    }

    @Test
    public void aNumberTheServerRefusesShowsItsMessage() {
        Harness.startServer();
        View lv = Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow().getDecorView();
        type(lv, R.id.et_loginActivity_mobile, "23712345678");
        tap(lv, R.id.tv_loginActivity_getCode);
        Harness.settle();
        // A mobile number starting with 2 gets the toast asking for a correct number.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrShortFieldsSendNothingAndAWrongCodeShowsTheServersMessage() {
        Harness.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View lv = login.getWindow().getDecorView();
        // Both buttons start disabled. Ticking the agreement enables the login button even while
        // both fields are empty, because tap() asserts it is enabled.
        assertFalse(lv.findViewById(R.id.tv_loginActivity_getCode).isEnabled());
        assertFalse(lv.findViewById(R.id.bt_loginActivity_login).isEnabled());
        tap(lv, R.id.cb_loginActivity_agree);
        // Each case holds mobile, code and expected toast. The mobile lengths are 0, 10 and 11, so
        // the check below expects the get-code button enabled only in the last case.
        String[][] cases = {{"", "123456", "请输入手机号!"}, {"1371234567", "123456", "请输入完整的手机号!"}, {NEW, "", "请输入验证码!"}};
        for (String[] c : cases) {
            type(lv, R.id.et_loginActivity_mobile, c[0]);
            type(lv, R.id.et_loginActivity_code, c[1]);
            tap(lv, R.id.bt_loginActivity_login);
            Harness.idleFor(100);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(c[0].length() == 11, lv.findViewById(R.id.tv_loginActivity_getCode).isEnabled());
        }
        // No case reached the server: neither a login nor a code request was made.
        assertEquals(0, Harness.server.calls("memberLogin") + Harness.server.calls("getValidateCode"));

        type(lv, R.id.et_loginActivity_mobile, NEW);
        tap(lv, R.id.tv_loginActivity_getCode);
        Harness.await(() -> Harness.server.smsCode(NEW) != null);
        // The typed code is chosen to differ from the one sent: 111111 if the real code is 000000,
        // otherwise 000000.
        type(lv, R.id.et_loginActivity_code, Harness.server.smsCode(NEW).equals("000000") ? "111111" : "000000");
        tap(lv, R.id.bt_loginActivity_login);
        Harness.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // peek leaves the queue untouched, and null means the wrong code started no screen.
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
    }
}
