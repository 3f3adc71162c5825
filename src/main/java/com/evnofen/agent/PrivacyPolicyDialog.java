/*
 * Shows a full-screen dialog that cannot be cancelled and loads the privacy policy page in a
 * WebView, so the user must answer before going on. Agreeing stores the "firstInstallApp" flag in
 * the application's disk cache and dismisses the dialog. Disagreeing finishes the host activity
 * instead. firstInstallAppShow shows the dialog only while that flag is empty, so callers use it
 * rather than show() to get a once-per-install prompt.
 */
package com.evnofen.agent;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evnofen.application.WlbxApplication;

/**
 * Keeps the host activity so the disagree button can finish it rather than just closing the
 * dialog.
 */
public class PrivacyPolicyDialog extends Dialog {
    private Activity mActivity;

    public PrivacyPolicyDialog(Activity activity ) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 移除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置内容视图
        setContentView(R.layout.dialog_privacy_policy);

        // 设置对话框无法被取消
        setCancelable(false);
        // A transparent background and a MATCH_PARENT layout let the layout file's own content
        // fill the screen instead of the default dialog frame.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        final WebView webView = (WebView) findViewById(R.id.webView);
        // 设置 WebView 的设置
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Loading the URL in the same view and returning true keeps link navigation inside this
        // WebView rather than handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is shown at each page start and hidden at each finish, while the chrome
                // client below feeds it the 0–100 progress in between.
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        // 加载隐私政策页面
        webView.loadUrl("https://pms.company.example/riskProductApp/privacyInformPage");


        // 找到不同意按钮并设置点击事件 关闭当前页面
        Button btnDisagree = (Button) findViewById(R.id.btnDisagree);
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag stays unset on this path, so a later firstInstallAppShow call shows the
                // dialog again.
                mActivity.finish();
            }
        });

        // 找到同意按钮并设置点击事件  保存记录关闭弹窗
        Button btnAgree = (Button) findViewById(R.id.btnAgree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstInstallAppShow only checks for emptiness, so any non-empty value here stops
                // the dialog from appearing again.
                WlbxApplication.getInstance().getmDiskhttpCache().putString("firstInstallApp", "true");
                dismiss();
            }
        });
    }
    /**
     * 第一次安装App 展示隐私声明
     */
    public void firstInstallAppShow(){
        if (TextUtils.isEmpty(WlbxApplication.getInstance().getmDiskhttpCache().getString("firstInstallApp"))) {
            show();
        }
    }
}
