/*
 * Runs the home page's top image carousel: a ViewPager of images fetched with the getHomeImage
 * request, plus a RadioGroup of dots marking the current page. On start it shows a cached response
 * if one parses, then always requests fresh data. A fresh response is shown only when nothing came
 * from the cache, but it is always saved for the next start. A Timer started in onCreate moves the
 * pager one page every three seconds, bouncing between the ends, and onDestroy cancels it. Image
 * and dot updates run on the UI thread through runOnUiThread.
 */
package com.evnofen.fragment;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.HomeCarouseAdapter;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.Urlbean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxStringRequest;
import com.evnofen.net.WlbxStringRespose;
import com.evnofen.utils.AppUtil;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 顶图轮播
 */
public class HomeCarouselfragment extends BaseFragment {

    /**
     * Captured in onCreate and used by the timer task and refreshImage to post work to the UI
     * thread.
     */
    private Activity activity;
    /**
     * Sent as the homeType parameter and used in the cache key; null when no argument is given.
     */
    private String mHomeType;
    public static final String HOME_TYPE = "homeType";
    private ViewPager viewpager;
    private HomeCarouseAdapter homeCarouseAdapter;
    private RadioGroup viewpagerstrip;
    private Timer timer;
    /**
     * Auto-scroll direction: true moves forward, false moves back. It flips at either end, so the
     * first tick from page 0 turns it true.
     */
    private boolean order = false;
    public final static String METHOD_HOME_IMAGE = "getHomeImage";
    /**
     * True when the cache supplied the images; network replies then update only the cache, not the
     * pager.
     */
    private boolean isLoadFormDisk = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDebug(false);
        activity = getActivity();
        timer = new Timer();
        // The first tick comes after 3 s and then every 3 s on the Timer's own thread; the task
        // moves to the UI thread itself, and ticks before the view exists end in its catch block.
        timer.schedule(timetask, 3000, 3000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_carousel, null);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager_home_carousel);
        homeCarouseAdapter = new HomeCarouseAdapter(activity);
        viewpager.setAdapter(homeCarouseAdapter);
        viewpager.addOnPageChangeListener(onPageChangeListener);
        viewpagerstrip = (RadioGroup) view.findViewById(R.id.radiogroup_home_viewpagestrip);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null && getArguments().getString(HOME_TYPE) != null) {
            mHomeType = getArguments().getString(HOME_TYPE);
        } else {
            mHomeType = null;
        }
        // The key holds the home type plus the app version name and code, e.g. type A, version
        // 2.1, code 21 gives getHomeImage_homeType=A_v2.1_21; a null type formats as null, and a
        // new app version never reads an older entry.
        String cacheKey = String.format(Locale.getDefault(), "%s_homeType=%s_v%s_%d", METHOD_HOME_IMAGE, mHomeType, AppUtil.getVersionName(getContext()), AppUtil.getVersionCode(getContext()));
        String urlString = WlbxApplication.getInstance().getmDiskhttpCache().getString(cacheKey);
        debugI("========" + urlString);
        if (!TextUtils.isEmpty(urlString)) {
            CommonBean<List<Urlbean>> common = urlStringToJson(urlString);
            // A cached body that fails to parse falls through to a network-only load.
            if (common != null) {
                debugI("从磁盘缓存加载轮播图");
                isLoadFormDisk = true;
                refreshImage(common.getObj());
                // The cached images stay on screen; this reply will only refresh the cache.
                requestHomeImage(respose);
            } else {
                debugI("从网络加载轮播图");
                isLoadFormDisk = false;
                requestHomeImage(respose);
            }
        } else {
            debugI("从网络加载轮播图");
            isLoadFormDisk = false;
            requestHomeImage(respose);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onActivityCreated on first show, so the first start sends two
        // requests.
        requestHomeImage(respose);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the auto-scroll ticks so the task no longer posts to the activity once the
        // fragment is destroyed.
        timer.cancel();
    }

    private void requestHomeImage(WlbxStringRespose respose1) {
        RequestParams params = new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        // May be null when no home type argument was given.
        params.put("homeType", mHomeType);
        WlbxStringRequest req = new WlbxStringRequest(METHOD_HOME_IMAGE, params, respose1);
        WlbxApplication.getInstance().getmRequestQueue().add(req);
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON for this shape, so callers
     * only test for null.
     */
    private CommonBean<List<Urlbean>> urlStringToJson(String urlString) {
        try {
            return new Gson().fromJson(urlString, new TypeToken<CommonBean<List<Urlbean>>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 更改viewpager轮播的图片
     */
    private void refreshImage(final List<Urlbean> urlbeanList) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    homeCarouseAdapter.refresh(urlbeanList);
                    resetDocts();
                    // Jumps to the first page only when there is one. Calling onPageSelected
                    // directly checks the matching dot even if the current item did not change and
                    // no selection event fires.
                    if (homeCarouseAdapter.getCount() > 0)
                        viewpager.setCurrentItem(0);
                    onPageChangeListener.onPageSelected(viewpager.getCurrentItem());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the dot strip with one RadioButton per adapter item. Each dot is drawn only by the
     * selector drawable, because an empty StateListDrawable replaces the button graphic.
     */
    private void resetDocts() {
        int count = homeCarouseAdapter.getCount();
        debugI("添加" + count + "个圆点");
        viewpagerstrip.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getActivity());
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setButtonDrawable(new StateListDrawable());
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setPadding(5, 0, 5, 0);
            radioButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.homeviewpage_strip_selector), null, null, null);
            viewpagerstrip.addView(radioButton);
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                // Checks the dot at the page's index, and the RadioGroup unchecks the others; if
                // no dot exists at that index, the failure is ignored.
                RadioButton radioButton = (RadioButton) viewpagerstrip.getChildAt(position);
                radioButton.setChecked(true);
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private TimerTask timetask = new TimerTask() {
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A single page does not scroll.
                        if (viewpager.getAdapter().getCount() == 1) {
                            return;
                        }
                        int item = viewpager.getCurrentItem();
                        // Trace with 3 pages, starting at page 0 with order false: page 0 flips
                        // order to true and moves to 1, then 2; at 2 it flips to false and goes
                        // back to 1, then 0, and so on.
                        if (item == 0 || item == viewpager.getAdapter().getCount() - 1) {
                            order = !order;
                        }
                        if (order) {
                            if (item + 1 <= viewpager.getAdapter().getCount()) {
                                viewpager.setCurrentItem(item + 1);
                            } else {
                                order = !order;
                            }
                        } else {
                            if (item - 1 >= 0) {
                                viewpager.setCurrentItem(item - 1);
                            } else {
                                order = !order;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    };

    private WlbxStringRespose respose = new WlbxStringRespose() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            CommonBean<List<Urlbean>> common = urlStringToJson(response);
            // Replies that fail to parse or lack the success flag are ignored, leaving the current
            // images and cache as they are.
            if (common != null && common.getSuccess()) {
                debugI("从网络取得:", response);
                if (!isLoadFormDisk) {
                    refreshImage(common.getObj());
                }
                // Built with the same format as in onActivityCreated, so the next start reads this
                // entry.
                String cacheKey = String.format(Locale.getDefault(), "%s_homeType=%s_v%s_%d", METHOD_HOME_IMAGE, mHomeType, AppUtil.getVersionName(getContext()), AppUtil.getVersionCode(getContext()));
                WlbxApplication.getInstance().getmDiskhttpCache().putString(cacheKey, response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }
    };
}
