/*
 * Shows a proposal page in the inherited WebView and lets the agent share it. onCreate reads the
 * customer id, product id and plan URL from the intent, registers the WeChat API, and watches page
 * loads so that the share button appears only on qualifying pages. Tapping it posts customerId and
 * productId to "customerSharePlan". On success the share image is downloaded into the external
 * cache, and share() then opens a ShareDialog. Each dialog choice sends the content, the latest
 * plan URL and the image to SMS, WeChat chat, WeChat timeline, QQ, QQ zone or the clipboard. A
 * failed download still opens the dialog, with no image.
 */
package com.evnofen.agent;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fastlib.net.DefaultDownload;
import com.fastlib.net.Request;
import com.fastlib.net.SimpleListener;
import com.google.gson.reflect.TypeToken;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.ProposalShareBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.util.ShareUtil;
import com.evnofen.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;

public class ProposalShareActivity extends WebViewActivity
{
	/**
	 * Intent extra keys read in onCreate. Callers must use these exact strings, including the
	 * capitalised key for the customer id.
	 */
	public static final String	PLANURL		= "planUrl";
	public static final String	PRODUCTID	= "productId";
	public static final String	CUSTOMERID	= "CustomerId";

	/**
	 * Stays null when the extra is absent. It is then sent as-is in the request parameters.
	 */
	protected String			customerId;

	protected String			productId;

	/**
	 * Created in onCreate. Both WeChat share methods call it, so they depend on onCreate having
	 * run.
	 */
	protected IWXAPI			api;

	/**
	 * Starts from the intent extra and is overwritten by every qualifying page load. The shared
	 * link is therefore the last such page started when the dialog choice is made.
	 */
	protected String			mplanUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//获取客户号
		if (getIntent().hasExtra(CUSTOMERID))
		{
			customerId = getIntent().getStringExtra(CUSTOMERID);
		}
		//获取产品id
		if (getIntent().hasExtra(PRODUCTID))
		{
			productId = getIntent().getStringExtra(PRODUCTID);
			debugI("productId:" + productId);
		}
		//计划书地址
		if (getIntent().hasExtra(PLANURL))
		{
			mplanUrl = getIntent().getStringExtra(PLANURL);
		}
		// Registration must happen before sendReq in the WeChat share methods. Both calls use the
		// same app id.
		api = WXAPIFactory.createWXAPI(ProposalShareActivity.this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");

		// ivShare and mWebView are inherited and used only after super.onCreate has run.
		ivShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//请求接口获取数据
				requestShareInfoTask(customerId, productId, response);
			}
		});
		// Replaces the WebView client with a MyWebViewClient subclass. Calling super keeps that
		// class's page-start handling.
		mWebView.setWebViewClient(new MyWebViewClient(mWebView)
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				//判断是推广页面才加入分享按钮
				if (!TextUtils.isEmpty(url) && url.contains("planPageUrl=")
						&& url.contains("customerPlanInfoId="))
				{
					ivShare.setVisibility(View.VISIBLE);
					mplanUrl = url;
				}
				else
				{
					// INVISIBLE rather than GONE, so the button keeps its layout space.
					ivShare.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * 请求获取一些分享内容
	 * @param customerId	客户号
	 * @param productId	产品id
	 * @param response	回调
	 */
	private void requestShareInfoTask(String customerId, String productId,
			WlbxGsonResponse<CommonBean<ProposalShareBean>> response)
	{
		RequestParams params = new RequestParams();
		params.put("customerId", customerId);
		params.put("productId", productId);
		// The anonymous TypeToken subclass captures the full generic type, so Gson can parse the
		// nested CommonBean<ProposalShareBean>.
		Type type = new TypeToken<CommonBean<ProposalShareBean>>()
		{
		}.getType();

		WlbxGsonRequest<CommonBean<ProposalShareBean>> request = new WlbxGsonRequest<CommonBean<ProposalShareBean>>(
				"customerSharePlan", params, type, response);
		// Queued on the application-wide queue. The result arrives in the response field's
		// callbacks, and both of them dismiss the dialog shown next.
		WlbxApplication.getInstance().getmRequestQueue().add(request);
		showWaitingDialog();
	}

	/**
	 * One handler shared by every share tap. It turns the server reply into a downloaded image and
	 * then the share dialog.
	 */
	private WlbxGsonResponse<CommonBean<ProposalShareBean>>	response	= new WlbxGsonResponse<CommonBean<ProposalShareBean>>()
																		{
																			@Override
																			public void onResponse(
																					CommonBean<ProposalShareBean> response)
																			{
																				super
																						.onResponse(response);
																				try
																				{
																					// Dismissed first, so the waiting dialog closes even
																					// if a later step throws into the catch below.
																					dismissWaitingDialog();

																					// The server's success flag decides the path. On
																					// failure the server message is shown as a toast.
																					if (response.getSuccess())
																					{
																						//成功
																						debugI("获取分享内容",
																								response
																										.toString());
																						if (response
																								.getObj() != null)
																						{
																							ProposalShareBean bean = response
																									.getObj();
																							// Logging only. It records whether the image loader
																							// holds a 150x150 cached copy of the share image,
																							// and the result is not otherwise used.
																							debugI(
																									"本地是否有分享图标:",
																									WlbxApplication
																											.getInstance()
																											.getImageLoader()
																											.isCached(
																													bean.getSharImage(),
																													150,
																													150)
																											+ "");

																							// The image goes into a "Bitmap" folder under the
																							// external cache directory, which is created when
																							// missing.
																							final File dir = new File(
																									getExternalCacheDir(),
																									"Bitmap");
																							if (!dir.exists())
																							{
																								dir.mkdirs();
																							}
																							// The name comes from the current time, so each tap
																							// writes a new file. Nothing here deletes older
																							// ones.
																							final File file = new File(
																									dir,
																									System
																											.currentTimeMillis()
																											+ "jpg");
																							// A GET on the share image URL. DefaultDownload
																							// writes the body into file.
																							Request request = new Request(
																									"get",
																									bean.getSharImage());
																							request.setDownloadable(new DefaultDownload(
																									file));
																							// A final reference so the anonymous listener can
																							// read the bean's title and content.
																							final ProposalShareBean shareBean = bean;
																							request
																									.setListener(new SimpleListener<String>()
																									{
																										@Override
																										public void onResponseListener(
																												Request request,
																												String result)
																										{
																											// Decodes the downloaded file.
																											// BitmapFactory.decodeFile returns null for an
																											// undecodable file, and both WeChat methods then
																											// skip the thumbnail.
																											share(
																													shareBean
																															.getSharContent(),
																													mplanUrl,
																													shareBean
																															.getSharTitle(),
																													BitmapFactory
																															.decodeFile(file
																																	.getAbsolutePath()),
																													file.getAbsolutePath());
																										}

																										@Override
																										public void onErrorListener(
																												Request request,
																												String result)
																										{
																											// A failed download still opens the share dialog,
																											// with a null icon and null image path.
																											share(
																													shareBean
																															.getSharContent(),
																													mplanUrl,
																													shareBean
																															.getSharTitle(),
																													null,
																													null);
																										}
																									});
																							// Starts the download. share is reached only from
																							// the listener callbacks above.
																							request
																									.start();
																						}
																						else
																						{
																							// Success without data shows the server message and
																							// returns, which skips the trailing log.
																							ToastUtils
																									.showToast(
																											ProposalShareActivity.this,
																											response
																													.getMsg());
																							return;
																						}
																					}
																					else
																					{
																						ToastUtils
																								.showToast(
																										ProposalShareActivity.this,
																										response
																												.getMsg());
																					}
																					// Reached after a successful download is started and
																					// after a server-side failure.
																					debugI("获取分享内容",
																							response
																									.toString());
																				}
																				catch (Exception e)
																				{
																					e.printStackTrace();
																				}
																			}

																			@Override
																			public void onErrorResponse(
																					VolleyError error)
																			{
																				super
																						.onErrorResponse(error);
																				try
																				{

																					dismissWaitingDialog();
																					// When an HTTP reply exists, its status is shown,
																					// e.g. "网络错误(500)". The timeout and no-connection
																					// checks below are independent ifs, so each matching
																					// condition shows its own toast.
																					if (error.networkResponse != null)
																					{
																						ToastUtils
																								.showToast(
																										ProposalShareActivity.this,
																										"网络错误("
																												+ error.networkResponse.statusCode
																												+ ")",
																										Gravity.CENTER);
																					}
																					if (error instanceof TimeoutError)
																					{
																						ToastUtils
																								.showToast(
																										ProposalShareActivity.this,
																										"请求超时",
																										Gravity.CENTER);
																					}
																					if (error instanceof NoConnectionError)
																					{
																						ToastUtils
																								.showToast(
																										ProposalShareActivity.this,
																										"网络链接错误",
																										Gravity.CENTER);
																					}
																				}
																				catch (Exception e)
																				{
																					e.printStackTrace();
																				}
																			}

																		};

	/*
	 * 分享到第三方	
	 */
	private void share(final String sharContent, final String planUrl, final String sharTitle,
			final Bitmap icon, final String imagePath)
	{
		// 激活发送对话框
		ShareDialog dialog = new ShareDialog(this);
		// Each callback captures the arguments of this share call, so the dialog always uses the
		// content, URL and image from the response that opened it.
		dialog.setMonShare(new ShareDialog.onShare()
		{
			@Override
			public void onShareWithMSG()
			{
				String path = sharContent + planUrl;
				shareToMsg(path);
			}

			@Override
			public void onShareToWeixin()
			{
				shareToWeiXin(sharTitle, sharContent, planUrl, icon);
			}

			@Override
			public void onShareToFriends()
			{
				shareToFriends(sharTitle, sharContent, planUrl, icon);
			}

			@Override
			public void onShareToQQFriend()
			{
				// imagePath may be null here when the image download failed.
				ShareUtil.shareToQQ(ProposalShareActivity.this, sharTitle, sharContent, imagePath,
						planUrl, true);
			}

			@Override
			public void onShareToQQZone()
			{
				// Uses the same title, content, image path and URL as the QQ friend option.
				ShareUtil.shareToQQzone(ProposalShareActivity.this, sharTitle, sharContent,
						imagePath, planUrl);
			}

			@Override
			public void onCopy()
			{
				// Builds the same joined text as the SMS option.
				String path = sharContent + planUrl;
				shareToCopy(path);
			}
		});

		// The dialog takes over from here. Each button runs one of the callbacks above.
		dialog.show();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// 分享到短信
	// ////////////////////////////////////////////////////////////////////////////////////////////

	private void shareToMsg(String content)
	{
		try
		{
			// "smsto:" with no recipient opens the SMS composer with no number. The "sms_body"
			// extra pre-fills the text.
			Uri uri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", content);
			startActivity(intent);
		}
		catch (Exception e)
		{
			// Only a missing SMS app gets a toast. Every caught exception is reported to the crash
			// manager.
			if (e instanceof ActivityNotFoundException)
			{
				ToastUtils.showToast(this, "没有发现短信应用");
			}
			PgyCrashManager.reportCaughtException(e);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// 复制到剪贴板
	// ////////////////////////////////////////////////////////////////////////////////////////////

	@SuppressWarnings("deprecation")
	private void shareToCopy(String content)
	{
		try
		{
			// The comparison is strictly greater than HONEYCOMB, so API 11 itself takes the older
			// text-only clipboard branch.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
			{
				ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("sinaweibo", content);
				c.setPrimaryClip(clip);
			}
			else
			{
				android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				c.setText(content);
			}
			Toast.makeText(ProposalShareActivity.this, "复制到剪贴板，可以去下载了。", Toast.LENGTH_LONG)
					.show();
		}
		catch (Exception e)
		{
			PgyCrashManager.reportCaughtException(e);
			// The error toast includes the exception's text.
			Toast.makeText(ProposalShareActivity.this, "复制出错了" + e.toString(), Toast.LENGTH_LONG)
					.show();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// 分享到朋友圈
	// ////////////////////////////////////////////////////////////////////////////////////////////

	private void shareToFriends(String title, String description, String url, Bitmap bitmap)
	{
		try
		{
			// Both WeChat methods log under the "shareToWeiXin:" tag.
			Log.i("shareToWeiXin:", "title:" + title + " description:" + description + " url:" + url);
			// 检查是否安装微信app客户端
			if (!api.isWXAppInstalled())
			{
				Toast.makeText(ProposalShareActivity.this, "还没有安装微信", Toast.LENGTH_LONG).show();
				return;
			}
			// Only the timeline path also checks isWXAppSupportAPI. Chat sharing checks only that
			// WeChat is installed.
			if (!api.isWXAppSupportAPI())
			{
				Toast.makeText(ProposalShareActivity.this, "微信版本不支持分享到朋友圈", Toast.LENGTH_LONG)
						.show();
				return;
			}
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			if (bitmap != null)
			{
				// 注意不要吧bitmap放在oncreate等函数直接赋值，因为耗时的bitmap创建要放到后台线程中去，否则会影响响应性能。
				Bitmap thumb = Bitmap
						.createScaledBitmap(bitmap.copy(bitmap.getConfig(), false), 150, 150, true);
				// The bitmap is copied before scaling, so the recycle in bmpToByteArray frees the
				// copy and never the shared icon, which another dialog choice may reuse. The
				// thumbnail is scaled to 150x150 with filtering, ignoring aspect ratio.
				msg.thumbData = bmpToByteArray(thumb, true);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as this request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// The timeline scene, unlike the chat scene used in shareToWeiXin.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// 分享到微信
	// ////////////////////////////////////////////////////////////////////////////////////////////

	private void shareToWeiXin(String title, String description, String url, Bitmap bitmap)
	{
		try
		{
			Log.i("shareToWeiXin:", "title:" + title + " description:" + description + " url:" + url);
			// 检查是否安装微信app客户端
			if (!api.isWXAppInstalled())
			{
				Toast.makeText(ProposalShareActivity.this, "还没有安装微信", Toast.LENGTH_LONG).show();
				return;
			}
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			if (bitmap != null)
			{
				// 注意不要吧bitmap放在oncreate等函数直接赋值，因为耗时的bitmap创建要放到后台线程中去，否则会影响响应性能。
				Bitmap thumb = Bitmap
						.createScaledBitmap(bitmap.copy(bitmap.getConfig(), false), 100, 100, true);
				// The chat thumbnail is 100x100, smaller than the 150x150 timeline thumbnail. It
				// uses the same copy-then-recycle handling.
				msg.thumbData = bmpToByteArray(thumb, true);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// 指定分享到会话，默认值
			req.scene = SendMessageToWX.Req.WXSceneSession;
			// Hands the request to the WeChat app through the registered api.
			api.sendReq(req);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Compresses bmp to PNG bytes. PNG is lossless, so quality 100 has no effect. It returns null
	 * when compression throws, which leaves thumbData null. With needRecycle true the caller must
	 * not use bmp afterwards.
	 */
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle)
	{
		try
		{
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
			if (needRecycle)
			{
				bmp.recycle();
			}
			// The bytes are already in the stream, so the recycle above does not affect them.
			byte[] result = output.toByteArray();
			try
			{
				output.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
