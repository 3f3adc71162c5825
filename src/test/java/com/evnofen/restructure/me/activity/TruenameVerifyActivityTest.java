/*
 * Robolectric tests of the real-name verification screen and what it unlocks. The first test needs
 * no server: it checks that the screen reports, in order, an empty name, a malformed ID number and
 * a missing front photo. The second test picks both ID photos through the chooser dialog and an
 * activity result, then commits. It checks that the server stores the exact uploaded bytes, and
 * that the withdraw screen then passes the verified name on to the next screen.
 */
package com.evnofen.restructure.me.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evnofen.agent.Harness;
import com.evnofen.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TruenameVerifyActivityTest {

    @Test
    public void verifyNeedsANameAnIdNumberAndBothPhotos() {
        // setup() runs create, start and resume, so the views exist and react to clicks.
        TruenameVerifyActivity verify = Robolectric.buildActivity(TruenameVerifyActivity.class).setup().get();
        EditText name = verify.findViewById(R.id.name), id = verify.findViewById(R.id.cardId);
        // With every field empty, the error is set on the name field.
        verify.findViewById(R.id.commit).performClick();
        assertEquals("姓名不能为空", String.valueOf(name.getError()));
        name.setText("张明");
        // A ten-digit ID number gets the wrong-ID error. The eighteen-digit one set next passes,
        // because the check after it moves on to the photos.
        id.setText("4403011985");
        verify.findViewById(R.id.commit).performClick();
        assertEquals("错误的身份证号码", String.valueOf(id.getError()));
        id.setText("440301198503120034");
        verify.findViewById(R.id.commit).performClick();
        // Once name and ID are valid, the missing front photo is reported by a toast, not by a
        // field error.
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
    }

    /** An agent not yet verified sends name, ID number and both photos; the withdraw screen then opens with that name. */
    @Test
    public void verifiedAgentCanWithdrawUnderTheName() throws Exception {
        // This MeActivity is kept for the end of the test, where it opens the withdraw screen for
        // the same phone number whose server record is read below.
        MeActivity me = MoneyTest.me("13900000002");
        // The ID number filled in below ends in the check character X; the commit finishing later
        // shows that it is accepted.
        TruenameVerifyActivity verify = Robolectric.buildActivity(TruenameVerifyActivity.class).setup().get();
        ((EditText) verify.findViewById(R.id.name)).setText("王强");
        ((EditText) verify.findViewById(R.id.cardId)).setText("44030119850312003X");
        // The photos are written to the activity's cache dir so that the screen can open them from
        // file URIs.
        File front = new File(verify.getCacheDir(), "front.png"), back = new File(verify.getCacheDir(), "back.png");
        for (File photo : new File[]{front, back}) {
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Different widths (40 by 30 for the front, 30 by 30 for the back) make the two
                // PNG files differ, so the byte comparison below fails if front and back are
                // swapped.
                Bitmap.createBitmap(photo == front ? 40 : 30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each photo area opens a chooser dialog, and idleFor lets the dialog show before
            // getLatestDialog reads it.
            verify.findViewById(photo == front ? R.id.cardFrontLayout : R.id.cardBackLayout).performClick();
            Harness.idleFor(100);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            // Clicking item 1 of the dialog starts a picker for a result. The test takes that
            // Intent and answers it with RESULT_OK and the file URI, as a gallery would.
            Intent pick = Shadows.shadowOf(verify).getNextStartedActivityForResult().intent;
            Shadows.shadowOf(verify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        verify.findViewById(R.id.commit).performClick();
        // The commit finishes asynchronously, so the test waits for the activity to finish before
        // reading the toast.
        Harness.await(verify::isFinishing);
        assertEquals("实名认证已提交", ShadowToast.getTextOfLatestToast());
        // The server's record for this phone number holds each uploaded URL under cardFrontUrl or
        // cardBackUrl, and the bytes fetched from it must equal the local file.
        for (File photo : new File[]{front, back})
            try (InputStream held = new URL(Harness.server.agent("13900000002", photo == front ? "cardFrontUrl" : "cardBackUrl")).openStream()) {
                assertArrayEquals(Files.readAllBytes(photo.toPath()), held.readAllBytes());
            }

        me.findViewById(R.id.openCanwithdrawCash).performClick();
        CanWithdrawCashActivity can = Harness.startNext();
        // The withdraw screen loads its data asynchronously; mData stays null until that load
        // lands, and the button needs it.
        Harness.await(() -> can.mData != null);
        can.findViewById(R.id.withdrawCashNow).performClick();
        // The verified name is handed to the next screen as the truename extra.
        assertEquals("王强", Shadows.shadowOf(can).getNextStartedActivity().getStringExtra("truename"));
    }
}
