/*
 * Robolectric tests for the fingerprint setting, whose switch state shows as the tag of iv_setfinp
 * and is stored as "1" or "0" under the fingerprint key in CacheUtils. device fakes a sensor, a
 * secure lock screen and a number of enrolled fingers, then returns the shadow used to report an
 * outcome. tapSwitch starts the screen, clicks the switch and idles so that authentication has
 * begun before the test reports a success or a failure. Turning on needs a matching finger;
 * turning off from a stored "1" needs none.
 */
package com.evnofen.agent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.evnofen.agent.Harness;
import com.evnofen.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import util.CacheUtils;

/** The fingerprint setting, on a device whose fingerprint sensor is Robolectric's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FinglePrintActivityTest {

    /** A device with a sensor, a screen lock and the given number of enrolled fingers. */
    private static ShadowFingerprintManager device(int fingers) {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // Shadow.extract returns the shadow of the system FingerprintManager, through which the
        // hardware, the enrolled fingers and later authentication outcomes are set.
        ShadowFingerprintManager fp = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fp.setIsHardwareDetected(true);
        fp.setDefaultFingerprints(fingers);
        return fp;
    }

    private static FinglePrintActivity tapSwitch() {
        FinglePrintActivity f = Screens.start(FinglePrintActivity.class);
        f.findViewById(R.id.iv_setfinp).performClick();
        // 500 ms of idle time lets the screen start authentication before the outcome is reported.
        Harness.idleFor(500);
        return f;
    }

    @Test
    public void turnOnWithAFingerprint() {
        ShadowFingerprintManager fp = device(1);
        FinglePrintActivity f = tapSwitch();
        fp.authenticationSucceeds();
        // idleFor(0) runs what the success callback posted, so the toast, tag and stored value are
        // checked afterwards.
        Harness.idleFor(0);
        assertEquals("设置成功", Screens.toast());
        assertEquals("open", f.findViewById(R.id.iv_setfinp).getTag());
        assertEquals("1", CacheUtils.get("fingerprint", "0"));
        // A freshly started screen reads the stored "1" and shows the switch open.
        assertEquals("open", Screens.start(FinglePrintActivity.class).findViewById(R.id.iv_setfinp).getTag());
    }

    @Test
    public void noFingerEnrolledOrNoMatchLeavesItOff() {
        device(0);
        FinglePrintActivity f = tapSwitch();
        assertEquals("您至少需要在系统设置中添加一个指纹", Screens.toast());
        // With no enrolled finger, no popup is shown.
        assertNull(Screens.popup());
        // Calling device again in the same test enrolls one finger, so the second tap reaches a
        // prompt.
        ShadowFingerprintManager fp = device(1);
        f.findViewById(R.id.iv_setfinp).performClick();
        Harness.idleFor(500);
        fp.authenticationFails();
        Harness.idleFor(0);
        assertEquals("指纹识别失败", Screens.toast());
        assertEquals("close", f.findViewById(R.id.iv_setfinp).getTag());
        // Get's default is "0", so this holds as long as nothing was written as "1"; the tag
        // confirms the switch stayed closed.
        assertEquals("0", CacheUtils.get("fingerprint", "0"));
    }

    @Test
    public void turningOffNeedsNoFinger() {
        // Seeding "1" makes the screen start open; the click turns it off at once without idling,
        // and the default of "1" in the check proves that "0" was written.
        CacheUtils.put("fingerprint", "1");
        FinglePrintActivity f = Screens.start(FinglePrintActivity.class);
        f.findViewById(R.id.iv_setfinp).performClick();
        assertEquals("close", f.findViewById(R.id.iv_setfinp).getTag());
        assertEquals("0", CacheUtils.get("fingerprint", "1"));
    }
}
