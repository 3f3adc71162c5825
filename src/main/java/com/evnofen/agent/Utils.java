/*
 * Static helpers used across the app. They cover keyboard visibility detection and showing or
 * hiding the input method, a blocking HTTP GET that returns text or a downscaled bitmap, and Gson
 * conversion for WebServiceItem lists. They also cover substring extraction between labels, number
 * and yyyy-MM-dd date parsing with range checks, guarded dialog show and dismiss, a first-launch
 * flag in SharedPreferences, and sampled decoding of raw resources. The parsing helpers turn parse
 * failures into 0 or an empty string instead of throwing.
 */
package com.evnofen.agent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnofen.inter.OnSoftKeyBoardVisibleListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class Utils {
	
	/**
	 * Shared by fomatTime for every date comparison; the pattern has day precision, so times of
	 * day never take part in a comparison.
	 */
	public static SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Last keyboard state seen by any listener added below; because it is static, every activity
	 * that registers a listener shares it.
	 */
	public static boolean sLastVisiable;
	/**
	 * 为activity添加软键盘是否可见的监听器
	 * 
	 * @param activity
	 * @param listener
	 */
	public static void addOnSoftKeyBoardVisibleListener(Activity activity, final OnSoftKeyBoardVisibleListener listener) {
		final View decorView = activity.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				decorView.getWindowVisibleDisplayFrame(r);
				// A visible frame under 80 percent of the window height counts as the keyboard
				// being up: a 2000 pixel window with 1200 visible gives 0.6, so visible is true.
				// The listener fires only when this state changes, not on every layout pass.
				double visiableRadio = (double) (r.bottom - r.top) / decorView.getHeight();

				boolean visiable = false;
				if (visiableRadio < 0.8)
					visiable = true;
				if (visiable != sLastVisiable) {
					listener.onSoftKeyBoardVisible(visiable);
				}
				sLastVisiable = visiable;
			}

		});
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static void hideIMM(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 显示软键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static void showIMM(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 通过http获取数据
	 * 
	 * @param url
	 * @param clazz
	 * @param parentView
	 * @return
	 * @throws Exception
	 */
	public static Object getData(String url, Class<?> clazz, View parentView) throws Exception {
		URL realurl = new URL(url);
		HttpURLConnection con = (HttpURLConnection) realurl.openConnection();
		con.setConnectTimeout(5000);
		con.setReadTimeout(5000);
		con.setRequestMethod("GET");
		try {
		// Any status other than 200 returns null; the finally block disconnects on every path,
		// including exceptions.
		if (con.getResponseCode() == 200) {
			byte[] data = readInputStream(con.getInputStream());
			if (clazz == String.class) {
				return new String(data);
			} else {
				int width = parentView.getMeasuredWidth();
				int height = parentView.getMeasuredHeight();
				// Unmeasured views fall back to 768 by 1024, so the division below never divides
				// by zero.
				if (width == 0)
					width = 768;
				if (height == 0)
					height = 1024;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				Bitmap temp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				if (temp != null)
					temp.recycle();
				// The first pass read only the dimensions. The sample size is the smaller of the
				// two ratios, so a 2000 by 3000 image against 768 by 1024 gives min(2, 2) = 2, or
				// half resolution. An image smaller than the target gives 0, which BitmapFactory
				// treats as 1.
				opts.inSampleSize = Math.min(opts.outWidth / width, opts.outHeight / height);
				opts.inJustDecodeBounds = false;
				return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			}
		}
		return null;
		} finally {
			con.disconnect();
		}
	}

	private static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			bout.write(buffer, 0, len);
		}
		inStream.close();
		return bout.toByteArray();
	}

	public static String toJson(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}

	/**
	 * Gson fills each element by field name, so the JSON objects need a url key.
	 */
	public static List<WebServiceItem> fromJson(String json) throws Exception {
		Gson gson = new Gson();
		return gson.fromJson(json, new TypeToken<List<WebServiceItem>>() {
		}.getType());
	}

	/**
	 * Returns the text between the first beginLabel and the next endLabel: "a<b>c</b>" with "<b>"
	 * and "</b>" gives "c". If either label is missing the result is empty, and any exception
	 * while locating beginLabel also yields an empty string.
	 */
	public static String getString(String str, String beginLabel, String endLabel) {
		String result = "";
		try {
			int index1 = str.indexOf(beginLabel);
			String shorterStr = str.substring(index1 + beginLabel.length());
			try {
				int index2 = shorterStr.indexOf(endLabel);
				if (index1 >= 0 && index2 >= 0) {
					result = shorterStr.substring(0, index2);
				}
			} catch (Exception e) {
				result = shorterStr;
			}
		} catch (Exception e) {
			
		}
		return result;
	}
	
	public static double sumWithOne(String str1,String str2){
		return sumWithCount(str1, str2, 1);
	}

	public static double sumWithCount(String str1,String str2, int count){
		try {
			double sum = fomatNumber(str1) + fomatNumber(str2);
			// Rounds half up to count decimals: 1.25 + 2.13 = 3.38, times 10 plus 0.5 is 34.3,
			// which floors to 34 and gives 3.4.
			int k = (int)Math.floor(sum*Math.pow(10, count)+0.5);
			sum = k * 1.0 / Math.pow(10, count);
			return sum;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static double fomatNumber(String number){
		double rate = 0;
		try {
			// The percent sign is stripped, so "12.5%" reads as 12.5; unparseable text gives 0.
			rate = Double.parseDouble(number.replace("%", ""));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return rate;
	}
	
	public static long fomatTime(String date){
		long time = 0;
		try {
			time = mFormat.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static boolean isFit(String startDate,String endDate,String date){
		// Both bounds are inclusive; an unparseable date counts as 0 and so compares as the epoch.
		return fomatTime(startDate) <= fomatTime(date) && fomatTime(date) <= fomatTime(endDate);
	}
	
	public static boolean isFitTime(String startDate,String endDate,String startTime,String endTime){
		return isFit(startDate,endDate,startTime) && isFit(startDate,endDate,endTime) && fomatTime(startTime)<=fomatTime(endTime);
	}
	
	public static void showDialog(Dialog d) {
		if (d != null) {
			Activity a = d.getOwnerActivity();
			// A dialog with no owner activity, or whose activity is finishing, is never shown or
			// dismissed by these two helpers.
			if (a != null && !a.isFinishing()) {
				d.show();
			}
		}
	}

	public static void cancelDialog(Dialog d) {
		if (d != null && d.isShowing()) {
			Activity a = d.getOwnerActivity();
			if (a != null && !a.isFinishing()) {
				d.dismiss();
			}
		}
	}
	
	/**
	 * 是否是第一次启动程序
	 * @param context
	 * @return
	 */
	public static boolean isFristIn(Context context){
		Boolean isFirst=false;
		Context ctx = context;
		SharedPreferences preferences = ctx.getSharedPreferences("appInit",
				Context.MODE_PRIVATE);
		// A missing key counts as a first launch; saveIn stores the flag with commit, which writes
		// synchronously.
		isFirst = preferences.getBoolean("isFirstIn", true);
		return isFirst;
	}
	
	/**
	 * 保存初始化信息到配置文件中
	 * @param context
	 * @param isFirstIn
	 */
	public static void saveIn(Context context,boolean isFirstIn){
		Context ctx = context;
		SharedPreferences preferences = ctx.getSharedPreferences("appInit",
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor =preferences.edit();
		editor.putBoolean("isFirstIn", isFirstIn);
		editor.commit();
	}
	
	/**
	 * 带压缩的获取系统图片
	 * @param context
	 * @param resourceId
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap getFitImg(Context context, int resourceId, int reqWidth,int reqHeight) {

		
		InputStream is = context.getResources().openRawResource(resourceId);
		try {
		if(reqWidth==0||reqHeight==0){
			return BitmapFactory.decodeStream(is);
		}else{
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap temp = BitmapFactory.decodeStream(is, null, opts);
		if (temp != null)
			temp.recycle();
		opts.inSampleSize = Math.min(opts.outWidth / reqWidth, opts.outHeight / reqHeight);
		opts.inJustDecodeBounds = false;
		// The bounds pass consumed the stream, so the resource is reopened for the real decode,
		// and the finally block then closes that second stream.
		closeQuietly(is);
		is = context.getResources().openRawResource(resourceId);
		return BitmapFactory.decodeStream(is, null, opts);
		}
		} finally {
			closeQuietly(is);
		}
	}

	private static void closeQuietly(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
		}
	}

}
