/*
 * Tests the launcher activity with the Harness server. It covers the privacy dialog that must be
 * agreed to, the tabs and the products each lists, the update offer when the server knows a newer
 * version, and the double back press that exits. Each test starts its own server, one from a seed
 * file, and the @After hook stops it. products and shown read the home list and the window texts
 * for the assertions.
 */
package com.evnofen.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evnofen.restructure.customter.activity.CustomerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Stops the server each test started, so seeds and saved data do not carry over.
     */
    @After
    public void stop() {
        Harness.server.stop();
    }

    private static String shown(Activity a) {
        return Harness.texts(a.getWindow().getDecorView());
    }

    /**
     * Joins the short names of the list's ProductBean items, each followed by a space, hence the
     * trailing space in expectations; with no adapter the result is empty, so await keeps polling.
     */
    private static String products(HomeActivity home) {
        android.widget.Adapter a = ((ListView) home.findViewById(R.id.lv_homeActivity_product)).getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object p = a.getItem(i);
            if (p instanceof com.evnofen.javabean.ProductBean) names.append(((com.evnofen.javabean.ProductBean) p).getProductShortName()).append(' ');
        }
        return names.toString();
    }

    @Test
    public void launcherOpensTheTabsWithEachTypesProducts() {
        Harness.startServer();
        MainActivity main = (MainActivity) Harness.launch();
        // The privacy dialog is shown on launch; agreeing lets the tabs load.
        Harness.click(Harness.dialog().getWindow().getDecorView(), "同意");

        // The first tab shows one product type: three products and two banners.
        HomeActivity order = Harness.tab(main);
        Harness.await(() -> products(order).equals("安康福终身寿险 福泰重疾险 恒信尊享医疗险 "));
        RadioGroup banners = order.findViewById(R.id.radiogroup_home_viewpagestrip);
        Harness.await(() -> banners.getChildCount() == 2);
        androidx.viewpager.widget.ViewPager pager = order.findViewById(R.id.viewpager_home_carousel);
        Harness.await(() -> pager.getChildCount() > 0);
        // The first banner opens a web page whose URL ends with banner id 1 and the current agent
        // id.
        pager.getChildAt(0).performClick();
        String banner = Shadows.shadowOf(order).getNextStartedActivity().getStringExtra("url");
        assertTrue(banner, banner.endsWith("/riskProductApp/activity?id=1&agentId=" + com.evnofen.application.WlbxAccountManage.getInstance().getUserAgentId()));

        Harness.click(main.getWindow().getDecorView(), "投保");
        // The other tab reuses HomeActivity for another product type, with three other products
        // and three banners.
        HomeActivity insure = Harness.tab(main);
        Harness.await(() -> products(insure).equals("瑞和意外伤害险 安康鑫享年金险 福泰少儿综合保障计划 "));
        Harness.await(() -> ((RadioGroup) insure.findViewById(R.id.radiogroup_home_viewpagestrip)).getChildCount() == 3);

        Harness.click(main.getWindow().getDecorView(), "客户");
        assertTrue(Harness.tab(main) instanceof CustomerActivity);

        // With no login, the Me tab starts LoginActivity and the current tab stays on the customer
        // page.
        Harness.click(main.getWindow().getDecorView(), "我的");
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Harness.tab(main) instanceof CustomerActivity);
    }

    @Test
    public void privacyIsAskedUntilAgreedAndDisagreeCloses() {
        Harness.startServer();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Disagreeing finishes the activity at once.
        Harness.click(Harness.dialog().getWindow().getDecorView(), "不同意");
        assertTrue(first.isFinishing());
        // Nothing was agreed, so the next launch asks again; after agreeing, a third launch shows
        // no new dialog, as the unchanged dialog count proves.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog again = Harness.dialog();
        Harness.click(again.getWindow().getDecorView(), "同意");
        assertFalse(again.isShowing());
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void newerVersionOffersTheDownload() throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        // The seed offers version code 2 with a relative download path, which the app resolves
        // against the server base.
        Files.write(seed, "{\"appVersions\":[{\"versionCode\":\"2\",\"versionName\":\"1.1\",\"downloadUrl\":\"/files/agent.apk\"}]}".getBytes());
        Harness.startServer(seed);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.await(() -> Harness.dialog() instanceof androidx.appcompat.app.AlertDialog || Harness.dialog() instanceof android.app.AlertDialog);
        // Choosing update starts a view intent whose data is the full download URL.
        Harness.click(Harness.dialog().getWindow().getDecorView(), "立即更新");
        Intent view = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Harness.server.url() + "/files/agent.apk", view.getDataString());
    }

    @Test
    public void backTwiceQuicklyExits() {
        Harness.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only warns with a toast and keeps the activity open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press calls System.exit; a temporary SecurityManager turns that into an
        // exception so the test JVM keeps running, allows every other permission check, and is
        // replaced by the previous one in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // If the app does not call exit, no exception is thrown, and the finishing check below
            // decides alone.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException expected) {
            assertNotNull(expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }
}
