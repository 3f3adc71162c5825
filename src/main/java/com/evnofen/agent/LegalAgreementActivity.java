/*
 * Shows the page at the intent's "url" in a WebView under a title bar whose back view finishes the
 * activity.
 */
package com.evnofen.agent;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用户注册协议页：用 WebView 显示 intent 的 "url" 页面，带标题栏和返回
 */
public class LegalAgreementActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_agreement);
        findViewById(R.id.tv_legalAgreement_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webView_legalAgreement);
        // With a WebViewClient set, links followed in the page load inside this WebView rather
        // than being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
