/*
 * Shows and edits the logged-in agent's profile, and uploads a WeChat QR image for it. Each
 * onResume loads the profile through the shared Volley queue, and baseUserInfoRespose fills the
 * views with text watchers detached. It then makes mNewInfo a clone of the loaded mOldInfo. From
 * then on, watchers, the sex, bank and area dialogs write edits into mNewInfo and reveal tv_save;
 * the save click runs checkUserinfo and, if it passes, posts mNewInfo. The QR image comes from the
 * camera or album, behind runtime permission checks, and is uploaded separately through a fastlib
 * Request. ID and bank card numbers show masked while their fields are not focused.
 */
package com.evnofen.agent;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fastlib.app.EventObserver;
import com.fastlib.app.FastDialog;
import com.fastlib.net.Request;
import com.fastlib.net.SimpleListener;
import com.fastlib.utils.ImageUtil;
import com.fastlib.utils.N;
import com.fastlib.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pgyersdk.crash.PgyCrashManager;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.BankBean;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.UserBaseInfoBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.me.event.EventUserDataUpdate;
import com.evnofen.utils.IdCardUtil;
import com.evnofen.utils.ToastUtils;
import com.evnofen.utils.WlbxTextWatcher;
import com.evnofen.views.CircleNetworkImage;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.List;

/**
 * Implements OnFocusChangeListener so that bindView can register the activity itself on the name,
 * branch, ID and card fields; onFocusChange uses that to swap the ID and card text between raw and
 * masked forms.
 */
public class UserInformationActivity extends BaseFragmentActivity implements View.OnFocusChangeListener {
    /**
     * Remote method names given to WlbxGsonRequest: the first is used by requestUserinfoTask to
     * load the profile, the second by saveUserinfoTask to store it.
     */
    public final static String METHOD_QUERYMEMBERBASEINFO = "queryMemberBaseInfo";
    public final static String METHOD_UPDATEMEMBERINFO = "updateMemberInfo";
    /**
     * Remote method used by requestBankList to fetch the list that fills mbanks.
     */
    private final String METHOD_MEMBERREGISTERGETBANKINFO = "memberRegisterGetBankInfo";
    private ImageView bt_back;
    private EditText et_name;
    private EditText et_brachbackname;
    private TextView tv_bankname;
    private EditText et_idcardno;
    private EditText et_bankcardno;
    private TextView tv_mobile;
    private TextView tv_sex;
    private CircleNetworkImage networkImageView;
    private TextView tv_save;
    private TextView tv_area;
    /**
     * Row 0 holds bank names shown in the dialog, row 1 bank ids matched against getAccBanktr and
     * stored on pick, row 2 bank codes, used only in logging. Null until the first bank list
     * response; after that, taps on the bank row reuse it with no network call.
     */
    private String[][] mbanks;//获取到的本地银行信息列表 length：3
    /**
     * Row 0 holds the labels shown in the sex dialog, row 1 the codes stored with setSex; the same
     * index links a label to its code, so index 0 is "M" and index 1 is "F".
     */
    private String[][] sex = {{"男", "女"}, {"M", "F"}};
    private RelativeLayout layout_user_icon;
    private RelativeLayout layout_user_sex;
    private RelativeLayout layout_user_bank;
    private RelativeLayout layout_user_area;
    /**
     * mOldInfo holds the profile as last loaded from the server; mNewInfo is the working copy that
     * every watcher and dialog writes into and that the save click sends. Both are empty beans
     * from onCreate until the first successful load.
     */
    private UserBaseInfoBean mOldInfo;
    private UserBaseInfoBean mNewInfo;

    /**
     * A second set of profile views filled from the same loaded data; mName shows the same name as
     * et_name and carries the same name watcher.
     */
    private ImageView mAvatar;
    private ImageView mQrcode;
    private TextView mName;
    private TextView mPhone;
    private TextView mCompany;
    private TextView mIntroduce;

    /**
     * qrCode and mQrcode both show the WeChat QR image. Text typed into wechat is copied into
     * mNewInfo, but saveUserinfoTask reads the field's text directly.
     */
    private ImageView qrCode;
    private EditText wechat;

    /**
     * 绑定控件资源
     */
    private void bindView() {
        networkImageView = (CircleNetworkImage) findViewById(R.id.iv_userIcon);
        networkImageView.setDefaultImageResId(R.drawable.self_picture);
        et_name = (EditText) findViewById(R.id.et_userinfo_name);
        et_name.setOnFocusChangeListener(this);
        tv_sex = (TextView) findViewById(R.id.tv_userifno_sex);
        et_brachbackname = (EditText) findViewById(R.id.et_userinfo_branchbankname);
        et_brachbackname.setOnFocusChangeListener(this);
        tv_bankname = (TextView) findViewById(R.id.tv_userinfo_bankname);
        tv_mobile = (TextView) findViewById(R.id.mobile);
        tv_area = (TextView) findViewById(R.id.tv_userinfo_area);
        et_idcardno = (EditText) findViewById(R.id.et_userinfo_idcardno);
        et_idcardno.setOnFocusChangeListener(this);
        et_bankcardno = (EditText) findViewById(R.id.et_userinfo_bankno);
        et_bankcardno.setOnFocusChangeListener(this);
        tv_save = (TextView) findViewById(R.id.tv_userinfo_save);
        bt_back = (ImageView) findViewById(R.id.iv_userinfo_back);
        // Only the back button and avatar become clickable here; the sex, bank, icon and area rows
        // and tv_save get onClickListener only after the first successful profile load.
        bt_back.setOnClickListener(onClickListener);
        layout_user_icon = (RelativeLayout) findViewById(R.id.layout_userInfoActivity_icon);
        layout_user_sex = (RelativeLayout) findViewById(R.id.layout_userinfo_sex);
        layout_user_bank = (RelativeLayout) findViewById(R.id.layout_userinfo_bankname);
        layout_user_area = (RelativeLayout) findViewById(R.id.layout_userinfo_area);

        mAvatar = (ImageView) findViewById(R.id.avatar);
        mQrcode = findViewById(R.id.qrCode);
        mName = (TextView) findViewById(R.id.name);
        mPhone = (TextView) findViewById(R.id.phone);
        mCompany = (TextView) findViewById(R.id.company);
        mIntroduce = (TextView) findViewById(R.id.introduce);

        qrCode = (ImageView) findViewById(R.id.QRCode);
        wechat = (EditText) findViewById(R.id.wechat);
        // Unlike the other watchers, this one is attached once and never detached, so any setText
        // on wechat also runs it.
        wechat.addTextChangedListener(wechatChanged);

        mAvatar.setOnClickListener(onClickListener);
        // The QR row and the QR image both open the same camera or album picker.
        findViewById(R.id.QRCodeLine).setOnClickListener(v -> {
            onQrCode();
        });
        mQrcode.setOnClickListener(v -> {
            onQrCode();
        });
    }

    private void onQrCode() {
        // Item 0 takes a photo, and any other item opens the album.
        FastDialog.showListDialog(new String[]{"拍照", "图库"})
                .show(getSupportFragmentManager(), (dialog, which) -> {
                    if (which == 0) {
                        // The target file is made in the app's external cache before any
                        // permission check, so that onRequestPermissionsResult can reuse it once
                        // access is granted. If createNewFile fails, the trace is printed and the
                        // flow goes on.
                        mNewImageFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                        try {
                            mNewImageFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // On API 23 and up, both storage write and camera must be granted; if
                        // either is missing, both are requested under code 1 and the camera opens
                        // later from onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(UserInformationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(UserInformationActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(UserInformationActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                            } else {
                                ImageUtil.openCamera(UserInformationActivity.this, Uri.parse(mNewImageFile.getAbsolutePath()));
                            }
                        } else {
                            ImageUtil.openCamera(UserInformationActivity.this, Uri.parse(mNewImageFile.getAbsolutePath()));
                        }
                    } else {
                        // The album path needs only storage read, requested under code 2; below
                        // API 23 the album opens at once.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(UserInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                ImageUtil.openAlbum(UserInformationActivity.this);
                            } else {
                                ActivityCompat.requestPermissions(UserInformationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            ImageUtil.openAlbum(UserInformationActivity.this);
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from the camera branch (storage write plus camera), code 2 from the
        // album branch (storage read), as set in onQrCode. Any denied permission ends silently. For
        // the camera request an empty grantResults array also ends silently.
        if (requestCode == 1) {
            if (grantResults.length == 0)
                return;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED)
                    return;
            }
            // Uses the file that onQrCode created before asking for permission, so the photo lands
            // where the later upload expects it.
            ImageUtil.openCamera(this, Uri.parse(mNewImageFile.getAbsolutePath()));
        } else if (requestCode == 2) {
            // The album branch has no length check, so an empty grantResults array skips the loop
            // and opens the album.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }
            ImageUtil.openAlbum(this);
        }
    }

    /**
     * Set only in the camera branch of onQrCode and read again when the camera is opened after a
     * permission grant.
     */
    File mNewImageFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 10000 or 10001 is handled; cancelled picks and
        // other request codes are ignored.
        if (resultCode == RESULT_OK && (requestCode == 10000
                || requestCode == 10001)) {
            // ImageUtil resolves the picked or captured image to a Uri; a null Uri ends here with
            // no upload and no message.
            Uri uri = ImageUtil.getImageFromActive(this, requestCode, resultCode, data);
            if (uri != null) {
                uploadQRCode(ImageUtil.getImagePath(this, uri));
            }
        }
    }

    /**
     * The body is one JSON text with a riskAppHeader object carrying the signature and a
     * riskAppContent object carrying the agent id, sent as form value requestParam next to the
     * image file.
     */
    private void uploadQRCode(final String path) {
        Request request = new Request(Common.serverUrl() + "/activity/uploadAgentOrCusImage");
        JsonObject root = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject content = new JsonObject();
        content.addProperty("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        // The signature is the MD5 of the content object's JSON text with Common.md5Key appended,
        // so any field added to content must be added before this line or it is left out of the
        // signed text.
        header.addProperty("signMsg", Utils.getMd5(content.toString() + Common.md5Key, false));
        root.add("riskAppHeader", header);
        root.add("riskAppContent", content);
        request.put("requestParam", root.toString());
        try {
            // If the thumbnail cannot be made, nothing is sent.
            File thumb = ImageUtil.getThumbImageFile(false, false, 1000, 100, path, getExternalCacheDir().getAbsolutePath());
            request.put("image", thumb);
            // Prints the file size before and after scaling, formatted for the device locale.
            System.out.println("缩放前:" + Formatter.formatFileSize(this, new File(path).length()) + " 缩放后:" + Formatter.formatFileSize(this, thumb.length()));
        } catch (IOException e) {
            e.printStackTrace();
            N.showShort(UserInformationActivity.this, "图片处理失败");
            return;
        }
        request.setListener(new SimpleListener<CommonBean>() {
            @Override
            public void onResponseListener(Request request, CommonBean response) {
                // On success both QR views decode the original picked file at path, not the
                // uploaded thumbnail. The server message is shown whether or not the upload
                // succeeded.
                if (response.getSuccess()) {
                    mQrcode.setImageBitmap(BitmapFactory.decodeFile(path));
                    qrCode.setImageBitmap(BitmapFactory.decodeFile(path));
                }
                N.showShort(UserInformationActivity.this, response.getMsg());
            }

            @Override
            public void onErrorListener(Request request, String message) {
                super.onErrorListener(request, message);
                // A network failure shows the generic error string instead of a server message.
                N.showShort(UserInformationActivity.this, getString(R.string.err_net));
            }
        });
        request.start();
    }

    /**
     * One listener shared by every clickable view; the view id picks the branch.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatar:
                // The avatar and the icon row both open UploadIconActivity with the agent id and
                // type "01"; the new image shows up through the reload in onResume when this
                // screen returns.
                case R.id.layout_userInfoActivity_icon://设置头像
                    Intent intent = new Intent(UserInformationActivity.this, UploadIconActivity.class);
                    intent.putExtra("agentId", WlbxAccountManage.getInstance().getUserAgentId());
                    intent.putExtra("agentType", "01");
                    startActivity(intent);
                    break;
                case R.id.layout_userinfo_sex://设置性别
                    // Preselects index 1 ("F") when there is no working copy or its sex is "F";
                    // any other value, including null or "M", preselects index 0.
                    int item = 0;
                    if (mNewInfo == null || "F".equals(mNewInfo.getSex())) {
                        item = 1;
                    }
                    showSexChoseDialog(item);
                    break;
                case R.id.layout_userinfo_bankname://设置开户银行
                    try {
                        // The first tap fetches the list, and bankListRespose builds mbanks and
                        // opens the dialog itself; later taps build the dialog from the stored
                        // arrays.
                        if (mbanks == null) {
                            debugI("从网络获取银行列表");
                            requestBankList(WlbxAccountManage.getInstance().getUserMobile(),
                                    bankListRespose);
                        } else {
                            debugI("从本地显示银行列表");
                            String currentBank = mNewInfo.getAccBanktr();
                            debugI("当前银行 id:", currentBank);
                            // Searches row 1 for the pending bank id; with no match the first bank
                            // stays preselected, and if an id occurs twice the last match wins.
                            int currentBankIndex = 0;
                            for (int i = 0; i < mbanks[1].length; i++) {
                                if (TextUtils.equals(currentBank, mbanks[1][i])) {
                                    currentBankIndex = i;
                                    debugI("银行列表默认选中项:", mbanks[0][i]);
                                }
                            }
                            showBankChoseDialog(mbanks, currentBankIndex);
                        }
                    } catch (Exception e) {
                        debugE("银行选择出错", e.toString());
                        PgyCrashManager.reportCaughtException(e);
                    }
                    break;
                case R.id.iv_userinfo_back://返回
                    finish();
                    break;
                case R.id.layout_userinfo_area:
                    // Passes the pending province and city names as the dialog's defaults.
                    showAreaChosedialog(mNewInfo.getProvince(), mNewInfo.getCity());
                    break;
                case R.id.tv_userinfo_save:
                    // checkUserinfo returns null when every check passes; otherwise its message
                    // shows as a long toast and nothing is sent.
                    String result = checkUserinfo();
                    if (result == null) {
                        saveUserinfoTask(mNewInfo, saveUserinfoRespose);
                    } else {
                        Toast.makeText(UserInformationActivity.this, result, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * Copies the typed ID number into mNewInfo. This watcher is detached while the load and the
     * focus handler set text, so only user typing reaches it.
     */
    private TextWatcher idCardChangeListener = new WlbxTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            debugI("省份证改变:", s.toString());
            mNewInfo.setIdNOtr(s.toString());
            tv_save.setVisibility(View.VISIBLE);
        }
    };
    /**
     * 监听银行卡
     */
    private TextWatcher bankCardNoChangeListener = new WlbxTextWatcher() {

        // Copies the typed card number into mNewInfo; it is detached during loading and masking,
        // like the ID watcher.
        @Override
        public void afterTextChanged(Editable s) {
            debugI("银行卡改变:", s.toString());
            mNewInfo.setAccCardNotr(s.toString());
            tv_save.setVisibility(View.VISIBLE);
        }
    };

    private TextWatcher wechatChanged = new WlbxTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Copies the WeChat text into mNewInfo; it also runs when the load fills the field.
            super.afterTextChanged(s);
            mNewInfo.setWeChat(s.toString());
            tv_save.setVisibility(View.VISIBLE);
        }
    };
    /**
     * 监听分支行
     */
    private TextWatcher brachBankChangeListener = new WlbxTextWatcher() {

        // Copies the branch bank name into mNewInfo; it is detached only during loading.
        @Override
        public void afterTextChanged(Editable s) {
            debugI("分支行改变:", s.toString());
            mNewInfo.setAccBranchBank(s.toString());
            tv_save.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 监听姓名改变
     */
    private TextWatcher nameChangeListener = new WlbxTextWatcher() {

        // Attached to both et_name and mName, so a change in either writes the name into mNewInfo.
        @Override
        public void afterTextChanged(Editable s) {
            debugI("name changed", s.toString());
            mNewInfo.setName(s.toString());
            tv_save.setVisibility(View.VISIBLE);
        }
    };

    private TextWatcher companyChanged = new WlbxTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Attached to mCompany and detached during loading, so it only reacts to later text
            // changes on that view.
            super.afterTextChanged(s);
            mNewInfo.setCompany(s.toString());
            tv_save.setVisibility(View.VISIBLE);
        }
    };

    private TextWatcher introduceChanged = new WlbxTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Attached to mIntroduce and detached during loading, like the company watcher.
            super.afterTextChanged(s);
            mNewInfo.setSelfIntroduction(s.toString());
            tv_save.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        // Keeps the keyboard hidden when the screen opens, even though several fields are
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bindView();
        // Empty beans give the watchers, the click handler and checkUserinfo a non-null target
        // before the first response arrives.
        mNewInfo = new UserBaseInfoBean();
        mOldInfo = new UserBaseInfoBean();
    }

    @Override
    protected void onResume() {
        // The profile is fetched on every resume, not just once, so data changed on other screens,
        // such as a new avatar, is shown on return.
        super.onResume();
        //从网络获取基本信息
        requestUserinfoTask(WlbxAccountManage.getInstance().getUserMobile(), baseUserInfoRespose);
    }

    private WlbxGsonResponse<CommonBean<UserBaseInfoBean>> baseUserInfoRespose = new WlbxGsonResponse<CommonBean<UserBaseInfoBean>>() {

        @Override
        public void onResponse(CommonBean<UserBaseInfoBean> response) {
            // On success the loaded bean is first pushed to the account manager and announced with
            // EventUserDataUpdate, and only then shown here.
            super.onResponse(response);
            try {
                dismissWaitingDialog();
                if (response.getSuccess()) {
                    saveUserInfo(response.getObj());
                    mOldInfo = response.getObj();
                    // The image URL is stored in the account manager and then loaded in two ways:
                    // Glide fills mAvatar and the application's image loader fills
                    // networkImageView.
                    WlbxAccountManage.getInstance().setImageUrl(mOldInfo.getImageUrl());
                    Glide.with(UserInformationActivity.this).load(mOldInfo.getImageUrl()).into(mAvatar);
                    networkImageView.setImageUrl(mOldInfo.getImageUrl(), WlbxApplication.getInstance().getImageLoader());
                    if (mOldInfo != null) {
                        mName.setText(mOldInfo.getName());
                        et_name.setText(mOldInfo.getName());
                        mCompany.setText(mOldInfo.getCompany());
                        mIntroduce.setText(mOldInfo.getSelfIntroduction());
                        // Sex codes map to display labels; any value other than "F" or "M" shows
                        // an empty label.
                        if ("F".equals(mOldInfo.getSex())) {
                            tv_sex.setText("女");
                        } else if ("M".equals(mOldInfo.getSex())) {
                            tv_sex.setText("男");
                        } else {
                            tv_sex.setText("");
                        }
                        mPhone.setText(mOldInfo.getMobile());
                        tv_mobile.setText(mOldInfo.getMobile());
                        // Area text is province name, slash, city name; for province A and city B
                        // it reads "A/B".
                        tv_area.setText(mOldInfo.getProvince() + "/" + mOldInfo.getCity());
                        // The watchers come off before the fields are filled, so the loaded text
                        // neither overwrites mNewInfo nor reveals tv_save; they go back on right
                        // after.
                        et_idcardno.removeTextChangedListener(idCardChangeListener);
                        et_bankcardno.removeTextChangedListener(bankCardNoChangeListener);
                        et_brachbackname.removeTextChangedListener(brachBankChangeListener);
                        et_name.removeTextChangedListener(nameChangeListener);
                        mName.removeTextChangedListener(nameChangeListener);
                        mCompany.removeTextChangedListener(companyChanged);
                        mIntroduce.removeTextChangedListener(introduceChanged);
                        // ID and card numbers are filled unmasked; masking only applies once such
                        // a field loses focus.
                        et_idcardno.setText(mOldInfo.getIdNO());
                        et_bankcardno.setText(mOldInfo.getAccCardNo());
                        et_brachbackname.setText(mOldInfo.getAccBranchBank());
                        tv_bankname.setText(mOldInfo.getAccBank());
                        et_idcardno.addTextChangedListener(idCardChangeListener);
                        et_bankcardno.addTextChangedListener(bankCardNoChangeListener);
                        et_brachbackname.addTextChangedListener(brachBankChangeListener);
                        et_name.addTextChangedListener(nameChangeListener);
                        mName.addTextChangedListener(nameChangeListener);
                        mCompany.addTextChangedListener(companyChanged);
                        mIntroduce.addTextChangedListener(introduceChanged);
                        // The working copy starts as a clone of the loaded data, so edits never
                        // touch mOldInfo, which still serves as the default for the bank dialog.
                        mNewInfo = mOldInfo.clone();
                        // Click handling for the edit rows and save is enabled only now, once a
                        // profile exists to edit.
                        layout_user_sex.setOnClickListener(onClickListener);
                        layout_user_bank.setOnClickListener(onClickListener);
                        layout_user_icon.setOnClickListener(onClickListener);
                        layout_user_area.setOnClickListener(onClickListener);
                        tv_save.setOnClickListener(onClickListener);

                        // This runs after the clone, and since wechat keeps its watcher, filling
                        // it also writes the value into mNewInfo and shows tv_save.
                        wechat.setText(response.getObj().getWeChat());
                        // Memory and disk caching are skipped for both QR views, so an image
                        // replaced at the same URL is fetched again on each load.
                        Glide.with(UserInformationActivity.this).load(response.getObj().getWeChatUrl())
                                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(qrCode);
                        Glide.with(UserInformationActivity.this).load(response.getObj().getWeChatUrl())
                                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mQrcode);
                    } else {
                        debugE("获取到个人基本信息为null");
                    }
                } else {
                    debugE(response.getMsg());
                    ToastUtils.showToast(UserInformationActivity.this, response.getMsg(), Gravity.CENTER);
                }
            } catch (Exception e) {
                debugE("解析个人基本信息失败:", e.toString());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            try {
                debugE(error.toString());
                dismissWaitingDialog();
                // Only a timeout or a lost connection shows a toast; other errors just log and
                // close the waiting dialog.
                if (error instanceof TimeoutError) {
                    ToastUtils.showToast(getApplicationContext(), "请求超时", Gravity.CENTER);
                }
                if (error instanceof NoConnectionError) {
                    ToastUtils.showToast(getApplicationContext(), "请检查网络", Gravity.CENTER);
                    debugE(error.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private WlbxGsonResponse<CommonBean<List<BankBean>>> bankListRespose = new WlbxGsonResponse<CommonBean<List<BankBean>>>() {

        @Override
        public void onResponse(CommonBean<List<BankBean>> response) {
            super.onResponse(response);
            try {
                dismissWaitingDialog();
                if (response.getSuccess()) {
                    List<BankBean> bankList = response.getObj();
                    // The arrays get one column per bank, three rows deep, matching the layout
                    // described at mbanks.
                    mbanks = new String[3][bankList.size()];
                    if (bankList != null) {
                        int defaultItem = 0;
                        for (int index = 0; index < bankList.size(); index++) {
                            mbanks[0][index] = bankList.get(index).getBankName();
                            mbanks[1][index] = bankList.get(index).getBankId();
                            mbanks[2][index] = bankList.get(index).getBankCode();
                            // Preselects the bank whose id equals the loaded profile's bank id,
                            // not a pending pick; with no match index 0 stays.
                            if (mbanks[1][index].equals(mOldInfo.getAccBanktr())) {
                                defaultItem = index;
                            }
                        }
                        // Opens the dialog straight after building the list, so the first tap on
                        // the bank row still ends in a dialog.
                        showBankChoseDialog(mbanks, defaultItem);
                    } else {
                        debugE("获取银行信息为null");
                    }
                } else {
                    debugE(response.getMsg());
                }
            } catch (Exception e) {
                debugE("解析银行列表失败:", e.toString());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            try {
                debugE("获取银行列表失败:", error.toString());
                dismissWaitingDialog();
                if (error instanceof TimeoutError) {
                    ToastUtils.showToast(getApplicationContext(), "请求超时", Gravity.CENTER);
                }
                if (error instanceof NoConnectionError) {
                    ToastUtils.showToast(getApplicationContext(), "请检查网络", Gravity.CENTER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private WlbxGsonResponse<CommonBean<UserBaseInfoBean>> saveUserinfoRespose = new WlbxGsonResponse<CommonBean<UserBaseInfoBean>>() {

        @Override
        public void onResponse(CommonBean<UserBaseInfoBean> response) {
            super.onResponse(response);
            try {
                dismissWaitingDialog();
                // On success the server's returned bean replaces mNewInfo and is pushed to the
                // account manager; mOldInfo keeps the earlier loaded data.
                if (response.getSuccess()) {
                    ToastUtils.showToast(getApplicationContext(), response.getMsg(), Gravity.CENTER);
                    mNewInfo = response.getObj();
                    WlbxAccountManage.getInstance().updateByBaseInfo(mNewInfo);
                    debugI("保存会员信息成功:", response.getObj().toString());
                } else {
                    // On failure the server message shows as a toast without the center gravity
                    // used elsewhere.
                    ToastUtils.showToast(getApplicationContext(), response.getMsg());
                    debugE("保存会员信息失败:", response.getMsg());
                }
            } catch (Exception e) {
                debugE("保存会员信息失败:", response.toString());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            try {
                dismissWaitingDialog();
                if (error instanceof TimeoutError) {
                    ToastUtils.showToast(getApplicationContext(), "请求超时", Gravity.CENTER);
                }
                if (error instanceof NoConnectionError) {
                    ToastUtils.showToast(getApplicationContext(), "请检查网络", Gravity.CENTER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 获取基本信息
     */
    private void requestUserinfoTask(String mobile, WlbxGsonResponse<CommonBean<UserBaseInfoBean>> response) {
        // The waiting dialog opens before the request is queued and is closed by whichever
        // callback of the response runs.
        showWaitingDialog();
        RequestParams params = new RequestParams("mobile", mobile);
        Type type = new TypeToken<CommonBean<UserBaseInfoBean>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<UserBaseInfoBean>> request = new WlbxGsonRequest<CommonBean<UserBaseInfoBean>>(
                METHOD_QUERYMEMBERBASEINFO,
                params,
                type, response);
        // The request goes to the application-wide Volley queue, which delivers the response to
        // the callback on the main thread.
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    private void saveUserInfo(UserBaseInfoBean obj) {
        // Pushes the profile to the account manager and then sends EventUserDataUpdate so
        // observers can refresh from it.
        WlbxAccountManage.getInstance().updateByBaseInfo(obj);
        EventObserver.getInstance().sendEvent(new EventUserDataUpdate());
    }

    /**
     * 获取银行列表
     */
    private void requestBankList(String mobile,
                                 WlbxGsonResponse<CommonBean<List<BankBean>>> response) {
        // Keyed by the user's mobile number, like the profile request; the waiting dialog opens
        // after queuing and the response callbacks close it.
        RequestParams params = new RequestParams("mobile", mobile);
        Type type = new TypeToken<CommonBean<List<BankBean>>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<List<BankBean>>> request = new WlbxGsonRequest<CommonBean<List<BankBean>>>(
                METHOD_MEMBERREGISTERGETBANKINFO, params, type, response);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
        showWaitingDialog();
    }

    /**
     * 保存会员信息
     */
    private void saveUserinfoTask(UserBaseInfoBean userInfo,
                                  WlbxGsonResponse<CommonBean<UserBaseInfoBean>> response) {
        // ID, bank, card, province and city are sent through the "tr" getters, the values the
        // watchers and dialogs set: the bank id from row 1 of mbanks and the province and city ids
        // from the area dialog.
        RequestParams params = new RequestParams();
        params.put("mobile", userInfo.getMobile());
        params.put("name", userInfo.getName());
        params.put("sex", userInfo.getSex());
        params.put("idNo", userInfo.getIdNOtr());
        params.put("accBank", userInfo.getAccBanktr());
        params.put("accBranchBank", userInfo.getAccBranchBank());
        params.put("accCardNo", userInfo.getAccCardNotr());
        params.put("province", userInfo.getProvincetr());
        params.put("city", userInfo.getCitytr());
        // WeChat is read from the field rather than from the bean passed in.
        params.put("weChat", wechat.getText().toString());
        params.put("company", userInfo.getCompany());
        params.put("selfIntroduction", userInfo.getSelfIntroduction());

        Type type = new TypeToken<CommonBean<UserBaseInfoBean>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<UserBaseInfoBean>> request = new WlbxGsonRequest<CommonBean<UserBaseInfoBean>>(
                METHOD_UPDATEMEMBERINFO, params, type, response);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
        showWaitingDialog();
    }

    /**
     * 检测档案信息
     *
     * @return 检测通过返回null，否则返回错误提示
     */
    private String checkUserinfo() {
        // The checks run in order: missing data, empty name, ID number (only if one is entered),
        // then card length; the first failure's message is returned.
        String result = null;
        if (mNewInfo == null) {
            return "没有数据";
        } else if (TextUtils.isEmpty(mNewInfo.getName())) {
            return "姓名不能为空";
        } else {
            try {
                if (!TextUtils.isEmpty(mNewInfo.getIdNOtr())) {
                    // IdCardUtil returns an empty string for a valid number; any other text is
                    // returned as the error, and a ParseException returns its own text.
                    String idCardicNoResult = IdCardUtil.checkidNO(mNewInfo.getIdNOtr());
                    if (!"".equals(idCardicNoResult)) {
                        return idCardicNoResult;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                debugE("验证省份证出错:", e.toString());
                return e.toString();
            }
            String accCardNO = mNewInfo.getAccCardNotr();
            // An empty card number is allowed; otherwise 15 to 20 digits inclusive pass, so 16
            // passes and 14 or 21 fail.
            if (!TextUtils.isEmpty(accCardNO) && (accCardNO.length() < 15 || accCardNO.length() > 20)) {
                return "需要15-20位的银行卡号";
            }
        }
        return result;
    }

    /**
     * 显示地址选择dialog
     *
     * @param defaultTextProvince 默认显示文字
     * @param defaultTextCity     默认显示文字
     */
    private void showAreaChosedialog(String defaultTextProvince, String defaultTextCity) {
        // The current province and city names are passed as the dialog's starting text.
        SelectAreaDialog selectArea = new SelectAreaDialog(UserInformationActivity.this,
                defaultTextProvince, defaultTextCity);
        selectArea.setOnaAreaSelected(new SelectAreaDialog.onAreaSelected() {

            @Override
            public void onSelecte(String provinceid, String provincename,
                                  String cityid, String cityname) {
                debugI("地区选择了:", provincename, provinceid, "  ", cityname, cityid);
                tv_area.setText(provincename + "/" + cityname);
                // Names are kept for display and ids in the "tr" fields, which are the values the
                // save request sends.
                mNewInfo.setProvince(provincename);
                mNewInfo.setProvincetr(provinceid);
                mNewInfo.setCity(cityname);
                mNewInfo.setCitytr(cityid);
                tv_save.setVisibility(View.VISIBLE);
            }
        });
        selectArea.show();
    }


    /**
     * 显示性别选择dialog
     *
     * @param checkedItem 默认选中的项
     */
    private void showSexChoseDialog(int checkedItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择性别");
        builder.setSingleChoiceItems(sex[0], checkedItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // which indexes both rows of sex, so label and code stay paired.
                    debugI("性别选择了", sex[0][which], sex[1][which]);
                    mNewInfo.setSex(sex[1][which]);
                    tv_sex.setText(sex[0][which]);
                    tv_save.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                } catch (Exception e) {
                    debugE("银行性别出错", e.toString());
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 显示银行选择dialog
     *
     * @param banks        银行列表
     * @param defaultIndex 列表中默认选中的项
     */
    private void showBankChoseDialog(String[][] banks, final int defaultIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择开户银行");
        // Labels come from the banks argument, but the pick handler reads the mbanks field; both
        // are the same array in every call here.
        builder.setSingleChoiceItems(banks[0], defaultIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Picking the preselected bank changes nothing unless it is index 0; any other
                    // pick stores that bank's name and id and reveals tv_save.
                    if (which != defaultIndex || defaultIndex == 0) {
                        debugI("选择了:", mbanks[0][which], mbanks[1][which], mbanks[2][which]);
                        tv_bankname.setText(mbanks[0][which]);
                        mNewInfo.setAccBank(mbanks[0][which]);
                        mNewInfo.setAccBanktr(mbanks[1][which]);
                        tv_save.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    debugE("银行选择出错", e.toString());
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 监听焦点,用来对证件号和卡号进行掩饰
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The keyboard is forced open for the ID, card and branch fields when they gain focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.et_userinfo_idcardno://省份证
                try {
                    // The watcher is detached while the text is swapped, so the masked form is
                    // never written back into mNewInfo.
                    et_idcardno.removeTextChangedListener(idCardChangeListener);
                    if (hasFocus) {
                        // On focus the raw number from mNewInfo comes back, with the cursor at the
                        // end for editing.
                        et_idcardno.setText(mNewInfo.getIdNOtr());
                        et_idcardno.setSelection(et_idcardno.getText().toString().length());
                        imm.showSoftInput(et_idcardno, InputMethodManager.SHOW_FORCED);
                    } else {
                        // On losing focus the field shows the masked form of the stored number.
                        et_idcardno.setText(passwordString(mNewInfo.getIdNOtr()));
                    }
                    et_idcardno.addTextChangedListener(idCardChangeListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.et_userinfo_bankno://银行卡号
                try {
                    et_bankcardno.removeTextChangedListener(bankCardNoChangeListener);
                    if (hasFocus) {
                        et_bankcardno.setText(mNewInfo.getAccCardNotr());
                        et_bankcardno.setSelection(et_bankcardno.getText().toString().length());
                        imm.showSoftInput(et_bankcardno, InputMethodManager.SHOW_FORCED);
                    } else {
                        et_bankcardno.setText(passwordString(mNewInfo.getAccCardNotr()));
                    }
                    et_bankcardno.addTextChangedListener(bankCardNoChangeListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.et_userinfo_branchbankname://分支行名称
                try {
                    if (hasFocus) {
                        // The branch and name fields need no masking; focus only moves the cursor
                        // to the end, and for the branch field also opens the keyboard.
                        et_brachbackname.setSelection(et_brachbackname.getText().toString().length());
                        imm.showSoftInput(et_brachbackname, InputMethodManager.SHOW_FORCED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.et_userinfo_name://姓名
                try {
                    if (hasFocus) {
                        et_name.setSelection(et_name.getText().toString().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 掩饰处理
     *
     * @param data 被掩饰内容
     */
    private String passwordString(String data) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        if (data.length() > 8) {
            // For more than 8 characters the middle part from index 4 up to the last 4 is
            // replaced; "6222021234567890" becomes "6222****7890". String.replace changes every
            // occurrence of that middle text, not only the one at index 4.
            CharSequence replaceStr = data.subSequence(4, data.length() - 4);
            return data.replace(replaceStr, "****");
        }
        // For 1 to 8 characters nothing is hidden and a star is appended, so "1234" becomes
        // "1234*".
        return data + "*";
    }
}
