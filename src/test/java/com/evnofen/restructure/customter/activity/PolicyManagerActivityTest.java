/*
 * Exercises the policy list screen: searching by customer name, date, status and insurer filters,
 * deletes that succeed or are refused, paging, the more menu, and opening it from a customer's
 * detail. Logins come from PolicyProductActivityTest's helper or from a seed file built inside the
 * test. Every search or filter is answered by the server asynchronously, so the tests wait on the
 * RecyclerView's item count; the filter panel is opened, changed and confirmed with okFilter, and
 * reset clears it before the next confirm.
 */
package com.evnofen.restructure.customter.activity;

import static com.evnofen.agent.Harness.await;
import static com.evnofen.agent.Harness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evnofen.agent.Harness;
import com.evnofen.agent.Common;
import com.evnofen.agent.MainActivity;
import com.evnofen.agent.PolicyProductActivity;
import com.evnofen.agent.PolicyProductActivityTest;
import com.evnofen.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PolicyManagerActivityTest {

    /** From the customer tab: the agent's policies, searched by a customer's name, filtered by date, one deleted. */
    @Test
    public void searchFilterDelete() {
        MainActivity main = PolicyProductActivityTest.loggedIn();
        // Tab index 2 holds the customer hub.
        main.getTabHost().setCurrentTab(2);
        CustomerActivity hub = Harness.tab(main);
        hub.findViewById(R.id.policyManager).performClick();
        PolicyManagerActivity pm = Harness.startNext();
        RecyclerView list = pm.findViewById(R.id.list);
        // The seeded agent starts with four policies.
        await(() -> list.getAdapter().getItemCount() == 4);
        Harness.settle();
        assertTrue(texts(list).contains("投保人:周婷"));
        ((EditText) pm.findViewById(R.id.searchContent)).setText("刘洋");
        pm.findViewById(R.id.searchPolicy).performClick();
        // Searching the customer's name leaves two.
        await(() -> list.getAdapter().getItemCount() == 2);
        pm.findViewById(R.id.filter).performClick();
        pm.findViewById(R.id.insuredDateStart).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 0 shows as 1 in the label, which has no zero
        // padding.
        d.updateDate(2026, 0, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label is set by the dialog's callback, so the looper runs before it is read.
        Harness.idleFor(10);
        assertEquals("2026-1-5", ((TextView) pm.findViewById(R.id.insuredDateStart)).getText().toString());
        pm.findViewById(R.id.okFilter).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        // Rows bind after layout, so time is advanced before their texts are read.
        Harness.idleFor(100);
        assertTrue(texts(list).contains("订单:DD20261020001"));
        Harness.click(list, "删除");
        await(() -> list.getAdapter().getItemCount() == 0);
        pm.findViewById(R.id.filter).performClick();
        pm.findViewById(R.id.reset).performClick();
        pm.findViewById(R.id.okFilter).performClick();
        // After reset the other three policies come back without the deleted order, so the delete
        // reached the server: 4 − 1 = 3.
        await(() -> list.getAdapter().getItemCount() == 3);
        Harness.idleFor(100);
        assertFalse(texts(list).contains("订单:DD20261020001"));
    }

    /** Thirteen policies: ten at first, the other three once the list is scrolled to its end; a new search starts again at ten. */
    @Test
    public void theEndOfTheListLoadsTheNextPage() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Thirteen rows with ids 10 to 22, each with a leading comma that substring(1) drops when
        // they are joined.
        for (int i = 10; i < 23; i++)
            rows.append(",{\"orderInfoId\":\"").append(i).append("\",\"agentMobile\":\"13800000000\",\"appntName\":\"客户").append(i)
                    .append("\",\"insureDate\":\"2026-11-").append(i).append("\"}");
        String seed = new String(Files.readAllBytes(Paths.get("src/test/resources/seeds/channels.json")), StandardCharsets.UTF_8);
        // The seed's last closing brace is cut off and a policies array appended before a new
        // brace, so the file stays one JSON object; written under target and used as the server's
        // seed.
        Harness.startServer(Files.write(Paths.get("target", "policies.json"),
                (seed.substring(0, seed.lastIndexOf('}')) + ",\"policies\":[" + rows.substring(1) + "]}").getBytes(StandardCharsets.UTF_8)));
        Harness.login("13800000000");
        PolicyManagerActivity pm = Robolectric.buildActivity(PolicyManagerActivity.class).setup().get();
        RecyclerView list = pm.findViewById(R.id.list);
        // The first page holds ten rows.
        await(() -> list.getAdapter().getItemCount() == 10);
        Harness.settle();
        // Showing the tenth row, the last one loaded, asks for the next page: 10 + 3 = 13.
        list.scrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 13);
        Harness.settle();
        assertEquals(13, list.getAdapter().getItemCount());
        // back at the top, so the new first page's last row is not shown and asks for no next page
        list.scrollToPosition(0);
        Harness.settle();
        // A new search starts over at the first page, so the list holds ten again.
        pm.findViewById(R.id.searchPolicy).performClick();
        await(() -> list.getAdapter().getItemCount() == 10);
    }

    /**
     * The status and insurer filters, a delete the server refuses (the policy is gone), the menu's two entries,
     * and the list as a customer's detail opens it (that customer's policies).
     */
    @Test
    public void filtersMenuAndRefusedDelete() {
        PolicyProductActivityTest.loggedIn();
        PolicyManagerActivity pm = Robolectric.buildActivity(PolicyManagerActivity.class).setup().get();
        RecyclerView list = pm.findViewById(R.id.list);
        ViewGroup statuses = pm.findViewById(R.id.orderStatusLayout);
        // Waits for both the policies and the two status options, which load separately.
        await(() -> list.getAdapter().getItemCount() == 4 && statuses.getChildCount() == 2);
        pm.findViewById(R.id.filter).performClick();
        statuses.getChildAt(0).findViewById(R.id.tv2).performClick();
        pm.findViewById(R.id.okFilter).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        Harness.idleFor(100);
        assertTrue(texts(list).contains("投保人:陈静"));
        pm.findViewById(R.id.filter).performClick();
        pm.findViewById(R.id.reset).performClick();
        pm.findViewById(R.id.okFilter).performClick();
        await(() -> list.getAdapter().getItemCount() == 4); // the reset status no longer filters
        statuses.getChildAt(0).findViewById(R.id.tv2).performClick();
        statuses.getChildAt(0).findViewById(R.id.tv2).performLongClick();
        pm.findViewById(R.id.insuranceCompany).performClick();
        Harness.idleFor(10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        Harness.idleFor(10);
        assertEquals("瑞和保险", ((TextView) pm.findViewById(R.id.insuranceCompany)).getText().toString());
        pm.findViewById(R.id.okFilter).performClick();
        await(() -> texts(list).contains("投保人:周婷") && list.getAdapter().getItemCount() == 1);

        Harness.idleFor(100);
        Harness.click(list, "删除");
        Harness.click(list, "删除");
        // The server refuses the delete because the policy is gone; its message is shown as a
        // toast.
        await(() -> "保单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The row is removed from the list after the refusal as well.
        await(() -> list.getAdapter().getItemCount() == 0);

        pm.findViewById(R.id.moreMenu).performClick();
        // Menu entries are run by id on the latest popup menu, without drawing it.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.gotoInsured, 0);
        assertEquals(PolicyProductActivity.class.getName(), shadowOf(pm).getNextStartedActivity().getComponent().getClassName());
        pm.findViewById(R.id.moreMenu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.saveOtherPolicy, 0);
        Intent other = shadowOf(pm).getNextStartedActivity();
        assertEquals("其他渠道保单录入", other.getStringExtra("webTitle"));
        // The other-channel entry opens a web screen whose URL ends with the agent id parameter.
        assertTrue(other.getStringExtra("url").endsWith("otherChannelInsuranceInputUrl?agentId=" + Common.agentId));

        // orderSearch on customer 102's detail opens the list already searched by that customer's
        // name, with one policy.
        PolicyProductActivityTest.detail("102").orderSearch(null);
        PolicyManagerActivity hers = Harness.startNext();
        RecyclerView herList = hers.findViewById(R.id.list);
        await(() -> herList.getAdapter().getItemCount() == 1);
        assertEquals("陈静", ((EditText) hers.findViewById(R.id.searchContent)).getText().toString());
    }
}
