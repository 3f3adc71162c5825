/*
 * Sends notification-opened broadcasts straight to the push receiver and checks which screen each
 * message type starts. open drains earlier recorded starts, broadcasts the extras, idles the main
 * looper so the receiver runs, builds the opened screen, and checks that MainActivity was started
 * as well. shows checks the screen's class and waits for its loaded text, because content arrives
 * asynchronously. The last test calls the push library's notificationOpened directly with empty
 * and null extras.
 */
package com.evnofen.restructure.commom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evnofen.agent.Harness;
import com.evnofen.agent.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Harness.startServer(Paths.get("src/test/resources/seeds/i11.json"));
        Harness.login("13800000000");
    }

    /** The push service hands the declared receiver a tapped notification; returns the screen it opened on top of MainActivity. */
    private Activity open(String extras) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Naming the component sends the broadcast to this receiver alone; the extras travel under
        // the library's extra key as a JSON string.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setComponent(new ComponentName(app, PushMessageReceiver.class))
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // Broadcasts are delivered on the main looper, so it is idled before recorded starts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Activity top = Harness.startNext();
        // The next recorded start after the opened screen must name MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        return top;
    }

    private void shows(Activity a, String name, String text) {
        assertEquals(name, a.getClass().getSimpleName());
        // Screens fill in after their server replies, so the text is polled.
        Harness.await(() -> Harness.texts(a.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void eachMsgTypeOpensItsScreen() {
        // One case per msgType: 02 and 07 both open the web screen, 04 the to-do detail, 05 an
        // article, 06 a question and 01 the message list; the expected text comes from the seed or
        // from the extras' title.
        shows(open("{\"msgType\":\"02\",\"url\":\"http://x/y\"}"), "WebViewActivity", "喜报");
        shows(open("{\"msgType\":\"04\",\"msgId\":\"301\"}"), "BacklogDetailActivity", "回访刘洋");
        shows(open("{\"msgType\":\"05\",\"msgId\":\"601\",\"title\":\"重疾险入门\",\"url\":\"http://x/a\"}"), "ArticleDetailActivity", "重疾险入门");
        shows(open("{\"msgType\":\"06\",\"msgId\":\"801\"}"), "ProblemDetailActivity", "重疾险怎么选？");
        shows(open("{\"msgType\":\"07\",\"title\":\"活动\",\"url\":\"http://x/h5\"}"), "WebViewActivity", "活动");
        shows(open("{\"msgType\":\"01\",\"msgId\":\"401\"}"), "MessageActivity", "协议更新");
    }

    @Test
    public void emptyExtrasOpenNothing() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        NotificationMessage m = new NotificationMessage();
        // An empty JSON object carries no msgType, and null carries no JSON at all; the receiver
        // must ignore both.
        m.notificationExtras = "{}";
        JPushInterface.notificationOpened(app, new PushMessageReceiver(), m);
        m.notificationExtras = null;
        JPushInterface.notificationOpened(app, new PushMessageReceiver(), m);
        // No recorded start after either call means neither opened a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
