/*
 * Drives the settings screen through the Harness and Screens helpers. Each test logs in, starts
 * SettingActivity, clicks rows by their visible text and picks up the next started screen with
 * Harness.startNext. It then checks what Harness.server recorded: stored agent fields, call counts
 * and issued SMS codes. The phone tests share typeCurrentPhoneCode, which verifies the current
 * number in the settings popup before ChangePhoneActivity opens. The new number is then confirmed
 * in ValidCodeActivity, and its result is handed back to ChangePhoneActivity by hand with
 * receiveResult.
 */
package com.evnofen.agent.ui.activity;

import static com.evnofen.agent.ui.activity.Screens.ME;
import static com.evnofen.agent.ui.activity.Screens.popup;
import static com.evnofen.agent.ui.activity.Screens.root;
import static com.evnofen.agent.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evnofen.agent.Harness;
import com.evnofen.agent.LoginActivity;
import com.evnofen.agent.R;
import com.evnofen.agent.view.rectangleboxedittext.VerificationCodeView;
import com.evnofen.application.WlbxAccountManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Settings: change password, change the phone through SMS codes, version check. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Number the agent moves to; it differs from ME, so the server can hold both records and the
     * test can check that the agent moved from one to the other.
     */
    private static final String NEW = "13700000009";

    /**
     * Logs in before starting the screen, so settings open for an agent the server knows; every
     * test but the last one starts this way.
     */
    private static SettingActivity settings() {
        Screens.loggedIn();
        return Screens.start(SettingActivity.class);
    }

    @Test
    public void changePassword() {
        Harness.click(root(settings()), "登录密码");
        ChangePwActivity pw = Harness.startNext();
        type(root(pw), R.id.et_pw, "Abcdefg1");
        type(root(pw), R.id.et_repw, "Abcdefg1");
        pw.findViewById(R.id.bt_submit).performClick();
        // Polls in 100 ms idle steps until the screen finishes, so the stored password is read
        // only after the change request has completed.
        Harness.await(() -> {
            Harness.idleFor(100);
            return pw.isFinishing();
        });
        assertEquals("Abcdefg1", Harness.server.agent(ME, "password"));
    }

    @Test
    public void passwordRulesAreCheckedBeforeSending() {
        Harness.click(root(settings()), "登录密码");
        ChangePwActivity pw = Harness.startNext();
        // A seven-character password keeps submit disabled, so this rule is enforced in the form
        // itself, before any click.
        type(root(pw), R.id.et_pw, "Abcdefg");
        type(root(pw), R.id.et_repw, "Abcdefg");
        assertFalse(pw.findViewById(R.id.bt_submit).isEnabled());
        // This password enables the button but is refused on click with the format toast.
        type(root(pw), R.id.et_pw, "abcdefg1");
        type(root(pw), R.id.et_repw, "abcdefg1");
        pw.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入正确格式的密码", Screens.toast());
        Harness.idleFor(0);
        type(root(pw), R.id.et_pw, "Abcdefg1");
        type(root(pw), R.id.et_repw, "Abcdefg2");
        pw.findViewById(R.id.bt_submit).performClick();
        assertEquals("两次输入密码不一致，请重新输入", Screens.toast());
        // None of the refused attempts reached the server.
        assertEquals(0, Harness.server.calls("changePassword"));
    }

    /** Settings' code popup: asks a code for the current phone and types it in. */
    private static ChangePhoneActivity typeCurrentPhoneCode(SettingActivity s, boolean right) {
        Harness.click(root(s), "手机号");
        popup().findViewById(R.id.btn_get_code).performClick();
        View codePopup = popup();
        codePopup.findViewById(R.id.tv_get_code).performClick();
        // Waits until the server has issued a code for the current phone.
        Harness.await(() -> Harness.server.smsCode(ME) != null);
        // For the wrong case it types whichever of "0000" and "1111" differs from the issued code,
        // so the code is wrong whatever the server generated; an issued "0000" makes it type
        // "1111".
        String code = right ? Harness.server.smsCode(ME) : "0000".equals(Harness.server.smsCode(ME)) ? "1111" : "0000";
        ((VerificationCodeView) codePopup.findViewById(R.id.verificationView)).getEditText().setText(code);
        // ChangePhoneActivity opens after either code, so wrongCodeKeepsThePhone also gets a
        // screen, but with the old number left unverified.
        return Harness.startNext();
    }

    @Test
    public void changePhoneThroughCodes() {
        ChangePhoneActivity phone = typeCurrentPhoneCode(settings(), true);
        Screens.awaitToast("验证码校验成功");
        type(root(phone), R.id.et_phone, NEW);
        phone.findViewById(R.id.bt_submit).performClick();
        Harness.await(() -> Harness.server.smsCode(NEW) != null);
        // Waits for the validation screen to be started, because its intent is needed later to
        // return that screen's result.
        Harness.await(() -> Shadows.shadowOf(phone.getApplication()).peekNextStartedActivity() != null);
        // peek leaves the intent queued, so Harness.startNext can still start ValidCodeActivity
        // from it.
        Intent asked = Shadows.shadowOf(phone.getApplication()).peekNextStartedActivity();
        ValidCodeActivity valid = Harness.startNext();
        EditText code = ((VerificationCodeView) valid.findViewById(R.id.et_valid_code)).getEditText();
        code.setText("0000".equals(Harness.server.smsCode(NEW)) ? "1111" : "0000");
        Screens.awaitToast("验证码错误");
        // After a wrong code the resend control is enabled again.
        assertTrue(valid.findViewById(R.id.tv_get_valid_code).isEnabled()); // a new code can be asked for
        code.setText(Harness.server.smsCode(NEW));
        Harness.await(valid::isFinishing);
        // Result code 1 is what ValidCodeActivity returns once the new number's code is right; the
        // next line passes it back to the phone screen.
        assertEquals(1, Shadows.shadowOf(valid).getResultCode());
        Shadows.shadowOf(phone).receiveResult(asked, 1, null);
        Harness.idleFor(1000);
        // Finishing the change sends the user to LoginActivity logged out, and the agent record is
        // now keyed by NEW instead of ME.
        assertEquals(LoginActivity.class.getName(), Harness.startNext().getClass().getName());
        assertFalse(WlbxAccountManage.getInstance().isUserIsLogin());
        assertNull(Harness.server.agent(ME, "agentId"));
        assertTrue(!Harness.server.agent(NEW, "agentId").isEmpty());
    }

    @Test
    public void wrongCodeKeepsThePhone() {
        ChangePhoneActivity phone = typeCurrentPhoneCode(settings(), false);
        Screens.awaitToast("验证码错误");
        // A seven-digit number fails the phone format check with a toast.
        type(root(phone), R.id.et_phone, "1370000");
        phone.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入正确的手机号", Screens.toast());
        Harness.idleFor(0);
        type(root(phone), R.id.et_phone, NEW);
        phone.findViewById(R.id.bt_submit).performClick();
        // A valid new number is still refused while the old one is unverified: no code goes to
        // NEW, no screen starts, and ME's mobileVerified field stays empty.
        Screens.awaitToast("请先验证原手机号");
        assertNull(Harness.server.smsCode(NEW));
        assertNull(Harness.startNext());
        assertEquals("", Harness.server.agent(ME, "mobileVerified"));
    }

    @Test
    public void versionCheckOffersTheNewerVersion() {
        SettingActivity s = settings();
        // Grants storage permissions up front, so the version check goes on without a permission
        // prompt.
        Shadows.shadowOf(s.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The screen shows version 1.0, and the server offers 2.0, so a dialog must appear.
        assertTrue(Harness.texts(root(s)).contains("版本号：1.0"));
        Harness.click(root(s), "检查新版本");
        Harness.await(() -> Harness.dialog() != null);
        assertTrue(Harness.texts(Harness.dialog().getWindow().getDecorView()).contains("发现新版本 2.0"));
    }

    @Test
    public void versionCheckOnTheLatestVersionOnlySaysSo() {
        // Starts the server and logs in directly instead of through Screens.loggedIn, and the
        // version reported here leads only to the "already latest" toast and no dialog.
        Harness.startServer();
        Harness.login(ME);
        SettingActivity s = Screens.start(SettingActivity.class);
        Shadows.shadowOf(s.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Harness.click(root(s), "检查新版本");
        Screens.awaitToast("当前已经是最新版本");
        assertNull(Harness.dialog());
    }
}
