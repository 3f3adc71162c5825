/*
 * Robolectric tests for the order screens against the server's seed. They cover the personal order
 * screen's two status pages, its filter dialog and paging, the links an order's buttons open, and
 * the progress screen. They also cover the team order list that a group leader filters and opens
 * per agent. login() clears the started-activity queue, so each screen opened afterwards is read
 * alone. page() finds a status page by its orderStatus argument, and orders() reads that page's
 * adapter as a string of order numbers once requests have settled. The @After hook stops the
 * server, which one test also stops itself to see a network error.
 */
package com.evnofen.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evnofen.adapter.PersonOrderAdapter;
import com.evnofen.fragment.PersonalOrderFragment;
import com.evnofen.restructure.order.activity.OrderProgressActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Jobs 15 and 16: my orders (done / in progress), their filter and progress; team orders for a group leader. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Application context used to build the screens' intents and to reach the clipboard.
     */
    private static final Context APP = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        Harness.server.stop();
    }

    private static void login(String mobile) {
        // Draining the queue after logging in keeps any screen the login started from being taken
        // as the next started screen by a test.
        Harness.login(mobile);
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    private static void settle() {
        Harness.settle();
    }

    /** Starts a screen as the Me tab does: a plain intent, no extras. */
    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(APP, cls)).setup().get();
    }

    private static PersonalOrderFragment page(PersonalOrderActivity a, String status) {
        // Status 02 is the done page and 01 the in-progress page, as the first test's screen text
        // shows. The method throws if no fragment carries the status.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof PersonalOrderFragment && status.equals(f.getArguments().getString("orderStatus")))
                return (PersonalOrderFragment) f;
        throw new AssertionError("no page " + status);
    }

    /** The order numbers a page lists, after its request came back. */
    private static String orders(PersonalOrderActivity a, String status) {
        // Settles first so the page's request has come back before the adapter is read. Each
        // number is followed by a space, so three orders give "A B C " and an empty page gives "".
        settle();
        PersonOrderAdapter ad = (PersonOrderAdapter) ((RecyclerView) page(a, status).getView().findViewById(R.id.recycler_personalOrder)).getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getItemCount(); i++) sb.append(ad.getItem(i).getOrderNo()).append(' ');
        return sb.toString();
    }

    private static View shown(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) Harness.dialog();
        // Months are given 1 to 12 and shifted to the picker's zero-based month, so (2026, 10, 1)
        // picks October 1.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.await(() -> true);
    }

    @Test
    public void myOrdersDoneAndInProgressEachOnItsPage() {
        Harness.startServer();
        login("13800000000");
        PersonalOrderActivity a = open(PersonalOrderActivity.class);
        // This agent has three done orders and one in progress, and the screen text opens with the
        // done tab first.
        assertEquals("DD20261201004 DD20261020001 DD20260105002 ", orders(a, "02"));
        assertEquals("DD20261208003 ", orders(a, "01"));
        assertTrue(Harness.texts(shown(a)).startsWith("我的订单\n筛选\n已完成\n处理中\n订单号:\nDD20261201004\n已承保\n瑞和意外伤害险"));
    }

    @Test
    public void filterByApplicantAndAcceptDates() {
        Harness.startServer();
        login("13800000000");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(APP, WebViewActivity.class).putExtra("url", Harness.server.url() + "/riskProductApp/orderDetail")).setup().get();
        // The web page's route to the personal orders starts PersonalOrderActivity, which is taken
        // next.
        web.toPersonalOrder();
        PersonalOrderActivity a = Harness.startNext();
        orders(a, "02");
        Harness.click(shown(a), "筛选");
        ((EditText) Harness.dialog().findViewById(R.id.et_personOrder_apptName)).setText(" 刘洋 ");
        Harness.click(Harness.dialog().getWindow().getDecorView(), "确定");
        assertEquals("DD20261020001 DD20260105002 ", orders(a, "02"));
        // The in-progress page is filtered too and has no order for this applicant.
        assertEquals("", orders(a, "01"));

        Harness.click(shown(a), "筛选");
        View d = Harness.dialog().getWindow().getDecorView();
        assertEquals("刘洋", ((EditText) d.findViewById(R.id.et_personOrder_apptName)).getText().toString());
        // The kept name plus October dates narrow that applicant's done orders to one.
        pickDate(d.findViewById(R.id.tv_personOrder_acceptDateStart), 2026, 10, 1);
        pickDate(d.findViewById(R.id.tv_personOrder_acceptDateEnd), 2026, 10, 31);
        Harness.click(d, "确定");
        assertEquals("DD20261020001 ", orders(a, "02"));

        Harness.click(shown(a), "筛选");
        ((EditText) Harness.dialog().findViewById(R.id.et_personOrder_apptName)).setText("周婷");
        Harness.click(Harness.dialog().getWindow().getDecorView(), "确定");
        assertEquals("", orders(a, "02"));
    }

    @Test
    public void anOrderOpensItsProgressPageAndPayLink() {
        Harness.startServer();
        login("13800000000");
        PersonalOrderActivity a = open(PersonalOrderActivity.class);
        orders(a, "02");
        // 找人代付 puts the pay link for DD20261020001 on the clipboard, while 续保 starts a screen with
        // the renewal link for the same order in its url extra.
        Harness.click(page(a, "02").getView(), "找人代付");
        ClipboardManager clip = (ClipboardManager) APP.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Harness.server.url() + "/riskProductApp/payInfo?orderNo=DD20261020001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        Harness.click(page(a, "02").getView(), "续保");
        assertEquals(Harness.server.url() + "/riskProductApp/renewal?orderNo=DD20261020001",
                Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("url"));

        Harness.click(shown(a), "处理中");
        orders(a, "01");
        // On the in-progress tab, tapping the product name opens the order detail link, and 查看进度
        // opens the progress screen.
        Harness.click(page(a, "01").getView(), "福泰少儿综合保障计划");
        assertEquals(Harness.server.url() + "/riskProductApp/orderDetail?orderNo=DD20261208003",
                Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        Harness.click(page(a, "01").getView(), "查看进度");
        OrderProgressActivity p = Harness.startNext();
        // The text that ends the expected list is awaited before the whole screen is compared.
        Harness.await(() -> Harness.texts(shown(p)).contains("95511"));
        assertEquals("订单进度\n核保中\n订单编号\tDD20261208003\n核保中\n2026-12-08 14:46\n提交投保\n2026-12-08 14:45\n客服电话:\n95511\n",
                Harness.texts(shown(p)));
    }

    @Test
    public void anAgentSeesOnlyHisOwnOrders() {
        Harness.startServer();
        login("13900000002");
        PersonalOrderActivity a = open(PersonalOrderActivity.class);
        assertEquals("DD20261210006 ", orders(a, "02"));
        assertEquals("", orders(a, "01"));
        // DD20261208003 is the first agent's in-progress order. Opening its progress as this agent
        // ends in the toast saying the order does not exist.
        Robolectric.buildActivity(OrderProgressActivity.class, new Intent(APP, OrderProgressActivity.class).putExtra("orderNo", "DD20261208003")).setup();
        Harness.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void longListsLoadPageByPageAndNetworkErrorsAreShown() throws Exception {
        // The seed is read, extended and written to a temp file that the server starts with, so
        // the seed file itself is unchanged.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8")).getAsJsonObject();
        JsonArray policies = seed.getAsJsonArray("policies");
        // Ten copies of policies[2], numbered DD20261208010 to DD20261208019, give the in-progress
        // page more orders than its first request brings.
        for (int i = 10; i < 20; i++) {
            JsonObject p = policies.get(2).getAsJsonObject().deepCopy();
            p.addProperty("orderNo", "DD202612080" + i);
            policies.add(p);
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes("UTF-8"));
        Harness.startServer(file);
        login("13800000000");
        PersonalOrderActivity a = open(PersonalOrderActivity.class);
        // split drops the trailing empty string, so the count equals the rows: the first request
        // brings ten.
        assertEquals(10, orders(a, "01").split(" ").length);
        RecyclerView list = page(a, "01").getView().findViewById(R.id.recycler_personalOrder);
        // Scrolling to row 9, the last loaded, fetches the next page, which brings the count to
        // 11.
        list.scrollToPosition(9);
        Harness.await(() -> list.getAdapter().getItemCount() == 11);

        Harness.server.stop();
        // With the server stopped, a fresh screen's request fails and the screen shows the network
        // error toast.
        open(PersonalOrderActivity.class);
        Harness.await(() -> "网络链接错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leaderListsTeamOrdersFiltersThemAndOpensOneAgent() {
        Harness.startServer();
        login("13800000000");
        TeamOrderActivity t = open(TeamOrderActivity.class);
        ListView list = t.findViewById(R.id.list_teamorder);
        // Each agent row shows name, new order count and premium total.
        Harness.await(() -> Harness.texts(list).equals("张明\n新单数:3\n保费:5867.00\n李娜\n新单数:1\n保费:7350.00\n王强\n新单数:1\n保费:299.00\n"));

        Harness.click(shown(t), "筛选");
        View d = Harness.dialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.et_teamOrder_agentName)).setText("李");
        pickDate(d.findViewById(R.id.tv_teamOrder_acceptDateStart), 2026, 11, 1);
        Harness.click(d, "确定");
        Harness.await(() -> Harness.texts(list).equals("李娜\n新单数:1\n保费:7350.00\n"));

        // Tapping the row opens that agent's detail, whose header repeats the row's count and
        // total above the list of policies.
        list.performItemClick(list.getChildAt(0), 0, 0);
        TeamOrderDetailActivity detail = Harness.startNext();
        Harness.await(() -> Harness.texts(shown(detail)).contains("福泰重疾险"));
        assertTrue(Harness.texts(shown(detail)).endsWith("李娜\n新单数:\n1\n保费合计:\n7350.00\n下拉刷新\n上拉加载更多\n"
                + "福泰重疾险\n保费:7350.00\n交费期间:30年\n承保日期:2026-11-15\n"));

        Harness.click(shown(t), "筛选");
        d = Harness.dialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.et_teamOrder_agentName)).setText("");
        ((EditText) d.findViewById(R.id.et_teamOrder_riskName)).setText("医疗");
        ((EditText) d.findViewById(R.id.et_teamOrder_agencyComName)).setText("恒信");
        // The agent name is cleared, risk name and agency narrow the list, and the start date
        // moves to January 1, 2026. Agents without a match stay listed with 0 orders and 0.00.
        pickDate(d.findViewById(R.id.tv_teamOrder_acceptDateStart), 2026, 1, 1);
        Harness.click(d, "确定");
        Harness.await(() -> Harness.texts(list).equals("张明\n新单数:1\n保费:468.00\n李娜\n新单数:0\n保费:0.00\n王强\n新单数:0\n保费:0.00\n"));
    }
}
