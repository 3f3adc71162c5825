/*
 * Turns each authentication callback into one message sent to the given handler, so the page
 * handles results on that handler's thread. Only the error and help codes are passed, in arg1;
 * their text is dropped.
 */
package fingerprint;

import android.os.Handler;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * 指纹识别结果转成消息发给页面的 Handler：100 成功，101 未匹配，102 出错（arg1 错误码），
 * 103 提示（arg1 提示码）。
 */
public class FingerprintCallback extends FingerprintManagerCompat.AuthenticationCallback {
    /**
     * Receives every message, so it must not be null.
     */
    private final Handler handler;

    public FingerprintCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        handler.obtainMessage(100).sendToTarget();
    }

    @Override
    public void onAuthenticationFailed() {
        handler.obtainMessage(101).sendToTarget();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        handler.obtainMessage(102, errMsgId, 0).sendToTarget();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        handler.obtainMessage(103, helpMsgId, 0).sendToTarget();
    }
}
