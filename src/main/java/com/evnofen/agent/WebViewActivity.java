/*
 * Shows a web page in a BridgeWebView whose title bar, refresh style, disk caching, share button
 * and link handling are set by intent extras. The urls list works as a stack of visited addresses.
 * Its head is the current page for back handling, refresh, mask colour and the toOtherActivity
 * origin check. Page script reaches native code in two ways: through the JsBridge handlers camera,
 * shareWeChat and geographic, and through the methods exposed as window.android. MyWebViewClient
 * hands special schemes to other apps and re-issues every other navigation itself. Its
 * shouldInterceptRequest serves images, and other resources when caching is on, from DiskWebCache,
 * a DiskLruCache wrapper that stores a save time and a lifetime beside each body.
 */
package com.evnofen.agent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fastlib.app.EventObserver;
import com.fastlib.net.DefaultDownload;
import com.fastlib.net.Request;
import com.fastlib.net.SimpleListener;
import com.fastlib.utils.N;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.jakewharton.disklrucache.DiskLruCache;
import com.pgyersdk.crash.PgyCrashManager;
import com.evnofen.agent.custom.WeChatPresenter;
import com.evnofen.application.WlbxApplication;
import com.evnofen.restructure.commom.bean.ShareBean;
import com.evnofen.restructure.commom.util.ShareUtil;
import com.evnofen.restructure.me.event.EventCloseWebView;
import com.evnofen.utils.DownPicUtil;
import com.evnofen.utils.FileUtils;
import com.evnofen.utils.LocationUtil;
import com.evnofen.utils.permission.OnPermissionCheckListener;
import com.evnofen.utils.permission.RunTimePermissionUtil;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import top.zibin.luban.Luban;

/**
 * 通用网页加载页，支持磁盘缓存
 */
public class WebViewActivity extends BaseFragmentActivity {
	/**
	 * HTML passed straight to loadData; onCreate checks it before WEB_URL, so it wins when both
	 * extras are present, and urls then stays empty.
	 */
	public final static String WEB_DATA = "data";
	public final static String WEB_URL = "url";
	public final static String WEB_TITLE = "webTitle";
	public final static String ARG_STR_SHARE_ICON_TITLE = "shareIconTitle";
	public static final String CACHE_MODE = "cache_mode";
	public static final String CACHE_TIME = "cache_time";
	public final static String ARG_TITLE_DRAWABLE_ID = "titleDrawableId";
	public final static String ARG_CAN_BACK = "canBack";
	public static final String REFRESH_MODE = "refresh_mode";
	public static final String SHARE_BEAN = "shareMode";
	public static final String OPEN_TYPE = "open_type";
	public static final String ARG_PLAN = "plan";
	/**
	 * OPEN_CURRENT replaces the head of urls instead of pushing, and loads through refresh, which
	 * leaves mPlanShareUrl untouched; OPEN_NEW pushes and loads through showInNewPage.
	 */
	public static final int OPEN_NEW = 12;
	public static final int OPEN_CURRENT = 13;
	/**
	 * CACHE_NO makes shouldInterceptRequest return null for non-image requests so WebView fetches
	 * them itself; any other value turns on disk caching for them.
	 */
	public static final int CACHE_NO = 0;
	public static final int CACHE_YES = 1;
	/**
	 * REFRESH_DROP enables swipe-to-refresh, REFRESH_CLICK shows the refresh icon, and REFRESH_NO
	 * (the default) offers neither.
	 */
	public static final int REFRESH_DROP = 0;
	public static final int REFRESH_CLICK = 1;
	public static final int REFRESH_NO = 2;
	/**
	 * Durations in milliseconds; ONE_DAY is 86,400,000 and is the default CACHE_TIME.
	 */
	public static final long ONE_MINUTE = 60 * 1000;
	public static final long ONE_HOUR = 60 * 60 * 1000;
	public static final long ONE_DAY = 24 * 60 * 60 * 1000;
	protected ImageView ivBack, ivRefresh;
	protected TextView ivShare, tvTitle;
	protected ProgressBar progressBar;
	protected BridgeWebView mWebView;
	protected SwipeRefreshLayout refreshLayout;
	protected DiskWebCache diskWebCache;
	/**
	 * Visited-address stack: addFirst pushes, getFirst is the current page, and onBackPressed pops
	 * after a WebView goBack.
	 */
	protected LinkedList<String> urls;
	protected int cacheMode;
	/**
	 * Lifetime handed to putObject for non-image resources; images are stored with -1, which
	 * getInputStream treats as never expiring.
	 */
	protected long cacheTime;
	/**
	 * True from a user refresh until onPageFinished or onReceivedError, so shouldInterceptRequest
	 * skips cached copies and refetches them.
	 */
	protected boolean refreshing = false;
	protected int openType;
	/**
	 * Set only when ARG_PLAN is on and the loaded address carries both planPageUrl= and
	 * customerPlanInfoId=; when non-null, startShare uses it as the link and share swaps in fixed
	 * text.
	 */
	protected String mPlanShareUrl;
	private View mMask, mTitleBar;
	/**
	 * Pending file-chooser callbacks; uploadNullValue and uploadCompressImage answer
	 * mUploadMessage first and answer only one of the two.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessageA5;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_aplha50);
		setContentView(R.layout.activity_webview);
		// ADJUST_RESIZE shrinks the layout when the keyboard opens so focused page inputs stay
		// visible; the keyboard starts hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Must run before the extras are read, because the lines below use mTitleBar, ivShare,
		// tvTitle, refreshLayout and ivRefresh.
		bindView();
		urls = new LinkedList<>();

		// The cache lives in a webCache folder under the external cache dir, or the internal one
		// when storage is not mounted.
		diskWebCache = new DiskWebCache(this, "webCache");
		cacheMode = getIntent().getIntExtra(CACHE_MODE, CACHE_NO);
		cacheTime = getIntent().getLongExtra(CACHE_TIME, ONE_DAY);
		openType = getIntent().getIntExtra(OPEN_TYPE, OPEN_NEW);

		// -1 is the sentinel for keeping the layout's own title bar background.
		int id = getIntent().getIntExtra(ARG_TITLE_DRAWABLE_ID, -1);
		if (id != -1) {
			mTitleBar.setBackgroundResource(id);
		}
		// The share button exists only with a ShareBean extra; the click listener reads the bean
		// from the intent again at click time.
		if (getIntent().getSerializableExtra(SHARE_BEAN) != null) {
			String title = getIntent().getStringExtra(ARG_STR_SHARE_ICON_TITLE);
			if (!TextUtils.isEmpty(title)) {
				ivShare.setText(title);
			}
			ivShare.setVisibility(View.VISIBLE);
			ivShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareBean shareBean = (ShareBean) getIntent().getSerializableExtra(SHARE_BEAN);
					startShare(shareBean);
				}
			});
		}

		if (getIntent().hasExtra(WEB_TITLE)) {
			tvTitle.setText(getIntent().getStringExtra(WEB_TITLE));
		}
		int refreshMode = getIntent().getIntExtra(REFRESH_MODE, REFRESH_NO);
		if (refreshMode == REFRESH_DROP) {
			refreshLayout.setEnabled(true);
			ivRefresh.setVisibility(View.GONE);
		} else if (refreshMode == REFRESH_CLICK) {
			refreshLayout.setEnabled(false);
			ivRefresh.setVisibility(View.VISIBLE);
		} else if (refreshMode == REFRESH_NO) {
			refreshLayout.setEnabled(false);
			ivRefresh.setVisibility(View.GONE);
		}
		// On this path urls stays empty, so a later getCurrUrl call (for example from
		// onBackPressed) finishes the activity.
		if (getIntent().hasExtra(WEB_DATA)) {
			String data = getIntent().getStringExtra(WEB_DATA);
			mWebView.loadData(data, "text/html;charset=UTF-8", null);
		} else if (getIntent().hasExtra(WEB_URL)) {
			String url = getIntent().getStringExtra(WEB_URL);
			// urls was just created, so the size check is false here; the branch matches the one
			// in shouldOverrideUrlLoading.
			if (openType == OPEN_CURRENT) {
				if (urls.size() > 0) {
					urls.removeFirst();
				}
				urls.addFirst(url);
				refresh(urls.getFirst());
			} else {
				urls.addFirst(url);
				showInNewPage(urls.getFirst());
			}
		} else {
			// Nothing is loaded, so both refresh controls are turned off.
			refreshLayout.setEnabled(false);
			ivRefresh.setVisibility(View.GONE);
		}
	}

	private void bindView() {
		mMask = findViewById(R.id.mask);
		mTitleBar = findViewById(R.id.layout_meActivity_userInfo);
		ivBack = (ImageView) findViewById(R.id.iv_webActivity_back);
		ivBack.setOnClickListener(onClickListener);
		ivRefresh = (ImageView) findViewById(R.id.iv_webActivity_refresh);
		ivRefresh.setOnClickListener(onClickListener);
		ivShare = (TextView) findViewById(R.id.iv_webActivity_share);
		tvTitle = (TextView) findViewById(R.id.tv_webActivity_title);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_webview);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_webActivity_refresh);
		refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
		refreshLayout.setOnRefreshListener(onRefreshListener);
		refreshLayout.setNestedScrollingEnabled(true);
		// Asks parents not to steal touches, so scroll gestures inside the page are not taken by
		// the refresh layout.
		refreshLayout.requestDisallowInterceptTouchEvent(true);

		mWebView = (BridgeWebView) findViewById(R.id.WebView_webActivity);
		mWebView.setDownloadListener(webDownloadListener);
		// BridgeWebViewClient is built with the BridgeWebView it serves.
		mWebView.setWebViewClient(new MyWebViewClient(mWebView));
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setOnLongClickListener(onLongClickListener);

		// 网页通过 window.android 调用本页方法
		mWebView.addJavascriptInterface(this, "android");
		// mGson is a field initializer, so it is already set here although it is declared further
		// down.
		add_ICBC_AXA_javascriptInterface(mWebView, mGson);

		// Settings are applied after the clients and interfaces are attached, before onCreate
		// issues the first load.
		settingWebView(mWebView);
	}

	//添加js监听
	private void add_ICBC_AXA_javascriptInterface(final BridgeWebView bridgeWebView, final Gson gson) {
		//打开相机
		bridgeWebView.registerHandler("camera", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// The bridge callback is unused; images go back to the page through
				// callHandler("acceptMultiImages") instead.
				toCamera(bridgeWebView, gson, data);
			}
		});
		//微信分享
		bridgeWebView.registerHandler("shareWeChat", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				toShare(function, gson, data);
			}
		});
		//获取经纬度信息
		bridgeWebView.registerHandler("geographic", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// The page's data argument is ignored; only the callback is needed for the
				// location reply.
				toLocation(function, gson);
			}
		});
	}

	/**
	 * Parsed by Gson from the camera request JSON; fields missing from the JSON keep false or 0.
	 */
	private class ImageOptionBeen {
		public boolean isOCR;
		public boolean isCamera;
		public boolean isMultiple;
		public int count;
	}

	/**
	 * Sent once per image; count is the total number picked, so the page knows how many calls to
	 * expect.
	 */
	private class ImageUploadBeen {
		public int count;
		public String image;
	}

	/**
	 * channel selects the route in toShare: "0" shows the full share dialog, "1" calls
	 * shareToWeiXin and "2" calls shareToFriends.
	 */
	private class ShareOptionBeen {
		public String channel;
		public String title;
		public String link;
		public String imgUrl;
		public String desc;
	}

	private class ShareSuccessBeen {
		public String code;
		public String message;
		public String data;
	}

	/**
	 * data holds LocationBeen already serialized as a JSON string, so the page parses it a second
	 * time.
	 */
	private class GeographicBeen {
		public String code;
		public String message;
		public String data;
	}

	/**
	 * Filled in toLocation; township, street, road and building are set to null there.
	 */
	private class LocationBeen {
		public String latitude;
		public String longitude;
		public String province;
		public String city;
		public String district;
		public String township;
		public String street;
		public String road;
		public String building;
	}

	//相机
	private void toCamera(final BridgeWebView bridgeWebView, final Gson gson, String data) {
		// An empty request only shows a toast; the page gets no reply.
		if (TextUtils.isEmpty(data)) {
			N.showShort(this, "js send to app data is null");
		} else {
			final ImageOptionBeen been = gson.fromJson(data, ImageOptionBeen.class);
			// OCR or camera requests go straight to a photo capture after the camera permission
			// check.
			if (been.isOCR || been.isCamera) {
				RunTimePermissionUtil.onCamera(WebViewActivity.this, new OnPermissionCheckListener() {
					@Override
					public void onPermissionSuccess() {
						ImagePicker.takePhoto(WebViewActivity.this, null,
								true, new OnImagePickCompleteListener() {
									@Override
									public void onImagePickComplete(ArrayList<ImageItem> items) {
										handleAndUploadImage(bridgeWebView, gson, items);
									}
								});
					}

					@Override
					public void onPermissionFailure(String message) {
						N.showShort(WebViewActivity.this, message);
					}
				});
			} else {
				// Multi-select opens the gallery with storage permission, limits selection to
				// been.count and hides the camera tile.
				if (been.isMultiple) {
					RunTimePermissionUtil.onStorage(WebViewActivity.this, new OnPermissionCheckListener() {
						@Override
						public void onPermissionSuccess() {
							ImagePicker.withMulti(new WeChatPresenter())
									.setMaxCount(been.count)
									.setColumnCount(4)
									.mimeTypes(MimeType.JPEG, MimeType.PNG)
									.setPreview(true)
									.showCamera(false)
									.pick(WebViewActivity.this, new OnImagePickCompleteListener() {
										@Override
										public void onImagePickComplete(ArrayList<ImageItem> items) {
											handleAndUploadImage(bridgeWebView, gson, items);
										}
									});
						}

						@Override
						public void onPermissionFailure(String message) {
							N.showShort(WebViewActivity.this, message);
						}
					});
				} else {
					// Single selection asks for camera permission because the picker shows a
					// camera tile next to the gallery.
					RunTimePermissionUtil.onCamera(WebViewActivity.this, new OnPermissionCheckListener() {
						@Override
						public void onPermissionSuccess() {
							ImagePicker.withMulti(new WeChatPresenter())
									.setMaxCount(1)
									.setColumnCount(4)
									.mimeTypes(MimeType.JPEG, MimeType.PNG)
									.setPreview(true)
									.showCamera(true)
									.pick(WebViewActivity.this, new OnImagePickCompleteListener() {
										@Override
										public void onImagePickComplete(ArrayList<ImageItem> items) {
											handleAndUploadImage(bridgeWebView, gson, items);
										}
									});
						}

						@Override
						public void onPermissionFailure(String message) {
							N.showShort(WebViewActivity.this, message);
						}
					});
				}
			}
		}
	}

	//图片上传
	private void handleAndUploadImage(final BridgeWebView bridgeWebView, final Gson gson, ArrayList<ImageItem> items) {
		// Each picked image is compressed and sent in its own callHandler call; an IOException
		// skips that image and the loop goes on, so the page can receive fewer calls than count.
		for (int i = 0; i < items.size(); i++) {
			ImageItem imageItem = items.get(i);
			try {
				// Sizes are divided by 1024 with integer division, so 2,500,000 bytes logs as
				// 2441KB.
				debugI("图片压缩前：", imageItem.getPath() + " " + FileUtils.getFileSize(imageItem.getPath()) / 1024 + "KB ");
				// Luban writes the compressed copy into the app cache dir; files under the
				// ignoreBy threshold of 100 KB are left as they are.
				File file = Luban.with(this).setTargetDir(getCacheDir().getAbsolutePath()).ignoreBy(100).get(imageItem.getPath());
				debugI("图片压缩后：", file.getAbsolutePath() + " " + FileUtils.getFileSize(file.getAbsolutePath()) / 1024 + "KB ");
				// The data URI prefix says image/png whatever format Luban produced.
				String imageBase64 = "data:image/png;base64," + imageToBase64(file.getAbsolutePath());
				ImageUploadBeen been = new ImageUploadBeen();
				been.image = imageBase64;
				been.count = items.size();
				bridgeWebView.callHandler("acceptMultiImages", gson.toJson(been), new CallBackFunction() {
					@Override
					public void onCallBack(String data) {
						debugI("图片上传后返回数据：" + data);
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null for an empty path or when reading fails; otherwise it returns the whole file
	 * Base64-encoded.
	 */
	public static String imageToBase64(String path) {
		if (TextUtils.isEmpty(path))
			return null;
		InputStream is = null;
		byte[] data;
		String result = null;
		try {
			is = new FileInputStream(path);
			// The buffer is sized from available() and filled with a single read call.
			data = new byte[is.available()];
			is.read(data);
			// NO_CLOSE does not include NO_WRAP, so Android's Base64 keeps its default line breaks
			// and the text has a newline every 76 characters.
			result = Base64.encodeToString(data, Base64.NO_CLOSE);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	//分享
	public void toShare(final CallBackFunction function, final Gson gson, String data) {
		// An empty request, an empty imgUrl or a failed icon download each end with a toast and no
		// reply to the page.
		if (TextUtils.isEmpty(data)) {
			N.showShort(this, "js send to app data is null");
		} else {
			final ShareOptionBeen been = gson.fromJson(data, ShareOptionBeen.class);
			if (TextUtils.isEmpty(been.imgUrl)) {
				N.showShort(this, "分享图标链接为空，无法分享");
			} else {
				// Glide downloads the share icon as a Bitmap first; all the share routes below run
				// only after it has loaded.
				Glide.with(this).asBitmap().load(been.imgUrl).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
						// Channel values other than "0", "1" and "2" match no case, so nothing is
						// shared and the page gets no reply.
						switch (been.channel) {
							case "0":
								ShareDialog shareDialog = new ShareDialog(WebViewActivity.this);
								shareDialog.setMonShare(new ShareDialog.onShare() {
									@Override
									public void onShareWithMSG() {
										ShareUtil.shareToMsg(WebViewActivity.this, String.format(Locale.getDefault(), "%s %s %s", been.title, been.desc, been.link));
										// Success is reported as soon as the ShareUtil call
										// returns, not when the user finishes sharing in the other
										// app.
										sendShareSuccessCallback(function, gson);
									}

									@Override
									public void onShareToWeixin() {
										ShareUtil.shareToWeiXin(WebViewActivity.this, been.title, been.desc,
												been.link, bitmap);
										sendShareSuccessCallback(function, gson);
									}

									@Override
									public void onShareToFriends() {
										ShareUtil.shareToFriends(WebViewActivity.this, been.title, been.desc,
												been.link, bitmap);
										sendShareSuccessCallback(function, gson);
									}

									@Override
									public void onShareToQQFriend() {
										// The QQ routes take the icon URL instead of the decoded
										// bitmap.
										ShareUtil.shareToQQ(WebViewActivity.this, been.title, been.desc,
												been.imgUrl, been.link, false);
										sendShareSuccessCallback(function, gson);
									}

									@Override
									public void onShareToQQZone() {
										ShareUtil.shareToQQzone(WebViewActivity.this, been.title, been.desc,
												been.imgUrl, been.link);
										sendShareSuccessCallback(function, gson);
									}

									@Override
									public void onCopy() {
										ShareUtil.shareToCopy(WebViewActivity.this, String.format(Locale.getDefault(), "%s%s", been.desc, been.link));
										sendShareSuccessCallback(function, gson);
									}
								});
								shareDialog.show();
								break;
							case "1":
								ShareUtil.shareToWeiXin(WebViewActivity.this, been.title, been.desc, been.link, bitmap);
								sendShareSuccessCallback(function, gson);
								break;
							case "2":
								ShareUtil.shareToFriends(WebViewActivity.this, been.title, been.desc, been.link, bitmap);
								sendShareSuccessCallback(function, gson);
								break;
						}
					}

					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
						N.showShort(WebViewActivity.this, "分享图标下载异常，无法分享");
					}
				});
			}
		}
	}

	/**
	 * Gson leaves out null fields by default, so the page receives {"code":"1"}.
	 */
	private void sendShareSuccessCallback(CallBackFunction function, Gson gson) {
		ShareSuccessBeen been = new ShareSuccessBeen();
		been.code = "1";
		been.message = null;
		been.data = null;
		function.onCallBack(gson.toJson(been));
	}

	//定位
	private void toLocation(final CallBackFunction function, final Gson gson) {
		// After permission, LocationUtil shows the waiting dialog through startLocationUpdate and
		// hides it in endLocationUpdate.
		RunTimePermissionUtil.onLocation2(this, new OnPermissionCheckListener() {
			@Override
			public void onPermissionSuccess() {
				LocationUtil.register(WebViewActivity.this, 300, 0, new LocationUtil.OnLocationChangeListener() {
					@Override
					public void startLocationUpdate() {
						showWaitingDialog();
					}

					@Override
					public void onLastKnownLocation(Location location) {

					}

					@Override
					public void onLocationChanged(final Location location) {
						debugI("定位方式：" + location.getProvider());
						debugI("经度：" + location.getLongitude());
						debugI("纬度：" + location.getLatitude());
						debugI("地理位置：" + LocationUtil.getAddress(WebViewActivity.this, location.getLatitude(), location.getLongitude()));
						debugI("国家：" + LocationUtil.getCountryName(WebViewActivity.this, location.getLatitude(), location.getLongitude()));
						debugI("省：" + LocationUtil.getProvince(WebViewActivity.this, location.getLatitude(), location.getLongitude()));
						debugI("市：" + LocationUtil.getCity(WebViewActivity.this, location.getLatitude(), location.getLongitude()));
						debugI("区县：" + LocationUtil.getDistrict(WebViewActivity.this, location.getLatitude(), location.getLongitude()));
						debugI("乡镇：" + null);
						debugI("街道：" + null);
						debugI("路：" + null);
						debugI("建筑 楼宇 小区：" + null);
						// Unregistering after the first fix keeps later updates from calling the
						// page's callback again.
						LocationUtil.unregister();
						LocationBeen been = new LocationBeen();
						been.longitude = String.valueOf(location.getLongitude());
						been.latitude = String.valueOf(location.getLatitude());
						been.province = LocationUtil.getProvince(WebViewActivity.this, location.getLatitude(), location.getLongitude());
						been.city = LocationUtil.getCity(WebViewActivity.this, location.getLatitude(), location.getLongitude());
						been.district = LocationUtil.getDistrict(WebViewActivity.this, location.getLatitude(), location.getLongitude());
						been.township = null;
						been.street = null;
						been.road = null;
						been.building = null;
						String locationJson = gson.toJson(been);

						// Serializes as {"code":"1","data":"{\"latitude\":...}"}; the null message
						// is left out.
						GeographicBeen geographicBeen = new GeographicBeen();
						geographicBeen.code = "1";
						geographicBeen.message = null;
						geographicBeen.data = locationJson;

						function.onCallBack(gson.toJson(geographicBeen));
					}

					@Override
					public void endLocationUpdate() {
						dismissWaitingDialog();
					}
				});
			}

			@Override
			public void onPermissionFailure(String message) {
				N.showShort(WebViewActivity.this, message);
			}
		});
	}

	public class MyWebViewClient extends BridgeWebViewClient {
		public MyWebViewClient(BridgeWebView webView) {
			super(webView);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// The load is cancelled on any certificate error, so the page fails instead of showing
			// insecure content.
			debugE("ssl错误：", error.toString());
			handler.cancel();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			debugI("加载资源:" + url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			debugI("shouldOverrideUrlLoading:", url);
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			if (url.startsWith("tel:")) {    // 拨打电话
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				return true;

			} else if (url.startsWith("weixin://wap/pay?") || url.contains("qr.alipay.com")) {    // 微信支付, 支付宝支付,生成二维码
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					N.showShort(WebViewActivity.this, "程序内部错误");
				}
				return true;
			} else if (url.startsWith("https://wx.tenpay.com")) { // 微信支付
				Map<String, String> extraHeaders = new HashMap<>();
				String currUrl = getCurrUrl();
				String webName = currUrl.substring(0, getCharAtStringIndex(currUrl, 3, "/"));
				//由于商户申请H5时提交的授权域名是www.xxx.com，所以需要将referer设置为”http://www.xxx.com“
				extraHeaders.put("Referer", webName);
				mWebView.loadUrl(url, extraHeaders);
				debugI("商户申请H5时提交的授权域名:" + webName);
				return true;
			} else if (url.startsWith("alipays:") || url.startsWith("alipay")) {    // 支付宝支付
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					N.showShort(WebViewActivity.this, "未检测到支付宝客户端，请安装后重试");
				}
				return true;
			} else if (url.startsWith("wvjbscheme://") || url.startsWith("yy://")) {    // JsBridge
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (url.toLowerCase().contains("platformapi") && url.toLowerCase().contains("startapp")) {
				try {
					// Parses intent: URIs and adds BROWSABLE. The component and selector are
					// cleared, so the intent goes through normal filter matching instead of naming
					// a target.
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory("android.intent.category.BROWSABLE");
					intent.setComponent(null);
					intent.setSelector(null);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else {
				// A .pdf link is loaded with refresh and leaves urls as it was; other links go on
				// or replace the stack head, depending on openType.
				if (!TextUtils.isEmpty(url)) {
					if (!url.endsWith(".pdf")) {
						if (openType == OPEN_CURRENT) {
							if (urls.size() > 0) {
								urls.removeFirst();
							}
							urls.addFirst(url);
							refresh(urls.getFirst());
						} else {
							urls.addFirst(url);
							showInNewPage(urls.getFirst());
						}
					} else if (url.endsWith(".pdf"))
						refresh(url);
				}
				// Runs for every address reaching this branch, empty ones included, and reads
				// maskColor from the stack head.
				maskFlag();
				return true;
			}
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
			// Progress is reset at each page start; MyWebChromeClient raises it and onPageFinished
			// hides the bar.
			progressBar.setProgress(0);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
			// Stops the swipe spinner and clears refreshing, so later intercepted requests may use
			// the disk cache again.
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
			refreshing = false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			debugE("页面加载出错:", errorCode + description + failingUrl);
			progressBar.setVisibility(View.GONE);
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
			refreshing = false;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			try {
				if (TextUtils.isEmpty(url))
					return null;
				if (url.endsWith("js")) {
					System.out.println("js:" + url);
				}
				// Images are recognized by suffix alone (note "jpeg" without a dot) and are cached
				// whatever cacheMode says.
				if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith("jpeg") ||
						url.endsWith(".gif") || url.endsWith(".ico")) {

					InputStream cacheInputStream = diskWebCache.getInputStream(url);
					if (cacheInputStream != null && !refreshing) {
						debugI("从磁盘加载图片;", url);
						// Cached images are labelled image/png whatever their actual format.
						return new WebResourceResponse("image/png", "UTF-8", cacheInputStream);

					} else {
						debugI("从网络加载图片:", url);
						InputStream loadInputStream = null;
						HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
						if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							loadInputStream = connection.getInputStream();
							debugI("缓存图片:", url);
							diskWebCache.putObject(url, loadInputStream);
							// The body is read back from the cache because putObject has already
							// used up the network stream.
							return new WebResourceResponse("image/png", "UTF-8", diskWebCache.getInputStream(url));
						}
						// For a non-200 status the connection's stream is returned; if opening it
						// throws, the catch returns null.
						return new WebResourceResponse("text/html", "UTF-8", connection.getInputStream());
					}
				} else {
					switch (cacheMode) {
						case CACHE_NO:
							return null;
						default:
							InputStream cacheInputStream = diskWebCache.getInputStream(url);
							if (cacheInputStream != null && !refreshing) {
								debugI("从磁盘加载", url);
								// A cache hit is returned with an empty MIME type, while a fresh
								// network copy below is labelled text/html.
								return new WebResourceResponse("", "UTF-8", cacheInputStream);
							}
							debugI("从网络加载", url);
							InputStream inputStream = null;
							HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
							if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
								inputStream = connection.getInputStream();
								debugI("缓存:", url);
								// Stored with cacheTime, so getInputStream drops the entry once
								// that many milliseconds have passed since saving.
								diskWebCache.putObject(url, inputStream, cacheTime);
								return new WebResourceResponse("text/html", "UTF-8", diskWebCache.getInputStream(url));
							}
							// A non-200 reply is not cached; it falls through to return null and
							// WebView requests the address again itself.
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private Gson mGson = new Gson();

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		/**
		 * The openFileChooser variants store a single-Uri callback; each one, like
		 * onShowFileChooser, opens the one-image picker.
		 */
		protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
			debugI("openFileChooser");
			mUploadMessage = uploadMsg;
			openCameraOrAlbum();
		}

		protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			debugI("openFileChooser");
			mUploadMessage = uploadMsg;
			openCameraOrAlbum();
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			debugI("openFileChooser");
			mUploadMessage = uploadMsg;
			openCameraOrAlbum();
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			debugI("onShowFileChooser");
			mUploadMessageA5 = filePathCallback;
			openCameraOrAlbum();
			return true;
		}
	}

	protected int mShareWhere = 0; // 分享去向（0=其他，1=微信，2=朋友圈）

	// js interface
	@JavascriptInterface
	public void changeTitle(final String title) {
		// JavascriptInterface methods run on a WebView background thread, so view changes are
		// posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvTitle.setText(title);
			}
		});
	}

	// flag 为 "0" 时隐藏标题栏，否则显示
	@JavascriptInterface
	public void setTitlebarVisiable(final String flag) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any value other than "0", null included, shows the bar.
				mTitleBar.setVisibility("0".equals(flag) ? View.GONE : View.VISIBLE);
			}
		});
	}

	@JavascriptInterface
	public void changeMaskColor(final String color) {
	}
	@JavascriptInterface
	public void gotoLogin(){
        // Opens the login screen on top; this page stays on the back stack.
        Intent intent = new Intent(this, com.evnofen.agent.LoginActivity.class);
        startActivity(intent);
	}
	/**
	 * 跳转到个人订单
	 */
	@JavascriptInterface
	public void toPersonalOrder() {
		// finish removes this page, so backing out of the order screen does not return here.
		Intent intent = new Intent(this, com.evnofen.agent.PersonalOrderActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * 返回主页
	 */
	@JavascriptInterface
	public void gotoHome() {
        // The application's activity stack is cleared before MainActivity is started in a new
        // task.
        WlbxApplication.getInstance().getActivityStack().clearStack();
		Intent intent = new Intent(this, com.evnofen.agent.MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	@JavascriptInterface
	public void toOtherActivity(boolean isfinish , String className) {
		// Only a page from the address this screen was opened with, or from the app's server, may open a screen.
		String page = urls.peekFirst();
		if (page == null || !(sameOrigin(page, getIntent().getStringExtra(WEB_URL)) || sameOrigin(page, Common.serverUrl()))) {
			return;
		}
		try {
			startActivity(new Intent(this,Class.forName(className)));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// finish still runs when className could not be found.
		if (isfinish) {
			finish();
		}
	}
	@JavascriptInterface
	public void toUrl(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// urls is reduced to this one address, and the load goes through showInNewPage
				// whatever openType says.
				urls.clear();
				mWebView.clearHistory();
				urls.addFirst(url);
				showInNewPage(url);
			}
		});
	}

	/** Whether both addresses have the same scheme, host and port. */
	public static boolean sameOrigin(String url, String other) {
		Uri a = Uri.parse(url), b = Uri.parse(String.valueOf(other));
		return a.getHost() != null && TextUtils.equals(a.getScheme(), b.getScheme()) && TextUtils.equals(a.getHost(), b.getHost()) && a.getPort() == b.getPort();
	}

	private void settingWebView(WebView webView) {
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setDisplayZoomControls(false);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setAllowContentAccess(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebSettings.setLoadsImagesAutomatically(true);// 加载图片
		// 启用 Application Cache
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setAppCachePath(getCachePath(WebViewActivity.this)); // 设置Application Caches缓存目录
		// WebView's own HTTP cache is turned off; the only caching left is DiskWebCache in
		// shouldInterceptRequest.
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, http resources inside an https page are blocked.
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Hardware layer on KitKat and later, software layer below.
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	private String getCachePath(Context context) {
		// getExternalCacheDir can return null even when storage is mounted; the resulting
		// exception falls back to the internal cache dir.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				return context.getExternalCacheDir().getPath();

			} catch (Exception e) {
				return getCacheDir().getPath();
			}
		} else {
			return getCacheDir().getPath();
		}
	}

	public void startShare(ShareBean sb) {
		// Sharing needs either a remote cover URL or a local cover path.
		if (TextUtils.isEmpty(sb.cover) && TextUtils.isEmpty(sb.localCover)) {
			N.showShort(this, "产品封面异常,无法分享");
		} else {
			final String finalShareUrl = TextUtils.isEmpty(mPlanShareUrl) ? (getIntent().getStringExtra(WEB_URL) + "&isShareInfo=YES")
					: mPlanShareUrl;
			// A local cover is decoded directly; otherwise the cover is downloaded to
			// Bitmap/<millis>.jpg in the external cache and shared once the download finishes.
			if (sb.localCover != null) {
				share(sb.content, finalShareUrl, sb.title, BitmapFactory.decodeFile(sb.localCover), sb.localCover, sb.cover);
			} else {
				Request request = new Request("get", sb.cover);
				File dir = new File(getExternalCacheDir() + File.separator + "Bitmap");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				final String path = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
				request.setDownloadable(new DefaultDownload(path));
				request.setHost(this);
				request.setListener(new SimpleListener<String>() {
					@Override
					public void onResponseListener(Request request, String data) {
						share(sb.content, finalShareUrl, sb.title, BitmapFactory.decodeFile(path), path, sb.cover);
					}

					@Override
					public void onErrorListener(Request request, String errorMsg) {
						N.showShort(WebViewActivity.this, "产品封面异常,无法分享");
					}
				});
				request.start();
			}
		}
	}

	protected void share(String content, String planUrl, final String sharTitle, Bitmap icon, String imagePath, String cover) {
		ShareDialog shareDialog = new ShareDialog(WebViewActivity.this);
		// On plan pages, content is replaced by a fixed invitation text.
		final String realContent = (TextUtils.isEmpty(mPlanShareUrl) ? content : "您专属的保险计划书，请查阅！");
		final Bitmap finalIcon = icon;
		final String finalImagePath = imagePath;
		final String finalPlanUrl = planUrl;
		shareDialog.setMonShare(new ShareDialog.onShare() {
			@Override
			public void onShareWithMSG() {
				// For title "A", content "B" and link "U" the message is "A B U".
				String msgContent = sharTitle + " " + realContent + " " + finalPlanUrl;
				ShareUtil.shareToMsg(WebViewActivity.this, msgContent);
				mShareWhere = 0;
			}

			@Override
			public void onShareToWeixin() {
                ShareUtil.shareToWeiXin(WebViewActivity.this, sharTitle, realContent, finalPlanUrl, finalIcon);
				mShareWhere = 1;
			}

			@Override
			public void onShareToFriends() {
				ShareUtil.shareToFriends(WebViewActivity.this, sharTitle, realContent, finalPlanUrl, finalIcon);
				mShareWhere = 2;
			}

			@Override
			public void onShareToQQFriend() {
				// The QQ routes receive the cover file path; the other routes use the decoded
				// bitmap.
				ShareUtil.shareToQQ(WebViewActivity.this, sharTitle, realContent, finalImagePath, finalPlanUrl, true);
				mShareWhere = 0;
			}

			@Override
			public void onShareToQQZone() {
				ShareUtil.shareToQQzone(WebViewActivity.this, sharTitle, realContent, finalImagePath, finalPlanUrl);
				mShareWhere = 0;
			}

			@Override
			public void onCopy() {
				ShareUtil.shareToCopy(WebViewActivity.this, String.format(Locale.getDefault(), "%s%s", realContent, finalPlanUrl));
				mShareWhere = 0;
			}
		});
		shareDialog.show();
	}

	public void refresh(String url) {
		// A plain reload that changes neither urls nor mPlanShareUrl.
		mWebView.loadUrl(url);
	}

	public void showInNewPage(String url) {
		debugI("showInNewPage:" + url);
		mWebView.loadUrl(url);
		// mPlanShareUrl is recomputed on every call: it is kept only with ARG_PLAN set and both
		// plan parameters present in the address, and cleared otherwise.
		if (getIntent().getBooleanExtra(ARG_PLAN, false) && !TextUtils.isEmpty(url)) {
			if (url.contains("planPageUrl=") && url.contains("customerPlanInfoId=")) {
				mPlanShareUrl = url;
			} else {
				mPlanShareUrl = null;
			}
		} else {
			mPlanShareUrl = null;
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_webActivity_back:
					onBackPressed();
					break;
				case R.id.iv_webActivity_refresh:
					// refreshing makes the reload skip cached copies; the stack head is reloaded.
					refreshing = true;
					refresh(urls.getFirst());
					break;
			}
		}
	};

	private void maskFlag() {
        // maskColor takes any value Color.parseColor accepts, such as "#FF0000" or "red";
        // unparsable values leave the mask unchanged.
        String colorValue = Uri.parse(getCurrUrl()).getQueryParameter("maskColor");
        if(!TextUtils.isEmpty(colorValue)){
            try {
                mMask.setBackgroundColor(Color.parseColor(colorValue));
            }catch (IllegalArgumentException e){
            }
        }
	}

	public static int getCharAtStringIndex(String source, int charIndex, String strChar) {
		int strIndex = 0;
		// strChar is compiled as a regular expression, so characters with regex meaning match as
		// patterns.
		Pattern pattern = Pattern.compile(strChar);
		Matcher matcher = pattern.matcher(source);
		while (matcher.find()) {
			strIndex++;
			if (strIndex == charIndex) {
				break;
			}
		}
		// With fewer matches than charIndex, the whole source is taken.
		return strIndex == charIndex ? matcher.start() : source.length();
	}

	private void openCameraOrAlbum() {
		// The same one-image picker serves every WebView file input, whatever the page asked for.
		RunTimePermissionUtil.onCamera(this, new OnPermissionCheckListener() {
			@Override
			public void onPermissionSuccess() {
				ImagePicker.withMulti(new WeChatPresenter())
						.setMaxCount(1)
						.setColumnCount(4)
						.mimeTypes(MimeType.JPEG, MimeType.PNG)
						.setPreview(true)
						.showCamera(true)
						.pick(WebViewActivity.this, new OnImagePickCompleteListener2() {
							@Override
							public void onImagePickComplete(ArrayList<ImageItem> items) {
								// Only the first picked item is used.
								uploadCompressImage(items.get(0));
							}

							@Override
							public void onPickFailed(PickerError error) {
								N.showShort(WebViewActivity.this, error.getMessage());
								// Answering with null tells WebView the chooser was cancelled, so
								// the page's file input can be used again.
								uploadNullValue();
							}
						});
			}

			@Override
			public void onPermissionFailure(String message) {
				N.showShort(WebViewActivity.this, message);
				uploadNullValue();
			}
		});
	}

	/**
	 * Clears the callback after answering, so each chooser request gets exactly one reply.
	 */
	private void uploadNullValue() {
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		} else if (mUploadMessageA5 != null) {
			mUploadMessageA5.onReceiveValue(null);
			mUploadMessageA5 = null;
		}
	}

	private void uploadCompressImage(ImageItem imageItem) {
		if (imageItem == null) {
			uploadNullValue();

			return;
		}

		try {
			debugI("图片压缩前：", imageItem.getPath() + " " + FileUtils.getFileSize(imageItem.getPath()) / 1024 + "KB ");
			// Compressed the same way as bridge uploads, into the app cache dir.
			File file = Luban.with(this).setTargetDir(getCacheDir().getAbsolutePath()).ignoreBy(100).get(imageItem.getPath());
			debugI("图片压缩后：", file.getAbsolutePath() + " " + FileUtils.getFileSize(file.getAbsolutePath()) / 1024 + "KB ");

			Uri uploadUri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// From API 24 a FileProvider content URI is used; its authority must match a
				// provider declared for the app. Older versions get a file URI.
				uploadUri = FileProvider.getUriForFile(this, "com.evnofen.agent.fileprovider", file);
			} else {
				uploadUri = Uri.fromFile(file);
			}

			debugI("图片压缩后uri：", uploadUri.toString());
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(uploadUri);
				mUploadMessage = null;
			} else if (mUploadMessageA5 != null) {
				mUploadMessageA5.onReceiveValue(new Uri[]{uploadUri});
				mUploadMessageA5 = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results are forwarded to RunTimePermissionUtil, which the permission checks in this
		// class go through.
		RunTimePermissionUtil.onHandlePermissionResult(this, requestCode, permissions, grantResults);
	}

	protected String getCurrUrl() {
		// With an empty stack it finishes the activity and returns "", so callers must accept an
		// empty address.
		if (!urls.isEmpty())
			return urls.getFirst();
		else {
			finish();
			return "";
		}
	}

	private boolean checkIfCloseNow() {
		Uri url = Uri.parse(getCurrUrl());
		// getBooleanQueryParameter reads "false" or "0" as false and any other present value as
		// true.
		if (url.getBooleanQueryParameter("closeFlag", false)) {
			finish();
			return true;
		}
		if ("paySuccess".equals(url.getQueryParameter("target"))) {
			finish();
			return true;
		}
		return false;
	}

	private boolean canGoBack() {
		try {
			// checkIfCloseNow runs first, so a closeFlag or paySuccess page closes even when there
			// is WebView history. ARG_CAN_BACK defaults to true.
			return !checkIfCloseNow() &&
					mWebView.canGoBack() &&
					getIntent().getBooleanExtra(ARG_CAN_BACK, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void goBack() {
		try {
			mWebView.goBack();
			String backUrl = mWebView.getUrl();
			// The plan share link is recomputed from the address after going back, with the same
			// test as showInNewPage.
			if (getIntent().getBooleanExtra(ARG_PLAN, false)) {
				if (!TextUtils.isEmpty(backUrl) && backUrl.contains("planPageUrl=") && backUrl.contains("customerPlanInfoId=")) {
					mPlanShareUrl = backUrl;
				} else {
					mPlanShareUrl = null;
				}
			} else {
				mPlanShareUrl = null;
			}
		} catch (Exception e) {
			N.showShort(this, "can't go back");
		}
	}

	@Override
	public void onBackPressed() {
		Uri uri = Uri.parse(getCurrUrl());
		// Opaque addresses such as mailto:x have no query, so the default back action runs.
		if (!uri.isHierarchical()) {
			super.onBackPressed();
			return;
		}

		if (uri.isHierarchical()) {
			boolean canNotBack = uri.getBooleanQueryParameter("canNotBack", false); // 根据url的参数来判断是否退出当前页面

			// canNotBack=true in the current address makes back do nothing at all.
			if (!canNotBack) {
				if (canGoBack()) {
					goBack();
					// Popping keeps the urls head in step with the page WebView went back to.
					if (urls.size() > 0)
						urls.removeFirst(); // 去除栈顶path
				} else {
					finish();
				}
			}
		}
	}

	private DownloadListener webDownloadListener = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
		                            long contentLength) {
			// 交给外部应用处理下载
			debugI("下载", url);
			// Only the address is used; the download goes to whichever app handles a VIEW intent
			// for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	};

	/**
	 * Created with the activity, so its Callback runs on the main thread; it receives the saved
	 * image path from the long-press download.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String path = (String) msg.obj;
			String[] strName = path.split("/");
			// The file name is the last path segment, for example "a.jpg" from "/x/y/a.jpg".
			String name = strName[strName.length - 1];
			try {
				// insertImage copies the file into MediaStore, and the scan broadcast makes it
				// show up in the gallery.
				MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), path, name, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
			Toast.makeText(WebViewActivity.this, "保存图片可在图库中查看", Toast.LENGTH_LONG).show();
			return true;
		}
	});

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			final WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
			// For image hits, getExtra is the image URL that is downloaded.
			if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
					hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
				AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
				builder.setMessage("保存图片到本地");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DownPicUtil.downPic(hitTestResult.getExtra(), new DownPicUtil.DownFinishListener() {
							@Override
							public void getDownPath(String s) {
								Toast.makeText(WebViewActivity.this, "保存成功", Toast.LENGTH_LONG).show();
								Message msg = Message.obtain();
								msg.obj = s;
								mHandler.sendMessage(msg);
							}
						});
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//nothing
					}
				});
				builder.create().show();
			}
			// Returns true for every long press, so WebView's default long-press handling never
			// runs, even outside images.
			return true;
		}
	};

	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Same effect as the refresh icon: cached copies are skipped until the page finishes.
			refreshing = true;
			refresh(urls.getFirst());
		}
	};


	@Override
	public void onResume() {
		if (mWebView != null) {
			// Pausing and resuming the WebView with the activity stops and restarts its page work.
			mWebView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mWebView != null) {
			mWebView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.destroy();
		}
		super.onDestroy();
		// Observers are told which launch URL closed; on WEB_DATA pages that URL is null.
		EventObserver.getInstance().sendEvent(new EventCloseWebView(getIntent().getStringExtra(WEB_URL)));
	}

	/**
	 * 不序列化缓存java对象,不加密
	 */
	private class DiskWebCache {
		// 缓存文件的最大值
		private static final int MAX_DISKSIZE = 8 * 1024 * 1024;
		/**
		 * Each entry has two values: index 0 holds "saveMillis#lifetime" and index 1 holds the
		 * body.
		 */
		private static final int VALUE_COUNT = 2;
		private Context context;

		private DiskLruCache mDiskCache;

		DiskWebCache(Context context, String cacheName) {
			this.context = context;
			try {
				// The app version code is passed as the cache version; DiskLruCache drops existing
				// entries when it changes. An open failure is reported to PgyCrashManager.
				mDiskCache = DiskLruCache.open(getDiskCacheDir(context, cacheName), getAppVersionCode(this.context),
						VALUE_COUNT, MAX_DISKSIZE);
			} catch (IOException e) {
				e.printStackTrace();
				PgyCrashManager.reportCaughtException(e);
			}
		}

		void putObject(String key, InputStream inputStream) {
			// -1 stores the entry with no expiry.
			putObject(key, inputStream, -1);
		}

		/**
		 * 将输入流缓存
		 *
		 * @param key
		 * @param inputStream
		 * @param cacheTime   缓存过期时间：毫秒数，-1为永久
		 */
		void putObject(String key, InputStream inputStream, long cacheTime) {
			// Addresses are hashed because DiskLruCache accepts only short keys from a small
			// character set.
			key = Md5(key);
			// Requests are intercepted on background threads, so cache access is serialized on
			// this object.
			synchronized (this) {
				DiskLruCache.Editor edit = null;
				try {
					// edit returns null while another edit of the same key is open; nothing is
					// stored in that case.
					edit = mDiskCache.edit(key);
					if (edit != null) {
						// The metadata looks like "<millis>#86400000" for a one-day lifetime, or
						// "<millis>#-1" for no expiry.
						edit.set(0, String.valueOf(System.currentTimeMillis()) + "#" + cacheTime);
						ByteStreams.copy(inputStream, edit.newOutputStream(1));
						mDiskCache.flush();
						edit.commit();
					}
				} catch (IOException e) {
					// On an I/O failure the partial edit is aborted so no half-written entry is
					// published.
					if (edit != null) {
						try {
							edit.abort();
						} catch (IOException e1) {
						}
					}
				}
			}

		}

		/**
		 * 得到缓存的输入流
		 *
		 * @param key
		 * @return
		 */
		InputStream getInputStream(String key) {
			key = Md5(key);
			synchronized (this) {
				try {
					DiskLruCache.Snapshot snapshot = mDiskCache.get(key);
					if (snapshot == null)
						return null;

					long now = System.currentTimeMillis();
					String[] cacheTime = snapshot.getString(0).split("#");

					long saveTime = Long.valueOf(cacheTime[0]);
					long validTime = Long.valueOf(cacheTime[1]);

					// Example: saved at 10,000 with a lifetime of 86,400,000 and read at
					// 86,410,000, the age equals the lifetime, so the entry is removed and null is
					// returned.
					if ((validTime != -1) && (now - saveTime >= validTime)) {
						// 缓存过期
						// 删除
						mDiskCache.remove(key);
						mDiskCache.flush();
						return null;
					}

					// The caller receives the body stream from index 1.
					return snapshot.getInputStream(1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
		}

		/**
		 * 删除对应的文件记录
		 */

		void remove(String key) {
			if (TextUtils.isEmpty(key))
				return;
			String cacheKey = Md5(key);
			synchronized (this) {
				// containsKey hashes the raw key again itself, so the unhashed key is passed to it
				// here.
				if (containsKey(key)) {//存在，才移除
					try {
						mDiskCache.remove(cacheKey);
						mDiskCache.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Expiry is not checked, so an expired but unread entry still counts as present.
		 */
		public boolean containsKey(String key) {
			boolean contained = false;
			key = Md5(key);
			DiskLruCache.Snapshot snapshot = null;
			try {
				snapshot = mDiskCache.get(key);
				contained = snapshot != null;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (snapshot != null) {
					snapshot.close();
				}
			}
			return contained;
		}

		/**
		 * 获取缓存地址
		 */
		private File getDiskCacheDir(Context context, String cacheName) {
			String cachePath;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					cachePath = context.getExternalCacheDir().getPath();
				} catch (Exception e) {
					cachePath = context.getCacheDir().getPath();
				}
			} else {
				cachePath = context.getCacheDir().getPath();
			}
			return new File(cachePath + File.separator + cacheName);
		}

		/**
		 * 获取缓存的key
		 *
		 * @param key
		 * @return
		 */
		private String Md5(String key) {
			String cacheKey;
			try {
				// The 16-byte MD5 digest becomes 32 hex characters; without MD5 the decimal
				// hashCode is used instead.
				final MessageDigest mDigest = MessageDigest.getInstance("MD5");
				mDigest.update(key.getBytes());
				cacheKey = bytesToHexString(mDigest.digest());
			} catch (NoSuchAlgorithmException e) {
				cacheKey = String.valueOf(key.hashCode());
			}
			return cacheKey;
		}

		/**
		 * byte数组转换为16进制
		 *
		 * @param bytes
		 * @return
		 */
		private String bytesToHexString(byte[] bytes) {
			StringBuilder mStringBuilder = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF turns a negative byte such as -1 into "ff"; one-digit results
				// such as "a" for 0x0A get a leading zero, giving "0a".
				String hex = Integer.toHexString(0xFF & bytes[i]);
				if (hex.length() == 1) {
					mStringBuilder.append('0');
				}
				mStringBuilder.append(hex);
			}
			return mStringBuilder.toString();
		}

		/**
		 * 获取当前应用程序的版本号
		 */
		public int getAppVersionCode(Context context) {
			PackageManager manager;
			PackageInfo info;
			try {
				manager = context.getPackageManager();
				info = manager.getPackageInfo(context.getPackageName(), 0);
				// versionCode feeds the cache version passed to DiskLruCache.open.
				return info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// 1 is used when the package cannot be found.
			return 1;
		}
	}
}
