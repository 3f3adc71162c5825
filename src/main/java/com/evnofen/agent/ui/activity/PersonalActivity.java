/*
 * Shows the account returned by getUserInfo (avatar, work number, name) and lets the user replace
 * the avatar with a camera shot or a gallery pick. initView registers this screen on the EventBus
 * and loads the account. Tapping the avatar opens a full-screen popup. Each of its actions either
 * opens a picker at once or asks for runtime permissions, and onRequestPermissionsResult then
 * routes by request code. The picked image is uploaded as a multipart form. A successful upload
 * posts HomeRefreshEvent, which refreshList receives here, so the account is reloaded and the new
 * avatar appears.
 */
package com.evnofen.agent.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evnofen.agent.R;
import com.evnofen.agent.base.BaseActivity;
import com.evnofen.agent.bean.AccountInfoBean;

import network.ApiClient;
import network.ApiService;
import network.ResponseCallback;

import event.HomeRefreshEvent;

import util.ImageEngines;

import logging.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalActivity extends BaseActivity {
    @BindView(R.id.mTitleTV)
    TextView mTitleTV;
    @BindView(R.id.mBackIV)
    ImageView mBackIV;
    @BindView(R.id.rivHeader)
    RoundedImageView rivHeader;
    @BindView(R.id.tvWorkNo)
    TextView tvWorkNo;
    @BindView(R.id.tvUserName)
    TextView tvUserName;

    /**
     * Created on the first avatar tap and replaced on each later opening. Both picker callbacks
     * dismiss it. They can only be reached from inside the popup, so it is already set by the time
     * they run.
     */
    private PopupWindow popupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }


    @Override
    public void initView() {
        mTitleTV.setText("个人资料");
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // First fill of the header fields. Later fills come only through refreshList.
        loadUserInfo();
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.mBackIV, R.id.rivHeader})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBackIV://返回
                finish();
                break;
            case R.id.rivHeader:
                showAvatarPopup();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so a destroyed screen no longer receives
        // HomeRefreshEvent.
        EventBus.getDefault().unregister(this);

    }

    private List<LocalMedia> selectedMedia = new ArrayList<>();

    private void showAvatarPopup() {
        // Works as a toggle: a tap while the popup is showing closes it, and any other tap builds
        // a fresh popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // 对 popupWindow 进行实例化
            View v = inflater.inflate(R.layout.dialog_avatar, null);
            TextView takePhotoTv = v.findViewById(R.id.takePhotoTv);
            TextView selectTv = v.findViewById(R.id.selectTv);
            TextView cancelTv = v.findViewById(R.id.cancelTv);
            takePhotoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runtime permissions exist only from API 23. Below that they are granted at
                    // install, so the camera opens directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 2000 ties this request to the camera branch of
                            // onRequestPermissionsResult. That branch checks only the first entry,
                            // CAMERA.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
                        } else {
                            takePhoto();
                        }
                    } else {
                        takePhoto();
                    }

                }
            });
            selectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1000 ties this request to the gallery branch of
                            // onRequestPermissionsResult. That branch checks only the first entry,
                            // WRITE_EXTERNAL_STORAGE.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
                        } else {
                            pickFromGallery();
                        }
                    } else {
                        pickFromGallery();
                    }
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only closes the popup. No picker or upload starts.
                    popupWindow.dismiss();
                }
            });
            // The popup fills the whole screen and is placed at the top-left corner of this
            // screen's window (the avatar lends its window token).
            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.showAtLocation(rivHeader, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Opens the camera for a single image. On a result it closes the popup and uploads the real
     * file path of every returned item. On cancel it does nothing, so the popup stays open.
     */
    private void takePhoto() {
        PictureSelector.create(PersonalActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(ImageEngines.get())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        popupWindow.dismiss();
                        AppLogger.log(JSON.toJSONString(result));
                        for (LocalMedia localMedia : result) {
                            String url = localMedia.getRealPath();
                            uploadAvatar(url);

                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Wraps the file at url as one form part named "files", with the file's own name as filename.
     * The part list is taken from a built MultipartBody because ApiService.upload accepts a list
     * of parts. Failures are only logged, so the user sees no error.
     */
    private void uploadAvatar(final String url) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(url);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        builder.addFormDataPart("files", file.getName(), body);

        /**
         * MultipartBody类型的请求体
         */
        List<MultipartBody.Part> parts = builder.build().parts();

        /**
         * 上传文件的请求
         */
        ApiService uploadFileRequest = ApiClient.retrofit.create(ApiService.class);

        uploadFileRequest.upload(parts).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                AppLogger.log(throwable.getMessage());
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppLogger.log(JSON.toJSONString(response));
                // isSuccessful only checks for an HTTP 2xx status; the body is logged but not
                // inspected. The posted event reaches refreshList on this screen, which reloads
                // the account and with it the avatar.
                if (response.isSuccessful()) {
                    //更新
                    EventBus.getDefault().post(new HomeRefreshEvent());
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The codes match the requests made in showAvatarPopup: 1000 for the gallery, 2000 for the
        // camera.
        if (requestCode == 1000) {
            // An empty grantResults, as when the request is interrupted, counts as a denial and
            // leads to the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery();
            } else {
                //没权限
                ToastUtils.s(activity, "未开启手机读写权限，请去设置打开！");
            }
        } else if (requestCode == 2000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //调用相机
                takePhoto();
            } else {
                //没权限
                ToastUtils.s(activity, "未开启手机读写权限，请去设置打开！");
            }
        }
    }

    /**
     * Same flow as takePhoto, but the image comes from the gallery instead of the camera.
     */
    private void pickFromGallery() {
        PictureSelector.create(PersonalActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(ImageEngines.get())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        popupWindow.dismiss();
                        AppLogger.log(JSON.toJSONString(result));
                        for (LocalMedia localMedia : result) {
                            String url = localMedia.getRealPath();
                            uploadAvatar(url);

                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * Delivered on the main thread whatever thread posts it, here the upload callback's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(HomeRefreshEvent event) {
        loadUserInfo();
    }

    /**
     * Parses the body twice: first generically to read code and msg, then into AccountInfoBean
     * only when code is "1000". Any other code shows msg as a toast. Network failures are only
     * logged.
     */
    public void loadUserInfo() {
        ApiService userReq = ApiClient.retrofit.create(ApiService.class);
        userReq.getUserInfo().enqueue(new ResponseCallback() {

            @Override
            public void onSuccess(String body) {
                AppLogger.log("event---" + body);
                // The request can finish after the screen is gone. Stopping here keeps Glide,
                // which rejects a destroyed activity, and the views from being touched.
                if (isDestroyed()) return;
                JSONObject object = JSON.parseObject(body);
                String code = object.getString("code");
                String msg = object.getString("msg");
                if ("1000".equals(code)) {
                    AccountInfoBean response = JSON.parseObject(body, AccountInfoBean.class);

                    Glide.with(PersonalActivity.this).load(response.getData().getImage()).into(rivHeader);
                    tvWorkNo.setText(response.getData().getWorkNo());
                    tvUserName.setText(response.getData().getName());
                    // 设置别名
                    JPushInterface.setAlias(getApplicationContext(), 0, response.getData().getMobile());


                } else {
                    Toast.makeText(PersonalActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                AppLogger.log(throwable.getMessage());
            }
        });
    }


}
