/*
 * Drives the to-do detail screen the way a tapped push notification reaches it, against a local
 * server seeded from a JSON file with the agent logged in. push builds a notification message,
 * hands it to the push receiver, then builds the screen that was started and waits for its loaded
 * text. The edit test follows the edit button into the form, picks another customer through a
 * picker started for a result, saves, and pushes the same to-do again to read the stored change.
 * Robolectric only records started activities, so each step builds the next one with startNext and
 * hands results back by hand.
 */
package com.evnofen.restructure.backlog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evnofen.agent.Harness;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxApplication;
import com.evnofen.restructure.commom.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class BacklogDetailActivityTest {

    @Before
    public void setUp() {
        // Every test starts from the same seed, so the to-do ids pushed below resolve to known
        // records.
        Harness.startServer(Paths.get("src/test/resources/seeds/i11.json"));
        Harness.login("13800000000");
    }

    /** A to-do push tapped: the detail screen it opens, once loaded. */
    private static View push(String todoId, String shown) {
        while (shadowOf(WlbxApplication.getInstance()).getNextStartedActivity() != null) ;
        // The receiver routes msgType 04 to the to-do detail screen and reads msgId as the to-do's
        // id. The drain loop above empties earlier recorded starts first, so startNext builds this
        // push's screen and not an older one.
        NotificationMessage m = new NotificationMessage();
        m.notificationExtras = "{\"msgType\":\"04\",\"msgId\":\"" + todoId + "\"}";
        JPushInterface.notificationOpened(WlbxApplication.getInstance(), new PushMessageReceiver(), m);
        View root = Harness.startNext().getWindow().getDecorView();
        // The record comes from the server asynchronously, so the shown text is polled for instead
        // of read at once.
        Harness.await(() -> Harness.texts(root).contains(shown));
        return root;
    }

    @Test
    public void editAToDoFromAPush() {
        View detail = push("301", "回访刘洋");
        Harness.click(detail, "编辑");
        Activity add = Harness.startNext();
        View form = add.getWindow().getDecorView();
        // The add screen also serves editing; its heading confirms that it opened in edit mode for
        // the pushed to-do.
        assertTrue(Harness.texts(form).contains("编辑待办"));
        ((EditText) add.findViewById(R.id.backlog)).setText("回访陈静");

        Harness.click(form, "刘洋");
        // The picker is started for a result; the recorded request is kept so its intent can be
        // handed back in receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        Activity picker = Harness.startNext();
        Harness.await(() -> Harness.find(picker.getWindow().getDecorView(), "陈静") != null);
        View row = Harness.find(picker.getWindow().getDecorView(), "陈静");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        // The found view is the text inside a row, so the loop above climbs to the view whose
        // parent is the ListView, because performItemClick needs that row and its position.
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue(picker.isFinishing());
        // The picker finishes on selection, and its result code and intent reach the form only
        // through this call.
        shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Harness.click(form, "保存");
        // Saving waits for the server's answer, and the form finishes only after it.
        Harness.await(add::isFinishing);

        // Pushing the same id again reloads the to-do from the server, so the check sees what was
        // saved and not what the form held.
        String shown = Harness.texts(push("301", "回访陈静"));
        assertTrue(shown, shown.contains("陈静\n时间\n2027-01-05 10:00:00"));
    }

    @Test
    public void onlyOwnCompleteToDosAreSaved() {
        // Only the first of the two seeded to-dos offers the edit button.
        assertFalse(Harness.texts(push("302", "团队例会")).contains("编辑"));

        Harness.click(push("301", "回访刘洋"), "编辑");
        Activity add = Harness.startNext();
        ((EditText) add.findViewById(R.id.backlog)).setText("");
        // With the to-do text cleared, save is refused with a toast and the form stays open.
        Harness.click(add.getWindow().getDecorView(), "保存");
        assertEquals("待办事项不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
