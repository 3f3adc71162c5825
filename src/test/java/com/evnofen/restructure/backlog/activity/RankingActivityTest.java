/*
 * Opens the ranking screen on a seeded server and checks both of its pages: the monthly list with
 * the agent's own rank and the gap-to-first tip, then the cumulative list after tapping its tab,
 * where the tip is empty. It then builds a second screen and destroys it while a request is still
 * pending against a server that is stopped afterwards.
 */
package com.evnofen.restructure.backlog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evnofen.agent.Harness;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxApplication;
import com.evnofen.restructure.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    @Test
    public void rankingByMonthAndInTotal() throws Exception {
        Screens.seed("src/test/resources/seeds/i12a.json");
        Harness.login("13800000000");
        RankingActivity rank = Robolectric.buildActivity(RankingActivity.class,
                new Intent(WlbxApplication.getInstance(), RankingActivity.class)).setup().get();
        ViewPager pager = rank.findViewById(R.id.viewPager);
        TextView tips = rank.findViewById(R.id.tips);
        Screens.shows(pager.getChildAt(0), "1\n李娜\n500.00 元\n2\n张明\n300.00 元\n我的排名\n2\n张明");
        // The gap is the first place's income less the agent's: 500.00 − 300.00 = 200.00.
        assertEquals("您与第一名收入还差 200.00 元", tips.getText().toString());

        Harness.click(rank.getWindow().getDecorView(), "累计排行榜");
        // Tapping the tab title moves the pager to page 1, whose child holds the cumulative list.
        assertEquals(1, pager.getCurrentItem());
        View total = pager.getChildAt(1);
        Screens.shows(total, "1\n张明\n1300.00 元\n2\n李娜\n500.00 元");
        assertTrue(tips.getText().toString().isEmpty());

        // leaving before a failed answer comes back is quiet
        Harness.settle();
        Harness.hold();
        // The screen is created and destroyed in one chain, so any reply arrives only after it is
        // gone.
        Robolectric.buildActivity(RankingActivity.class, new Intent(WlbxApplication.getInstance(), RankingActivity.class)).setup().pause().stop().destroy();
        // Stopping the server turns the pending request into a failure; the final settle delivers
        // it to the destroyed screen, and the test passes only if nothing throws.
        Harness.server.stop();
        Harness.settle();
    }
}
