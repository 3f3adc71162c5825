/*
 * Robolectric tests of the share centre's pages: articles, posters, platform news, user questions,
 * visit history and the tool page. setUp seeds the server with i12a.json and logs in. It then
 * empties the queue of started activities and builds ShareActivity, so each Harness.startNext call
 * sees only screens the test opens. page() finds a page's view among the activity's fragments and
 * their children. drain settles the remaining work after each test, and some tests also pause,
 * resume or rebuild the activity.
 */
package com.evnofen.restructure.share.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evnofen.agent.Harness;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.restructure.Screens;
import com.evnofen.restructure.share.fragment.ArticleFragment;
import com.evnofen.restructure.share.fragment.MomentsFragment;
import com.evnofen.restructure.share.fragment.PlatformInfoFragment;
import com.evnofen.restructure.share.fragment.PosterFragment;
import com.evnofen.restructure.share.fragment.ToolFragment;
import com.evnofen.restructure.share.fragment.VisitHistoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The controller, not just the activity, is kept so a test can pause and resume the share
     * centre.
     */
    private ActivityController<ShareActivity> share;
    private View root;

    @Before
    public void setUp() throws Exception {
        Screens.seed("src/test/resources/seeds/i12a.json");
        // The loop after the login pops every activity already started, so later startNext calls
        // return only screens opened by the tests.
        Harness.login("13800000000");
        while (shadowOf(WlbxApplication.getInstance()).getNextStartedActivity() != null) ;
        share = Robolectric.buildActivity(ShareActivity.class, new Intent(WlbxApplication.getInstance(), ShareActivity.class)).setup();
        root = share.get().getWindow().getDecorView();
    }

    /** Lets the pages' last answers and layouts land in this test, not in the next one's start. */
    @After
    public void drain() {
        Harness.settle();
    }

    /** The view of the share centre's page of that class (pages nest in the first tab). */
    private View page(Class<? extends Fragment> cls) {
        // The search covers top-level fragments and one level of their child fragments; a page
        // nested deeper is not found. A missing page throws AssertionError, which fails the test.
        for (Fragment f : share.get().getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (cls.isInstance(c)) return c.getView();
        }
        throw new AssertionError("no page " + cls);
    }

    @Test
    public void theShareCentresLists() {
        // An article row shows its title, its view count and its share count.
        Screens.shows(page(ArticleFragment.class), "重疾险入门\n5浏览\n1分享");
        Harness.click(page(ArticleFragment.class), "重疾险入门");
        Activity article = Harness.startNext();
        Harness.click(article.getWindow().getDecorView(), "朋友圈");
        // Sharing from the article screen must record exactly one addShareRecordInfo call on the
        // server.
        Harness.await(() -> Harness.server.calls("addShareRecordInfo") == 1);
        Harness.settle();
        // Tabs are switched by clicking their label anywhere under the root view.
        Harness.click(root, "图片海报");
        Screens.shows(page(PosterFragment.class), "3浏览");
        Harness.click(root, "平台资讯");
        View news = page(PlatformInfoFragment.class);
        Screens.shows(news, "年度评选启动\n9浏览");
        Harness.click(news, "年度评选启动");
        Activity detail = Harness.startNext();
        // A platform news item opens PlatformDetailActivity.
        assertTrue(detail instanceof PlatformDetailActivity);
        Screens.shows(detail.getWindow().getDecorView(), "平台咨询");

        Harness.click(root, "用户说");
        Screens.shows(page(MomentsFragment.class), "重疾险怎么选？\n2026-12-20 09:00:00\n0回答");
        Harness.click(root, "谁看我");
        // Visit history rows show the article, the visit time and where it was shared; two
        // different rows are checked.
        Screens.shows(page(VisitHistoryFragment.class), "分享到:朋友圈\n");
        Screens.shows(page(VisitHistoryFragment.class), "重疾险入门\n时间:2026-12-16 10:00:00\n分享到:微信好友");
    }

    @Test
    public void aPosterMadeFromATemplateAndPreviewed() {
        Harness.click(root, "图片海报");
        View posters = page(PosterFragment.class);
        Screens.shows(posters, "3浏览");
        // No delete action shows before the agent has made a poster; after the new poster is
        // finished, one appears.
        assertFalse(Harness.texts(posters).contains("删除"));
        posters.findViewById(R.id.toEdit).performClick();
        Activity templates = Harness.startNext();
        Screens.shows(templates.getWindow().getDecorView(), "节日祝福");
        RecyclerView grid = templates.findViewById(R.id.grid);
        // The template grid fills asynchronously, so the test waits for its first child before
        // clicking it.
        Harness.await(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();

        Activity edit = Harness.startNext();
        ImageView image = edit.findViewById(R.id.image);
        // The template image loads asynchronously; the text is entered only once it is shown.
        Harness.await(() -> image.getDrawable() != null);
        ((EditText) edit.findViewById(R.id.content)).setText("新年快乐");
        Harness.click(edit.getWindow().getDecorView(), "完成");
        // "Done" finishes the edit screen and starts the preview, which must show the finished
        // image.
        Harness.await(edit::isFinishing);
        Activity preview = Harness.startNext();
        assertTrue(preview instanceof PreviewPosterActivity);
        assertNotNull(((ImageView) preview.findViewById(R.id.image)).getDrawable());
        Screens.shows(posters, "删除");
    }

    @Test
    public void aQuestionAskedAndListed() {
        Harness.click(root, "用户说");
        View moments = page(MomentsFragment.class);
        Harness.click(moments, "提问");
        // Pausing now and resuming after the question screen finishes gives the share centre the
        // lifecycle it gets while another screen is on top. The new question must be listed after
        // the resume.
        share.pause();
        Activity ask = Harness.startNext();
        View commit = ask.findViewById(R.id.commit);
        ((EditText) ask.findViewById(R.id.content)).setText("年缴还是月缴划算？");
        ((EditText) ask.findViewById(R.id.title)).setText("保费怎么");
        // With the content filled, a four-character title leaves commit disabled, and adding a
        // fifth character enables it.
        assertFalse(commit.isEnabled());
        ((EditText) ask.findViewById(R.id.title)).setText("保费怎么交");
        assertTrue(commit.isEnabled());
        commit.performClick();
        Harness.await(ask::isFinishing);
        share.resume();
        // The new question is listed with a delete action.
        Screens.shows(moments, "保费怎么交\n删除");
    }

    /** Leaving the share centre before its banners fail is quiet, and the tool page follows a logout. */
    @Test
    public void leavingBeforeTheBannersFailAndLoggingOut() throws Exception {
        // Settling first lets the share centre from setUp finish its own loading before the second
        // one is built.
        Harness.settle();
        Harness.hold();
        // The second share centre is destroyed before its requests end. Stopping the server then
        // makes them fail after destroy, which must pass quietly.
        Robolectric.buildActivity(ShareActivity.class, new Intent(WlbxApplication.getInstance(), ShareActivity.class)).setup().pause().stop().destroy();
        Harness.server.stop();
        Harness.settle();

        // The login flag is cleared directly, and idleFor lets the tool page react. Its page URL
        // then ends with an empty agentId.
        WlbxAccountManage.getInstance().setUserIsLogin(false);
        Harness.idleFor(10);
        assertTrue(shadowOf((WebView) page(ToolFragment.class).findViewById(R.id.webView)).getLastLoadedUrl().endsWith("riskRequiremengInfoUrl?agentId="));
    }
}
