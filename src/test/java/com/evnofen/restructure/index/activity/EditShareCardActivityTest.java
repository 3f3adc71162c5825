/*
 * Drives the share-card edit screen against seeded data: it seeds a JSON file, logs an agent in,
 * empties the queue of started activities, builds the screen, checks the card text, submits it,
 * and then inspects the intent the screen started. The queue is emptied first so that the final
 * getNextStartedActivity call returns the intent from submitting rather than one left over from
 * logging in.
 */
package com.evnofen.restructure.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evnofen.agent.Harness;
import com.evnofen.application.WlbxApplication;
import com.evnofen.restructure.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditShareCardActivityTest {

    @Test
    public void theCardShownThenAnArticleToTryTheShare() throws Exception {
        Screens.seed("src/test/resources/seeds/i12a.json");
        Harness.login("13800000000");
        while (shadowOf(WlbxApplication.getInstance()).getNextStartedActivity() != null) ;
        EditShareCardActivity card = Robolectric.buildActivity(EditShareCardActivity.class,
                new Intent(WlbxApplication.getInstance(), EditShareCardActivity.class)).setup().get();
        View root = card.getWindow().getDecorView();
        Screens.shows(root, "张明\n明达保险代理\n13800000000");
        Harness.click(root, "提交");
        // Submitting does not finish the screen at once, so the test waits for it to finish before
        // reading the intent it started.
        Harness.await(card::isFinishing);
        Intent next = shadowOf(WlbxApplication.getInstance()).getNextStartedActivity();
        assertEquals("601", next.getStringExtra("id"));
        // getBooleanExtra defaults to false, so this assertion also fails when the extra is
        // missing.
        assertTrue(next.getBooleanExtra("experience", false));
    }
}
