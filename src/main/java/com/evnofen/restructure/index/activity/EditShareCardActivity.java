/*
 * Lets the user edit a personal share card, upload a new avatar or QR code image, and then save
 * the card and jump into a sample shared article. For a logged-in user the card is prefilled from
 * the member base-info request. Tapping the avatar or the QR code offers a camera-or-album choice,
 * and the chosen image is shrunk and uploaded in a signed multipart request. The commit button
 * saves the card through the Volley queue when the user is logged out and skips that step when
 * logged in. Either way it then fetches the first shared article, opens it in experience mode and
 * closes this screen.
 */
package com.evnofen.restructure.index.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.app.FastDialog;
import com.fastlib.net.Request;
import com.fastlib.net.SimpleListener;
import com.fastlib.utils.ImageUtil;
import com.fastlib.utils.N;
import com.fastlib.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.Common;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.UserBaseInfoBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.share.activity.ArticleDetailActivity;
import com.evnofen.restructure.share.bean.ResponseArticleList;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

public class EditShareCardActivity extends FastActivity {

    //模板名片保存接口
    public static final String METHOD_SAVE_TEMPLATE_PERSON_INFO = "saveTempMemberInfo";
    @Bind(R.id.avatar)
    ImageView mAvatar;
    @Bind(com.fastlib.R.id.name)
    TextView mName;
    @Bind(R.id.company)
    TextView mCompany;
    @Bind(R.id.introduce)
    EditText mIntroduce;
    @Bind(R.id.phone)
    TextView mPhone;
    @Bind(R.id.qrCode)
    ImageView mQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_share_experience_edit_card);
        // init runs after setContentView because it looks up views from that layout, such as the
        // close and commit buttons.
        init();
    }

    @Override
    protected void onDestroy() {
        // A card arriving after the screen is gone would start Glide loads for a destroyed activity.
        WlbxApplication.getInstance().getmRequestQueue().cancelAll(this);
        super.onDestroy();
    }

    private void init() {
        // When the user is logged out nothing is fetched, so the fields keep what the layout shows
        // and the user fills them in.
        if (WlbxAccountManage.getInstance().isUserIsLogin()) {
            //如果登录，则从接口获取名片信息设置
            RequestParams params = new RequestParams("mobile", WlbxAccountManage.getInstance().getUserMobile());
            // The anonymous TypeToken subclass keeps the full generic type, which lets Gson build
            // a CommonBean whose obj is a UserBaseInfoBean.
            Type type = new TypeToken<CommonBean<UserBaseInfoBean>>() {
            }.getType();
            WlbxGsonRequest<CommonBean<UserBaseInfoBean>> request = new WlbxGsonRequest<>("queryMemberBaseInfo", params, type,
                    new WlbxGsonResponse<CommonBean<UserBaseInfoBean>>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            N.showShort(EditShareCardActivity.this, getString(R.string.err_net));
                        }

                        @Override
                        public void onResponse(CommonBean<UserBaseInfoBean> response) {
                            super.onResponse(response);
                            if (response.getSuccess()) {
                                UserBaseInfoBean user = response.getObj();
                                // append adds to any text already in the view rather than
                                // replacing it, so each value follows whatever the layout placed
                                // there.
                                mName.append(user.getName());
                                mCompany.append(user.getCompany());
                                mIntroduce.append(user.getSelfIntroduction());
                                mPhone.append(user.getMobile());
                                // The phone number comes from the account and is locked, so the
                                // card keeps that number.
                                mPhone.setEnabled(false);

                                // The avatar and QR code load from the URLs in the member info,
                                // not from local files.
                                Glide.with(EditShareCardActivity.this).load(user.getImageUrl()).into(mAvatar);
                                Glide.with(EditShareCardActivity.this).load(user.getWeChatUrl()).into(mQrCode);
                            } else {
                                // An unsuccessful response shows the server's message and leaves
                                // the card fields unfilled.
                                N.showShort(EditShareCardActivity.this, response.getMsg());
                            }
                        }
                    });
            // The tag lets cancelAll(this) in onDestroy drop this request if the screen closes
            // before the reply arrives.
            request.setTag(this);
            WlbxApplication.getInstance().getmRequestQueue().add(request);
        }
        // View.findViewById checks the view's own id first, so this resolves to mAvatar itself.
        mAvatar.findViewById(R.id.avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two-item list puts the camera at index 0 and the album at index 1.
                FastDialog.showListDialog(new String[]{"照相机", "相册"})
                        .show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 opens the camera and any other index opens the album; in
                                // both cases the returned image path goes to uploadAvatar.
                                if (which == 0) {
                                    openCamera(new PhotoResultListener() {
                                        @Override
                                        public void onPhotoResult(String path) {
                                            uploadAvatar(path);
                                        }
                                    });
                                } else {
                                    openAlbum(new PhotoResultListener() {
                                        @Override
                                        public void onPhotoResult(String path) {
                                            uploadAvatar(path);
                                        }
                                    });
                                }
                            }
                        });
            }
        });

        // Offers the same camera-or-album choice as the avatar, but the picked image goes to
        // uploadQRCode.
        mQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastDialog.showListDialog(new String[]{"照相机", "相册"})
                        .show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    openCamera(new PhotoResultListener() {
                                        @Override
                                        public void onPhotoResult(String path) {
                                            uploadQRCode(path);
                                        }
                                    });
                                } else {
                                    openAlbum(new PhotoResultListener() {
                                        @Override
                                        public void onPhotoResult(String path) {
                                            uploadQRCode(path);
                                        }
                                    });
                                }
                            }
                        });
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Saving is chained: saveTemplateCard may post the card first, and commit then fetches an
        // article to open.
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTemplateCard();
            }
        });
    }

    /**
     * Uploads a picked image as the card's QR code and, once the server accepts it, shows the
     * uploaded copy in mQrCode.
     */
    private void uploadQRCode(final String path) {
        Request request = new Request(Common.serverUrl() + "/activity/uploadAgentOrCusImage");
        JsonObject requestParams = new JsonObject();
        JsonObject headerParams = new JsonObject();
        JsonObject contentParams = new JsonObject();

        // The sender is identified by agent id when logged in; otherwise the device id is sent as
        // machineCode.
        if (WlbxAccountManage.getInstance().isUserIsLogin())
            contentParams.addProperty("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        else {
            contentParams.addProperty("machineCode", Utils.getPhoneId(this));
        }

        // signMsg is an MD5 digest of the content JSON text followed by Common.md5Key, so it must
        // be computed after contentParams is complete. Any property added later would change that
        // text, and the digest would no longer match it.
        headerParams.addProperty("signMsg", Utils.getMd5(contentParams.toString() + Common.md5Key, false));//生成消息摘要
        requestParams.add("riskAppHeader", headerParams);
        requestParams.add("riskAppContent", contentParams);
        // The header and content objects travel together as one JSON string in the requestParam
        // field, next to the image file.
        request.put("requestParam", requestParams.toString());
        // file is final so that the response listener can read it to show the uploaded image.
        final File file;
        try {
            // A reduced copy of the picked image is written into the external cache directory;
            // that copy, not the original path, is uploaded and later displayed.
            file = ImageUtil.getThumbImageFile(false, false, 1000, 100, path, getExternalCacheDir().getAbsolutePath());
            request.put("image", file);
            // Logs the file size before and after shrinking, formatted for display.
            System.out.println("缩放前:" + Formatter.formatFileSize(this, new File(path).length()) + " " + "缩放后:" + Formatter.formatFileSize(this, file.length()));
        } catch (IOException e) {
            e.printStackTrace();
            N.showShort(EditShareCardActivity.this, "图片处理失败");
            return;
        }
        request.setListener(new SimpleListener<CommonBean>() {
            @Override
            public void onResponseListener(Request request, CommonBean bean) {
                // The preview changes only on success and is decoded from the uploaded copy; the
                // server's message is shown either way.
                if (bean.getSuccess())
                    mQrCode.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                N.showShort(EditShareCardActivity.this, bean.getMsg());
            }

            @Override
            public void onErrorListener(Request request, String response) {
                super.onErrorListener(request, response);
                N.showShort(EditShareCardActivity.this, getString(R.string.err_net));
            }
        });
        // start sends the request, and the listener callbacks report the result.
        request.start();
    }

    /**
     * Performs the same signed upload as uploadQRCode, but sends it to the agent-image endpoint
     * and shows the result in mAvatar on success.
     */
    private void uploadAvatar(final String path) {
        Request request = new Request(Common.serverUrl() + "/activity/uploadAgentImg");
        JsonObject requestParams = new JsonObject();
        JsonObject headerParams = new JsonObject();
        JsonObject contentParams = new JsonObject();

        if (WlbxAccountManage.getInstance().isUserIsLogin())
            contentParams.addProperty("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        else {
            contentParams.addProperty("machineCode", Utils.getPhoneId(this));
        }

        headerParams.addProperty("signMsg", Utils.getMd5(contentParams.toString() + Common.md5Key, false));//生成消息摘要
        requestParams.add("riskAppHeader", headerParams);
        requestParams.add("riskAppContent", contentParams);
        request.put("requestParam", requestParams.toString());
        final File file;
        try {
            file = ImageUtil.getThumbImageFile(false, false, 1000, 100, path, getExternalCacheDir().getAbsolutePath());
            request.put("image", file);
            System.out.println("缩放前:" + Formatter.formatFileSize(this, new File(path).length()) + " " + "缩放后:" + Formatter.formatFileSize(this, file.length()));
        } catch (IOException e) {
            e.printStackTrace();
            N.showShort(EditShareCardActivity.this, "图片处理失败");
            return;
        }
        request.setListener(new SimpleListener<CommonBean>() {
            @Override
            public void onResponseListener(Request request, CommonBean bean) {
                if (bean.getSuccess())
                    mAvatar.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                N.showShort(EditShareCardActivity.this, bean.getMsg());
            }

            @Override
            public void onErrorListener(Request request, String response) {
                super.onErrorListener(request, response);
                N.showShort(EditShareCardActivity.this, getString(R.string.err_net));
            }
        });
        request.start();
    }

    /**
     * 保存模板名片
     */
    private void saveTemplateCard() {
        // A logged-in user goes straight to commit; only a logged-out user's card is posted to the
        // template-save method first.
        if (WlbxAccountManage.getInstance().isUserIsLogin()) {
            commit();
            return;
        }

        // The card fields are sent as they currently read, together with both agentId and
        // machineCode.
        RequestParams params = new RequestParams();
        params.put("name", mName.getText().toString());
        params.put("mobile", mPhone.getText().toString());
        params.put("company", mCompany.getText().toString());
        params.put("selfIntroduction", mIntroduce.getText().toString());
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("machineCode", Utils.getPhoneId(this));

        WlbxGsonRequest<CommonBean> request = new WlbxGsonRequest<>(METHOD_SAVE_TEMPLATE_PERSON_INFO,
                params,
                new TypeToken<CommonBean>() {
                }.getType(),
                new WlbxGsonResponse<CommonBean>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        N.showShort(EditShareCardActivity.this, getResources().getString(R.string.err_net));
                    }

                    @Override
                    public void onResponse(CommonBean commonBean) {
                        super.onResponse(commonBean);
                        // commit runs only after the server accepts the card; on failure the
                        // server's message is shown and the user stays on this screen.
                        if (commonBean.getSuccess()) {
                            commit();
                        } else {
                            N.showShort(EditShareCardActivity.this, commonBean.getMsg());
                        }
                    }
                });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * 保存名片之后体验分享，需要拿到一篇article跳转详情
     */
    private void commit() {
        // Requests page 1 of the shared-article list and adds agentId only when the user is logged
        // in.
        RequestParams params = new RequestParams();
        if (WlbxAccountManage.getInstance().isUserIsLogin())
            params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("pageNo", 1);

        WlbxGsonRequest<CommonBean<ResponseArticleList>> request = new WlbxGsonRequest<>("queryShareArticleList",
                params,
                new TypeToken<CommonBean<ResponseArticleList>>() {
                }.getType(),
                new WlbxGsonResponse<CommonBean<ResponseArticleList>>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        N.showShort(EditShareCardActivity.this, getResources().getString(R.string.err_net));
                    }

                    @Override
                    public void onResponse(CommonBean<ResponseArticleList> commonBean) {
                        super.onResponse(commonBean);
                        if (commonBean.getSuccess()) {
                            // A null body, a null list and an empty list all end here with a
                            // toast, because there is no article to open.
                            if (commonBean.getObj() == null || commonBean.getObj().articleList == null || commonBean.getObj().articleList.isEmpty()) {
                                N.showShort(EditShareCardActivity.this, "内部错误，无法体验分享功能");
                                return;
                            }
                            //达到体验分享
                            ResponseArticleList.Article article = commonBean.getObj().articleList.get(0);
                            Intent intent = new Intent(EditShareCardActivity.this, ArticleDetailActivity.class);
                            intent.putExtra("id", article.shareArticleInfoId);
                            intent.putExtra("title", article.articleTitle);
                            intent.putExtra("url", article.detailUrl);
                            intent.putExtra("experience", true);
                            startActivity(intent);
                            // finish follows startActivity, so pressing back from the article does
                            // not return to this editor.
                            finish();
                        } else {
                            N.showShort(EditShareCardActivity.this, commonBean.getMsg());
                        }
                    }
                });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }
}
