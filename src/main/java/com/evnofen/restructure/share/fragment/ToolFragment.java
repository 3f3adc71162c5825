/*
 * Hosts a WebView whose starting page carries the logged-in agent's id, and builds share actions
 * for a related cash-flow page. initData turns on JavaScript, loads the first URL and installs
 * MyWebViewClient. That client sends each navigation the page starts to a separate
 * WebViewActivity, with share data attached. An EventLogin reloads the page with or without the
 * agent id. Both share and the navigation handler write, if it is not already there, an 80x80 JPEG
 * icon to a fixed file in the external cache dir. The QQ shares and the web activity's share data
 * then refer to that file by path.
 */
package com.evnofen.restructure.share.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fastlib.annotation.Event;
import com.fastlib.app.EventObserver;
import com.evnofen.agent.R;
import com.evnofen.agent.ShareDialog;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.restructure.commom.bean.ShareBean;
import com.evnofen.restructure.commom.util.ShareUtil;
import com.evnofen.restructure.me.event.EventLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Description:工具
 */
public class ToolFragment extends Fragment {
    /**
     * Assigned in init. back, eLogin and the navigation client all use it once the view has been
     * created.
     */
    WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.frag_page_tool,null);
        init(ret);
        return ret;
    }

    private void init(View root){
        mWebView = (WebView) root.findViewById(R.id.webView);
        initData();
        // Subscribed after the first page load is issued and released in onDestroyView, so eLogin
        // is called only while the fragment's view exists.
        EventObserver.getInstance().subscribe(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventObserver.getInstance().unsubscribe(this);
    }

    public void back(View view){
        // Does nothing when the WebView has no earlier history entry to return to.
        if(mWebView.canGoBack()){
            mWebView.goBack();
        }
    }

    private void initData() {
        // JavaScript is on because the loaded page is a web app and not static content.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(generateFirstUrl());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    @Event
    private void eLogin(EventLogin eventLogin){
        // Login state comes from the event's flag, not the account manager. A logout event reloads
        // the page with an empty agentId parameter.
        mWebView.loadUrl("https://service.example/riskProductApp/riskRequiremengInfoUrl?agentId=" + (eventLogin.isLogin() ? WlbxAccountManage.getInstance().getUserAgentId() : ""));
    }


    public void share(View v) {
        // Built once per call and captured by every share callback, so all options send the URL
        // for the login state at the moment share was invoked.
        final String planUrl = "https://service.example/riskProductApp/lifeCashFlowInfoUrl?agentId=" + (WlbxAccountManage.getInstance().isUserIsLogin() ? WlbxAccountManage.getInstance().getUserAgentId() : "");
        // The fixed cache file name is shared with MyWebViewClient, so whichever method writes it
        // first supplies the icon to both.
        final File icon = new File(getContext().getExternalCacheDir(), "icon.jpg");
        ShareDialog shareDialog = new ShareDialog(getContext());
        // createNewFile runs before the bitmap is written. If the write throws, the file is
        // deleted so that a later call writes it again.
        if (!icon.exists()) {
            try {
                icon.createNewFile();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_main2);
                // The drawable is scaled to 80x80 and written as a quality-90 JPEG. Both bitmaps
                // are recycled only after the stream has been closed.
                Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                OutputStream outputStream = new FileOutputStream(icon);

                scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.close();

                bitmap.recycle();
                scaleBitmap.recycle();
            } catch (IOException e) {
                icon.delete();
                e.printStackTrace();
            }
        }

        shareDialog.setMonShare(new ShareDialog.onShare() {
            @Override
            public void onShareWithMSG() {
                String content = "算一算一生能赚多少钱？ 帮您模拟未来每年的收入情况 " + planUrl;
                ShareUtil.shareToMsg(getContext(),content);
            }

            @Override
            public void onCopy() {
                String content = "帮您模拟未来每年的收入情况"+ planUrl ;
                ShareUtil.shareToCopy(getContext(),content);
            }

            @Override
            public void onShareToWeixin() {
                // The WeChat and friends shares decode the full-size drawable on each tap. The QQ
                // shares below pass the cached icon's file path instead.
                ShareUtil.shareToWeiXin(getContext(),"算一算一生能赚多少钱？", "帮您模拟未来每年的收入情况", planUrl,BitmapFactory.decodeResource(getResources(), R.drawable.share_main2));
            }

            @Override
            public void onShareToFriends() {
                ShareUtil.shareToFriends(getContext(),"算一算一生能赚多少钱？", "帮您模拟未来每年的收入情况", planUrl,BitmapFactory.decodeResource(getResources(), R.drawable.share_main2));
            }

            @Override
            public void onShareToQQFriend() {
                // QQ sharing receives the Activity, not the Context, along with the absolute path
                // of the cached icon.
                ShareUtil.shareToQQ(getActivity(),"算一算一生能赚多少钱？", "帮您模拟未来每年的收入情况", icon.getAbsolutePath(), planUrl, true);
            }

            @Override
            public void onShareToQQZone() {
                ShareUtil.shareToQQzone(getActivity(),"算一算一生能赚多少钱？", "帮您模拟未来每年的收入情况",icon.getAbsolutePath(),planUrl);
            }
        });

        // The dialog is shown only after the icon step, so the QQ options refer to a file that
        // exists unless its write failed.
        shareDialog.show();
    }

    private String generateFirstUrl() {
        // When no user is logged in, agentId is sent with an empty value.
        return "https://service.example/riskProductApp/riskRequiremengInfoUrl?agentId=" + (WlbxAccountManage.getInstance().isUserIsLogin() ? WlbxAccountManage.getInstance().getUserAgentId() : "");
    }

    /**
     * 自定义WebViewClient
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes any page with a certificate error fail instead of loading.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation the page starts opens in a new WebViewActivity. Returning true keeps
            // this WebView on its current page.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            ShareBean shareBean = new ShareBean();
            final File icon = new File(getContext().getExternalCacheDir(),"icon.jpg");
            // The shared link is the input-page URL with the agent id, while the clicked url is
            // what the new activity displays.
            shareBean.url = "https://service.example/riskProductApp/lifeCashFlowInfoInputUrl?agentId=" + (WlbxAccountManage.getInstance().isUserIsLogin() ? WlbxAccountManage.getInstance().getUserAgentId() : "");
            shareBean.title = "算一算一生能赚多少钱？";
            shareBean.content = "帮您模拟未来每年的收入情况";
            shareBean.localCover = icon.getAbsolutePath();
            // Same icon creation as in share, so localCover points at an existing file unless the
            // write failed and the file was deleted.
            if (!icon.exists()) {
                try {
                    icon.createNewFile();
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_main2);
                    Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                    OutputStream outputStream = new FileOutputStream(icon);

                    scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.close();

                    bitmap.recycle();
                    scaleBitmap.recycle();
                } catch (IOException e) {
                    icon.delete();
                    e.printStackTrace();
                }
            }

            intent.putExtra("refresh_mode", 1);
            intent.putExtra("webTitle", "保险需求测算工具");
            intent.putExtra("url", url);
            intent.putExtra("shareMode", shareBean);
            startActivity(intent);
            return true;
        }
    }

}
