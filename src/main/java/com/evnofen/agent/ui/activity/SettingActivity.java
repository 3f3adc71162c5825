/*
 * A settings screen that shows the masked cached phone number and the current version name, and
 * sends each row or button tap from onClick into one of several flows. The update flow runs
 * checkVersion, then an UpdateDialog, then startDownloadIfSdReady and downloadApk behind a
 * ProgressDialog, and ends in showInstallDialog, which starts the system installer only after
 * isSameSignedPackage accepts the file. The phone-change flow goes from showPhonePopup to
 * showCodePopup, where sendVerifyCode starts a 60-second countdown and four typed characters lead
 * through verifyInputCode to ChangePhoneActivity. Logout and account cancellation both clear
 * LoginState and open MainActivity with extra "to" set to "0". The popups, countdown timer, resend
 * flag and download dialog are fields shared by these callbacks.
 */
package com.evnofen.agent.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import httpcallback.FileDownloadCallback;
import httputil.DownloadClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnofen.agent.MainActivity;
import com.evnofen.agent.R;
import com.evnofen.agent.base.BaseActivity;
import com.evnofen.agent.bean.VersionBean;
import com.evnofen.agent.view.rectangleboxedittext.VerificationCodeView;

import network.ApiClient;
import network.ApiService;
import network.ResponseCallback;
import bus.EventDispatcher;
import dialog.ConfirmDialog;
import dialog.UpdateDialog;
import event.UserInfoEvent;
import permission.PermissionListener;
import permission.PermissionRequest;
import session.LoginState;
import user.UserInfo;
import com.evnofen.utils.AppUtil;
import util.CacheUtils;
import util.VersionUtils;

import logging.AppLogger;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.Call;

/**
 * context, activity and inflater are used here but not declared in this class, so they are
 * inherited from BaseActivity.
 */
public class SettingActivity extends BaseActivity {


    /**
     * These views are assigned by SettingActivity_ViewBinding from the layout returned by
     * getLayoutId, and every clickable one sends its taps to onClick.
     */
    @BindView(R.id.btn_switch_account)
    Button btnSwitchAccount;
    @BindView(R.id.btn_quit_login)
    Button btnQuitLogin;
    @BindView(R.id.rl_account_write_off)
    RelativeLayout rlAccountWriteOff;
    @BindView(R.id.rl_check_new_version)
    RelativeLayout rlCheckNewVersion;
    @BindView(R.id.rl_single_device_login)
    RelativeLayout rlSingleDeviceLogin;
    @BindView(R.id.rl_finger_psw)
    RelativeLayout rlFingerPsw;
    @BindView(R.id.rl_account_psw)
    RelativeLayout rlAccountPsw;
    @BindView(R.id.rl_mobile)
    RelativeLayout rlMobile;
    @BindView(R.id.rl_device_manage)
    RelativeLayout rlDeviceManage;
    @BindView(R.id.tv_title_bar)
    TextView mTitleTV;
    @BindView(R.id.iv_back)
    ImageView mBackIV;
    @BindView(R.id.tv_phone_number)
    TextView mPhoneTV;
    @BindView(R.id.tv_version_desc)
    TextView tvVersionDesc;
    /**
     * Set to false each time a new code popup opens and to true after a successful code request;
     * the resend label calls sendVerifyCode only while this is true.
     */
    private boolean canResend = false;
    /**
     * Both popups are kept as fields so that the show methods can toggle them and onDestroy can
     * dismiss whichever is still showing.
     */
    private PopupWindow phonePopup;
    private PopupWindow codePopup;
    /**
     * These labels are assigned only in showCodePopup, and countDownTimer and sendVerifyCode write
     * to them, so that popup must be built before either runs.
     */
    TextView tvResend;
    TextView tvGetCode;
    TextView tvCountdown;
    /**
     * A new dialog is created by each downloadApk call, and updateDownloadProgress, the download
     * error path and showInstallDialog all act on the latest one.
     */
    ProgressDialog downloadDialog;
    /**
     * Runs for 60000 ms with a tick every 1000 ms, showing the seconds left beside the resend
     * label; onFinish enables resend again and blanks the countdown text.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms left shows as "(59s)".
            tvCountdown.setText("(" + millisUntilFinished / 1000 + "s" + ")");
        }

        @Override
        public void onFinish() {
            tvResend.setEnabled(true);
            tvCountdown.setText("");
        }
    };

    /**
     * No work is done at this hook; the screen's text is filled in by initData.
     */
    @Override
    public void onPageReady() {

    }

    /**
     * Shows a horizontal progress dialog at 0 and downloads url into update.apk at the root of
     * external storage. Progress callbacks feed updateDownloadProgress, an error dismisses the
     * dialog and shows a toast, and a finished file hands its path and isMandatory to
     * showInstallDialog.
     */
    private void downloadApk(String url, String isMandatory) {

        downloadDialog = new ProgressDialog(this);

        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setTitle("正在下载");
        downloadDialog.setMessage("请稍候...");
        downloadDialog.setProgress(0);
        downloadDialog.show();
        // The file name is fixed, so every download writes to the same update.apk path.
        DownloadClient.get().url(url).build().execute(new FileDownloadCallback(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), "update.apk") {
            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                AppLogger.debug("SettingActivity",((int) (progress * 100)) + "%");
                // progress is a fraction, so 0.375 becomes 37.5 and then 37 after the int cast.
                int percent = (int) (progress * 100);
                // updateDownloadProgress posts its work through runOnUiThread, so it works
                // whatever thread this callback runs on.
                updateDownloadProgress(percent);

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLogger.debug("SettingActivity","onError :" + e.getMessage());
                // Dismissing the dialog and showing the toast touch views, so both are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                        Toast.makeText(SettingActivity.this, "下载失败，请重试", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(File response, int id) {
                AppLogger.debug("SettingActivity","onResponse :" + response.getAbsolutePath());
                // showInstallDialog dismisses the progress dialog itself before asking to install.
                showInstallDialog(response.getAbsolutePath(),isMandatory);

            }

        });
    }

    /**
     * Sends the numeric version code together with "01" to the checkVersion endpoint, but decides
     * whether to update by comparing the server's versionNo with the local version name. Only the
     * code "1000" counts as success; any other code shows the server's msg, and a request failure
     * is only logged.
     */
    private void checkVersion() {
        String versionNo = String.valueOf(AppUtil.getVersionCode(SettingActivity.this));
        AppLogger.debug("versionNo---" + versionNo);
        ApiClient.instance
                .create(ApiService.class)
                .checkVersion("01",versionNo)
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onFailure(Throwable e) {
                        AppLogger.debug(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        AppLogger.debug(result);

                        // The reply is parsed loosely first to read code and msg, and is mapped
                        // into VersionBean only when code is "1000".
                        JSONObject resultObject = JSON.parseObject(result);
                        String code = resultObject.getString("code");
                        String msg = resultObject.getString("msg");
                        if ("1000".equals(code)) {
                            VersionBean bean = JSON.parseObject(result, VersionBean.class);
                            String isMandatory = bean.getData().getIsMandatory();
                            String downloadUrl = bean.getData().getDownloadUrl();
                            // Exceptions from the comparison or from building the dialog are only
                            // printed, so the user then sees neither a dialog nor a toast.
                            try {
                                // Only a result above zero offers the update; zero or below shows
                                // the already-latest toast.
                                if (VersionUtils.compare(bean.getData().getVersionNo(), AppUtil.getVersionName(SettingActivity.this)) > 0) {
                                    Dialog dialog = new UpdateDialog(SettingActivity.this, bean.getData().getVersionNo()
                                            , "", isMandatory, new UpdateDialog.OnUpdateListener() {
                                        @Override
                                        public void onUpdate() {
                                            startDownloadIfSdReady(downloadUrl,isMandatory);
                                        }
                                    });
                                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    // For "Y" the dialog cannot be closed by an outside touch or
                                    // by cancelling, so the user must take the update; any other
                                    // value, null included, leaves it dismissible. The key
                                    // listener returns false, so keys keep their normal handling.
                                    if ("Y".equals(isMandatory)) {
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                            @Override
                                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                return false;
                                            }
                                        });
                                    }
                                    dialog.show();
                                } else {
                                    Toast.makeText(SettingActivity.this, "当前已经是最新版本", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            Toast.makeText(SettingActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void startDownloadIfSdReady(String downloadUrl,String isMandatory) {
        // Only the MEDIA_MOUNTED state allows a download; any other state, such as read-only
        // media, shows the SD-card toast and nothing is fetched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            downloadApk(downloadUrl,isMandatory);
        } else {
            Toast.makeText(this, "SD卡不可用，请插入SD卡", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The install prompt cannot be cancelled by back or an outside touch; "yes" checks the
     * signature and then launches the installer, and the negative button just closes it.
     */
    private void showInstallDialog(final String filePath, String isMandatory) {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载完成").setCancelable(false).setMessage("是否安装")
               .setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File apkFile = new File(filePath);
                // The file is refused unless it has this app's package name and the same signature
                // set, and the user is told to download again.
                if (!isSameSignedPackage(apkFile.getAbsolutePath())) {
                    Toast.makeText(SettingActivity.this, "安装包校验失败，请重新下载", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                if (Build.VERSION.SDK_INT >= 24) { // 如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 添加这一句表示对目标文件临时授权
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The authority must match a FileProvider declared for this app and the file
                    // must lie under one of its configured paths, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(SettingActivity.this,"com.evnofen.agent.fileprovider", apkFile);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive"); // 调用系统安装程序
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(filePath)),
                            "application/vnd.android.package-archive"); // File对象
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }

    /**
     * Reads the archive's package info with its signatures and fails at once on null info, no
     * signatures or a different package name. It then compares the archive's and the installed
     * app's signatures as HashSets, so order and repeats are ignored, e.g. {A,B} equals {B,A}. A
     * NameNotFoundException for the installed package also gives false.
     */
    private boolean isSameSignedPackage(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showCancelAccountConfirm() {
        // The empty-string default means the message simply ends after the colon when no phone is
        // cached.
        final String phone = (String) CacheUtils.get("phone", "");
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getTitleView().setVisibility(View.VISIBLE);
        dialog.setTitleText("提示");
        dialog.getMessageView().setText("是否要注销账户："+phone);
        dialog.getMessageView().setTextSize(14);
        dialog.getConfirmButton().setText("确定");
        dialog.getCancelButton().setText("取消");
        // Confirming here only leads to the second warning dialog; cancelAccount is called only
        // from that dialog's confirm button.
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showCancelAccountWarning();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * The second step of cancellation: its confirm button closes the dialog and calls
     * cancelAccount, and its cancel button only closes it.
     */
    private void showCancelAccountWarning() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getTitleView().setVisibility(View.VISIBLE);
        dialog.setTitleText("提示");
        dialog.getMessageView().setText("注销后我们将删除您的所有个人账户信息，并且无法恢复。但是出于监管要求，您名下的保单相关数据我们将继续保存。如果确认要注销，请点击确认。");
        dialog.getMessageView().setTextSize(14);
        dialog.getConfirmButton().setText("确定");
        dialog.getCancelButton().setText("取消");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                cancelAccount();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * On confirm, the static UserInfo fields are cleared and a UserInfoEvent with the same values
     * is posted, then LoginState is cleared and MainActivity opens with "to" set to "0".
     */
    private void showQuitDialog() {

        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getTitleView().setVisibility(View.GONE);
        dialog.getMessageView().setText("确定退出吗？");
        dialog.getConfirmButton().setText("确定");
        dialog.getCancelButton().setText("取消");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear the cached login info and notify subscribers
                UserInfo.token = "";
                UserInfo.userId = "";
                UserInfo.agentCode = "";
                UserInfo.userName = "";
                UserInfoEvent userInfoEvent = new UserInfoEvent();
                // The event reads the fields back after they were cleared, so every value it
                // carries is the empty string; moving these lines above the clearing would post
                // the old login instead.
                userInfoEvent.setToken(UserInfo.token);
                userInfoEvent.setUserId(UserInfo.userId);
                userInfoEvent.setAgentCode(UserInfo.agentCode);
                userInfoEvent.setUserName(UserInfo.userName);
                EventDispatcher.getDefault().post(userInfoEvent);
                dialog.cancel();
                LoginState.setLoggedIn(false);
                LoginState.clear();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("to", "0");
                startActivity(intent);
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing any popup that is still showing before the activity goes away keeps its
        // window from outliving the activity.
        if (phonePopup != null && phonePopup.isShowing()) phonePopup.dismiss();
        if (codePopup != null && codePopup.isShowing()) codePopup.dismiss();
        super.onDestroy();
    }

    /**
     * Works as a toggle: if the code popup is showing it is dismissed, otherwise a fresh one is
     * inflated, its three labels are stored in the fields used by the timer and sendVerifyCode,
     * and it is shown full screen.
     */
    @SuppressLint("WrongConstant")
    private void showCodePopup() {
        if (codePopup != null && codePopup.isShowing()) {
            codePopup.dismiss();
        } else {
            View view = inflater.inflate(R.layout.setting_phone_code_popup,  null);
            tvResend = (TextView) view.findViewById(R.id.tv_resend);
            tvGetCode = (TextView) view.findViewById(R.id.tv_get_code);
            tvCountdown = (TextView) view.findViewById(R.id.tv_countdown);
            VerificationCodeView codeView = (VerificationCodeView) view.findViewById(R.id.verificationView);
            codeView.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The length is checked after every edit, and the content is verified as soon
                    // as it reaches exactly 4 characters.
                    if (codeView.getInputContent().length() == 4) {
                        String verifyCode = codeView.getInputContent();
                        verifyInputCode(verifyCode);
                    }
                }
            });
            // Resend starts disabled and is enabled again only by the timer's onFinish.
            tvResend.setEnabled(false);
            tvResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canResend adds a second condition to the enabled state: it is true only
                    // after a successful code request since this popup opened.
                    if (canResend) {
                        sendVerifyCode();
                    }
                }
            });
            tvGetCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendVerifyCode();
                }
            });

             codePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
             codePopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
             codePopup.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
             codePopup.setFocusable(true);
             // A touch that reaches the content view itself, and is not consumed by a child view,
             // closes the popup and is consumed.
             codePopup.getContentView().setOnTouchListener(new OnTouchListener() {
                 @Override
                 public boolean onTouch(View v, MotionEvent event) {
                     codePopup.setFocusable(false);
                     codePopup.dismiss();
                     return true;
                }
            });
             codePopup.showAtLocation(view,  Gravity.NO_GRAVITY, 0, 0);
            // Resets the flag for the new popup, so resend stays unusable until a code request
            // succeeds.
            canResend = false;
        }
    }

    /**
     * Works as a toggle like showCodePopup; the shown number is copied from mPhoneTV, so it
     * appears in the masked form set by initData.
     */
    private void showPhonePopup() {
        if (phonePopup != null && phonePopup.isShowing()) {
            phonePopup.dismiss();
        } else {
            View view = inflater.inflate(R.layout.setting_get_phone_code_popup,  null);
            TextView tvPhoneNumber = (TextView) view.findViewById(R.id.tv_current_phone);
            TextView btnGetCode = (TextView) view.findViewById(R.id.btn_get_code);
            tvPhoneNumber.setText("您当前绑定的手机号:" +  mPhoneTV.getText());
            btnGetCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone popup is closed first, and the code popup opens only if it is not
                    // already showing, so a repeat tap never stacks two of them.
                    phonePopup.dismiss();
                    if (codePopup == null || !codePopup.isShowing()) {
                        showCodePopup();
                    }
                }
            });

            phonePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            phonePopup.getContentView().setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    phonePopup.setFocusable(false);
                    phonePopup.dismiss();
                    return true;
                }
            });
            phonePopup.showAtLocation(view,  Gravity.NO_GRAVITY, 0, 0);
        }
    }


    /**
     * Requests a code with no arguments. On "1000" it hides the get-code label, shows a disabled
     * resend label, starts the 60-second countdown and sets canResend; any other code shows msg,
     * and a failure shows a toast with the error.
     */
    private void sendVerifyCode() {
        ApiClient.instance
                .create(ApiService.class)
                .getVerifyCode()
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onFailure(Throwable e) {
                        AppLogger.debug("SettingActivity",e.getMessage());
                        Toast.makeText(context, "获取验证码失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        AppLogger.debug("SettingActivity",result);
                        JSONObject resultObject = JSON.parseObject(result);
                        String code = resultObject.getString("code");
                        String msg = resultObject.getString("msg");
                        if ("1000".equals(code)) {
                            canResend = true;
                            tvGetCode.setVisibility(View.INVISIBLE);
                            tvResend.setVisibility(View.VISIBLE);
                            tvResend.setEnabled(false);
                            countDownTimer.start();
                            Toast.makeText(context, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * Only the length is checked: exactly 4 passes, while for example "123" shows a toast with 3
     * appended and returns false.
     */
    public boolean isValidCode(String inputCode) {
        if(inputCode.length() != 4 ) {
            Toast.makeText(context, "请输入验证码" + inputCode.length(), Toast.LENGTH_SHORT).show();
            return  false;
        } else {
            return true;
        }
    }
    /**
     * Posts to the UI thread because the download callback that calls it may not run there; values
     * come from inProgress, as percentages.
     */
    public void updateDownloadProgress(int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() { //更新进条的进度
                 downloadDialog.setProgress(progress);
            }
        });
    }
    /**
     * The request body is JSON.toJSONString of an empty map, that is "{}". On "1000" it shows a
     * success toast, clears LoginState and opens MainActivity with "to" set to "0"; any other code
     * shows msg, and a failure is only logged.
     */
    public void cancelAccount() {
        Map<String, Object> postParams = new HashMap<>();
        AppLogger.debug(JSON.toJSONString(postParams));
        ApiClient.instance
                .create(ApiService.class)
                .cancelAccount(JSON.toJSONString(postParams))
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onFailure(Throwable e) {
                        AppLogger.debug(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        AppLogger.debug(result);
                        JSONObject resultObject = JSON.parseObject(result);
                        String code = resultObject.getString("code");
                        String msg = resultObject.getString("msg");
                        if ("1000".equals(code)) {
                            Toast.makeText(SettingActivity.this, "您的账户已注销成功", Toast.LENGTH_SHORT).show();
                            LoginState.setLoggedIn(false);
                            LoginState.clear();
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("to", "0");
                            startActivity(intent);


                        } else {
                            Toast.makeText(SettingActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * The code is not checked with the server here; once its length passes, the code popup closes
     * and the code is passed on unchanged.
     */
    public void verifyInputCode(String verifyCode) {
        if (isValidCode(verifyCode)) {
            codePopup.dismiss();
            openChangePhone(verifyCode);
        }
    }
    public void openChangePhone(String verifyCode) {
        Intent intent = new Intent(SettingActivity.this, ChangePhoneActivity.class);
        // ChangePhoneActivity receives the typed code under the key "validCode".
        intent.putExtra("validCode", verifyCode);
        startActivity(intent);
    }
    @Override

    protected int getLayoutId() {
        // This layout must contain every id that SettingActivity_ViewBinding looks up, or binding
        // fails.
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        mTitleTV.setText("设置");
        // An empty cached phone leaves mPhoneTV with its layout text.
        if(!"".equals((String) CacheUtils.get("phone", ""))) {
            String originalPhoneStr = (String) CacheUtils.get("phone", "");
            // An 11-character number keeps its first 3 and last 4 characters, so 13812345678
            // becomes 138****5678; any other length is shown unchanged.
            if(originalPhoneStr.length() == 11) {
                String newPhoneStr = String.format("%s****%s", originalPhoneStr.substring(0, 3), originalPhoneStr.substring(7));
                originalPhoneStr = newPhoneStr;
            }
            mPhoneTV.setText(originalPhoneStr);
        }
        tvVersionDesc.setText("版本号：" + AppUtil.getVersionName(this));
    }

    /**
     * One handler for all clickable views wired in SettingActivity_ViewBinding; the
     * switch-account, single-device and device-manage rows only show a toast.
     */
    @OnClick({R.id.btn_switch_account, R.id.btn_quit_login, R.id.rl_account_write_off, R.id.rl_check_new_version, R.id.rl_single_device_login, R.id.rl_finger_psw, R.id.rl_account_psw, R.id.rl_mobile, R.id.rl_device_manage, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_switch_account:
                Toast.makeText(this, "切换账户", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_quit_login:
                 showQuitDialog();
                break;
            case R.id.rl_account_write_off:
                showCancelAccountConfirm();
                break;
            case R.id.rl_check_new_version:
                // Read and write access to external storage is requested before checkVersion,
                // since downloadApk saves to external storage; a refusal does nothing.
                PermissionRequest.with(this).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new PermissionListener(){
                    @Override
                    public void onPermissionSuccess() {
                        checkVersion();
                    }
                    @Override
                    public void onPermissionFailure(String msg) {

                    }
                });
                break;
            case R.id.rl_single_device_login:
                Toast.makeText(this, "设备管理", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_finger_psw:
                Intent intent = new Intent(this, FinglePrintActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_account_psw:
                startActivity(new Intent(this, ChangePwActivity.class));
                break;
            case R.id.rl_mobile:
                showPhonePopup();
                break;
            case R.id.rl_device_manage:
                Toast.makeText(this, "设备管理", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
