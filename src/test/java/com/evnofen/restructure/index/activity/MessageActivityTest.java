/*
 * Checks the message screen against a test server seeded from i11.json. Each test logs in during
 * setUp, then builds the screen through open(). The first test follows a category tap into its own
 * list screen. The second marks a message read and reopens the screen to see the stored flag.
 */
package com.evnofen.restructure.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evnofen.agent.Harness;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() {
        // The server and login are repeated before every test, so each test starts from the seed's
        // unread state and not from the flag set by an earlier test.
        Harness.startServer(Paths.get("src/test/resources/seeds/i11.json"));
        Harness.login("13800000000");
    }

    /**
     * Each call builds a new MessageActivity, which loads its list again from the server; the
     * second test depends on this to read the flag back.
     */
    private static View open() {
        View root = Robolectric.buildActivity(MessageActivity.class).setup().get().getWindow().getDecorView();
        // Text is matched only after the list has loaded, so open() returns only once the seeded
        // entry is on screen.
        Harness.await(() -> Harness.texts(root).contains("协议更新"));
        return root;
    }

    @Test
    public void messagesByCategory() {
        View root = open();
        Harness.click(root, "我的消息");
        Harness.await(() -> Harness.texts(root).contains("订单承保成功"));
        assertTrue(Harness.texts(root).contains("新会员注册"));

        Harness.click(root, "订单动态");
        // The category tap opens another activity, so the list is read from that activity's own
        // window, not from root.
        Activity order = Harness.startNext();
        View list = order.getWindow().getDecorView();
        Harness.await(() -> Harness.texts(list).contains("订单承保成功"));
        assertTrue(Harness.texts(list).startsWith("订单动态"));
        // The second category's entry is seen on the main screen but must be absent here, which
        // shows the list is filtered by category.
        assertFalse(Harness.texts(list).contains("新会员注册"));
    }

    @Test
    public void aMessageMarkedReadStaysRead() {
        View root = open();
        // Harness.texts joins the shown strings with line breaks, so this matches the entry title
        // directly followed by its unread marker.
        assertTrue(Harness.texts(root).contains("协议更新\n未读"));
        Harness.click(root, "协议更新");
        assertEquals(WebViewActivity.class.getName(), Shadows.shadowOf(WlbxApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
        // the list's next-page request may finish meanwhile, so wait for the read flag at the stand-in
        Harness.await(() -> Harness.server.calls("saveMsgReadFlagInfo") == 1);

        // The reopened screen can only show the read marker if the server kept the flag, because
        // it reloads the list from the server rather than reusing the earlier screen.
        assertTrue(Harness.texts(open()).contains("协议更新\n已读"));
    }
}
