/*
 * Tests the offer the app makes for a copied article link. copyAndResume puts a text on the
 * clipboard and then sets up a screen. It returns the AlertDialog of the "FastDialog" fragment
 * shown then, or null. Accepting the offer opens ArticleDetailActivity with a title and the link.
 * Plain text gets no offer, and plain text copied after a declined link gets none either.
 */
package com.evnofen.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evnofen.agent.Harness;
import com.evnofen.restructure.index.activity.MessageActivity;
import com.evnofen.restructure.share.activity.ArticleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class WlbxApplicationTest {
    @Before
    public void setUp() {
        // Every test runs against seed i11 with this agent logged in.
        Harness.startServer(Paths.get("src/test/resources/seeds/i11.json"));
        Harness.login("13800000000");
    }

    /** Copies a text, then a screen resumes; returns the dialog shown then, or null. */
    private AlertDialog copyAndResume(String text) {
        // Started activities are drained first, so a later peek sees only what the offer starts.
        WlbxApplication app = WlbxApplication.getInstance();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
        // The clip is set before the screen is built, so the screen sees it when it first resumes.
        FragmentActivity home = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Harness.idleFor(0);
        // Runs pending transactions, so a dialog fragment added during resume can be found by its
        // tag.
        home.getSupportFragmentManager().executePendingTransactions();
        DialogFragment offer = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("FastDialog");
        return offer == null ? null : (AlertDialog) offer.getDialog();
    }

    @Test
    public void aCopiedArticleLinkIsAddedToTheCard() {
        AlertDialog offer = copyAndResume("https://mp.weixin.qq.com/s/abc123");
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.await(() -> shadowOf(WlbxApplication.getInstance()).peekNextStartedActivity() != null);
        Intent article = shadowOf(WlbxApplication.getInstance()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The title is built from the link's host.
        assertEquals("来自mp.weixin.qq.com的文章", article.getStringExtra("title"));
        assertEquals("https://mp.weixin.qq.com/s/abc123", article.getStringExtra("url"));
    }

    @Test
    public void otherTextsAndADeclinedLinkAreNotOffered() {
        assertNull(copyAndResume("保险知识"));
        // Declines the offer for a link; the next check then copies plain text again.
        copyAndResume("https://mp.weixin.qq.com/s/x").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(copyAndResume("保险知识"));
    }
}
