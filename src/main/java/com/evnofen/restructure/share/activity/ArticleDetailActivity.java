/*
 * Shows one shared article in a WebView, using the URL, title and id passed in the starting
 * intent. The reader can comment on it, hide it, report it, or share it to WeChat chat or Moments.
 * Commenting, hiding and reporting each post one request through the app's Volley queue, and a
 * successful comment reloads the page. Sharing first records the share on the server, then
 * downloads the returned cover image into the cache directory and passes it, with the title,
 * description and link, to ShareUtil. A custom chrome client lets pages pick an image, and
 * onActivityResult hands the picture to whichever upload callback is pending. With the experience
 * flag set, the experience layout is shown, sharing works without login by sending a device code,
 * and a finished share closes the screen.
 */
package com.evnofen.restructure.share.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.db.SaveUtil;
import com.fastlib.net.DefaultDownload;
import com.fastlib.net.Request;
import com.fastlib.net.SimpleListener;
import com.fastlib.utils.ImageUtil;
import com.fastlib.utils.N;
import com.fastlib.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.LoginActivity;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.util.ShareUtil;
import com.evnofen.restructure.share.bean.ResponseShare;
import com.evnofen.restructure.share.fragment.CoverDialog;
import com.evnofen.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文章详情页
 */
public class ArticleDetailActivity extends FastActivity {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.comment)
    EditText mComment;
    @Bind(R.id.experienceLayout)
    View mExperienceLayout;

    /**
     * Holds "01" for WeChat chat and "02" for Moments. Each share handler sets it just before
     * sending it as shareWhere.
     */
    String mShareWhere = "01";

    /**
     * One instance is reused for the whole screen. showCoverMenu adds it, and its buttons or the
     * back key remove it, so isAdded tells onBackPressed whether the menu is open.
     */
    CoverDialog mCoverDialog = new CoverDialog();

    /**
     * 发表评论method
     */
    public static final String METHOD_SEND_COMMENT = "saveDiscussInfo";
    /**
     * 分享成功
     */
    public static final String METHOD_SHARE_SUCCESS = "addShareRecordInfo";
    /**
     * These are the intent extra keys. URL is the page to load, TITLE is the header text, ID is
     * the business number sent with every request, and EXPERIENCE defaults to false when absent.
     */
    public static final String ARG_STR_URL = "url";
    public static final String ARG_STR_TITLE = "title";
    public static final String ARG_STR_ID = "id";
    public static final String ARG_BOOL_EXPERIENCE = "experience";
    /**
     * init needs setContentView to run first, since the bound views come from that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_article_detail);
        init();
    }

    private void init() {
        String url = getIntent().getStringExtra(ARG_STR_URL);
        String title = getIntent().getStringExtra(ARG_STR_TITLE);
        mTitle.setText(title);
        // Any SSL error cancels the load, so a page with a certificate problem is not shown.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // The custom chrome client supplies the file-chooser hooks handled at the end of this
        // class.
        mWebView.setWebChromeClient(new MyChromeClient());
        // JavaScript is enabled before loadUrl so page scripts run on the first load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(url);

        mComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = v.getText().toString();
                // Empty input returns false, so nothing is sent and the editor keeps its default
                // behaviour.
                if (TextUtils.isEmpty(text))
                    return false;
                // Acts on the Send action, or on Enter when a key event comes with it. Other
                // actions fall through and return false.
                if (actionId == EditorInfo.IME_ACTION_SEND || (actionId == EditorInfo.IME_NULL && event != null)) {
                    // A logged-out user is sent to the login screen and the typed text stays in
                    // the field, because the field is cleared only in the send branch.
                    if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
                        Intent intent = new Intent(ArticleDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return true;
                    } else {
                        // The field is cleared before the request is queued. The text was already
                        // copied into a local, and that copy is what gets sent.
                        v.setText(null);
                        requestSendComment(text);
                    }
                    return true;
                }
                return false;
            }
        });
        if (getIntent().getBooleanExtra(ARG_BOOL_EXPERIENCE,false)){
            mExperienceLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 发送评论请求
     */
    private void requestSendComment(String text) {
        // Posts the comment as discussion type "01" against the article id. agentId falls back to
        // an empty string when logged out, although the editor handler only calls this while
        // logged in.
        RequestParams params = new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().isUserIsLogin() ? WlbxAccountManage.getInstance().getUserAgentId() : "");
        params.put("discussType", "01");
        params.put("discussContent",text);
        params.put("businessNo", getIntent().getStringExtra(ARG_STR_ID));
        WlbxGsonRequest<CommonBean> sendComment = new WlbxGsonRequest<CommonBean>(METHOD_SEND_COMMENT, params, new TypeToken<CommonBean>() {}.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                N.showShort(ArticleDetailActivity.this,getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean response) {
                super.onResponse(response);
                // On success the WebView reloads, so the page is fetched again after the comment
                // is saved. The server message is shown either way.
                if (response.getSuccess())
                    mWebView.reload();
                N.showShort(ArticleDetailActivity.this,response.getMsg());
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(sendComment);
    }

    //右上角箭头按钮
    @Bind(R.id.openMoreMenu)
    public void openMoreMenu(View v){
        // Bound to the top-right arrow button; opens the hide/report menu.
        showCoverMenu();
    }

    /**
     * 显示cover menu
     */
    private void showCoverMenu() {
        // The listeners are set again on each open. Each action sends its request first and then
        // removes the dialog.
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
        // replace into android.R.id.content puts the dialog over the activity's content area. This
        // is why removing it, rather than a dialog dismiss, closes it.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mCoverDialog).commit();
    }

    @Override
    public void onBackPressed() {
        // Back closes the menu first. Only when the menu is not attached does back leave the
        // activity.
        if (mCoverDialog.isAdded())
            getSupportFragmentManager().beginTransaction().remove(mCoverDialog).commit();
        else
            super.onBackPressed();
    }

    /**
     * Hides this article for the current agent through saveShareUnattentionInfo, with business
     * type "01". A logged-out user gets a toast and no request is made.
     */
    private void requestCover() {
        if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
            N.showShort(this, "请先登陆后屏蔽");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("businessNo", getIntent().getStringExtra(ARG_STR_ID));
        params.put("businessType", "01");
        WlbxGsonRequest<CommonBean> request = new WlbxGsonRequest<>("saveShareUnattentionInfo", params, new TypeToken<CommonBean>() {
        }.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                N.showShort(ArticleDetailActivity.this,getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean response) {
                super.onResponse(response);
                N.showShort(ArticleDetailActivity.this,response.getMsg());
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Reports this article through saveShareReportInfo, with the same parameters and login check
     * as requestCover.
     */
    private void requestInform() {
        if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
            N.showShort(this, "请先登陆后举报");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("businessNo", getIntent().getStringExtra(ARG_STR_ID));
        params.put("businessType", "01");
        WlbxGsonRequest<CommonBean> request = new WlbxGsonRequest<>("saveShareReportInfo", params, new TypeToken<CommonBean>() {
        }.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                N.showShort(ArticleDetailActivity.this,getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean response) {
                super.onResponse(response);
                N.showShort(ArticleDetailActivity.this,response.getMsg());
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    @Bind(R.id.back)
    public void back(View v){
        finish();
    }

    @Bind(R.id.shareToWeChat2)
    public void shareToWeChat2(View v){
        // Both WeChat buttons run the same share logic.
        shareToWeChat(v);
    }

    @Bind(R.id.shareToMoments2)
    public void shareToMoments2(View v){
        // Both Moments buttons run the same share logic.
        shareToMoments(v);
    }

    /**
     * Records the share on the server, downloads the cover, then shares to Moments. shareToWeChat
     * follows the same steps with a different target.
     */
    @Bind(R.id.shareToMoments)
    public void shareToMoments(View v){
        // Sharing is allowed when logged in or when the experience flag is set. A logged-out
        // experience share sends a device code as machineCode and an empty agentId.
        if (WlbxAccountManage.getInstance().isUserIsLogin()||getIntent().getBooleanExtra(ARG_BOOL_EXPERIENCE,false)) {
            mShareWhere = "02";
            RequestParams params = new RequestParams();
            if (!WlbxAccountManage.getInstance().isUserIsLogin())
                params.put("machineCode", Utils.getPhoneId(ArticleDetailActivity.this));
            params.put("shareInfoId", getIntent().getStringExtra(ARG_STR_ID));
            params.put("agentId", WlbxAccountManage.getInstance().isUserIsLogin() ? WlbxAccountManage.getInstance().getUserAgentId() : "");
            params.put("shareType", "01");
            params.put("shareWhere", mShareWhere);
            // The server records the share and returns the title, description, detail link and
            // cover image URL used in the next steps.
            WlbxGsonRequest<CommonBean<ResponseShare>> shareToMoments = new WlbxGsonRequest<>(METHOD_SHARE_SUCCESS, params, new TypeToken<CommonBean<ResponseShare>>() {
            }.getType(), new WlbxGsonResponse<CommonBean<ResponseShare>>() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    N.showShort(ArticleDetailActivity.this,getString(R.string.err_net));
                }

                @Override
                public void onResponse(final CommonBean<ResponseShare> response) {
                    super.onResponse(response);
                    // Nothing is shared unless the record succeeded and returned a payload. A
                    // false success flag produces no message here.
                    if (response.getSuccess() && response.getObj() != null) {
                        Request request = new Request("get", response.getObj().weChatImg);
                        // The file is named by the current time in milliseconds, so each share
                        // gets its own cache file. An IOException from createNewFile is only
                        // printed, and the download still starts.
                        final File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The fastlib download writes the cover image into that cache file.
                        DefaultDownload download = new DefaultDownload(file);
                        request.setDownloadable(download);
                        request.setListener(new SimpleListener<String>() {
                            @Override
                            public void onErrorListener(Request request, String error) {
                                super.onErrorListener(request, error);
                                // If the cover download fails, the temporary file is deleted and a
                                // toast is shown. Nothing is shared.
                                file.delete();
                                N.showShort(ArticleDetailActivity.this,"分享时封面异常");
                            }

                            @Override
                            public void onResponseListener(Request request, String result) {
                                // The firstExperience flag is saved to shared preferences each
                                // time a cover download succeeds, before the share opens.
                                SaveUtil.saveToSp(ArticleDetailActivity.this,"firstExperience",true);
                                // The bitmap is decoded into memory before the file is deleted, so
                                // the deletion does not affect the share. decodeFile gives null if
                                // the file is not a readable image, and that null is passed on as
                                // the cover.
                                Bitmap cover = BitmapFactory.decodeFile(file.getAbsolutePath());
                                file.delete();
                                ShareUtil.shareToFriends(ArticleDetailActivity.this, response.getObj().title, response.getObj().describe, response.getObj().shareDetailUrl, cover);
                                // In experience mode the screen closes right after handing off the
                                // share.
                                if (getIntent().getBooleanExtra(ARG_BOOL_EXPERIENCE,false))
                                    finish();
                            }
                        });
                        // The cover download is started through fastlib's own request, not the
                        // Volley queue used for the record call.
                        request.start();
                    }
                }
            });
            WlbxApplication.getInstance().getmRequestQueue().add(shareToMoments);
        }else{
            //如果没有登陆则调到登陆界面
            Intent login=new Intent(ArticleDetailActivity.this,LoginActivity.class);
            startActivity(login);
        }
    }

    /**
     * Same flow as shareToMoments, but shareWhere is "01" and the last step is
     * ShareUtil.shareToWeiXin.
     */
    @Bind(R.id.shareToWeChat)
    public void shareToWeChat(View v){
        // Uses the same gate as Moments: logged in, or the experience flag set.
        if (WlbxAccountManage.getInstance().isUserIsLogin()||getIntent().getBooleanExtra(ARG_BOOL_EXPERIENCE,false)) {
            mShareWhere = "01";
            RequestParams params = new RequestParams();
            if (!WlbxAccountManage.getInstance().isUserIsLogin())
                params.put("machineCode", Utils.getPhoneId(ArticleDetailActivity.this));
            params.put("shareInfoId", getIntent().getStringExtra(ARG_STR_ID));
            params.put("agentId", WlbxAccountManage.getInstance().isUserIsLogin() ? WlbxAccountManage.getInstance().getUserAgentId() : "");
            params.put("shareType", "01");
            params.put("shareWhere", mShareWhere);
            WlbxGsonRequest<CommonBean<ResponseShare>> shareToWeChat = new WlbxGsonRequest<>(METHOD_SHARE_SUCCESS, params, new TypeToken<CommonBean<ResponseShare>>() {
            }.getType(), new WlbxGsonResponse<CommonBean<ResponseShare>>() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    N.showShort(ArticleDetailActivity.this,getString(R.string.err_net));
                }

                @Override
                public void onResponse(final CommonBean<ResponseShare> response) {
                    super.onResponse(response);
                    // Succeeds only with a success flag and a non-null payload. Otherwise nothing
                    // happens and no message is shown.
                    if (response.getSuccess()&&response.getObj()!=null) {
                    Request request=new Request("get",response.getObj().weChatImg);
                    // The cache file is named by the current time. An IOException here is only
                    // printed.
                    final File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    DefaultDownload download=new DefaultDownload(file);
                    request.setDownloadable(download);
                    request.setListener(new SimpleListener<String>() {
                        @Override
                        public void onErrorListener(Request request, String error) {
                            super.onErrorListener(request, error);
                            // A failed cover download removes the temporary file and shows a
                            // toast. The share does not open.
                            file.delete();
                            N.showShort(ArticleDetailActivity.this,"分享时封面异常");
                        }

                        @Override
                        public void onResponseListener(Request request, String result) {
                            SaveUtil.saveToSp(ArticleDetailActivity.this,"firstExperience",true);
                            // Decoding happens before deletion, so the bitmap outlives the file.
                            Bitmap cover = BitmapFactory.decodeFile(file.getAbsolutePath());
                            file.delete();
                            ShareUtil.shareToWeiXin(ArticleDetailActivity.this, response.getObj().title, response.getObj().describe, response.getObj().shareDetailUrl, cover);
                            if (getIntent().getBooleanExtra(ARG_BOOL_EXPERIENCE,false))
                                finish();
                        }
                    });
                    request.start();

                    }
                }
            });
            WlbxApplication.getInstance().getmRequestQueue().add(shareToWeChat);
        }else{
            //如果没有登陆则调到登陆界面
            Intent login=new Intent(ArticleDetailActivity.this,LoginActivity.class);
            startActivity(login);
        }
    }

    protected static final int REQUEST_SELECT_FILE = 100;

    /**
     * Request code for the pre-Lollipop chooser; onActivityResult checks it in its older-platform
     * branch.
     */
    protected static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Single-Uri callback stored by the openFileChooser overloads. It is cleared after one value
     * is delivered.
     */
    protected ValueCallback<Uri> mUploadMessage;
    /**
     * Uri-array callback stored by onShowFileChooser. It is cleared after one value is delivered.
     */
    protected ValueCallback<Uri[]> uploadMessage;
    /**
     * The openFileChooser overloads serve older WebViews. Each stores the single-Uri callback and
     * opens a generic image picker. onShowFileChooser serves Lollipop and later and opens
     * ImageUtil's album instead.
     */
    public class MyChromeClient extends WebChromeClient {

        /**
         * Each overload replaces any earlier pending callback, so only the latest chooser receives
         * a result.
         */
        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            uploadMessage = filePathCallback;
            // Returning true tells the WebView a result will come through the callback, which
            // onActivityResult must then deliver.
            ImageUtil.openAlbum(ArticleDetailActivity.this);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The branch is chosen by platform version, not by request code. On Lollipop and later,
        // any result is handed to ImageUtil while a callback is pending.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With no pending array callback, the result is ignored.
            if (uploadMessage == null)
                return;
            Uri imageUri = ImageUtil.getImageFromActive(this, requestCode, resultCode, intent);
            // A null Uri is passed to the callback as null, which the WebView treats as a
            // cancelled pick.
            if (imageUri == null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
                return;
            }
            // The callback is cleared after one delivery, since each chooser call accepts one
            // value.
            uploadMessage.onReceiveValue(new Uri[]{imageUri});
            uploadMessage = null;
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                Uri result = null;
                // Only a RESULT_OK with data yields a Uri. A cancel still delivers null, so the
                // page's chooser is released.
                if (intent != null && resultCode == RESULT_OK)
                    result = intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                // Any other request code on older platforms shows only a failure toast, and the
                // pending callback is left as it was.
                ToastUtils.showToast(this, "Failed to Upload Image");
            }
        }
    }
}
