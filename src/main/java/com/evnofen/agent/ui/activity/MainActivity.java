/*
 * Runs the app's main screen: four fragment pages in a pager that cannot be swiped, switched by a
 * bottom radio group, with the shown page index kept in currentTab and mirrored to the buttons by
 * selectTab. On start, initData picks either a delayed fingerprint unlock gate or an update check,
 * using AppConfig flags that are cleared before use; a later successful unlock runs the deferred
 * update check. The update path goes from checkVersion to an update dialog, then storage and
 * permission checks, a download with a progress dialog, and an install prompt. Event-bus events,
 * the Intent "to" extra read in onResume, and postPageEvent let other code hide the tabs or switch
 * pages.
 */
package com.evnofen.agent.ui.activity;

import eventbus.EventBusHelper;
import eventbus.Subscribe;

import event.FilterEvent;
import event.TabVisibilityEvent;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnofen.agent.R;
import com.evnofen.agent.base.BaseActivity;
import com.evnofen.agent.bean.VersionBean;
import com.evnofen.agent.ui.fragment.tab.HomeFragment;
import com.evnofen.agent.ui.fragment.tab.MineFragment;
import com.evnofen.agent.ui.fragment.tab.ProductFragment;
import com.evnofen.agent.ui.fragment.tab.ReplayFragment;
import com.evnofen.agent.view.NoScrollViewPager;

import util.AppManager;
import util.AppUtils;
import util.CacheUtils;
import util.ImmersiveHelper;
import util.VersionUtils;

import fingerprint.CryptoObjectFactory;
import fingerprint.FingerprintCallback;

import log.AppLogger;

import config.AppConfig;
import config.LoginState;

import api.ApiClient;
import api.ApiService;
import api.ResponseCallback;

import callback.FileDownloadCallback;

import download.FileDownloader;

import biometric.FingerprintHelper;

import signal.CancelHelper;

import dialog.UpdateDialog;

import permission.PermissionListener;
import permission.PermissionRequest;

import adapter.MainPagerAdapter;

import java.io.File;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.KeyGenerator;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.mainVP)
    NoScrollViewPager mMainVP;

    @BindView(R.id.mainRG)
    RadioGroup mMainRG;

    @BindView(R.id.rbMine)
    RadioButton mRBMine;

    @BindView(R.id.rbHome)
    RadioButton mRBHome;

    @BindView(R.id.rbProduct)
    RadioButton mRBProduct;

    @BindView(R.id.rbReplay)
    RadioButton mRBReplay;

    private MainPagerAdapter pagerAdapter;
    /**
     * Order of this list defines the pager positions that every setCurrentItem and selectTab index
     * in this class relies on: 0 Home, 1 Product, 2 Replay, 3 Mine.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Index of the page actually shown. It is used to re-check the previous button when Mine is
     * refused, and by onKeyDown to route back presses on page 2.
     */
    private int currentTab = 0;                 // 当前选中的 Tab 索引
    /**
     * Static, so it is shared by all instances. It is set by the first back press and reset by a
     * 2000 ms timer running on a Timer thread.
     */
    private static Boolean backPressedOnce = false;  // 双击返回退出标志

    private Handler handler = new Handler();    // 主线程 Handler

    /**
     * Set to true only in showFingerprintResult on success. initData reads it to skip the
     * fingerprint gate.
     */
    public boolean fingerprintUnlocked = false; // 指纹解锁成功标志
    private PopupWindow fingerprintPopup;       // 指纹识别弹窗

    // 指纹相关对象
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private FingerprintHelper fingerprintManager;
    private FingerprintCallback fingerprintCallback;
    private Handler fingerprintHandler;
    /**
     * Created lazily in initFingerprint. It is cancelled and nulled in onDestroy and on lockout,
     * and nulled after success or failure messages so the next initFingerprint creates a new one.
     */
    private CancelHelper cancellationSignal;

    // 待处理的页面切换逻辑
    private PageListener pageListener;

    // 下载相关
    ProgressDialog downloadDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        // 检查指纹和版本更新逻辑
        if (isLoggedIn() && AppConfig.needFingerprintCheck) {
            AppConfig.needFingerprintCheck = false;
            if (!"1".equals(CacheUtils.get("fingerprint", "0")) || fingerprintUnlocked) {
                if (AppConfig.needVersionCheck) {
                    AppConfig.needVersionCheck = false;
                    checkVersion();
                }
            } else {
                // The delayed runnable is removed in onDestroy, so it cannot run after the
                // activity is gone.
                handler.postDelayed(fingerprintRunnable, 500);
            }
        } else {
            if (AppConfig.needVersionCheck) {
                AppConfig.needVersionCheck = false;
                checkVersion();
            }
        }

        // Swiping is off, so pages change only through the tab buttons and the code paths here.
        mMainVP.setNoScroll(true);

        // 初始化 Fragment
        fragments.add(new HomeFragment());
        fragments.add(new ProductFragment());
        fragments.add(new ReplayFragment());
        fragments.add(new MineFragment());

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mMainVP.setAdapter(pagerAdapter);

        // Android 4.4 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersiveHelper.apply(context, new ImmersiveHelper.ImmersiveCallback() {
                @Override
                public void onComplete() {}
            });
        }
    }

    // 延迟运行指纹检查
    private Runnable fingerprintRunnable = new Runnable() {
        @Override
        public void run() {
            checkFingerprint();
        }
    };

    @Override
    public void bindListeners() {
        // 底部导航切换 Tab
        mMainRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbHome:
                        mMainVP.setCurrentItem(0, false);
                        selectTab(0);
                        currentTab = 0;
                        break;
                    case R.id.rbReplay:
                        mMainVP.setCurrentItem(2, false);
                        selectTab(2);
                        currentTab = 2;
                        break;
                    case R.id.rbMine:
                        if (isLoggedIn()) {
                            mMainVP.setCurrentItem(3, false);
                            selectTab(3);
                            currentTab = 3;
                        } else {
                            // 未登录跳回原 Tab
                            selectTab(currentTab);
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                        break;
                }
            }
        });

        // 底部导航点击 Tab
        mRBProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMainVP.setCurrentItem(1, false);
                selectTab(1);
                currentTab = 1;
            }
        });
    }

    // 外部调用跳转到登录页面
    public void gotoLogin() {
        // Login state is cleared before LoginActivity starts. This activity is not finished, so it
        // stays below the login screen.
        LoginState.setLoggedIn(false);
        LoginState.clear();
        startActivity(new Intent(this, LoginActivity.class));
    }

    // 判断登录状态
    public boolean isLoggedIn() {
        // Being logged in means a non-empty cached phone value; a missing key yields the default
        // "" and so counts as logged out.
        return !"".equals(CacheUtils.get("phone", ""));
    }

    // 隐藏底部导航（事件）
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hiddenTab(TabVisibilityEvent event) {
        if (event.isHidden()) {
            mMainRG.setVisibility(View.GONE);
        } else {
            mMainRG.setVisibility(View.VISIBLE);
        }
    }

    // 设置待处理页面的监听器
    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    // 外部调用跳转到指定页面
    public void postPageEvent(String page) {
        // Stores a listener that moves to page 1 (Product) and applies it at once. It then posts a
        // FilterEvent carrying the page string and AppConfig.source for whichever subscribers
        // handle filtering.
        MainActivity activity = (MainActivity) (context);
        activity.setPageListener(new PageListener() {
            @Override
            public void apply(NoScrollViewPager pager) {
                // 跳转到第二个Tab
                pager.setCurrentItem(1, false);
                selectTab(1);
                currentTab = 1;
            }
        });
        activity.applyPendingPage();

        // 发送过滤事件
        FilterEvent filterEvent = new FilterEvent();
        filterEvent.setSource(AppConfig.source);
        filterEvent.setPage(page);
        EventBusHelper.getDefault().post(filterEvent);
    }

    // 执行待处理的页面跳转
    public void applyPendingPage() {
        // Does nothing until setPageListener has stored a listener.
        if (pageListener != null) {
            pageListener.apply(mMainVP);
        }
    }

    // 页面切换监听器接口
    public interface PageListener {
        void apply(NoScrollViewPager viewPager);
    }

    // 选中某个 Tab（UI高亮）
    private void selectTab(int index) {
        // Indices outside 0 to 3 change no button.
        if (index == 0) {
            mRBHome.setChecked(true);
        } else if (index == 1) {
            mRBProduct.setChecked(true);
        } else if (index == 2) {
            mRBReplay.setChecked(true);
        } else if (index == 3) {
            mRBMine.setChecked(true);
        }
    }

    // Activity 恢复时任务
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so registration is guarded against
        // doubling; unregistering happens only in onDestroy.
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }

        // 解析Intent中的跳转标记
        if (getIntent().getExtras() != null) {
            String to = getIntent().getExtras().getString("to");
            if ("0".equals(to)) { mMainVP.setCurrentItem(0, false); selectTab(0); currentTab = 0; }
            if ("1".equals(to)) { mMainVP.setCurrentItem(1, false); selectTab(1); currentTab = 1; }
            if ("2".equals(to)) { mMainVP.setCurrentItem(2, false); selectTab(2); currentTab = 2; }
            if ("3".equals(to)) {
                if (isLoggedIn()) { mMainVP.setCurrentItem(3, false); selectTab(3); currentTab = 3; }
                else { startActivity(new Intent(context, LoginActivity.class)); }
            }
            getIntent().removeExtra("to");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
        handler.removeCallbacks(fingerprintRunnable);
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        if (fingerprintPopup != null && fingerprintPopup.isShowing()) {
            fingerprintPopup.dismiss();
        }
    }

    // 物理返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Replay (page 2), the back key is handed to that fragment; otherwise the double-press
        // exit applies. Returning true consumes the back key. The menu key is swallowed as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 当前为回放页时交由该页处理返回
            if (currentTab == 2) {
                ((ReplayFragment) fragments.get(2)).goBackOrExit();
            } else {
                handleBackPress();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 返回键双击退出逻辑
    private void handleBackPress() {
        // Trace: the first press sets the flag, shows a toast and starts a 2000 ms timer that
        // clears the flag and cancels itself. A second press within those 2 s finishes every
        // activity tracked by AppManager and ends the process.
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() { backPressedOnce = false; timer.cancel(); }
            }, 2000);
        } else {
            AppManager.getInstance().finishAllActivity();
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finishAllActivity();
    }

    // 检查版本更新
    private void checkVersion() {
        // The installed version is sent with the request. A response code "1000" counts as
        // success; any other code shows the server's msg as a toast.
        String versionName = String.valueOf(AppUtils.getVersion(this));
        AppLogger.debug("versionNo---" + versionName);

        ApiClient.client.create(ApiService.class)
                .getVersionInfo("01", versionName)
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onFailure(Throwable t) {
                        AppLogger.debug(t.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        AppLogger.debug("版本更新---" + result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");

                        if ("1000".equals(code)) {
                            VersionBean bean = JSON.parseObject(result, VersionBean.class);
                            String version = bean.getData().getVersionNo();
                            final String downloadUrl = bean.getData().getDownloadUrl();
                            final String isMandatory = bean.getData().getIsMandatory();

                            try {
                                // A positive compare result (server version ahead of the installed
                                // one) shows the dialog; zero or negative shows nothing.
                                if (VersionUtils.compare(version, AppUtils.getVersion(MainActivity.this)) > 0) {
                                    Dialog dialog = new UpdateDialog(MainActivity.this, version, "", isMandatory,
                                            new UpdateDialog.OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    checkStorageAndDownload(downloadUrl, isMandatory);
                                                }
                                            });
                                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                                    // 强制更新时不可关闭
                                    if ("Y".equals(isMandatory)) {
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                            @Override
                                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                                return false;
                                            }
                                        });
                                    }
                                    dialog.show();
                                }
                            } catch (Exception e) { e.printStackTrace(); }
                        } else {
                            Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 检查存储并下载更新包
    private void checkStorageAndDownload(String url, String isMandatory) {
        // Continues only when external storage reports the mounted state.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            requestPermissionAndDownload(url, isMandatory);
        } else {
            Toast.makeText(this, "SD卡不可用，请插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    // 请求读写权限并下载
    private void requestPermissionAndDownload(final String downloadApk, final String isMandatory) {
        // Downloads only after both storage permissions are granted; a denial does nothing.
        PermissionRequest.with(this).permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).request(new PermissionListener() {
            @Override
            public void onPermissionSuccess() {
                downloadApk(downloadApk, isMandatory);
            }

            @Override
            public void onPermissionFailure(String permission) {}
        });
    }

    // 下载APK
    private void downloadApk(String downloadApk, final String isMandatory) {
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setTitle("正在下载");
        downloadDialog.setMessage("请稍候...");
        downloadDialog.setProgress(0);
        downloadDialog.show();

        // The package is written to the root of external storage under a fixed file name, which
        // FileDownloadCallback receives as directory and name.
        final String destFileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        final String destFileName = "wlbx.apk";

        FileDownloader.get()
                .url(downloadApk)
                .build()
                .execute(new FileDownloadCallback(destFileDir, destFileName) {
                    @Override
                    public void onProgress(float progress, long total, int id) {
                        super.onProgress(progress, total, id);
                        // Converts the fraction to a whole percent by truncation, for example
                        // 0.376 becomes 37 and 0.999 becomes 99.
                        int percent = (int) (progress * 100);
                        AppLogger.debug("MainActivity", percent + "%");
                        updateDownloadProgress(percent);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLogger.debug("MainActivity", "onError :" + e.getMessage());
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                        Toast.makeText(MainActivity.this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        AppLogger.debug("MainActivity", "onResponse :" + file.getAbsolutePath());
                        // The saved file's absolute path goes to the install prompt, which also
                        // closes the progress dialog.
                        showInstallDialog(file.getAbsolutePath(), isMandatory);
                    }
                });
    }

    // 更新下载进度条
    public void updateDownloadProgress(final int progress) {
        // runOnUiThread posts to the main thread when called from another thread and runs directly
        // when already on it, so the dialog is touched only on the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                downloadDialog.setProgress(progress);
            }
        });
    }

    // 下载完成后提示安装
    private void showInstallDialog(final String destFileName, final String isMandatory) {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        // The dialog cannot be cancelled, so the user must choose Yes or Cancel; Cancel does
        // nothing.
        new AlertDialog.Builder(MainActivity.this)
                .setTitle("下载完成")
                .setCancelable(false)
                .setMessage("是否安装")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        File file = new File(destFileName);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Uri contentUri = FileProvider.getUriForFile(MainActivity.this, "com.evnofen.agent.fileprovider", file);
                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .show();
    }

    // 处理指纹识别逻辑
    private void initFingerprint() {
        // Requires fingerprintManager to have been set by checkFingerprint first. KeyStore and
        // KeyGenerator failures are only printed, leaving those fields null. The method then shows
        // the popup, builds the message handler and starts authentication.
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStroe");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        try {
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStroe");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        showFingerprintPopup();

        // Maps callback messages to outcomes: 100 is success, 101 is failure, 102 is an error code
        // in arg1, and 103 is a help code in arg1. Messages arriving after destruction are
        // dropped.
        fingerprintHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isDestroyed()) return;
                AppLogger.error("MainActivity", "onError :" + msg.what);
                switch (msg.what) {
                    case 100:
                        showFingerprintResult("SUCCESS");
                        cancellationSignal = null;
                        break;
                    case 101:
                        showFingerprintResult("指纹识别失败");
                        cancellationSignal = null;
                        break;
                    case 102:
                        handleFingerprintError(msg.arg1);
                        break;
                    case 103:
                        handleFingerprintHelp(msg.arg1);
                        break;
                }
            }
        };

        fingerprintCallback = new FingerprintCallback(fingerprintHandler);
        try {
            CryptoObjectFactory helper = new CryptoObjectFactory();
            // Reuses the existing signal if one is still held from an authentication that has not
            // ended.
            if (cancellationSignal == null) {
                cancellationSignal = new CancelHelper();
            }
            // Any exception from creating the crypto object or starting authentication is caught
            // and shown as a toast, while the popup shown above stays open.
            fingerprintManager.authenticate(helper.createCryptoObject(), 0, cancellationSignal, fingerprintCallback, null);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "指纹识别初始化失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }
    
    // 指纹识别错误码处理
    private void handleFingerprintError(int errorCode) {
        AppLogger.error("MainActivity", "onError :" + errorCode);
        // Code 7 goes to the "LOCKED" path, which logs the user out. Codes 5 and 10 close the
        // popup and end the process. Unlisted codes are only logged.
        switch (errorCode) {
            case 1:
                showFingerprintResult("硬件不可用，请稍后再试");
                break;
            case 7:
                showFingerprintResult("LOCKED");
                break;
            case 4:
                showFingerprintResult("无法完成操作，因为还没有足够的存储空间来完成操作");
                break;
            case 3:
                showFingerprintResult("操作超时，请重试");
                break;
            case 2:
                showFingerprintResult("指纹图像无法识别，请重试");
                break;
            case 5:
            case 10:
                fingerprintPopup.dismiss();
                AppManager.getInstance().finishAllActivity();
                System.exit(0);
                break;
        }
    }
    
    // 指纹采集提示码处理
    private void handleFingerprintHelp(int helpCode) {
        // Each listed help code becomes a toast; others are ignored.
        switch (helpCode) {
            case 0:
                showFingerprintResult("获得的图像是好的");
                break;
            case 2:
                showFingerprintResult("指纹图像太嘈杂了");
                break;
            case 1:
                showFingerprintResult("请紧按指纹传感器");
                break;
            case 5:
                showFingerprintResult("手指移动过快");
                break;
            case 4:
                showFingerprintResult("请移动手指");
                break;
            case 3:
                showFingerprintResult("由于传感器上的可疑或检测到的灰尘，指纹图像太嘈杂了。");
                break;
        }
    }

    // 显示指纹识别成功或失败
    private void showFingerprintResult(String result) {
        // The result string picks one of three outcomes. "SUCCESS" unlocks and runs the deferred
        // version check if still pending. "LOCKED" cancels authentication and goes to login. Any
        // other text is only shown as a toast.
        if ("SUCCESS".equals(result)) {
            Toast.makeText(this, "已解锁", Toast.LENGTH_SHORT).show();
            fingerprintPopup.dismiss();
            fingerprintUnlocked = true;

            if (AppConfig.needVersionCheck) {
                AppConfig.needVersionCheck = false;
                checkVersion();
            }
        } else if ("LOCKED".equals(result)) {
            Toast.makeText(this.getApplicationContext(), "识别错误次数太多,请重新登录", Toast.LENGTH_SHORT).show();
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
            fingerprintPopup.dismiss();
            gotoLogin();
        } else {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
    }

    // 显示指纹解锁弹窗
    private void showFingerprintPopup() {
        // Acts only when the fingerprint setting is "1". If a popup is already showing, the call
        // dismisses it instead of opening another one.
        if ("1".equals(CacheUtils.get("fingerprint", "0"))) {
            if (fingerprintPopup == null || !fingerprintPopup.isShowing()) {
                View contentView = inflater.inflate(R.layout.view_fingerprint, null);
                fingerprintPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fingerprintPopup.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
            } else {
                fingerprintPopup.dismiss();
            }
        }
    }

    // 检查指纹是否可用
    private void checkFingerprint() {
        // Runs from the delayed runnable and stores the helper that initFingerprint later uses.
        // With no sensor or no enrolled fingerprints, only a toast appears; no popup is shown and
        // fingerprintUnlocked stays false.
        fingerprintManager = FingerprintHelper.from(this);
        if (!fingerprintManager.isHardwareDetected()) {
            Toast.makeText(context, "您的设备上没有指纹传感器，点击取消退出", Toast.LENGTH_SHORT).show();
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            Toast.makeText(context, "没有指纹登记，请到设置->安全中设置", Toast.LENGTH_SHORT).show();
        } else {
            try {
                if ("1".equals(CacheUtils.get("fingerprint", "0"))) {
                    initFingerprint();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
