/*
 * Drives the proposal flow end to end under Robolectric against the Harness server. A customer's
 * detail screen opens the proposal list, and a company filter narrows it. A product then opens the
 * share screen, whose WebView navigate steps through the maker and save pages. The saved plan link
 * is then checked in each share target and in the plan history. Each test logs in first and moves
 * from screen to screen with Harness.startNext, so the steps must run in the order written, and
 * await polls until asynchronous loads reach the views.
 */
package com.evnofen.agent;

import static com.evnofen.agent.Harness.await;
import static com.evnofen.agent.Harness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnofen.restructure.customter.activity.CustomerDetailActivity;
import com.evnofen.restructure.index.activity.PlanHistoryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ProposalActivityTest {

    /** Makes a plan for a customer from the detail screen, shares it, finds it in the history and deletes it. */
    @Test
    public void makeShareFindDelete() throws Exception {
        PolicyProductActivityTest.loggedIn();
        CustomerDetailActivity detail = PolicyProductActivityTest.detail("101");
        detail.makePlan(null);
        // Takes the activity that makePlan just started; nothing else may start an activity in
        // between, or a different screen would be returned.
        ProposalActivity proposals = Harness.startNext();
        ListView list = proposals.findViewById(R.id.lv_proposal_proposal);
        // The unfiltered list loads asynchronously; waiting for a product of the first company
        // shows the full list arrived before the filter is applied.
        await(() -> texts(list).contains("安康福终身寿险"));
        proposals.findViewById(R.id.cb_proposal_category).performClick();
        // The company picker is a dialog filled after a load, so the poll needs both the dialog
        // view and the wanted company entry before clicking.
        await(() -> PolicyProductActivityTest.dialogView(proposals) != null && Harness.find(PolicyProductActivityTest.dialogView(proposals), "福泰人寿") != null);
        Harness.click(PolicyProductActivityTest.dialogView(proposals), "福泰人寿");
        // The filter must drop the earlier product and show the chosen company's one, so a list
        // that merely kept its old rows would fail here.
        await(() -> !texts(list).contains("安康福终身寿险") && texts(list).contains("福泰重疾险"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ProposalShareActivity share = Harness.startNext();
        WebView web = share.findViewById(R.id.WebView_webActivity);
        String maker = shadowOf(web).getLastLoadedUrl();
        // The maker URL must carry product 1002 and, as its last parameter, customer 101, whose
        // detail screen started the flow.
        assertTrue(maker, maker.contains("/makePlan?productId=1002&") && maker.endsWith("&custInfoId=101"));
        // the maker page's form
        String plan = navigate(web, maker.replace("/makePlan?", "/savePlan?") + "&premium=8800");
        assertTrue(plan, plan.contains("customerPlanInfoId="));
        String[] targets = {"微信好友", "朋友圈", "短信", "复制链接"};
        // Each target reopens the dialog because choosing one closes it; this order leaves the
        // timeline share as the last WeChat request and the SMS intent as the next started
        // activity.
        for (String target : targets) {
            share.findViewById(R.id.iv_webActivity_share).performClick();
            // The dialog appears asynchronously, so the poll checks both its type and that it is
            // showing before its decor view is searched.
            await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            Harness.click(dialog.getWindow().getDecorView(), target);
            assertTrue(!dialog.isShowing());
        }
        // Two WeChat targets ran and the second was the timeline, so the last request has that
        // scene, the saved plan URL and a title built from customer name and product.
        SendMessageToWX.Req last = WXAPIFactory.getLastRequest();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, last.scene);
        assertEquals(plan, ((WXWebpageObject) last.message.mediaObject).webpageUrl);
        assertEquals("刘洋的福泰重疾险计划书", last.message.title);
        // SMS is the one target in the loop that starts an activity, so the next started intent is
        // the message whose body ends with the plan link.
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertTrue(sms.getStringExtra("sms_body").endsWith(plan));
        ClipboardManager cm = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith(plan));

        detail.makePlan(null);
        ProposalActivity again = Harness.startNext();
        again.findViewById(R.id.history).performClick();
        PlanHistoryActivity history = Harness.startNext();
        RecyclerView plans = history.findViewById(R.id.list);
        // Two items: the plan saved above plus one the server already held for this customer; the
        // premium appears formatted with two decimals.
        await(() -> plans.getAdapter().getItemCount() == 2 && texts(plans).contains("8800.00"));
        // Idling lets the RecyclerView lay out and bind its rows, so getChildAt returns a filled
        // view.
        Harness.idleFor(100);
        // The new plan is at position 1, after the plan that was already stored.
        View mine = plans.getChildAt(1);
        assertTrue(texts(mine).contains("8800.00"));
        Harness.click(mine, "删除");
        // The count dropping to one shows the server accepted the removal and the list was
        // reloaded.
        await(() -> plans.getAdapter().getItemCount() == 1);
        Harness.idleFor(100);
        assertTrue(!texts(plans).contains("8800.00"));
    }

    /** The product search; a plan opened from the history is shared for its customer; a delete the server refuses. */
    @Test
    public void searchHistoryShareRefusedDelete() throws Exception {
        PolicyProductActivityTest.loggedIn();
        PolicyProductActivityTest.detail("101").makePlan(null);
        ProposalActivity proposals = Harness.startNext();
        ListView list = proposals.findViewById(R.id.lv_proposal_proposal);
        // Six products unfiltered; the search below must narrow them to one.
        await(() -> list.getAdapter().getCount() == 6);
        ((EditText) ((ViewGroup) proposals.findViewById(R.id.searchView_proposal)).getChildAt(0)).setText("少儿");
        // The search view's first child is its text field; a short idle lets the filter post its
        // result before the count is read.
        Harness.idleFor(10);
        assertEquals(1, list.getAdapter().getCount());
        proposals.findViewById(R.id.history).performClick();
        PlanHistoryActivity history = Harness.startNext();
        RecyclerView plans = history.findViewById(R.id.list);
        await(() -> plans.getAdapter().getItemCount() == 1);
        Harness.idleFor(100);
        // A history row opens the share screen straight on the stored plan URL, without passing
        // the maker page.
        Harness.click(plans, "福泰重疾险");
        ProposalShareActivity share = Harness.startNext();
        WebView web = share.findViewById(R.id.WebView_webActivity);
        String plan = shadowOf(web).getLastLoadedUrl();
        // Reporting the page start marks the plan page as current, and the share below must send
        // that URL unchanged.
        shadowOf(web).getWebViewClient().onPageStarted(web, plan, null);
        share.findViewById(R.id.iv_webActivity_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Harness.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        assertEquals("刘洋的福泰重疾险计划书", WXAPIFactory.getLastRequest().message.title);
        assertEquals(plan, ((WXWebpageObject) WXAPIFactory.getLastRequest().message.mediaObject).webpageUrl);

        // Two delete clicks on the only row; the server's not-found answer shows as a toast, and
        // the list still ends empty.
        Harness.click(plans, "删除");
        Harness.click(plans, "删除");
        await(() -> "计划书不存在".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> plans.getAdapter().getItemCount() == 0);
    }

    /** What the WebView does when its page goes to url: asks the app, loads what the app loads, reports the page it lands on. */
    static String navigate(WebView web, String url) throws Exception {
        // A false result from shouldOverrideUrlLoading means the WebView would load the URL
        // itself, so loadUrl runs only in that case.
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (!client.shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
        // The last loaded URL is fetched over HTTP so that redirects are followed; any answer
        // other than 200 fails the test, and the final URL is reported to the client and returned.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        assertEquals(200, c.getResponseCode());
        String at = c.getURL().toString();
        client.onPageStarted(web, at, null);
        client.onPageFinished(web, at);
        return at;
    }
}
