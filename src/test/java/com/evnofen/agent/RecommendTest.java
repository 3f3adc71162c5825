/*
 * Checks the Me tab's recommendation screens against the Harness server: the members and partners
 * a user recommended, the invitation page and its register link, the partner fee lists, and what a
 * user without a team does not see. Each test opens the Me screen for an account through
 * MoneyTest.me and follows rows with open. It reads screens as one text through shown, and the
 * server is stopped after every test.
 */
package com.evnofen.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnofen.application.WlbxAccountManage;
import com.evnofen.restructure.me.activity.MeActivity;
import com.evnofen.restructure.me.activity.MoneyTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Recommended members and partners, the invitation page and the partner fees, opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    /**
     * Stopping the server after each test lets the next one start its own with fresh data.
     */
    @After
    public void stop() {
        Harness.server.stop();
    }

    /**
     * Clicks the view with the given id and returns the activity that click started; the caller's
     * expected type chooses the cast, so a wrong class fails at the assignment.
     */
    private static <T extends Activity> T open(Activity from, int row) {
        from.findViewById(row).performClick();
        return Harness.startNext();
    }

    /**
     * Collects every text on the window into one string; the newline-joined expectations below
     * rely on texts appearing in layout order.
     */
    private static String shown(Activity a) {
        return Harness.texts(a.getWindow().getDecorView());
    }

    @Test
    public void recommendedMembersAndPartners() {
        MeActivity me = MoneyTest.me("13800000000");
        MyRecommendActivity mine = open(me, R.id.openMyRecommend);
        MyRecommendDetailActivity members = open(mine, R.id.layout_recommendActivity_member);
        Harness.await(() -> shown(members).contains("赵敏"));
        // The direct and indirect counts are two adjacent texts, two direct and one indirect.
        Harness.await(() -> shown(members).contains("我的推荐人(2)\n我间接推荐的人(1)"));
        Harness.await(() -> shown(members).contains("李娜\n2026-05-18\n王强\n2026-07-02"));

        // The partner row on the same screen lists one direct and no indirect recommendation, so
        // the second member listed for members must be absent.
        MyRecommendDetailActivity partners = open(mine, R.id.layout_recommendActivity_partner);
        Harness.await(() -> shown(partners).contains("我的推荐人(1)\n我间接推荐的人(0)"));
        Harness.await(() -> shown(partners).contains("李娜"));
        assertFalse(shown(partners).contains("王强"));
    }

    @Test
    public void invitationPageSharesTheRegisterLink() {
        MeActivity me = MoneyTest.me("13800000000");
        RecommendActivity invite = open(me, R.id.openRecommendReword);
        Harness.click(invite.getWindow().getDecorView(), "奖励规则");
        Intent rules = Shadows.shadowOf(invite).getNextStartedActivity();
        // The rule page here uses recomType 01, while the user without a team below gets 02.
        assertTrue(rules.getStringExtra("url").endsWith("/riskProductApp/queryRewardInfoUrl?recomType=01"));

        Harness.click(invite.getWindow().getDecorView(), "邀请会员");
        MyShareCodeActivity page = Harness.startNext();
        String agentId = WlbxAccountManage.getInstance().getUserAgentId();
        // The invitation page URL is the server base plus the logged-in agent id and recomType 02.
        assertEquals(Harness.server.url() + "/riskProductApp/sharePage?agentId=" + agentId + "&recomType=02",
                Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.WebView_webActivity)).getLastLoadedUrl());
        page.findViewById(R.id.iv_webActivity_share).performClick();
        Harness.click(Harness.dialog().getWindow().getDecorView(), "复制链接");
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the register link carrying the user's recommend code, not the
        // invitation page URL that was loaded.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString()
                .contains(Harness.server.url() + "/riskProductApp/quicklyRegister?recomeCode=ZM0001&recomType=02"));
    }

    @Test
    public void aProductsPartnerFees() {
        MeActivity me = MoneyTest.me("13800000000");
        ProductFeeActivity fees = open(me, R.id.openPartnerFee);
        ListView list = fees.findViewById(R.id.listView_productFee);
        Harness.await(() -> list.getAdapter().getCount() == 6);
        // getView builds a fresh row for position 1 because performItemClick needs a view; the
        // second product opens its fee detail.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ProductFeeDetailActivity detail = Harness.startNext();
        // The rate arrives after the detail opens, so the poll waits for the formatted percentage.
        Harness.await(() -> "30%".equals(((TextView) detail.findViewById(R.id.tv_productFeeDetail_rate)).getText().toString()));
        assertTrue(shown(detail).contains("福泰重疾险"));

        ((android.widget.CheckBox) fees.findViewById(R.id.cb_productFee_category)).setChecked(true);
        // Checking the category box opens a company dialog whose grid fills after a load, with
        // four companies.
        Harness.await(() -> Harness.dialog() != null && Harness.dialog().findViewById(R.id.gridview_agencycom) != null);
        android.widget.GridView coms = Harness.dialog().findViewById(R.id.gridview_agencycom);
        Harness.await(() -> coms.getAdapter().getCount() == 4);
        // Clicking the second company's cell filters the fee list from six products to two.
        coms.getAdapter().getView(1, null, coms).performClick();
        Harness.await(() -> list.getAdapter().getCount() == 2);
        assertTrue(shown(fees).contains("福泰重疾险"));
    }

    @Test
    public void aMemberWhoLeadsNoTeamSeesNoPartnerEntries() {
        MeActivity me = MoneyTest.me("13900000002");
        MyRecommendActivity mine = open(me, R.id.openMyRecommend);
        // This account leads no team, so the partner row and insure invitation are hidden and its
        // rule page uses recomType 02.
        assertEquals(View.GONE, mine.findViewById(R.id.layout_recommendActivity_partner).getVisibility());
        RecommendActivity invite = open(me, R.id.openRecommendReword);
        assertEquals(View.GONE, invite.findViewById(R.id.inviteInsure).getVisibility());
        Harness.click(invite.getWindow().getDecorView(), "奖励规则");
        assertTrue(Shadows.shadowOf(invite).getNextStartedActivity().getStringExtra("url").endsWith("recomType=02"));
    }
}
