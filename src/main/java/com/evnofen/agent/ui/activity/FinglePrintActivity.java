/*
 * Lets the user switch fingerprint sign-in on or off. The choice is kept in CacheUtils under
 * "fingerprint" as "1" or "0", and the switch icon's tag, "open" or "close", mirrors it. A tap on
 * the closed switch checks the device with canUseFingerprint, then after 500 ms runs
 * checkAndAuthenticate, which opens a full-screen popup and starts a scan. The scan's results come
 * back as messages to authHandler, which routes them through showResult, onAuthError and
 * onAuthHelp. During a scan only a success sets the switch open and stores "1"; turning it off
 * needs no scan. onDestroy cancels the pending start, queued messages, the scan and the popup.
 */
package com.evnofen.agent.ui.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.security.keystore.KeyProperties;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnofen.agent.R;
import com.evnofen.agent.base.BaseActivity;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import fingerprint.CryptoObjectBuilder;
import fingerprint.FingerprintCallback;

import androidx.core.os.CancellationSignal;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.KeyGenerator;

import util.CacheUtils;

public class FinglePrintActivity  extends BaseActivity {
    @BindView(R.id.iv_back_toolbar)
    ImageView mBackIV;

    @BindView(R.id.tv_title_toolbar)
    TextView mTitleTV;

    /**
     * Switch icon; its tag "open" or "close" is the state onClick reads, so every image change
     * below is paired with a tag change.
     */
    @BindView(R.id.iv_setfinp)
    ImageView mSwIV;


    /**
     * Null until the first togglePopup; authHandler is created only after that call, so its error
     * and result paths find a popup to dismiss.
     */
    private PopupWindow popupWindow;
    private Handler authHandler;    //用于指纹回调时更新ui
    private Handler uiHandler = new Handler();  //点击后延迟启动指纹识别
    private Runnable startAuthRunnable = new Runnable() {
        @Override
        public void run() {

            checkAndAuthenticate();
        }
    };

    /**
     * Set to null after success, failure, lockout or destroy, so the next startAuthentication
     * creates a fresh signal rather than reusing a spent one.
     */
    private CancellationSignal cancellationSignal;
    private FingerprintCallback authCallback;
    private FingerprintManagerCompat fingerprintManager;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;

    // 处理指纹识别的错误码
    private  void onAuthError(int errMsgId) {
        // Codes arrive in msg.arg1 of a what 102 message. 5 and 10 reset the switch to closed
        // without a toast, and 7 goes through showResult's LOCKED branch, which also cancels the
        // scan. 1 and 3 toast and close the popup, 2 and 4 only toast, and any other code is
        // ignored.
        switch (errMsgId) {
            case 5:
            case 10:
                popupWindow.dismiss();
                mSwIV.setImageResource(R.drawable.img_cut);
                mSwIV.setTag("close");
                break;

            case 1:
                showResult("硬件不可用，请稍后再试");
                popupWindow.dismiss();
                break;

            case 3:
                showResult("操作超时，请重试");
                popupWindow.dismiss();
                break;

            //重试超过次数
            case 7:
                showResult(LOCKED);
                break;

            case 4:
                showResult("无法完成操作，因为还没有足够的存储空间来完成操作");
                break;

            case 2:
                showResult("指纹图像无法识别，请重试");
                break;
        }
    }

    /**
     * Sentinel compared in showResult; passing it never shows a toast.
     */
    private static final String LOCKED ="LOCKED" ;

    // 处理指纹识别的提示码
    private void onAuthHelp(int id) {

        // Codes arrive in msg.arg1 of a what 103 message; each known code becomes a toast and
        // unknown codes do nothing. None of them dismisses the popup or stops the scan.
        switch (id) {
            case 0:
                showResult("获得的图像是好的");
                break;

            case 3:
                showResult("由于传感器上的可疑或检测到的灰尘，指纹图像太嘈杂了。");
                break;

            case 2:
                showResult("指纹图像太嘈杂了");
                break;

            case 1:
                showResult("请紧按指纹传感器");
                break;

            case 5:
                showResult("手指移动过快");
                break;

            case 4:
                showResult("请移动手指");
                break;
        }
    }


    private void checkAndAuthenticate() {
        // Fetched on every call, so the manager is set before startAuthentication calls
        // authenticate on it.
        fingerprintManager = FingerprintManagerCompat.from(FinglePrintActivity.this);

        /*没有指纹模块*/
        if (!fingerprintManager.isHardwareDetected()) {
            Toast.makeText(context, "您的设备上没有指纹传感器，点击取消退出", Toast.LENGTH_SHORT).show();
        }
        /*当前没有进行登记*/
        else if (!fingerprintManager.hasEnrolledFingerprints()) {
            Toast.makeText(context, "没有指纹登记，请到设置->安全中设置", Toast.LENGTH_SHORT).show();
        } else {
            // An exception escaping setup is only printed, so the user sees no message for it.
            try {
                startAuthentication();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Order matters: the popup is shown and authHandler and authCallback are built before
     * authenticate, so the first callback already has a handler and a popup to dismiss.
     */
    private void startAuthentication() {
        //初始化AndroidKeyStore和KeyGenerator
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        //设置Handler用于更新ui
        togglePopup();
        // Created with no looper argument while running from uiHandler's posted runnable, so
        // handleMessage runs on the UI thread and may touch views.
        authHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A late answer, such as the cancel sent at destroy, finds the views unbound.
                if (isDestroyed()) return;
                switch (msg.what) {
                    // 识别成功
                    case 100:
                        showResult("SUCCESS");
                        // Dropping the signal after a terminal result lets the next scan create a
                        // new one.
                        cancellationSignal = null;
                        break;

                    // 识别失败
                    case 101:
                        showResult("指纹识别失败");
                        cancellationSignal = null;
                        break;

                    // 识别出错
                    case 102:
                        onAuthError(msg.arg1);
                        break;

                    // 识别提示
                    case 103:
                        onAuthHelp(msg.arg1);
                        break;
                }
            }
        };
        authCallback = new FingerprintCallback(authHandler);
        try {
            CryptoObjectBuilder builder = new CryptoObjectBuilder();
            // A signal left from an unfinished scan is reused; after any terminal result it was
            // nulled, so a new one is made.
            if (cancellationSignal == null){
                cancellationSignal = new CancellationSignal();
            }

            // If build or authenticate throws, the popup opened above stays up and only the toast
            // below reports it.
            fingerprintManager.authenticate(builder.build(), 0, cancellationSignal, authCallback, null);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "指纹识别初始化失败，请重试！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * "SUCCESS" and LOCKED are sentinels with their own UI changes and no raw toast; any other
     * string is shown as a toast. Only "SUCCESS" writes "1" to the cache.
     */
    private void showResult(String msg) {
        if ("SUCCESS".equals(msg)) {

            Toast.makeText(FinglePrintActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            popupWindow.dismiss();
            mSwIV.setImageResource(R.drawable.img_pass);
            mSwIV.setTag("open");
            CacheUtils.put("fingerprint", "1");
        } else if (LOCKED.equals(msg)){
            mSwIV.setImageResource(R.drawable.img_cut);
            mSwIV.setTag("close");
            // The null check allows a repeated LOCKED once the signal is already gone.
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
            popupWindow.dismiss();
        }
        else {
            Toast.makeText(FinglePrintActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Checks hardware, then a secure lock screen, then enrolled fingers, toasting and returning
     * false at the first failure. It returns true only when all three pass. Below API 23 it toasts
     * and returns false, and a null KeyguardManager skips the lock-screen check.
     */
    public static boolean canUseFingerprint(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
            FingerprintManagerCompat fingerprintHelper = FingerprintManagerCompat.from(context);
            if (!fingerprintHelper.isHardwareDetected()) {
                Toast.makeText(context, "您的系统版本过低，不支持指纹功能", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (null != keyguard && !keyguard.isKeyguardSecure()) {
                Toast.makeText(context, "您的手机不支持指纹功能", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (!fingerprintHelper.hasEnrolledFingerprints()) {
                Toast.makeText(context, "您至少需要在系统设置中添加一个指纹", Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        } else {
            Toast.makeText(context, "您的系统版本过低，不支持指纹功能", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setfint;
    }

    @Override
    public void initView() {
        mTitleTV.setText("指纹");
        // 获取指纹状态
        if ("0".equals((String) CacheUtils.get("fingerprint", "0"))) {
            mSwIV.setImageResource(R.drawable.img_cut);
            mSwIV.setTag("close");
        } else {
            mSwIV.setImageResource(R.drawable.img_pass);
            mSwIV.setTag("open");
        }


    }

    @Override
    public void setupListeners() {

    }

    /**
     * Dismisses a showing popup, otherwise inflates a new one each time; onClick posts the start
     * only while no popup is showing.
     */
    private void togglePopup() {
        if (popupWindow != null && popupWindow.isShowing() ) {
            popupWindow.dismiss();
        } else {
            View view = inflater.inflate(R.layout.popup_fingerp, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Anchored to its own content view at 0,0 with no gravity; the MATCH_PARENT sizes make
            // it cover the screen.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @OnClick({R.id.iv_back_toolbar, R.id.iv_setfinp})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_toolbar:
                finish();
                break;

            case R.id.iv_setfinp:
                // The tag decides the path: a closed switch asks for a scan before turning on, and
                // an open one turns off at once and stores "0".
                if ("close".equals(mSwIV.getTag())) {
                    // The popup check stops a second scan while one is on screen;
                    // canUseFingerprint shows its own toast when it refuses.
                    if ((popupWindow == null || !popupWindow.isShowing())
                            && canUseFingerprint(FinglePrintActivity.this)) {
                        // Starts after 500 ms; a later tap while closed replaces the pending run.
                        uiHandler.removeCallbacks(startAuthRunnable);
                        uiHandler.postDelayed(startAuthRunnable, 500);
                    }
                } else {
                    mSwIV.setImageResource(R.drawable.img_cut);
                    mSwIV.setTag("close");
                    CacheUtils.put("fingerprint", "0");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The delayed start goes first so it cannot open a popup after destroy; then queued
        // messages are dropped and the scan is cancelled before super.onDestroy.
        uiHandler.removeCallbacks(startAuthRunnable);
        if (authHandler != null) {
            authHandler.removeCallbacksAndMessages(null);
        }
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
