package d0;

import android.content.Context;
import android.os.Handler;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import fingerprint.FingerprintCallback;
import g0.b_2;

/** 指纹硬件（FingerprintManagerCompat）：b 取实例，e 有无传感器，d 有无已录指纹，a 开始识别。 */
public final class a_2 {
    private final FingerprintManagerCompat manager;

    private a_2(FingerprintManagerCompat manager) {
        this.manager = manager;
    }

    public static a_2 b(Context context) {
        return new a_2(FingerprintManagerCompat.from(context));
    }

    public boolean e() {
        return manager.isHardwareDetected();
    }

    public boolean d() {
        return manager.hasEnrolledFingerprints();
    }

    public void a(FingerprintManagerCompat.CryptoObject crypto, int flags, b_2 cancel, FingerprintCallback callback, Handler handler) {
        manager.authenticate(crypto, flags, cancel == null ? null : cancel.signal, callback, handler);
    }
}
