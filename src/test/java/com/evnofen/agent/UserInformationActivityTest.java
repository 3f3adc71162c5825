/*
 * Robolectric tests that log in as a seeded agent, open the personal information screen from the
 * Me tab and drive it as a user would. Every test goes through open, which clicks the Me entry,
 * takes the next started activity and waits until the name field shows the expected name. Because
 * of that wait, reopening the screen checks what the server kept. One test edits the name and the
 * area and checks both after reopening. One checks that validation toasts stop a bad save. One
 * uploads a WeChat QR code picked from storage and checks the avatar page's URL.
 */
package com.evnofen.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evnofen.application.WlbxAccountManage;
import com.evnofen.restructure.me.activity.MeActivity;
import com.evnofen.restructure.me.activity.MeActivityTest;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

/** Job 14: the agent's information, edited, saved by the stand-in and read back. */
@RunWith(RobolectricTestRunner.class)
public class UserInformationActivityTest {
    /**
     * Reads a view's current text by id; an EditText is a TextView, so the name field is read the
     * same way as the area label.
     */
    private static String text(UserInformationActivity ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    /** Opens the information screen from Me and waits until the stored information is shown. */
    private static UserInformationActivity open(MeActivity me, String name) {
        // Harness.click finds the entry by its displayed label under the Me decor view, so this
        // step depends on that label rather than on an id.
        Harness.click(me.getWindow().getDecorView(), "个人信息");
        UserInformationActivity ui = Harness.startNext();
        // The fields are filled after a reply, so the test polls instead of reading right after
        // start; matching the given name also asserts what the server currently holds.
        Harness.await(() -> text(ui, R.id.et_userinfo_name).equals(name));
        return ui;
    }

    @Test
    public void editNameAndAreaAndSeeThemAfterReopening() {
        // The result of loginToMe goes to Harness.tab, which yields the MeActivity that open uses
        // as its starting screen.
        MeActivity me = Harness.tab(MeActivityTest.loginToMe("13900000002"));
        UserInformationActivity ui = open(me, "王强");
        assertEquals("上海市/上海市", text(ui, R.id.tv_userinfo_area));
        ((EditText) ui.findViewById(R.id.et_userinfo_name)).setText("王小强");
        ui.findViewById(R.id.layout_userinfo_area).performClick();
        // The area row opens a dialog, so its wheels and confirm button are looked up in the
        // latest dialog's decor view rather than in the activity.
        View area = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // a user scrolls the province wheel to 广东省 and the city wheel to 深圳市
        ReflectionHelpers.callInstanceMethod(area.findViewById(R.id.numberPicker_selectarea_pro), "setValueInternal",
                ClassParameter.from(int.class, 2), ClassParameter.from(boolean.class, true));
        ((NumberPicker) area.findViewById(R.id.numberPicker_selectarea_city)).setValue(1);
        // The province wheel is moved with setValueInternal and notify set to true so that its
        // change listener runs as after a real scroll, since NumberPicker.setValue does not notify
        // listeners; confirming then writes both wheels into the area label.
        area.findViewById(R.id.bt_selectarea_sure).performClick();
        // The success toast is awaited because the save reply arrives asynchronously.
        Harness.click(ui.getWindow().getDecorView(), "保存");
        Harness.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing this instance and opening a fresh one forces a new load, so the area asserted
        // next comes from saved data and not from the edited fields.
        ui.finish();
        UserInformationActivity again = open(me, "王小强");
        assertEquals("广东省/深圳市", text(again, R.id.tv_userinfo_area));
    }

    @Test
    public void invalidInformationIsRefusedBeforeSaving() {
        MeActivity me = Harness.tab(MeActivityTest.loginToMe("13900000002"));
        UserInformationActivity ui = open(me, "王强");
        EditText name = ui.findViewById(R.id.et_userinfo_name), card = ui.findViewById(R.id.et_userinfo_bankno);
        name.setText("");
        Harness.click(ui.getWindow().getDecorView(), "保存");
        // The toast is read at once, without await, so the refusal happens inside the click
        // handler before any request is sent.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("王小强");
        // 14 digits, one short of the 15 to 20 that the message asks for.
        card.setText("62258802123456");
        Harness.click(ui.getWindow().getDecorView(), "保存");
        assertEquals("需要15-20位的银行卡号", ShadowToast.getTextOfLatestToast());
        ui.finish();
        // Expecting the original name after reopening shows that neither refused save changed the
        // stored data.
        open(me, "王强"); // nothing was sent
    }

    @Test
    public void weChatQrCodeFromAlbumAndAvatarPage() throws Exception {
        MeActivity me = Harness.tab(MeActivityTest.loginToMe("13900000002"));
        UserInformationActivity ui = open(me, "王强");
        // Read access to storage is granted up front, so the album path goes ahead without a
        // permission prompt.
        Shadows.shadowOf(ui.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File png = new File(ui.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40x40 PNG is written so that the returned file can be read as an image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Harness.click(ui.getWindow().getDecorView(), "微信二维码");
        // Idling lets the chooser dialog appear before it is fetched as the latest dialog.
        Harness.idleFor(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the chooser starts a GET_CONTENT picker for a result, and the intent recorded
        // there is answered below.
        Intent pick = Shadows.shadowOf(ui).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result carries the PNG's file URI as its data, as a gallery would return it.
        Shadows.shadowOf(ui).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Harness.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // A drawable on the QR view shows that the uploaded image is also displayed.
        assertNotNull(((ImageView) ui.findViewById(R.id.QRCode)).getDrawable());
        // the avatar is uploaded on the web page UploadIconActivity shows for this agent
        Harness.click(ui.getWindow().getDecorView(), "头像");
        UploadIconActivity upload = Harness.startNext();
        String url = Shadows.shadowOf((WebView) upload.findViewById(R.id.webView_uploadImage)).getLastLoadedUrl();
        // The URL is built from the current agent's id with agentType 01, so the expectation
        // follows whoever is logged in.
        assertTrue(url, url.endsWith("uploadAgentImage?agentId=" + WlbxAccountManage.getInstance().getUserAgentId() + "&agentType=01"));
    }
}
