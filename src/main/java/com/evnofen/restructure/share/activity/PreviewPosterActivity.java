/*
 * Shows a poster image, either decoded from a local file path or loaded by URL, and lets the user
 * share it to a WeChat chat or Moments, hide it, or report it. Sharing branches on login: for a
 * logged-in user the business card is fetched and drawn as a white band under the poster before
 * the bitmap goes to ShareUtil, otherwise the bare poster is shared. URL posters are first
 * downloaded to a cache file and decoded. mShareWhere is set by the two share buttons and read
 * later by eShareBack, which records only successful shares with the server.
 */
package com.evnofen.restructure.share.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fastlib.annotation.Bind;
import com.fastlib.annotation.Event;
import com.fastlib.app.FastActivity;
import com.fastlib.db.SaveUtil;
import com.fastlib.net.DefaultDownload;
import com.fastlib.net.Request;
import com.fastlib.net.SimpleListener;
import com.fastlib.utils.DensityUtils;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.bean.EventWechatShareBack;
import com.evnofen.restructure.commom.util.ShareUtil;
import com.evnofen.restructure.share.bean.ResponseBusinessCard;
import com.evnofen.restructure.share.fragment.CoverDialog;

import java.io.File;
import java.io.IOException;

/**
 * 分享的图片
 */

public class PreviewPosterActivity extends FastActivity {
    /**
     * Intent extra keys. When the path extra is present it is used everywhere; the URL extra is
     * read only when it is absent, and the id extra goes into every request as the poster or
     * business number.
     */
    public static final String ARG_STR_IMAGE_PATH = "image";
    public static final String ARG_STR_IMAGE_URL = "url";
    public static final String ARG_STR_POSTER_ID = "id";

    /**
     * Server method names passed as the first argument of WlbxGsonRequest.
     */
    public static final String METHOD_PREVIEW_POSTER = "addImgPostReadInfo";
    public static final String METHOD_BUSINESS_CARD_INFO = "queryBusinessCardInfo";
    /**
     * Sent as shareWhere in eShareBack; the chat button sets "01" and the Moments button "02", so
     * it holds the last button pressed.
     */
    String mShareWhere = "01";

    @Bind(R.id.image)
    ImageView mPoster;
    /**
     * One dialog instance is reused for every menu opening, and its isAdded state decides what the
     * back key does.
     */
    CoverDialog mCoverDialog = new CoverDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_preview_poster);
        // A local image is only displayed; the statistics request below is sent only for URL
        // posters.
        if (getIntent().hasExtra(ARG_STR_IMAGE_PATH)) {
            String path = getIntent().getStringExtra(ARG_STR_IMAGE_PATH);
            mPoster.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            Glide.with(this).load(getIntent().getStringExtra(ARG_STR_IMAGE_URL)).into(mPoster);
            requestPreviewPoster();
        }
    }

    //统计接口 发送用户信息
    private void requestPreviewPoster() {
        // Posts agentId and the poster id to addImgPostReadInfo; a response goes only to the base
        // handler, and a failure shows a toast.
        RequestParams requestParams = new RequestParams();
        requestParams.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        requestParams.put("shareImgPosterInfoId", getIntent().getStringExtra(ARG_STR_POSTER_ID));
        WlbxGsonRequest<CommonBean> request = new WlbxGsonRequest<CommonBean>(METHOD_PREVIEW_POSTER, requestParams,
                new TypeToken<CommonBean>() {
                }.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(PreviewPosterActivity.this, "服务器异常");
            }

            @Override
            public void onResponse(CommonBean response) {
                super.onResponse(response);
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    @Bind(R.id.layout_back)
    public void back(View view) {
        finish();
    }

    @Bind(R.id.wechat)
    public void shareToWeChat(View view) {
        // Set before share() so a later share callback reports this target; true selects a chat
        // and false selects Moments.
        mShareWhere = "01";
        share(true);
    }

    @Bind(R.id.moments)
    public void shareToMoments(View view) {
        mShareWhere = "02";
        share(false);
    }

    @Bind(R.id.more_menu)
    public void openMoreMenu(View view) {
        showCoverMenu();
    }

    @Override
    public void onBackPressed() {
        // While the menu fragment is attached the back key only removes it; the activity finishes
        // only when no menu is showing.
        if (mCoverDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(mCoverDialog).commit();
        } else {
            super.onBackPressed();
        }
    }

    private void showCoverMenu() {
        // Listeners are set again on every opening; each sends its request first and then removes
        // the menu.
        mCoverDialog.setCoverListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCover();
                getSupportFragmentManager().beginTransaction().remove(mCoverDialog).commit();
            }
        });

        mCoverDialog.setInformListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInform();
                getSupportFragmentManager().beginTransaction().remove(mCoverDialog).commit();
            }
        });

        // The menu is placed over the whole content area with replace, so isAdded in onBackPressed
        // becomes true once this transaction runs.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mCoverDialog).commit();
    }

    //屏蔽
    private void requestCover() {
        // Posts the poster id as businessNo with businessType "05" to saveShareUnattentionInfo and
        // shows the server message on response.
        RequestParams requestParams = new RequestParams();
        requestParams.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        requestParams.put("businessNo", getIntent().getStringExtra(ARG_STR_POSTER_ID));
        requestParams.put("businessType", "05");
        WlbxGsonRequest<CommonBean> request = new WlbxGsonRequest<CommonBean>("saveShareUnattentionInfo", requestParams,
                new TypeToken<CommonBean>() {
                }.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(PreviewPosterActivity.this, getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean response) {
                super.onResponse(response);
                N.showShort(PreviewPosterActivity.this, response.getMsg());
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    //举报
    private void requestInform() {
        // Differs from requestCover only in the method name, saveShareReportInfo.
        RequestParams requestParams = new RequestParams();
        requestParams.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        requestParams.put("businessNo", getIntent().getStringExtra(ARG_STR_POSTER_ID));
        requestParams.put("businessType", "05");
        WlbxGsonRequest<CommonBean> request = new WlbxGsonRequest<CommonBean>("saveShareReportInfo", requestParams,
                new TypeToken<CommonBean>() {
                }.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(PreviewPosterActivity.this, getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean response) {
                super.onResponse(response);
                N.showShort(PreviewPosterActivity.this, response.getMsg());
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * shareToFriend passes unchanged to ShareUtil.shareImageToWechat in all four branches.
     */
    private void share(final boolean shareToFriend) {
        if (WlbxAccountManage.getInstance().isUserIsLogin()) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
            // The card must arrive before the poster is composed, so all image work runs inside
            // onResponse; if getSuccess is false the server message is shown and nothing is
            // shared.
            WlbxGsonRequest<CommonBean<ResponseBusinessCard>> request = new WlbxGsonRequest<CommonBean<ResponseBusinessCard>>(METHOD_BUSINESS_CARD_INFO, requestParams,
                    new TypeToken<CommonBean<ResponseBusinessCard>>() {
                    }.getType(), new WlbxGsonResponse<CommonBean<ResponseBusinessCard>>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    N.showShort(PreviewPosterActivity.this, getString(R.string.err_net));

                }

                @Override
                public void onResponse(final CommonBean<ResponseBusinessCard> response) {
                    super.onResponse(response);
                    if (response.getSuccess()) {
                        if (getIntent().hasExtra(ARG_STR_IMAGE_PATH)) {
                            ShareUtil.shareImageToWechat(PreviewPosterActivity.this, addBusinessCardToPoster2(response.getObj(), BitmapFactory.decodeFile(getIntent().getStringExtra(ARG_STR_IMAGE_PATH))), shareToFriend);
                        } else {
                            // The image is fetched with the library's Request and a
                            // DefaultDownload target, not through the request queue used for the
                            // server calls.
                            final Request request = new Request("get", getIntent().getStringExtra(ARG_STR_IMAGE_URL));
                            // The cache file is named by the current millisecond time, and it is
                            // deleted both after decoding and on error.
                            final File file = new File(getCacheDir(), String.valueOf(System.currentTimeMillis()));
                            try {
                                // An IOException here is only printed; the download is still
                                // started with this file.
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            request.setDownloadable(new DefaultDownload(file));
                            request.setListener(new SimpleListener<String>() {
                                @Override
                                public void onResponseListener(Request request, String s) {
                                    // Decoding must come before delete because the bitmap is read
                                    // from the file.
                                    Bitmap poster = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    file.delete();
                                    ShareUtil.shareImageToWechat(PreviewPosterActivity.this, addBusinessCardToPoster2(response.getObj(), poster), shareToFriend);
                                }

                                @Override
                                public void onErrorListener(Request request, String s) {
                                    file.delete();
                                    N.showShort(PreviewPosterActivity.this, getString(R.string.err_net));
                                }
                            });
                            request.start();
                        }
                    } else {
                        N.showShort(PreviewPosterActivity.this, response.getMsg());
                    }
                }
            });
            WlbxApplication.getInstance().getmRequestQueue().add(request);
        } else {
            // Without login no card is fetched and the decoded poster is shared as it is.
            if (getIntent().hasExtra(ARG_STR_IMAGE_PATH)) {
                ShareUtil.shareImageToWechat(PreviewPosterActivity.this, BitmapFactory.decodeFile(getIntent().getStringExtra(ARG_STR_IMAGE_PATH)), shareToFriend);
            } else {
                final Request request = new Request("get", getIntent().getStringExtra(ARG_STR_IMAGE_URL));
                final File file = new File(getCacheDir(), String.valueOf(System.currentTimeMillis()));
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                request.setDownloadable(new DefaultDownload(file));
                request.setListener(new SimpleListener<String>() {
                    @Override
                    public void onResponseListener(Request request, String s) {
                        Bitmap poster = BitmapFactory.decodeFile(file.getAbsolutePath());
                        file.delete();
                        ShareUtil.shareImageToWechat(PreviewPosterActivity.this, poster, shareToFriend);
                    }

                    @Override
                    public void onErrorListener(Request request, String s) {
                        file.delete();
                        N.showShort(PreviewPosterActivity.this, getString(R.string.err_net));
                    }
                });
                request.start();
            }
        }
    }

    //难道要保持图片大小一致吗，这样图片就很模糊了
    private Bitmap addBusinessCardToPoster2(ResponseBusinessCard businessCard, Bitmap poster) {
        // A poster that failed to decode returns null, which share() then passes on to ShareUtil.
        if (poster == null)
            return null;
        //如果图片超过5m，则进行压缩
        Bitmap backup = poster.copy(Bitmap.Config.ARGB_4444, true);
        float compressionVal = 1;
        // The first check measures the ARGB_4444 copy at two bytes per pixel; for example 2000 ×
        // 1500 gives 6,000,000 bytes, over the 5,000,000 limit. Each pass lowers the factor by 0.1
        // while it is above 0.1, then by 0.01, frees the previous bitmap and scales the original
        // poster again. So the 2000 × 1500 poster is tried next at 1800 × 1350.
        while (backup.getByteCount() > 5000000) {
            if (compressionVal <= 0.1f) {
                compressionVal -= 0.01f;
            } else {
                compressionVal -= 0.1;
            }
            backup.recycle();
            backup = Bitmap.createScaledBitmap(poster, (int) (poster.getWidth() * compressionVal)
                    , (int) (poster.getHeight() * compressionVal), false);
        }

        // Icon and text size follow the original poster's shorter side, not the scaled copy: 18 sp
        // at 1500 px or more, otherwise 11 sp.
        float rectTextSize = Math.min(poster.getWidth(),poster.getHeight()) >= 1500 ? 18 :11;
        int textSizePx = DensityUtils.sp2px(this, rectTextSize);
        // The band holds two rows of textSizePx with 10 dp above, between and below them, hence 30
        // dp plus two rows; for example 60 px for 30 dp and textSizePx 22 give 104 px. Its width
        // matches backup so it sits flush beneath it.
        Bitmap rect = Bitmap.createBitmap(backup.getWidth(), DensityUtils.dp2px(this, 30) + 2 * textSizePx, Bitmap.Config.ARGB_8888);
        Bitmap account = BitmapFactory.decodeResource(getResources(), R.drawable.account);
        Bitmap phone = BitmapFactory.decodeResource(getResources(), R.drawable.phone);
        // Icons are scaled to squares of the text size so each row is exactly textSizePx tall.
        account = Bitmap.createScaledBitmap(account, textSizePx, textSizePx, true);
        phone = Bitmap.createScaledBitmap(phone, textSizePx, textSizePx, true);
        Canvas canvas = new Canvas(rect);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSizePx);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(account, DensityUtils.dp2px(this, 15), DensityUtils.dp2px(this, 10), paint);
        canvas.drawBitmap(phone, DensityUtils.dp2px(this, 15), DensityUtils.dp2px(this, 20) + textSizePx, paint);
        // Each text baseline sits at the bottom edge of its icon (10 dp + size, then 20 dp + 2 ×
        // size) and starts 5 dp to the right of the icon.
        canvas.drawText(businessCard.agentName, DensityUtils.dp2px(this, 20) + account.getWidth(), DensityUtils.dp2px(this, 10) + textSizePx, paint);
        canvas.drawText(businessCard.mobile, DensityUtils.dp2px(this, 20) + phone.getWidth(), DensityUtils.dp2px(this, 20) + 2 * textSizePx, paint);

        // The output stacks the possibly scaled poster on top and the card band directly under it,
        // so its height is the sum of both.
        Bitmap result = Bitmap.createBitmap(backup.getWidth(), backup.getHeight() + rect.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(result);
        canvas.drawBitmap(backup, 0, 0, paint);
        canvas.drawBitmap(rect, 0, backup.getHeight(), paint);
        return result;
    }

    /**
     * Only a code of 0 is recorded. It posts the poster id, shareType "02" and the last
     * mShareWhere to addShareRecordInfo and, on response, stores firstExperience as true through
     * SaveUtil.
     */
    @Event
    public void eShareBack(EventWechatShareBack eShareBack) {
        //只记录分享成功的结果
        if (eShareBack.getmCode() != 0)
            return;

        RequestParams params = new RequestParams();
        params.put("shareInfoId", getIntent().getStringExtra(ARG_STR_POSTER_ID));
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("shareType", "02");
        params.put("shareWhere", mShareWhere);
        WlbxGsonRequest<CommonBean> request = new WlbxGsonRequest<CommonBean>("addShareRecordInfo", params,
                new TypeToken<CommonBean>() {
                }.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(PreviewPosterActivity.this, getString(R.string.err_net));

            }

            @Override
            public void onResponse(CommonBean response) {
                super.onResponse(response);
                SaveUtil.saveToSp(PreviewPosterActivity.this, "firstExperience", true);
            }
        });

        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }
}
