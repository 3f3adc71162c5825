/*
 * Tests setting and checking the withdraw password, and logging out, starting from
 * MeActivityTest.loginToMe. Password steps go through one SpecialPasswordDialog fragment whose
 * title shows the step it is on. enter() waits for a title and then types, so every step waits for
 * the screen to move on rather than assuming it did. Because the server keeps the password, each
 * Settings screen opened later first asks for the current one.
 */
package com.evnofen.restructure.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.evnofen.agent.Common;
import com.evnofen.agent.Harness;
import com.evnofen.agent.LoginActivity;
import com.evnofen.agent.MainActivity;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.restructure.me.dialog.SpecialPasswordDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Jobs 19 and 20: the withdraw password, kept and checked by the stand-in, and log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private static SettingsActivity openSettings(MainActivity main) {
        MeActivity me = Harness.tab(main);
        Harness.click(me.getWindow().getDecorView(), "设置");
        return Harness.startNext();
    }

    /** Waits for the password dialog to show the title, then types the password and commits. */
    private static void enter(SettingsActivity s, String title, String password) {
        // The title check is what orders the steps: typing starts only once the dialog shows the
        // step the caller named.
        Harness.await(() -> dialog(s) != null && title.equals(dialog(s).getTitle().getText().toString()));
        dialog(s).getEditText().setText(password);
        dialog(s).getDialog().findViewById(R.id.commit).performClick();
    }

    private static SpecialPasswordDialog dialog(SettingsActivity s) {
        SpecialPasswordDialog d = (SpecialPasswordDialog) s.getSupportFragmentManager().findFragmentByTag("specialDialog");
        // A fragment that exists but is not showing counts as no dialog, so a dismissed dialog is
        // never typed into.
        return d == null || d.getDialog() == null || !d.getDialog().isShowing() ? null : d;
    }

    private static void toast(String text) {
        Harness.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void setChangeAndWrongOldWithdrawPassword() {
        MainActivity main = MeActivityTest.loginToMe("13800000000");
        SettingsActivity s = openSettings(main);
        Harness.click(s.getWindow().getDecorView(), "提现密码");
        enter(s, "请输入新密码", "111111");
        enter(s, "请再次输入密码", "111111");
        toast("修改提现密码成功");
        // After the second matching entry the dialog closes, and only then does the password exist
        // on the server.
        assertNull(dialog(s));
        s.finish();
        // a new screen asks the stand-in, which now has the password: the old one is checked first
        SettingsActivity s2 = openSettings(main);
        Harness.click(s2.getWindow().getDecorView(), "提现密码");
        // A wrong current password is refused; the same dialog stays on that step, so the correct
        // one can be typed next.
        enter(s2, "验证原密码", "222222");
        toast("原密码错误");
        enter(s2, "验证原密码", "111111");
        enter(s2, "请输入新密码", "333333");
        enter(s2, "请再次输入密码", "333333");
        toast("修改提现密码成功");
        s2.finish();
        SettingsActivity s3 = openSettings(main);
        Harness.click(s3.getWindow().getDecorView(), "提现密码");
        // The password was changed to 333333, so the first one no longer passes as the current
        // password.
        enter(s3, "验证原密码", "111111");
        toast("原密码错误");
    }

    /** From the withdraw screen (newWithdrawPassword): the dialog opens by itself, mismatches are refused, success closes the screen. */
    @Test
    public void newPasswordMustBeTypedTwiceAlike() {
        MeActivityTest.loginToMe("13900000002");
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class,
                new Intent().putExtra(SettingsActivity.ARG_NEW_WITHDRAW_PASSWORD, true)).setup().get();
        enter(s, "请输入新密码", "123456");
        enter(s, "请再次输入密码", "654321");
        toast("两次输入的新密码不一致");
        assertFalse(s.isFinishing());
        // After a mismatch the dialog stays on the second entry, so only the confirmation is typed
        // again.
        enter(s, "请再次输入密码", "123456");
        toast("修改提现密码成功");
        // Success closes the whole screen in this mode, not just the dialog.
        assertTrue(s.isFinishing());
    }

    @Test
    public void logOutLandsOnLoginAndMeAsksForLoginAgain() {
        MainActivity main = MeActivityTest.loginToMe("13800000000");
        SettingsActivity s = openSettings(main);
        assertTrue(Harness.texts(s.getWindow().getDecorView()).contains("当前版本\n1.0\n"));
        Harness.click(s.getWindow().getDecorView(), "关于我们");
        WebViewActivity about = Harness.startNext();
        assertTrue(about.getIntent().getStringExtra("url").endsWith("aboutUsInfoUrl?recomType=01"));
        Harness.click(s.getWindow().getDecorView(), "退出登录");
        // Logging out finishes both the main screen and Settings before LoginActivity starts.
        Harness.await(() -> main.isFinishing() && s.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(WlbxAccountManage.getInstance().isUserIsLogin());
        // The stored agentId under Common.path must read as empty after logout.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences(Common.path, 0).getString("agentId", ""));
        // Logging out also clears the push alias.
        assertNull(JPushInterface.getAlias());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.tabMe).performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A fresh main screen sends a logged-out user to LoginActivity on tapping Me, and stays on
        // the first tab.
        assertEquals(0, again.getTabHost().getCurrentTab());
    }
}
