/*
 * Asks the server for the latest app version and, when its versionCode is higher than this
 * install's, shows a dialog whose confirm button opens the download address in an app that handles
 * the link. The local name and code are read once at construction. checkAndUpdateVersion queues a
 * request on the application's queue, and the shared versionResponse handler filters the reply
 * before showUpdateDialog runs.
 */
package com.evnofen.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.utils.AppUtil;

/**
 * 版本检测：向服务器查询当前版本（queryAppVersion），比本机新时弹框提示，确定后用浏览器打开下载地址。
 * 出错或不是新版本时什么也不做。
 */
public class VersionManager {

    public static final String METHOD_VERSION = "queryAppVersion";
    private Activity mActivity;
    private String localVersionName;
    private int localVersionCode;

    public VersionManager(Activity activity) {
        this.mActivity = activity;
        localVersionName = AppUtil.getVersionName(activity);
        localVersionCode = AppUtil.getVersionCode(activity);
    }

    public void checkAndUpdateVersion() {
        RequestParams params = new RequestParams();
        params.put("appType", "android");
        params.put("versionName", localVersionName);
        params.put("versionCode", localVersionCode);
        // The TypeToken carries the full generic type, so the reply can be built as a CommonBean
        // holding an AppVersion.
        WlbxGsonRequest<CommonBean<AppVersion>> request = new WlbxGsonRequest<CommonBean<AppVersion>>(METHOD_VERSION, params,
                new TypeToken<CommonBean<AppVersion>>() {
                }.getType(), versionResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    private WlbxGsonResponse<CommonBean<AppVersion>> versionResponse = new WlbxGsonResponse<CommonBean<AppVersion>>() {
        @Override
        public void onResponse(CommonBean<AppVersion> response) {
            super.onResponse(response);
            // The early returns drop the reply when it is null, unsuccessful, has no version, has
            // no download address, is not newer, or arrives after the activity has begun
            // finishing, because the dialog needs a live activity.
            if (response == null || !response.getSuccess() || response.getObj() == null) return;
            AppVersion version = response.getObj();
            if (TextUtils.isEmpty(version.downloadUrl) || !isNewer(version)) return;
            if (mActivity.isFinishing()) return;
            showUpdateDialog(version);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors reach only the base handler; no dialog or retry follows.
            super.onErrorResponse(error);
        }
    };

    private boolean isNewer(AppVersion version) {
        // Only codes are compared: local 12 against server 13 shows the dialog, while server 12 or
        // 11 does nothing; versionName plays no part.
        return version.versionCode > localVersionCode;
    }

    private void showUpdateDialog(final AppVersion version) {
        // Blank update notes and a blank versionName fall back to fixed texts.
        String message = TextUtils.isEmpty(version.updateContent) ? "发现新版本，是否下载更新？" : version.updateContent;
        new AlertDialog.Builder(mActivity)
                .setTitle(TextUtils.isEmpty(version.versionName) ? "版本更新" : "发现新版本 " + version.versionName)
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.downloadUrl)));
                        } catch (Exception e) {
                            // 没有可打开链接的应用
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * queryAppVersion 返回的 obj
     */
    static class AppVersion {
        int versionCode;
        String versionName;
        String downloadUrl;
        String updateContent;
    }
}
