/*
 * A Robolectric test of the profile screen that checks the name and work number against the
 * server's agent record. It then picks an avatar from the gallery and checks that the stored image
 * URL changes. The picker screen itself is not driven: the test builds a LocalMedia for a PNG it
 * wrote and calls the selector's static result listener directly. Harness.server.calls counts
 * getUserInfo requests, so each reload can be awaited. A held connection lets a second screen be
 * destroyed before its profile request completes.
 */
package com.evnofen.agent.ui.activity;

import static com.evnofen.agent.ui.activity.Screens.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.evnofen.agent.Harness;
import com.evnofen.agent.R;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

/** The profile read from the stand-in, and an avatar picked from the gallery and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @Test
    public void showProfileAndUploadAPickedAvatar() throws Exception {
        Screens.loggedIn();
        PersonalActivity p = Screens.start(PersonalActivity.class);
        Harness.await(() -> "张明".contentEquals(((TextView) p.findViewById(R.id.tvUserName)).getText()));
        // The work number shown must equal the agent's agentId in the server record.
        assertEquals(Harness.server.agent(ME, "agentId"), ((TextView) p.findViewById(R.id.tvWorkNo)).getText().toString());
        String before = Harness.server.agent(ME, "imageUrl");

        Shadows.shadowOf(p.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        p.findViewById(R.id.rivHeader).performClick();
        // Tapping the header opens a popup, and its album entry must start
        // PictureSelectorActivity.
        Harness.click(Screens.popup(), "从相册选择");
        Intent picker = Shadows.shadowOf(p).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File png = new File(p.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The user picks the image: the selector hands the app its listener the chosen media.
        LocalMedia media = new LocalMedia();
        media.setRealPath(png.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        // The upload is followed by a profile reload, so the second getUserInfo request is awaited
        // before the new URL is checked.
        Harness.await(() -> Harness.server.calls("getUserInfo") == 2);
        assertNotEquals(before, Harness.server.agent(ME, "imageUrl"));
        // The new image URL must point under the server's /files/ path.
        assertTrue(Harness.server.agent(ME, "imageUrl").startsWith(Harness.server.url() + "/files/"));
        // leaving before the profile comes back is quiet
        java.net.Socket held = Harness.hold();
        // The second screen runs its whole lifecycle to destroy while its request is held.
        Robolectric.buildActivity(PersonalActivity.class).setup().pause().stop().destroy();
        held.close();
        // After release, the third request completes; the extra 300 ms wait gives any late
        // callback time to run inside this test.
        Harness.await(() -> Harness.server.calls("getUserInfo") == 3);
        long end = System.currentTimeMillis() + 300;
        Harness.await(() -> System.currentTimeMillis() > end);
    }
}
