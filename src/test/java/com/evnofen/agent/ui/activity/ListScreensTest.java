/*
 * Robolectric tests for two paged list screens, the billboard and the product news, each loaded
 * from the server seeded by Screens.loggedIn. Each test starts its screen through Screens.start
 * and waits until the RecyclerView adapter holds the two seeded rows. It then checks the row order
 * and the visible texts. The news test also taps a row and checks the WebActivity intent that the
 * tap produces.
 */
package com.evnofen.agent.ui.activity;

import static com.evnofen.agent.ui.activity.Screens.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evnofen.agent.Harness;
import com.evnofen.agent.R;
import com.evnofen.agent.bean.BillboardListBean;
import com.evnofen.agent.bean.ProductNewsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import adapters.BillboardAdapter;
import adapters.NewsAdapter;

/** The billboard and the product news, paged lists computed by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Test
    public void billboardRanksPoliciesByPremium() {
        Screens.loggedIn();
        BillboardActivity b = Screens.start(BillboardActivity.class);
        BillboardAdapter adapter = (BillboardAdapter) ((RecyclerView) b.findViewById(R.id.rv)).getAdapter();
        // The rows arrive asynchronously, so the test waits for exactly two before reading them.
        Harness.await(() -> adapter.getData().size() == 2);
        List<BillboardListBean.DataDTO.ListDTO> rows = adapter.getData();
        // Row 0 holds the top policy by premium, and row 1 carries rank 2.
        assertEquals("张明", rows.get(0).getMemberName());
        assertEquals("安康福终身寿险", rows.get(0).getProductAbbrName());
        assertEquals(2, rows.get(1).getRank());
        assertEquals("王强", rows.get(1).getMemberName());
        // Harness.texts collects the strings displayed under the decor view, covering both the
        // title and the second row's product name.
        assertTrue(Harness.texts(root(b)).contains("出单排行榜"));
        assertTrue(Harness.texts(root(b)).contains("少儿成长重疾险"));
    }

    @Test
    public void productNewsNewestFirstAndOpensTheProduct() {
        Screens.loggedIn();
        ProductNewsActivity n = Screens.start(ProductNewsActivity.class);
        NewsAdapter adapter = (NewsAdapter) ((RecyclerView) n.findViewById(R.id.rv)).getAdapter();
        Harness.await(() -> adapter.getData().size() == 2);
        ProductNewsBean.DataDTO.ListDTO first = adapter.getData().get(0);
        assertEquals("安心医疗险上线", first.getMessageTitle());
        // The unread marker must be among the displayed texts.
        assertTrue(Harness.texts(root(n)).contains("未读"));
        Harness.click(root(n), "安心医疗险上线");
        // The intent is read from the application's shadow, and the product URL must travel in the
        // purl extra.
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getProductUrl(), open.getStringExtra("purl"));
    }
}
