/*
 * Sets up the process-wide services once per process and exposes them through a static instance: a
 * Volley request queue, an image loader backed by a disk bitmap cache, a disk string cache, an
 * activity stack, push registration and crash reporting. It also watches the clipboard for copied
 * article links and saves each one both in Common.clipTextCache and in shared preferences under
 * SAVE_BUSINESS_CARD. When an AppCompatActivity next resumes, a dialog offers to upload the saved
 * link and then opens the article the server returns. The isShowBusinessCardHint flag keeps that
 * dialog from being shown twice while it is open.
 */
package com.evnofen.application;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fastlib.app.EventObserver;
import com.fastlib.app.FastDialog;
import com.fastlib.app.LoadingDialog;
import com.fastlib.db.FastDatabase;
import com.fastlib.db.SaveUtil;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.pgyersdk.crash.PgyCrashManager;
import com.evnofen.agent.Common;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.app.ActivityStack;
import com.evnofen.restructure.share.activity.ArticleDetailActivity;
import com.evnofen.restructure.share.bean.ResponseEditMomentsArticle;
import com.evnofen.utils.AppUtil;
import com.evnofen.utils.DiskLruBitmapCache;
import com.evnofen.utils.DiskStringCache;

import java.util.HashSet;
import java.util.Set;

/**
 * The Android Application subclass; the framework creates it before any activity, and onCreate
 * fills every field that the getters return.
 */
public class WlbxApplication extends Application {

    // 微名片
    public static final String SAVE_BUSINESS_CARD = "businessCard";

    /**
     * Global request queue for Volley
     */
    private RequestQueue mRequestQueue;


    /**
     * disk缓存器
     */
    private ImageLoader imageLoader;
    /**
     * String cache created in onCreate under the name "http" and handed out through
     * getmDiskhttpCache.
     */
    private DiskStringCache mDiskhttpCache;
    /**
     * Passed to the ImageLoader as its image cache, so loaded bitmaps are looked up there before
     * the network.
     */
    private DiskLruBitmapCache mDiskLruBitmapCache;

    /**
     * A singleton instance of the application class for easy access in other
     * places
     */
    // 声明静态变量
    private static WlbxApplication mInstance;

    /**
     * Built in onCreate with this Application and returned unchanged by getActivityStack.
     */
    private ActivityStack mActivityStack;

    /**
     * 微名片 是否显示弹框
     */
    private boolean isShowBusinessCardHint = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any code that calls getInstance during the setup below already gets
        // this object.
        mInstance = this;
        mActivityStack = new ActivityStack(this);
        EventObserver.build(this);
        FastDatabase.getConfig().setVersion(4);

        // 初始化各种单列管理器
        WlbxAccountManage.getInstance().init(getApplicationContext());
        // Must follow the account manager's init, because the settings init throws a
        // RuntimeException when the account manager is not initialised yet.
        WlbxSettingManage.getInstance().init(getApplicationContext(), WlbxAccountManage.getInstance());

        mDiskLruBitmapCache = new DiskLruBitmapCache(getApplicationContext(),
                10485760);
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        // The loader shares the app's one request queue, so image requests and API requests go
        // through the same Volley queue.
        imageLoader = new ImageLoader(mRequestQueue, mDiskLruBitmapCache);
        mDiskhttpCache = new DiskStringCache(getApplicationContext(), "http");
        PgyCrashManager.register();

        //Android 9.0以上不允许多进程使用同一个数据目录, 需要调用setDataDirectorySuffix修改webview数据目录名称
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = AppUtil.getProcessName(this, android.os.Process.myPid());
            String packageName = AppUtil.getPackageName(this);
            System.out.println("currentProcessName:" + processName + "   packageName:" + packageName);
            // The main process, whose name equals the package name, keeps the default WebView
            // directory. Any other process of this app gets its own suffix. This must happen
            // before that process uses a WebView.
            if (processName != null && !processName.equalsIgnoreCase(packageName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        //极光绑定别名
        bindJPush();

        //监听进入微信获得粘贴板复制的内容
        listenerSystemCopy();
    }

    /**
     * @return WlbxApplication singleton instance
     */
    public static synchronized WlbxApplication getInstance() {
        // Returns null if called before onCreate has run.
        return mInstance;
    }

    /**
     * @return The Volley Request queue
     */
    public RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }

    /**
     * @return 图片加载器
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * @return disk缓存器
     */
    public DiskStringCache getmDiskhttpCache() {
        return mDiskhttpCache;
    }

    /**
     * @return activity管理器
     */
    public ActivityStack getActivityStack() {
        return mActivityStack;
    }

    /**
     * 绑定极光别名
     */
    private void bindJPush(){
        JPushInterface.setDebugMode(true);
        // The SDK is initialised before the alias and tags are set below.
        JPushInterface.init(this);

        // An alias is bound only for a logged-in user with a non-null mobile number. The mobile
        // number becomes the alias, and the tag set holds the single string returned by
        // isUserIsGroupLeader. Both calls pass 0 as the sequence argument.
        if(WlbxAccountManage.getInstance().isUserIsLogin()&&WlbxAccountManage.getInstance().getUserMobile()!=null){
            String alias= WlbxAccountManage.getInstance().getUserMobile();

            Set<String> set  = new HashSet<String>();
            String tags = WlbxAccountManage.getInstance().isUserIsGroupLeader();
            set.add(tags);
            JPushInterface.setAlias(this,0,alias);
            JPushInterface.setTags(this,0,set);
        }
    }

    /**
     * 监听进入微信获得粘贴板复制的内容
     */
    private void listenerSystemCopy(){
        // Registers the lifecycle callback that shows the saved link to the user. The clipboard
        // listener below only records the link.
        registerActivityLifecycleCallbacks(mBusinessCardListener);

        final ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {// 这里是关键，当粘贴板内容发生变化，会调用这个方法
                ClipboardManager cmb = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // A cleared clipboard or a clip with no items is ignored.
                if (cmb.getPrimaryClip() == null || cmb.getPrimaryClip().getItemCount() <= 0) {// 内容为空
                    return;
                }
                // Only the first item is read. getText can be null for non-text clips, and
                // TextUtils.isEmpty on the next line treats null as empty.
                CharSequence copyText = cmb.getPrimaryClip().getItemAt(0).getText();
                // Only text containing the article host string is kept, so ordinary copies never
                // overwrite a saved link.
                if (TextUtils.isEmpty(copyText) || !copyText.toString().contains("mp.weixin.qq.com")) {// 粘贴板的内容是否是分享的公众号内容
                    return;
                }
                //我的微名片-保存复制的文章链接
                Common.clipTextCache = copyText.toString();
                // Persisting the link as well as caching it lets a later process still offer it
                // through the sp fallback in onActivityResumed.
                SaveUtil.saveToSp(WlbxApplication.this, SAVE_BUSINESS_CARD, copyText);
            }
        });
    }

    /**
     * Only onActivityResumed does any work; the other callbacks are empty.
     */
    private Application.ActivityLifecycleCallbacks mBusinessCardListener = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityResumed(final Activity activity) {
            //是否已展示提示信息
            if(isShowBusinessCardHint){
                // A dialog is already open, so later resumes (including the one after the dialog
                // closes) do not stack another one.
                return;
            }
            //获取sp数据
            if (null == Common.clipTextCache) {
                // After a process restart the static cache is null, so it is reloaded from
                // preferences, with "" when nothing is saved.
                Common.clipTextCache = SaveUtil.getFromSpByName(WlbxApplication.this, SAVE_BUSINESS_CARD,"");
            }

            if(!TextUtils.isEmpty(Common.clipTextCache)){
                //提示分享的文章是否填入自己的微名片中
                if(activity instanceof AppCompatActivity){
                    // Set before show, so a resume that arrives while the dialog is opening
                    // already sees the flag.
                    isShowBusinessCardHint = true;

                    FastDialog dialog= FastDialog.showMessageDialog("已复制朋友圈文章\n您可以",true);
                    dialog.setButtonTitle("植入我的微名片","取消");
                    dialog.setCancelable(false);
                    dialog.show(((FragmentActivity)activity).getSupportFragmentManager()
                            , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isShowBusinessCardHint = false;

                            // The link is read before the cache is cleared two lines below.
                            requestUploadEditMomentsArticle(activity, Common.clipTextCache);
                            SaveUtil.saveToSp(WlbxApplication.this, SAVE_BUSINESS_CARD, "");
                            Common.clipTextCache = "";
                            // 清空粘贴板
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Overwriting the clip with empty text fires the clipboard listener
                            // again. The listener's empty-text check then returns early, so the
                            // cleared link is not saved back.
                            cm.setPrimaryClip(ClipData.newPlainText("", ""));
                        }
                    },new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling drops the saved link but leaves the clipboard as it is,
                            // so the listener saves it again only when the clip changes.
                            Common.clipTextCache = "";
                            SaveUtil.saveToSp(WlbxApplication.this, SAVE_BUSINESS_CARD,"");
                            isShowBusinessCardHint = false;
                        }
                    });
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }
    };

    /**
     * 我的微名片-编辑转发内容
     * @param activity
     * @param copyText
     */
    private void requestUploadEditMomentsArticle(final Activity activity, String copyText){
        //判断用户是否登录
        if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
            return;
        }

        // Shown here and dismissed in both the error and the success callback. The cast assumes
        // the caller passes an AppCompatActivity, which onActivityResumed ensures.
        LoadingDialog.show(((AppCompatActivity)activity));
        RequestParams paramsR = new RequestParams();
        paramsR.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        paramsR.put("articleurl", copyText);

        // Calls the "addArticleUrl" endpoint with the agent id and the link. The TypeToken keeps
        // the nested generic type so Gson can parse the CommonBean<ResponseEditMomentsArticle>
        // response.
        WlbxGsonRequest<CommonBean<ResponseEditMomentsArticle>> request = new WlbxGsonRequest<CommonBean<ResponseEditMomentsArticle>>("addArticleUrl", paramsR, new TypeToken<CommonBean<ResponseEditMomentsArticle>>() {
        }.getType(), new WlbxGsonResponse<CommonBean<ResponseEditMomentsArticle>>() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);

                LoadingDialog.dismiss(((AppCompatActivity)activity));
            }

            @Override
            public void onResponse(CommonBean<ResponseEditMomentsArticle> response) {
                super.onResponse(response);

                LoadingDialog.dismiss(((AppCompatActivity)activity));
                // The detail screen opens only when the server reports success and returns an
                // object. Its id, title and URL are passed as the "id", "title" and "url" extras.
                // In any other case the server message is shown as a toast.
                if (response.getSuccess() && response.getObj() != null) {
                    Intent intent = new Intent(activity, ArticleDetailActivity.class);
                    intent.putExtra("id",response.getObj().shareArticleInfoId);
                    intent.putExtra("title", response.getObj().title);
                    intent.putExtra("url", response.getObj().articleUrl);
                    activity.startActivity(intent);
                } else {
                    N.showShort(WlbxApplication.this, response.getMsg());
                }
            }
        });

        // Volley runs the request on its own threads and delivers these callbacks on the main
        // thread.
        mRequestQueue.add(request);
    }
}
