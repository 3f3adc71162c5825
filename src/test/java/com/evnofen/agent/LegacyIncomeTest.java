/*
 * Robolectric tests for the older personal and team income screens. Each narrows the server's seed
 * to a date range through the screen's filter dialog. It then compares the screen's texts, and
 * those of the lists its rows open, with fixed strings. filter() picks both ends of the range in
 * date pickers and taps confirm or cancel. figures() waits for the last expected value and returns
 * every text on the screen.
 */
package com.evnofen.agent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 38: the older income screens show the seed's figures for a date range chosen in their filters. */
@RunWith(RobolectricTestRunner.class)
public class LegacyIncomeTest {
    /** Opens the screen's filter, picks both dates in their date pickers and taps the given button. */
    static void filter(Activity a, int startId, int endId, int button, int[] start, int[] end) {
        Harness.click(a.getWindow().getDecorView(), "筛选");
        Dialog filter = Harness.dialog();
        // One loop serves both dates, and the reference comparison picks the start field for the
        // start array and the end field for the end array. Months are given 1 to 12 and shifted to
        // the picker's zero-based month, so {2026, 11, 1} becomes November 1, 2026.
        for (int[] d : new int[][]{start, end}) {
            filter.findViewById(d == start ? startId : endId).performClick();
            DatePickerDialog picker = (DatePickerDialog) Harness.dialog();
            picker.updateDate(d[0], d[1] - 1, d[2]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Harness.idleFor(10);
        }
        filter.findViewById(button).performClick();
        Harness.idleFor(10);
    }

    /**
     * The value passed as last must be one that only appears once the screen has loaded. The
     * expected strings show the returned texts one per line.
     */
    static String figures(Activity a, String last) {
        View root = a.getWindow().getDecorView();
        Harness.await(() -> Harness.find(root, last) != null);
        return Harness.texts(root);
    }

    @Test
    public void personalAndTeamFiguresForARange() {
        Harness.startServer();
        Harness.login("13800000000");
        PersonalIncomeActivity personal = LegacyCustomerTest.start(PersonalIncomeActivity.class, new Intent());
        filter(personal, R.id.tv_personalIncomeFilter_acceptDateStart, R.id.tv_personalIncomeFilter_acceptDateEnd, R.id.tv_personalIncomeFilter_confirm,
                new int[]{2026, 11, 1}, new int[]{2026, 12, 31});
        // The total agrees with the three amounts after the premium: 153.89 + 397.40 + 500.00 =
        // 1051.29. The premium of 199.00 is not part of it.
        assertEquals("个人收入\n筛选\n税前总收入（元）\n1051.29\n保费（元）\n199.00\n>\n推广费（元）\n153.89\n>\n推荐奖（元）\n397.40\n>\n团队推荐奖励（元）\n500.00\n",
                figures(personal, "1051.29"));
        Harness.click(personal.getWindow().getDecorView(), "推荐奖（元）");
        // The greedy regex drops everything up to the last （元） header, leaving only name and
        // amount rows. The rows add up to the main screen's figure: 367.50 + 29.90 = 397.40.
        assertEquals("李娜\n367.50\n王强\n29.90\n", figures(Harness.startNext(), "29.90").replaceAll("(?s).*（元）\n", ""));
        Harness.click(personal.getWindow().getDecorView(), "保费（元）");
        Activity premium = Harness.startNext();
        figures(premium, "周婷");
        assertEquals(null, Harness.find(premium.getWindow().getDecorView(), "刘洋"));

        TeamIncomeActivity team = LegacyCustomerTest.start(TeamIncomeActivity.class, new Intent());
        filter(team, R.id.tv_teamIncome_acceptDateStart, R.id.tv_teamIncome_acceptDateEnd, R.id.tv_teamIncome_confirm,
                new int[]{2026, 11, 1}, new int[]{2026, 11, 30});
        // The lookahead strips everything before the total 2656.74. The figures agree with each
        // other: 2289.24 + 367.50 + 0.00 = 2656.74, and 1921.74 + 367.50 = 2289.24.
        assertEquals("2656.74\n总保费（元）\n7350.00\n>\n总推广费（元）\n2289.24\n>\n基础推广费（元）\n1921.74\n>\n浮动推广费（元）\n367.50\n>\n"
                + "基础推荐奖（元）\n367.50\n>\n浮动推荐奖（元）\n0.00\n>\n", figures(team, "2656.74").replaceAll("(?s).*（元）\n(?=2656)", ""));
        Harness.click(team.getWindow().getDecorView(), "基础推广费（元）");
        // The leading 返回 is stripped, and the member rows add up to the base promotion fee: 84.24
        // + 1837.50 + 0.00 = 1921.74.
        assertEquals("基础推广费\n成员\n金额（元）\n张明\n84.24\n李娜\n1837.50\n王强\n0.00\n",
                figures(Harness.startNext(), "1837.50").replaceAll("(?s)^返回\n", ""));
    }

    @Test
    public void teamRewardOnlyForLeadersAndCancelKeepsTheRange() {
        Harness.startServer();
        Harness.login("13900000002");
        PersonalIncomeActivity personal = LegacyCustomerTest.start(PersonalIncomeActivity.class, new Intent());
        // The unfiltered figures are awaited through 104.65 before the team reward row is checked
        // as hidden for this agent.
        figures(personal, "104.65");
        assertEquals(View.GONE, personal.findViewById(R.id.layout_personalIncome_recAgentFee).getVisibility());
        filter(personal, R.id.tv_personalIncomeFilter_acceptDateStart, R.id.tv_personalIncomeFilter_acceptDateEnd, R.id.tv_personalIncomeFilter_cancel,
                new int[]{2026, 12, 1}, new int[]{2026, 12, 31});
        // The one call is the load made when the screen opened, so cancelling the filter sends no
        // new request.
        assertEquals(1, Harness.server.calls("ownerIncomeList"));
    }
}
