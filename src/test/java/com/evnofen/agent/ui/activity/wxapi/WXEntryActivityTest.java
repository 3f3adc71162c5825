/*
 * Checks that WeChat's answer to a share reaches the app. A poster screen shares through its
 * wechat button, then WXAPIFactory.reply plays WeChat's answer. The intent that answer starts is
 * resolved against the manifest and built into a WXEntryActivity. The test answers once with -2
 * and once with 0; each answer must finish the entry screen. After the 0 answer the
 * firstExperience flag is saved and the server has counted one addShareRecordInfo call.
 */
package com.evnofen.agent.ui.activity.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.evnofen.agent.Harness;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxApplication;
import com.evnofen.restructure.share.activity.PreviewPosterActivity;
import com.fastlib.db.SaveUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * The application the code under test uses; its shadow records the activities started in
     * answer to WeChat.
     */
    private final WlbxApplication app = WlbxApplication.getInstance();

    /** WeChat answers the last share: starts, as Android would, the activity the app declares for WeChat's callback. */
    private Activity wechatAnswers(int errCode) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Fails at once if WXAPIFactory.reply does not accept the answer.
        assertTrue(WXAPIFactory.reply(app, errCode, null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Resolves the intent as Android would, through the package manager.
        ActivityInfo declared = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals("com.evnofen.agent.wxapi.WXEntryActivity", intent.getComponent().getClassName());
        // The called name may be declared as an alias, so the alias's target activity must be
        // WXEntryActivity; without an alias the declared name must be.
        assertEquals(WXEntryActivity.class.getName(), declared.targetActivity == null ? declared.name : declared.targetActivity);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void aShareAnsweredReachesTheScreenWaitingForIt() {
        Harness.startServer(Paths.get("src/test/resources/seeds/i11.json"));
        Harness.login("13800000000");
        Intent intent = new Intent(app, PreviewPosterActivity.class).putExtra("id", "701").putExtra("url", Harness.server.url() + "/files/p.png");
        Activity poster = Robolectric.buildActivity(PreviewPosterActivity.class, intent).setup().get();
        // Keeps the request sent before the click, so the wait below detects a new one by
        // identity.
        SendMessageToWX.Req before = WXAPIFactory.getLastRequest();
        poster.findViewById(R.id.wechat).performClick();
        Harness.await(() -> WXAPIFactory.getLastRequest() != before);

        assertTrue(wechatAnswers(-2).isFinishing());
        Harness.idleFor(0);
        assertTrue(wechatAnswers(0).isFinishing());
        // Waits for the flag the successful share saves in shared preferences.
        Harness.await(() -> SaveUtil.getFromSpByName(app, "firstExperience", false));
        assertEquals(1, Harness.server.calls("addShareRecordInfo"));
    }
}
