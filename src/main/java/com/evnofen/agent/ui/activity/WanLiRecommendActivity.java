/*
 * Shows products in tabs, one per suitable group fetched from the server plus a leading all tab.
 * initData sets the title and calls loadSuitableGroups; on a "1000" reply the groups are parsed,
 * an entry with an empty code is put first, and names and codes are copied into parallel lists.
 * initPager then builds one SubProductListFragment per group, each given its group code under
 * key_group, and only afterwards initIndicator builds the tab strip. Because all of these use the
 * same order, list index i, tab i and page i refer to the same group.
 */
package com.evnofen.agent.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnofen.agent.R;
import com.evnofen.agent.base.BaseActivity;
import com.evnofen.agent.bean.SuitableGroupBean;
import com.evnofen.agent.ui.fragment.SubProductListFragment;
import com.evnofen.agent.view.ScaleTransitionPagerTitleView;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import network.ApiClient;
import network.ApiService;
import network.ResponseCallback;

import com.evnofen.agent.MyFragmentPagerAdapter;

public class WanLiRecommendActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitleTV;
    @BindView(R.id.backIcon)
    ImageView mBackIV;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Tab titles, filled in groupBeans order so index i matches page i; getCount and getTitleView
     * read it.
     */
    private List<String> groupNames = new ArrayList<>();
    /**
     * Group codes, in the same order as groupNames.
     */
    private List<String> groupCodes = new ArrayList<>();
    /**
     * Replaced by the server's list on success, with the all entry inserted at index 0; initPager
     * and tab clicks index into it.
     */
    private List<SuitableGroupBean.DataDTO> groupBeans = new ArrayList<>();
    /**
     * Holds the code of the most recently clicked tab.
     */
    private String suitableGroup;
    /**
     * Reassigned for every page in initPager.
     */
    Bundle bundle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wan_li_recommend;
    }

    @Override
    public void initData() {
        mTitleTV.setText("星河优选");
        loadSuitableGroups();
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.backIcon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon:
                finish();
                break;
        }
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, tabs keep their natural width and the strip scrolls sideways
        // instead of squeezing all titles into the screen width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return groupNames == null ? 0 : groupNames.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {


                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 20 dp width set below instead of
                // the title's width; dip2px turns the dp values into pixels for the device.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtil.dip2px(context, 4));
                indicator.setLineWidth(DensityUtil.dip2px(context, 20));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3));
                // Different interpolators for the two ends make the line stretch and then catch up
                // as the pager scrolls.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#F68657"));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                // index is below getCount, that is groupNames.size(), so this lookup stays in
                // range.
                pagerTitleView.setText(groupNames.get(index));
                pagerTitleView.setTextSize(18);
                pagerTitleView.setNormalColor(Color.parseColor("#828282"));
                pagerTitleView.setSelectedColor(Color.parseColor("#F68657"));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A title click moves the pager to the same index; swipes are mirrored
                        // back to the tabs by ViewPagerHelper.
                        mViewPager.setCurrentItem(index);
                        suitableGroup = groupBeans.get(index).getSuitableGroup();
                    }
                });

                // The scaling title is shown inside a BadgePagerTitleView; no badge is set on it
                // here.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                badgePagerTitleView.setInnerPagerTitleView(pagerTitleView);

                return badgePagerTitleView;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the underline
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

    }


    /**
     * 设置ViewPager
     */
    private void initPager(final int pos) {

        // One fragment per group in groupBeans order, so page i shows group i; for the all entry
        // key_group is an empty string.
        List<Fragment> publicSubs = new ArrayList<>();
        for (int index = 0; index < groupBeans.size(); index++) {
            Fragment publicSubFragment = new SubProductListFragment();

            // A fresh Bundle per fragment is needed because setArguments keeps the bundle it is
            // given; sharing one would leave every page with the last group's code.
            bundle = new Bundle();
            bundle.putString("key_group", groupBeans.get(index).getSuitableGroup());
            publicSubFragment.setArguments(bundle);
            publicSubs.add(index, publicSubFragment);
        }

        MyFragmentPagerAdapter mainslideadapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), publicSubs);
        mViewPager.setAdapter(mainslideadapter);
        // A limit equal to the page count keeps every created page alive; groups A and B plus all
        // give a limit of 3.
        mViewPager.setOffscreenPageLimit(publicSubs.size());

        // false jumps straight to pos without the scroll animation; the indicator is built after
        // the adapter so its tab count matches the pages.
        mViewPager.setCurrentItem(pos, false);
        initIndicator();
    }

    public void loadSuitableGroups() {
        Map<String, String> map = new HashMap<>();
        // Both filters are sent as empty strings.
        map.put("suitableGroup", "");
        map.put("suitableGroupName", "");
        AppLogger.log(JSON.toJSONString(map));

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                AppLogger.log(e.getMessage());
                Toast.makeText(WanLiRecommendActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                AppLogger.log("适用人群----" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("1000".equals(code)) {
                    SuitableGroupBean resultBean = JSON.parseObject(result, SuitableGroupBean.class);
                    // Example: a reply listing groups A and B becomes [all, A, B], giving three
                    // names, three codes, three tabs and three pages.
                    groupBeans = resultBean.getData();
                    //添加“全部”分类
                    groupBeans.add(0, new SuitableGroupBean.DataDTO("", "全部"));
                    for (SuitableGroupBean.DataDTO dataDTO : groupBeans) {
                        groupNames.add(dataDTO.getSuitableGroupName());
                        groupCodes.add(dataDTO.getSuitableGroup());
                    }
                    // The screen always opens on the all tab at index 0.
                    initPager(0);

                } else {
                    Toast.makeText(WanLiRecommendActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            }

        };

        ApiService service = ApiClient.instance.create(ApiService.class);
        service.getSuitableGroups(map).subscribe(callback);

    }
}
