/*
 * Robolectric tests for the product list an agent insures from. Opened from a customer's detail,
 * filtered by insurer and tapped, the list starts WebViewActivity with an insure link carrying the
 * customer, product and agent. Opened without a customer on a seed of its own, it shows the rules
 * for WeChat-only products, ended promotions and the end of paging. The public helpers start the
 * server and log in, open a customer's detail with its insure link, and find the insurer dialog's
 * view.
 */
package com.evnofen.agent;

import static com.evnofen.agent.Harness.await;
import static com.evnofen.agent.Harness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evnofen.pull.PullableListView;
import com.evnofen.restructure.customter.activity.CustomerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PolicyProductActivityTest {

    /** Opens the products from a customer's detail, filters them by insurer and opens one to insure. */
    @Test
    public void insureForCustomer() {
        loggedIn();
        CustomerDetailActivity detail = detail("101");
        // gotoInsured is called directly with a null view, and it starts the product list.
        detail.gotoInsured(null);
        PolicyProductActivity products = Harness.startNext();
        ListView list = products.findViewById(R.id.content_view);
        await(() -> texts(list).contains("安康福终身寿险"));
        products.findViewById(R.id.cb_homeActivity_category).performClick();
        // dialogView returns null until the fragment and its dialog exist, so the condition can be
        // checked before the dialog is up.
        await(() -> dialogView(products) != null && Harness.find(dialogView(products), "福泰人寿") != null);
        Harness.click(dialogView(products), "福泰人寿");
        // Picking 福泰人寿 leaves two products, and the category box is unchecked again afterwards.
        await(() -> list.getAdapter().getCount() == 2 && !texts(list).contains("安康福终身寿险"));
        assertTrue(texts(list).contains("福泰少儿综合保障计划"));
        assertFalse(((android.widget.CheckBox) products.findViewById(R.id.cb_homeActivity_category)).isChecked());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent web = Shadows.shadowOf(products).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("投保录入", web.getStringExtra("webTitle"));
        // The url is the insuredSaveUrl that detail() passed, which ends in &, followed by
        // productId, agentId and custInfoId. For customer 101 and product 1002 this gives
        // ...?customerId=101&productId=1002&agentId=…&custInfoId=101.
        assertEquals(Harness.server.url() + "/riskProductApp/insuredSavePageUrl01?customerId=101&productId=1002&agentId="
                + Common.agentId + "&custInfoId=101", web.getStringExtra("url"));
    }

    /**
     * Rules of the list as the policy screen's menu opens it (no customer): a WeChat-only product is not insured
     * here, an ended promotion asks first and then opens the default insure page; an empty page ends paging.
     */
    @Test
    public void channelsAndPaging() {
        Harness.startServer(Paths.get("src/test/resources/seeds/channels.json"));
        Harness.login("13800000000");
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        PolicyProductActivity products = Robolectric.buildActivity(PolicyProductActivity.class).setup().get();
        PullableListView list = products.findViewById(R.id.content_view);
        await(() -> list.getAdapter().getCount() == 2);
        // Row 0 is a WeChat-only product: tapping it shows the weChatInsured string and starts
        // nothing.
        list.performItemClick(null, 0, 0);
        assertEquals(products.getString(R.string.weChatInsured), ShadowToast.getTextOfLatestToast());
        // Row 1's ended promotion first shows an AlertDialog, and nothing starts until its
        // positive button is pressed.
        list.performItemClick(null, 1, 0);
        Harness.idleFor(10);
        assertNull(Shadows.shadowOf(products).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idleFor(10);
        // With no customer, the default page gets agentId then productId, and no custInfoId.
        assertEquals("https://pms.insurance-portal.example/riskProductApp/insuredSavePageUrl01?agentId=" + Common.agentId + "&productId=2",
                Shadows.shadowOf(products).getNextStartedActivity().getStringExtra("url"));
        // A load-more request on this seed brings an empty page: isLoadMore goes back to false,
        // the count stays 2 and pulling up is turned off.
        products.onLoadMore(products.findViewById(R.id.refresh_view));
        await(() -> !products.isLoadMore);
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(list.canPullUp());

        // a customer whose record carries no insure link gets the default page, for that customer
        PolicyProductActivity forCustomer = Robolectric.buildActivity(PolicyProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PolicyProductActivity.class).putExtra("customerId", "7")).setup().get();
        PullableListView customerList = forCustomer.findViewById(R.id.content_view);
        await(() -> customerList.getAdapter().getCount() == 2);
        customerList.performItemClick(null, 1, 0);
        Harness.idleFor(10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idleFor(10);
        // With customer 7 and no insure link, the default page gets productId, agentId, then
        // custInfoId.
        assertEquals("https://pms.insurance-portal.example/riskProductApp/insuredSavePageUrl01?productId=2&agentId=" + Common.agentId + "&custInfoId=7",
                Shadows.shadowOf(forCustomer).getNextStartedActivity().getStringExtra("url"));
    }

    /** The demo agent logged in, on the main screen (the advert it opens with is left unopened). */
    public static MainActivity loggedIn() {
        Harness.startServer();
        Harness.login("13800000000");
        MainActivity main = Harness.startNext();
        // getNextStartedActivity removes the advert's intent from the queue, so the advert is
        // never built and later reads do not see it.
        await(() -> Shadows.shadowOf(main).getNextStartedActivity() != null);
        return main;
    }

    /** A customer's detail screen, opened as the customer list opens it. */
    public static CustomerDetailActivity detail(String customerId) {
        // The insure link ends with & so the product list can append its own parameters, as the
        // first test's expected url shows.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class).putExtra("customerId", customerId)
                .putExtra("insuredSaveUrl", Harness.server.url() + "/riskProductApp/insuredSavePageUrl01?customerId=" + customerId + "&");
        CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, i).setup().get();
        // Returns only once the screen's texts contain that digit sequence, so callers get a
        // loaded screen.
        await(() -> texts(detail.getWindow().getDecorView()).contains("1370000"));
        return detail;
    }

    public static View dialogView(androidx.fragment.app.FragmentActivity a) {
        // Null when the AgencyComDialog fragment is not added or its dialog is not yet created, so
        // polling through this method does not throw.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AgencyComDialog");
        return d == null || d.getDialog() == null ? null : d.getDialog().getWindow().getDecorView();
    }
}
