/*
 * Checks what the Me tab shows for two kinds of agent seeded in me.json. loginToMe starts the
 * server, logs in, switches to the Me tab and waits for both income figures; SettingsActivityTest
 * reuses it. Which number logs in decides whether team orders or consultant details appear.
 */
package com.evnofen.restructure.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnofen.agent.Harness;
import com.evnofen.agent.MainActivity;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxSettingManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

/** Jobs 13: the Me tab of a logged-in agent, figures from the seed me.json. */
@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {
    /** Logs the agent in from the start, opens Me as a user does, and waits for its figures. */
    public static MainActivity loginToMe(String mobile) {
        Harness.startServer(Paths.get("src/test/resources/seeds/me.json"));
        Harness.login(mobile);
        MainActivity main = Harness.startNext();
        main.findViewById(R.id.tabMe).performClick();
        MeActivity me = Harness.tab(main);
        // Both income fields are filled in once the server replies, so an empty field means the
        // figures have not loaded yet.
        Harness.await(() -> text(me, R.id.addUpIncome).length() > 0 && text(me, R.id.thisMonthEstimateIncome).length() > 0);
        return main;
    }

    static String text(android.app.Activity a, int id) {
        // The view found by id is cast to TextView, so the id must name a TextView on that screen.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void leaderSeesSeededIncomeAndTeamOrders() {
        MeActivity me = Harness.tab(loginToMe("13800000000"));
        String t = Harness.texts(me.getWindow().getDecorView());
        // The figures are consistent with each other: 988.00 withdrawable plus 120.00 in
        // settlement gives 1108.00 in total. The trailing line break in each pattern stops a
        // longer number from matching as a prefix.
        assertTrue(t, t.contains("累计收入 1108.00\n") && t.contains("可提现 988.00\n") && t.contains("结算中 120.00\n"));
        assertTrue(t, t.contains("团队订单"));
        Harness.click(me.getWindow().getDecorView(), "显示推广费");
        // The tap on the promotion toggle is checked through the settings singleton, not through
        // the screen.
        assertTrue(WlbxSettingManage.getInstance().isPromotionVisible());
        Harness.click(me.getWindow().getDecorView(), "帮助中心");
        WebViewActivity help = Harness.startNext();
        assertEquals("帮助中心", help.getIntent().getStringExtra("webTitle"));
    }

    @Test
    public void othersSeeNoTeamOrdersButTheirConsultant() {
        MeActivity me = Harness.tab(loginToMe("13900000002"));
        View root = me.getWindow().getDecorView();
        // Only the first number's agent sees the team orders entry; this one sees the consultant
        // fields instead.
        assertFalse(Harness.texts(root).contains("团队订单"));
        assertEquals("张明", text(me, R.id.consultName));
        Harness.click(root, "我的顾问");
        Dialog list = ShadowDialog.getLatestDialog();
        ListView lv = list.findViewById(R.id.list);
        // No row view is passed; position 1 in the consultant list is the entry that starts a dial
        // intent.
        lv.performItemClick(null, 1, 1);
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The dial intent carries the consultant's number as a tel: URI, the same number later
        // shown in the contact dialog.
        assertEquals("tel:13800000000", dial.getDataString());
        Harness.click(root, "联系我们");
        assertTrue(Harness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("张明\n13800000000"));
    }
}
