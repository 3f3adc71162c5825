/*
 * Tests answering a question. With the i11 seed and a logged-in agent, question 801 first shows
 * zero answers. An answer sent with the keyboard's Done action then appears under a count of one,
 * with the agent's name and a "more" item.
 */
package com.evnofen.restructure.share.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evnofen.agent.Harness;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ProblemDetailActivityTest {

    @Test
    public void answerAQuestion() {
        Harness.startServer(Paths.get("src/test/resources/seeds/i11.json"));
        Harness.login("13800000000");
        Intent intent = new Intent(WlbxApplication.getInstance(), ProblemDetailActivity.class).putExtra("id", "801");
        ProblemDetailActivity problem = Robolectric.buildActivity(ProblemDetailActivity.class, intent).setup().get();
        View root = problem.getWindow().getDecorView();
        // Harness.texts joins the visible texts with newlines, so this waits for the title
        // directly followed by the zero-answer count.
        Harness.await(() -> Harness.texts(root).contains("重疾险怎么选？\n0回答"));

        EditText answer = problem.findViewById(R.id.comment);
        answer.setText("先定保额再看条款");
        // The Done action alone, with no key event, sends the answer.
        answer.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Harness.await(() -> Harness.texts(root).contains("回答（1）\n张明\n更多\n先定保额再看条款"));
    }
}
