/*
 * Web-page detail screen that, when sharing starts, shows a dialog whose six buttons map to type
 * codes 1 to 6. shareNow first records the share on the server through addShareRecordInfo, and the
 * response supplies the title, description, cover URL and link used to share. SMS, copy-link and
 * QQ friend share straight from that data, while WeChat friend, WeChat moments and QQ zone first
 * download the cover to external cache and share from that file. EventObserver subscription is
 * tied to the activity lifetime by onCreate and onDestroy.
 */
package com.evnofen.restructure.share.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Event;
import com.fastlib.app.EventObserver;
import com.fastlib.db.SaveUtil;
import com.fastlib.net.DefaultDownload;
import com.fastlib.net.Request;
import com.fastlib.net.SimpleListener;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.agent.ShareDialog;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.bean.EventWechatShareBack;
import com.evnofen.restructure.commom.bean.ShareBean;
import com.evnofen.restructure.commom.util.ShareUtil;
import com.evnofen.restructure.share.bean.ResponseShare;

import java.io.File;

/**
 * 平台推荐详情页面
 */
public class PlatformDetailActivity extends WebViewActivity {
    /**
     * Intent key for the share record ID, sent as shareInfoId.
     */
    public static final String ARG_STR_ID = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes so @Event methods such as eWechatBack receive events; paired with the
        // unsubscribe in onDestroy.
        EventObserver.getInstance().subscribe(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventObserver.getInstance().unsubscribe(this);
    }

    @Override
    public void startShare(ShareBean shareBean) {
        // Each dialog button calls shareNow with the type code listed in its doc comment.
        ShareDialog dialog = new ShareDialog(this);
        dialog.setMonShare(new ShareDialog.onShare() {
            @Override
            public void onShareWithMSG() {
                shareNow(3);
            }

            @Override
            public void onShareToWeixin() {
                shareNow(1);
            }

            @Override
            public void onShareToFriends() {
                shareNow(2);
            }

            @Override
            public void onShareToQQFriend() {
                shareNow(5);
            }

            @Override
            public void onShareToQQZone() {
                shareNow(6);
            }

            @Override
            public void onCopy() {
                shareNow(4);
            }
        });
        dialog.show();
    }

    /**
     * 开始分享
     *
     * @param type 1-微信好友 2-微信朋友圈 3-短信 4-复制链接 5-qq好友 6-qq空间
     */
    private void shareNow(final int type) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("shareInfoId", getIntent().getStringExtra(ARG_STR_ID));
        requestParams.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        // shareType is always "03" for this screen.
        requestParams.put("shareType", "03");
        // shareWhere is "01" for WeChat friend and "02" for moments; every other type becomes
        // "00", e.g. type 5 gives "00".
        requestParams.put("shareWhere", "0" + (type == 1 || type == 2 ? type : 0));
        WlbxGsonRequest<CommonBean<ResponseShare>> request = new WlbxGsonRequest<>("addShareRecordInfo", requestParams, new TypeToken<CommonBean<ResponseShare>>() {
        }.getType(), new WlbxGsonResponse<CommonBean<ResponseShare>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(PlatformDetailActivity.this, getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean<ResponseShare> response) {
                super.onResponse(response);
                // The flag is saved whenever a response arrives, even when the server reports
                // failure.
                SaveUtil.saveToSp(PlatformDetailActivity.this, "firstExperience", true);
                if (response.getSuccess()) {
                    // Types 3, 4 and 5 share directly from the response, while types 1, 2 and 6
                    // fall through to the cover download.
                    if (type == 3 || type == 4 || type == 5) {
                        switch (type) {
                            case 3:
                                // The SMS text is the title and description joined by one space.
                                String content = response.getObj().title + " " + response.getObj().describe;
                                ShareUtil.shareToMsg(PlatformDetailActivity.this, content);
                                break;
                            case 4:
                                // The copied text is the description followed directly by the
                                // link, with no separator.
                                ShareUtil.shareToCopy(PlatformDetailActivity.this, response.getObj().describe + response.getObj().shareDetailUrl);
                                break;
                            case 5:
                                ShareUtil.shareToQQ(PlatformDetailActivity.this, response.getObj().title, response.getObj().describe, response.getObj().weChatImg, response.getObj().shareDetailUrl, false);
                                break;
                        }
                    } else
                        downloadCoverAndShare(type, response.getObj());
                } else
                    N.showShort(PlatformDetailActivity.this, response.getMsg());
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * 下载封面后分享
     *
     * @param whereId 1-微信好友 2-微信朋友圈 6-qq空间
     */
    private void downloadCoverAndShare(final int whereId, final ResponseShare share) {
        // A null or empty cover URL stops the share with a toast.
        if (TextUtils.isEmpty(share.weChatImg)) {
            N.showShort(this, "分享的封面异常");
            return;
        }
        // Covers go in a Bitmap folder under external cache, created on first use.
        File dir = new File(getExternalCacheDir() + File.separator + "Bitmap");
        if (!dir.exists()) dir.mkdirs();
        // Timestamped file names give each share its own file.
        final String path = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        Request request = new Request("get", share.weChatImg);
        request.setHadRootAddress(true);
        request.setHost(this);
        request.setDownloadable(new DefaultDownload(path));
        request.setListener(new SimpleListener<String>() {
            @Override
            public void onResponseListener(Request request, String response) {
                // Runs only after the download finishes; the WeChat targets get a decoded Bitmap,
                // while QQ zone gets the file path.
                switch (whereId) {
                    case 1:
                        ShareUtil.shareToWeiXin(PlatformDetailActivity.this, share.title, share.describe, share.shareDetailUrl, BitmapFactory.decodeFile(path));
                        break;
                    case 2:
                        ShareUtil.shareToFriends(PlatformDetailActivity.this, share.title, share.describe, share.shareDetailUrl, BitmapFactory.decodeFile(path));
                        break;
                    case 6:
                        ShareUtil.shareToQQzone(PlatformDetailActivity.this, share.title, share.describe, path, share.shareDetailUrl);
                        break;

                }
            }
        });
        request.start();
    }

    @Event
    public void eWechatBack(EventWechatShareBack eventWechatShareBack) {

    }

}
