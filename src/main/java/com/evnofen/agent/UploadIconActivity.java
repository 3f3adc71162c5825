/*
 * Shows a web page for uploading an agent image inside a WebView and connects the page's file
 * inputs to the system file picker. onCreate sets the title and builds the query from intent
 * extras before loading, and bindView installs MyWebChromeClient and MyWebViewClient. When the
 * page asks for a file, the chrome client stores the WebView's callback and starts a picker under
 * a request code. onActivityResult then passes the chosen Uri back through that stored callback
 * and clears it.
 */
package com.evnofen.agent;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnofen.utils.ToastUtils;

@SuppressLint("NewApi")
public class UploadIconActivity extends BaseFragmentActivity {
	
	private WebView webView;
	
	private ImageView ivBack;
	private TextView tvTitle;
	
	/**
	 * Single-Uri callback used by the openFileChooser overloads; answered and cleared in
	 * onActivityResult under FILECHOOSER_RESULTCODE.
	 */
	private ValueCallback<Uri> mUploadMessage;
	
	/**
	 * Multi-Uri callback from onShowFileChooser; answered and cleared under REQUEST_SELECT_FILE.
	 */
	public ValueCallback<Uri[]> uploadMessage;
	private final int REQUEST_SELECT_FILE = 120;
	private final int FILECHOOSER_RESULTCODE = 12;
	
	private String url = "https://pms.agent-portal.example/riskProductApp/uploadAgentImage?";
	
	public static final String WEB_TITLE = "webTitle";
	public static final String AGENTID ="agentId";
	public static final String AGENTTYPE ="agentType";
	
	@Override
	protected void onCreate(Bundle onCreate) {
		super.onCreate(onCreate);
		setContentView(R.layout.activity_upload_icon);
		bindView();
		if(getIntent().hasExtra(WEB_TITLE)){
			tvTitle.setText(getIntent().getStringExtra(WEB_TITLE));
		}
		// The base URL already ends with the query separator, so agentId 7 and agentType 2 give
		// ...?agentId=7&agentType=2; with only agentType present the query starts with an
		// ampersand.
		if(getIntent().hasExtra(AGENTID)){
			url += "agentId="+getIntent().getStringExtra(AGENTID);
		}
		if(getIntent().hasExtra(AGENTTYPE)){
			url += "&agentType="+getIntent().getStringExtra(AGENTTYPE);
		}
		debugI("加载:"+url);
		webView.loadUrl(url);
	}

	private void bindView(){
		ivBack = (ImageView) findViewById(R.id.iv_uploadImageActivity_back);
		ivBack.setOnClickListener(onClickListener);
		tvTitle = (TextView) findViewById(R.id.tv_uploadImageActivity_title);
		webView = (WebView) findViewById(R.id.webView_uploadImage);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		settingWebView(webView);
	}
	
	/**
	 * 设置WebView的各项属性
	 * @param webView
	 */
	private void settingWebView(WebView webView) {
		WebSettings webSetting = webView.getSettings();
		webSetting.setDomStorageEnabled(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setDisplayZoomControls(false);
		webSetting.setDomStorageEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(false);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setAppCacheEnabled(false);
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_uploadImageActivity_back:
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	class MyWebChromeClient extends WebChromeClient{

	    public boolean onShowFileChooser(
	                     WebView webView, ValueCallback<Uri[]> filePathCallback,
	                     WebChromeClient.FileChooserParams fileChooserParams) {
	    	debugI("onShowFileChooser");
	        // A chooser still waiting is answered with null first, so the page is not left holding
	        // a callback that never fires.
	        if (uploadMessage != null) {
	            uploadMessage.onReceiveValue(null);
	            uploadMessage = null;
	        }
	        uploadMessage = filePathCallback;
	        Intent intent = fileChooserParams.createIntent();
	        try {
	            startActivityForResult(intent, REQUEST_SELECT_FILE);
	        } catch (ActivityNotFoundException e) {
	            uploadMessage = null;
	            ToastUtils.showToast(UploadIconActivity.this, "Cannot Open File Chooser");
	            // Returning false tells WebView no result will come, which is why the stored
	            // reference is dropped above; returning true below promises a later call from
	            // onActivityResult.
	            return false;
	        }
	        return true;
	    }
	    
	    // Older WebView file chooser callbacks
	    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
	    	debugI("openFileChooser");
	        mUploadMessage = uploadMsg;
	        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	        i.addCategory(Intent.CATEGORY_OPENABLE);
	        i.setType("image/*");
	        startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
	    }

        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        	debugI("openFileChooser");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i,"File Browser"),FILECHOOSER_RESULTCODE);
        }

	    protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
	    	debugI("openFileChooser");
	        mUploadMessage = uploadMsg;
	        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	        i.addCategory(Intent.CATEGORY_OPENABLE);
	        i.setType("image/*");
	        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
	    }
	    
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	    // The branch depends on the device version as well as the request code: on Lollipop and
	    // newer only REQUEST_SELECT_FILE is handled and other codes are ignored without a toast,
	    // while on older versions an unknown code shows the failure toast.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        if (requestCode == REQUEST_SELECT_FILE) {
	            if (uploadMessage == null)
	                return;
	            // parseResult yields null when the pick was cancelled or returned nothing; the
	            // callback is then cleared so the next chooser starts fresh.
	            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
	            uploadMessage = null;
	        }
	    }
	    else if (requestCode == FILECHOOSER_RESULTCODE){
	        if (null == mUploadMessage)
	            return;
	        // A cancelled pick or missing data still answers the callback once, with null.
	        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
	        mUploadMessage.onReceiveValue(result);
	        mUploadMessage = null;
	    }
	    else
	        ToastUtils.showToast(UploadIconActivity.this, "Failed to Upload Image");
	}
	
	class MyWebViewClient extends WebViewClient {
		@Override
		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the request, so a page with an invalid certificate
			// does not load.
			handler.cancel();
		}
		
		@Override
		public void onLoadResource(WebView arg0, String arg1) {
			super.onLoadResource(arg0, arg1);
			// Logs every resource the page loads, in addition to the start URL logged in onCreate.
			debugI("加载:"+arg1);
		}
	}
	
}
