/*
 * Hosts ProductFragment in a plain AppCompatActivity and drives the catalogue tabs, the filter
 * drawer, the search screen and the product web page. openCatalogue resets the static state the
 * fragment reads and waits until the seeded three products are listed. names reads product names
 * straight from the adapter of each visible ProductListFragment page. Tests compare those names
 * through awaitNames after each filter or search. frames draws the root repeatedly so the drawer
 * can slide open before its options are clicked.
 */
package com.evnofen.agent.ui.fragment.tab;

import static com.evnofen.agent.ui.activity.Screens.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evnofen.agent.Harness;
import com.evnofen.agent.R;
import com.evnofen.agent.bean.ProductListBean;
import com.evnofen.agent.ui.activity.Screens;
import com.evnofen.agent.ui.activity.SearchActivity;
import com.evnofen.agent.ui.activity.WebActivity;
import com.evnofen.agent.ui.fragment.ProductListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import config.AppConfig;

/** The product catalogue (the product tab's fragment in a plain host), its filters and its search. */
@RunWith(RobolectricTestRunner.class)
public class ProductFragmentTest {
    /**
     * Controller for the host activity, kept so a test can pause and resume it.
     */
    private ActivityController<AppCompatActivity> host;
    /**
     * Content root of the host, searched by text for every click.
     */
    private View root;

    @Before
    public void openCatalogue() {
        Screens.loggedIn();
        // Clears static state left by earlier tests in the same process: the search keyword,
        // sticky EventBus events and ButterKnife's debounce flag.
        AppConfig.searchKeyword = "";
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        // ButterKnife's DebouncingOnClickListener turns this static flag off on each click and
        // re-enables it through a posted task; setting it true keeps this test's first click from
        // being dropped.
        org.robolectric.util.ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow makes the fragment's view exist before root is read.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProductFragment()).commitNow();
        root = root(host.get());
        // The seeded catalogue holds three products, so three names mean the first page has
        // loaded.
        Harness.await(() -> names().size() == 3);
    }

    /** Product names on the list page shown now. */
    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (Fragment f : host.get().getSupportFragmentManager().getFragments()) {
            // Only visible pages count, so hidden tab pages do not add their products; a page
            // without a view is skipped.
            if (f instanceof ProductListFragment && f.isVisible() && f.getView() != null) {
                RecyclerView rv = f.getView().findViewById(R.id.rv);
                // Rows are read from the adapter's data rather than from laid-out rows, so the
                // result does not depend on what is on screen.
                if (rv.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
                    for (Object p : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
                        out.add(((ProductListBean.DataDTO.ListDTO) p).getProductName());
                    }
                }
            }
        }
        return out;
    }

    /** Draws frames for 1 s, as the screen would: the drawer slides while it is drawn. */
    private void frames() {
        // Math.max(1, …) keeps the bitmap valid while the root has no size yet, because a bitmap
        // needs positive dimensions.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        // 60 frames of 17 ms each run for about one second.
        for (int i = 0; i < 60; i++) {
            root.draw(canvas);
            Harness.idleFor(17);
        }
    }

    private void awaitNames(String... expected) {
        Harness.await(() -> names().equals(java.util.Arrays.asList(expected)));
    }

    @Test
    public void filterByCompanyAndIssueMode() {
        assertTrue(Harness.texts(root).contains("热销\n寿险\n重疾险\n医疗险"));
        Harness.click(root, "筛选");
        frames();
        Harness.click(root, "平安人寿");
        Harness.click(root, "线上出单");
        Harness.click(root, "确定");
        // The company and issue-mode filters leave two of the three products.
        awaitNames("安康福终身寿险", "安心医疗险");
        // The filter marker turns orange while a filter is set and back to grey after reset.
        assertEquals(host.get().getColor(R.color.hl_orange), ((TextView) root.findViewById(R.id.tv_sign)).getCurrentTextColor());
        Harness.click(root, "筛选");
        frames();
        Harness.click(root, "重置");
        Harness.click(root, "确定");
        awaitNames("安康福终身寿险", "少儿成长重疾险", "安心医疗险");
        assertEquals(host.get().getColor(R.color.hl_grey), ((TextView) root.findViewById(R.id.tv_sign)).getCurrentTextColor());
    }

    @Test
    public void searchByNameAndKeepTheHistory() {
        root.findViewById(R.id.rl_search).performClick();
        SearchActivity search = Harness.startNext();
        Screens.type(root(search), R.id.et_search, "医疗");
        Harness.click(root(search), "搜索");
        // The search screen closes itself on submit, and the list narrows to the match.
        assertTrue(search.isFinishing());
        awaitNames("安心医疗险");
        // The keyword is checked after a pause and resume of the host, and the title bar must then
        // still show it.
        host.pause().resume();
        assertEquals("医疗", ((TextView) root.findViewById(R.id.tv_keyword)).getText().toString());

        root.findViewById(R.id.rl_search).performClick();
        SearchActivity again = Harness.startNext();
        assertTrue(Harness.texts(root(again)).contains("医疗"));
        again.findViewById(R.id.iv_clear_history).performClick();
        Harness.idleFor(0);
        // Clearing the history leaves no tags in the history layout.
        assertEquals(0, ((com.zhy.view.flowlayout.TagFlowLayout) again.findViewById(R.id.mHistoryTFL)).getChildCount());
        // An empty search brings back all three products.
        Harness.click(root(again), "搜索");
        awaitNames("安康福终身寿险", "少儿成长重疾险", "安心医疗险");
    }

    @Test
    public void subTypeFilterSelectsItsTab() {
        Harness.click(root, "筛选");
        frames();
        // Child 1 of the DrawerLayout is the drawer panel; clicking inside it avoids the tab with
        // the same label.
        View drawer = ((androidx.drawerlayout.widget.DrawerLayout) root.findViewById(R.id.drawer_layout)).getChildAt(1);
        Harness.click(drawer, "重疾险");
        Harness.click(root, "确定");
        awaitNames("少儿成长重疾险");
        // The chosen sub-type is left in AppConfig.productSubType for the list to use.
        assertEquals("02", AppConfig.productSubType);
    }

    @Test
    public void subTypeTabShowsItsOwnProductsOnFirstTap() {
        Harness.click(root, "重疾险");
        awaitNames("少儿成长重疾险");
        // Waits a further 300 ms and checks again, so a later reload that replaced the list would
        // fail the test.
        long end = System.currentTimeMillis() + 300;
        Harness.await(() -> System.currentTimeMillis() > end);
        assertEquals(java.util.Arrays.asList("少儿成长重疾险"), names());
    }

    @Test
    public void productPageArrowClosesIt() {
        Harness.click(root, "安康福终身寿险");
        WebActivity web = Harness.startNext();
        ((android.view.ViewGroup) web.findViewById(R.id.rl_title)).getChildAt(0).performClick();
        assertTrue(web.isFinishing());
    }

    /** On the product page a WeChat pay link goes out with the page's site as Referer, and a refused file input answers the page. */
    @Test
    public void productPagePayLinkAndRefusedFileInput() {
        Harness.click(root, "安康福终身寿险");
        WebActivity web = Harness.startNext();
        WebView view = web.findViewById(R.id.wv_content);
        // The product page's own URL, from which the expected Referer is built.
        Uri page = Uri.parse(shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1");
        assertEquals(page.getScheme() + "://" + page.getEncodedAuthority(), shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));
        assertFalse(web.isFinishing());

        // Starts with a non-null value, so null afterwards proves the callback was called with
        // null.
        Uri[][] got = {{Uri.EMPTY}};
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> got[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Harness.idleFor(10);
        String[] asked = shadowOf(web).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        // -1 is PackageManager.PERMISSION_DENIED, so every permission asked for is refused.
        java.util.Arrays.fill(denied, -1);
        web.onRequestPermissionsResult(shadowOf(web).getLastRequestedPermission().requestCode, asked, denied);
        Harness.idleFor(10);
        // The refused chooser answers the page with null.
        assertNull(got[0]);
    }
}
