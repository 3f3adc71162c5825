/*
 * Robolectric tests of an article detail screen backed by a local server seeded from i11.json,
 * with an agent logged in. setUp opens article 601 with its title and the server's page URL as
 * extras. One test posts comments with the Enter key and with the keyboard's Send action, then
 * re-reads the page HTML. The other uses the "more" menu to report and hide the article, then
 * shares it to the WeChat timeline and checks the recorded request.
 */
package com.evnofen.restructure.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.evnofen.agent.Harness;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {
    private ArticleDetailActivity article;

    @Before
    public void setUp() {
        // Each test starts the server from the same seed file, so comment and share checks begin
        // from the seeded data.
        Harness.startServer(Paths.get("src/test/resources/seeds/i11.json"));
        Harness.login("13800000000");
        // The url extra points at the local server's page for the same article id, 601.
        Intent intent = new Intent(WlbxApplication.getInstance(), ArticleDetailActivity.class).putExtra("id", "601").putExtra("title", "重疾险入门")
                .putExtra("url", Harness.server.url() + "/riskProductApp/articleDetail?shareArticleInfoId=601");
        article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    @Test
    public void commentOnAnArticle() throws Exception {
        // The title passed as an extra heads the visible text of the window.
        assertTrue(Harness.texts(article.getWindow().getDecorView()).startsWith("重疾险入门"));
        EditText comment = article.findViewById(R.id.comment);
        comment.setText("讲得清楚");
        // A key-down Enter event on the comment field sends the comment.
        comment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Harness.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The WebView's last loaded URL is fetched directly to read the page HTML, which must now
        // hold the comment inside a paragraph.
        String url = shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<p>讲得清楚 "));
        // the soft keyboard's Send key (no key event) sends too
        comment.setText("好");
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // settle runs the pending work before the page is fetched again, since no toast is awaited
        // here.
        Harness.settle();
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<p>好 "));
    }

    @Test
    public void reportHideAndShare() {
        View root = article.getWindow().getDecorView();
        // "More" opens a menu; idleFor(0) runs the posted tasks so the report item exists before
        // it is clicked.
        Harness.click(root, "更多");
        Harness.idleFor(0);
        Harness.click(root, "举报");
        Harness.await(() -> "举报成功，我们会尽快核实处理".equals(ShadowToast.getTextOfLatestToast()));
        Harness.click(root, "更多");
        Harness.idleFor(0);
        Harness.click(root, "屏蔽");
        Harness.await(() -> "已屏蔽，将不再为您展示此内容".equals(ShadowToast.getTextOfLatestToast()));

        // The previous request is kept so the wait below notices a new request by identity, even
        // when one already existed.
        SendMessageToWX.Req before = WXAPIFactory.getLastRequest();
        Harness.click(root, "朋友圈");
        Harness.await(() -> WXAPIFactory.getLastRequest() != before);
        // The share goes to the timeline scene and carries the article title from the intent.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.getLastRequest().scene);
        assertEquals("重疾险入门", WXAPIFactory.getLastRequest().message.title);
    }
}
