/*
 * Share home screen: a banner with a page indicator above three tabs (articles, posters, platform
 * news) hosted in a ViewPager. Each resume requests the banner with imgType 3, fills the carousel
 * and stores editClickUrl in the static sToEditUrl, which ArticleFragment reads for its edit
 * button and which onDestroyView clears. Selecting a tab, or an EventRefreshList naming this
 * class, sends a new EventRefreshList naming the visible tab's fragment class, which that fragment
 * matches against itself to reload.
 */
package com.evnofen.restructure.share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Event;
import com.fastlib.app.EventObserver;
import com.fastlib.utils.N;
import com.fastlib.widget.Indicator;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.LoginActivity;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.CommonFragmentViewPager;
import com.evnofen.restructure.commom.widget.Banner;
import com.evnofen.restructure.share.bean.EventRefreshList;
import com.evnofen.restructure.share.bean.ResponseBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 分享模块首页
 */
public class IndexFragment extends Fragment {
    /**
     * Also used by MomentsFragment, which calls the same method with another imgType.
     */
    public static final String METHOD_BANNER="queryShareBannerInfo";

    Indicator mIndicator;
    Banner mBanner;
    TabLayout mTabLayout;
    ViewPager mViewPager;

    /**
     * Static so ArticleFragment can read it without a reference to this fragment; set by a
     * successful banner response and reset to null in onDestroyView.
     */
    public static String sToEditUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.page_share,null);
        initView(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the banner, but not the tabs, each time this fragment resumes.
        System.out.println("IndexFragment refresh");
        requestBanner();
    }

    private void initView(View rootView){
        mIndicator=rootView.findViewById(R.id.indicator);
        mBanner=rootView.findViewById(R.id.banner);
        mTabLayout=rootView.findViewById(R.id.tabLayout);
        mViewPager=rootView.findViewById(R.id.viewPager);
        // Order is significant: the switch statements map positions 0, 1, 2 to these classes in
        // this order.
        List<Pair<String,Fragment>> fragments=new ArrayList<>();
        fragments.add(Pair.create("最新文章",new ArticleFragment()));
        fragments.add(Pair.create("图片海报",new PosterFragment()));
        fragments.add(Pair.create("平台资讯",new PlatformInfoFragment()));
        // A limit of 4 exceeds the three pages, so every tab fragment stays alive and subscribed
        // to refresh events.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new CommonFragmentViewPager(getChildFragmentManager(),fragments));
        mTabLayout.setupWithViewPager(mViewPager);

        // Banner drives the indicator; requestBanner sets its item count.
        mBanner.setmIndicator(mIndicator);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // 判断是否登录
                if(i==2&&!WlbxAccountManage.getInstance().isUserIsLogin()){
                    Intent intent=new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                // Stays null for any position outside 0 to 2, and an event with a null class
                // matches no fragment.
                Class<?> cls=null;
                switch (i){
                    case 0:
                        cls= ArticleFragment.class;
                        break;
                    case 1:
                        cls=PosterFragment.class;
                        break;
                    case 2:
                        cls= PlatformInfoFragment.class;
                        break;
                }
                // For example, swiping to the posters tab (position 1) sends PosterFragment.class,
                // and only PosterFragment reacts.
                EventObserver.getInstance().sendEvent(new EventRefreshList(cls));
            }
        });

        // Registers eRefreshList; onDestroyView unsubscribes.
        EventObserver.getInstance().subscribe(this);
    }


    /**
     * 请求头部baner
     */
    private void requestBanner(){
        RequestParams requestParams=new RequestParams();
        requestParams.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        // MomentsFragment sends "4" to the same method.
        requestParams.put("imgType","3");

        // The anonymous TypeToken subclass keeps the generic type CommonBean<ResponseBanner>, so
        // Gson can build the nested bean.
        WlbxGsonRequest<CommonBean<ResponseBanner>> bannerRequest=new WlbxGsonRequest<CommonBean<ResponseBanner>>(METHOD_BANNER, requestParams, new TypeToken<CommonBean<ResponseBanner>>(){}.getType(), new WlbxGsonResponse<CommonBean<ResponseBanner>>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // The response can arrive after the fragment has left its activity; returning here
                // avoids calling getString without a context.
                if (getActivity() == null) return;
                N.showShort(getContext(),getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean<ResponseBanner> bannerCommonBean) {
                super.onResponse(bannerCommonBean);
                // Only a successful response with a body updates the banner and edit URL; any
                // other response shows the server's message.
                if(bannerCommonBean.getSuccess()&&bannerCommonBean.getObj()!=null) {
                    // Stored even when imgList is null, so the edit button can work without banner
                    // images.
                    sToEditUrl=bannerCommonBean.getObj().editClickUrl;
                    List<String> list = new ArrayList<>();
                    // With a null imgList, the indicator count is left as it was and the banner
                    // gets an empty list; with three entries, the count becomes 3 and the three
                    // URLs keep their order.
                    if(bannerCommonBean.getObj().imgList!=null) {
                        mIndicator.setItemCount(bannerCommonBean.getObj().imgList.size());
                        for (ResponseBanner.BannerBean b : bannerCommonBean.getObj().imgList) {
                            list.add(b.imgUrl);
                        }
                    }
                    mBanner.setData(list);
                }else{
                    N.showShort(getContext(),bannerCommonBean.getMsg());
                }
            }
        });
        // Runs through the app-wide Volley queue; the callbacks above handle the result.
        WlbxApplication.getInstance().getmRequestQueue().add(bannerRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view, so ArticleFragment's edit button does nothing until the next
        // banner response.
        sToEditUrl=null;
        EventObserver.getInstance().unsubscribe(this);
    }

    @Event
    public void eRefreshList(EventRefreshList eventRefreshList){
        // Reacts only to events naming IndexFragment: it readdresses the refresh to whichever tab
        // is visible, then reloads the banner.
        if(eventRefreshList.getmClass()==getClass()) {
            System.out.println("IndexFragment refresh");
            // For example, while on the platform news tab, index 2 forwards the refresh to
            // PlatformInfoFragment.class.
            int index=mViewPager.getCurrentItem();
            Class<?> cls=null;
            switch (index){
                case 0:
                    cls= ArticleFragment.class;
                    break;
                case 1:
                    cls=PosterFragment.class;
                    break;
                case 2:
                    cls=PlatformInfoFragment.class;
                    break;
            }
            EventObserver.getInstance().sendEvent(new EventRefreshList(cls));
            requestBanner();
        }
    }
}
