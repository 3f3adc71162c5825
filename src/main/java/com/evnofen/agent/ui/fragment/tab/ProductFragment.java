/*
 * Builds the product screen: a scrollable row of subtype titles over a stack of product-list
 * fragments, and a left drawer of tag filters for issue mode, partner and subtype. loadAllData
 * fires three list requests; each success fills a tag group, and the subtype response also builds
 * the titles and one list fragment per subtype. Tag selections are written straight into the
 * shared AppConfig fields, and the confirm button or a title click packs them into a FilterEvent
 * posted on the event bus. The filter icon turns orange whenever any of the three AppConfig
 * filters is non-empty. Sticky bus events received after registration can preselect an issue mode
 * or repaint the icon.
 */
package com.evnofen.agent.ui.fragment.tab;

import event.FilterChangedEvent;
import event.FilterEvent;
import event.IssueModeEvent;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bus.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

import config.AppConfig;

import butterknife.BindView;
import butterknife.OnClick;

import network.ApiClient;
import network.ApiService;
import network.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnofen.agent.R;
import com.evnofen.agent.bean.InOnlineBean;
import com.evnofen.agent.bean.PartnerBean;
import com.evnofen.agent.bean.ProductSubType;
import com.evnofen.agent.bean.SuitableGroupBean;
import com.evnofen.agent.ui.fragment.ProductListFragment;
import com.evnofen.agent.view.ScaleTransitionPagerTitleView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import util.NavigationHelper;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

import base.BaseFragment;

/**
 * 产品筛选页
 *
 */
public class ProductFragment extends BaseFragment {

  @BindView(value = R.id.rl_search)
  RelativeLayout rlGoToSearch;
  @BindView(value = R.id.tv_keyword)
  TextView tvKeyword;
  @BindView(value = R.id.tv_sign)
  TextView tvSign;
  @BindView(value = R.id.iv_filter)
  ImageView ivFilter;
  @BindView(R.id.iv_close_menu)
  ImageView ivCloseMenu;
  @BindView(R.id.tfl_in_online)
  TagFlowLayout tflInOnline;
  @BindView(R.id.tfl_partner)
  TagFlowLayout tflPartner;
  @BindView(R.id.tfl_sub_type)
  TagFlowLayout tflSubType;
  @BindView(R.id.tfl_suitable_group)
  TagFlowLayout tflSuitableGroup;
  @BindView(R.id.btn_reset)
  Button btnReset;
  @BindView(R.id.btn_confirm)
  Button btnConfirm;
  @BindView(R.id.drawer_layout)
  DrawerLayout mDrawerLayout;

  @BindView(R.id.magic_indicator)
  MagicIndicator magicIndicator;
  /**
   * titles and subTypeCodes run parallel to subTypeList and fragments by index; index 0 is the
   * prepended entry with an empty code.
   */
  private List<String> titles = new ArrayList<>();
  private List<String> subTypeCodes = new ArrayList<>();
  private List<InOnlineBean.DataDTO> inOnlineList = new ArrayList<>();
  private List<PartnerBean.DataDTO> partnerList = new ArrayList<>();
  private List<ProductSubType.DataDTO> subTypeList = new ArrayList<>();
  private List<SuitableGroupBean.DataDTO> suitableGroupList = new ArrayList<>();
  private List<Fragment> fragments = new ArrayList<>();
  /**
   * Drives the indicator's selected page directly, since no ViewPager is attached to it here.
   */
  private ViewPagerHelper pagerHelper = new ViewPagerHelper();
  /**
   * Holds only the issue-mode adapter; it stays null until the issue list loads, and
   * preselectIssueMode depends on it.
   */
  TagAdapter filterAdapter;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_product;
  }

  @Override
  public void initData() {
    loadAllData();
  }

  /**
   * Passing the lists back in builds fresh adapters with nothing selected, which clears the tags;
   * the matching AppConfig values are then blanked. The indicator colour is not repainted and no
   * event is posted until confirm.
   */
  private void resetFilters() {
    setupInOnlineTags(inOnlineList);
    AppConfig.issueMode = "";
    setupSubTypeTags(subTypeList);
    AppConfig.productSubType = "";
    setupPartnerTags(partnerList);
    AppConfig.partnerId = "";
  }

  @Override
  public void initDrawer() {
    //禁鼠手势滑动
    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerSlide(View drawerView, float slideOffset) {

      }

      @Override
      public void onDrawerOpened(View drawerView) {

      }

      @Override
      public void onDrawerClosed(View drawerView) {

      }

      @Override
      public void onDrawerStateChanged(int newState) {

      }
    });
  }

  /**
   * Appends one ProductListFragment per subtype entry, so fragment i belongs to title i only while
   * the list starts empty. Page 0 and fragment 0, the prepended entry, are then selected.
   */
  private void initFragments(List<ProductSubType.DataDTO> productCategories) {
    for (int i = 0; i < productCategories.size(); i++) {
      Fragment fragment = new ProductListFragment();
      fragments.add(fragment);
    }
    initIndicator();
    pagerHelper.setCurrentItem(0, false);
    switchFragment(0);
  }


  @OnClick({
    R.id.rl_search,
    R.id.iv_close_menu,
    R.id.ll_filter,
    R.id.btn_confirm,
    R.id.btn_reset
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_search:
        NavigationHelper.navigate(getActivity(), "product");
        break;
      case R.id.iv_close_menu:
        mDrawerLayout.closeDrawer(Gravity.START);

        break;
      case R.id.ll_filter:
        mDrawerLayout.openDrawer(Gravity.START);
        break;
      case R.id.btn_confirm:
        mDrawerLayout.closeDrawer(Gravity.START);
        // The empty subtype maps to page 0 because "" is the first code in subTypeCodes; for
        // example, confirming with no subtype tag selected returns to the first title.
        pagerHelper.selectPage(subTypeCodes.indexOf(AppConfig.productSubType));
        FilterEvent  filterEvent= new FilterEvent();
        filterEvent.setIssueMode(AppConfig.issueMode);
        filterEvent.setPartnerId(AppConfig.partnerId);
        filterEvent.setProductSubType(AppConfig.productSubType);
        filterEvent.setProductName(AppConfig.searchKeyword);
        // Posted non-sticky, so only subscribers registered at this moment receive it.
        EventBusHelper.getInstance().post((filterEvent));
        // The same grey-or-orange check runs in onResume and refreshFilter: grey only when all
        // three filters are empty.
        if (TextUtils.isEmpty(AppConfig.issueMode)
                && TextUtils.isEmpty(AppConfig.partnerId)
                && TextUtils.isEmpty(AppConfig.productSubType)) {
          tvSign.setTextColor(getActivity().getColor(R.color.hl_grey));
          ivFilter.setBackgroundResource(R.drawable.icon_filter_grey);
        } else {
          tvSign.setTextColor(getActivity().getColor(R.color.hl_orange));
          ivFilter.setBackgroundResource(R.drawable.icon_filter_orange);
        }
        break;
      case R.id.btn_reset:
        resetFilters();
        break;

    }
  }


  private void setupInOnlineTags(List<InOnlineBean.DataDTO> dataList) {
    // When a tag is marked selected the adapter callback blanks issueMode; the select listener
    // below then rebuilds it from the full selection set.
    filterAdapter = new TagAdapter<InOnlineBean.DataDTO>(dataList) {

      @Override
      public void onSelected(int position, View view) {
        super.onSelected(position, view);
        AppConfig.issueMode = "";

      }
      @Override
      public View getView(FlowLayout parent, int position, InOnlineBean.DataDTO o) {
        TextView tv = (TextView) mInflater.inflate(R.layout.item_filter, tflInOnline, false);
        tv.setText(o.getIssueName());
        return tv;
      }
    };
    tflInOnline.setAdapter(filterAdapter);
    tflInOnline.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
      @Override
      public void onSelected(Set<Integer> selectPosSet) {
        AppConfig.issueMode = "";
        // If several positions are selected, the last one iterated wins; an empty set leaves
        // issueMode as "".
        for (Integer integer : selectPosSet) {
          AppConfig.issueMode = dataList.get(integer).getIssueCode();
        }
        AppLogger.log(AppConfig.issueMode + "-----");

      }
    });
  }

  private void initIndicator() {

    magicIndicator.setBackgroundColor(Color.WHITE);
    CommonNavigator commonNavigator = new CommonNavigator(mContext);
    // Without adjust mode the titles keep their own width and the strip can scroll sideways.
    commonNavigator.setAdjustMode(false); //出现滚动
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return titles == null ? 0 : titles.size();
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setText(titles.get(index));
        simplePagerTitleView.setTextSize(18);
        simplePagerTitleView.setNormalColor(Color.parseColor("#828282"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#F68657"));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The posted event carries this page's subtype code plus the current global filters,
            // while AppConfig.productSubType itself is left unchanged. It is sticky, so
            // subscribers that register after the post still receive it.
            pagerHelper.selectPage(index);
            FilterEvent filterEvent = new FilterEvent();
            filterEvent.setProductSubType(subTypeList.get(index).getProductSubType());
            filterEvent.setProductName(AppConfig.searchKeyword);
            filterEvent.setIssueMode(AppConfig.issueMode);
            filterEvent.setPartnerId(AppConfig.partnerId);
            EventBusHelper.getInstance().postSticky(filterEvent);
            // Runs after the post, so a fragment added for the first time here can pick up the
            // sticky event when it registers.
            switchFragment(index);

          }
        });
        BadgePagerTitleView badgeView = new BadgePagerTitleView(context);
        badgeView.setInnerPagerTitleView(simplePagerTitleView);

        return badgeView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Exact mode draws a fixed 20dp line under the selected title whatever the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(DensityUtil.dp2px(context, 4));
        indicator.setLineWidth(DensityUtil.dp2px(context, 20));
        indicator.setRoundRadius(DensityUtil.dp2px(context, 3));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(Color.parseColor("#F68657"));
        return indicator;
      }

      @Override
      public float getTitleWeight(Context context, int index) {
        return 1f;
      }
    });
    magicIndicator.setNavigator(commonNavigator);
    pagerHelper.bind(magicIndicator);
  }


  private void setupPartnerTags(List<PartnerBean.DataDTO> dataList) {
    tflPartner.setAdapter(new TagAdapter<PartnerBean.DataDTO>(dataList) {

      @Override
      public void onSelected(int position, View view) {
        super.onSelected(position, view);
        AppConfig.partnerId = "";

      }

      @Override
      public View getView(FlowLayout parent, int position, PartnerBean.DataDTO o) {
        TextView tv = (TextView) mInflater.inflate(R.layout.item_filter, tflPartner, false);
        tv.setText(o.getPartnerName());
        return tv;
      }
    });
    tflPartner.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
      @Override
      public void onSelected(Set<Integer> selectPosSet) {
        AppConfig.partnerId = "";
        for (Integer integer : selectPosSet) {
          // Partners accumulate as a comma-joined list with a trailing comma; for example,
          // selected IDs 7 and 9 give "7,9,", and nothing selected gives "".
          AppConfig.partnerId += dataList.get(integer).getPartnerId() + ",";
        }
        AppLogger.log(AppConfig.partnerId + "-----");

      }
    });
  }

  private void setupSubTypeTags(List<ProductSubType.DataDTO> dataList) {
    tflSubType.setAdapter(new TagAdapter<ProductSubType.DataDTO>(dataList) {

      @Override
      public void onSelected(int position, View view) {
        super.onSelected(position, view);
        AppConfig.productSubType = "";

      }

      @Override
      public View getView(FlowLayout parent, int position, ProductSubType.DataDTO o) {
        TextView tv = (TextView) mInflater.inflate(R.layout.item_filter, tflSubType, false);
        tv.setText(o.getProductSubTypeName());
        return tv;
      }
    });
    tflSubType.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
      @Override
      public void onSelected(Set<Integer> selectPosSet) {
        AppConfig.productSubType = "";
        for (Integer integer : selectPosSet) {
          // As with issue mode, only the last iterated position is kept.
          AppConfig.productSubType = dataList.get(integer).getProductSubType();
        }
        AppLogger.log(AppConfig.productSubType + "-----");

      }
    });
  }

  private void switchFragment(int index) {
    // Precondition: mContext is an AppCompatActivity; the activity's fragment manager is used, not
    // this fragment's child manager.
    FragmentTransaction transaction = ((AppCompatActivity) mContext)
      .getSupportFragmentManager()
      .beginTransaction();

    int size = fragments.size();
    for (int i = 0; i < size; i++) {
      // Hides every other fragment that has been added; fragments never shown are skipped, since
      // they are not in the manager yet.
      if (i == index) {
        continue;
      }
      Fragment fragment = fragments.get(i);
      if (fragment.isAdded()) {
        transaction.hide(fragment);
      }
    }

    Fragment fragment = fragments.get(index);
    if (fragment.isAdded()) {
      // Hiding and then showing the same fragment in one transaction leaves it visible.
      transaction.hide(fragment).show(fragment);
    } else {
      // A fragment is added into fl_product_list on its first visit only, so list fragments are
      // created lazily.
      transaction.add(R.id.fl_product_list, fragment);
    }
    transaction.commit();
  }

  public void loadInOnlineData() {

    Map<String, String> params = new HashMap<>();
    // All query fields are sent as empty strings.
    params.put("issueCode", "");
    params.put("issueName", "");
    ApiClient.instance
      .create(ApiService.class)
      .getIssueList(params)
      .subscribe(new ResponseCallback() {
        @Override
        public void onError(Throwable e) {
          AppLogger.log(e.getMessage());
        }

        @Override
        public void onSuccess(String response) {
          JSONObject jsonObject = JSON.parseObject(response);
          String code = jsonObject.getString("code");
          String msg = jsonObject.getString("msg");
          // Only a "1000" code counts as success; any other code shows the server's msg in a toast
          // and leaves the tags untouched.
          if ("1000".equals(code)) {
            InOnlineBean inOnlineBean = JSON.parseObject(response, InOnlineBean.class);
            inOnlineList = inOnlineBean.getData();
            setupInOnlineTags(inOnlineList);
            // filterAdapter exists only now, so an issue mode set earlier by a sticky
            // IssueModeEvent is applied to the tags here.
            preselectIssueMode();
          } else {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
          }

        }
      });
  }

  public void loadPartnerData() {

    Map<String, String> params = new HashMap<>();
    params.put("partnerId", "");
    params.put("partnerName", "");
    ApiClient.instance
      .create(ApiService.class)
      .getPartnerList(params)
      .subscribe(new ResponseCallback() {
        @Override
        public void onError(Throwable e) {
          AppLogger.log(e.getMessage());
        }

        @Override
        public void onSuccess(String response) {
          AppLogger.log("--v--" + response);
          JSONObject jsonObject = JSON.parseObject(response);
          String code = jsonObject.getString("code");
          String msg = jsonObject.getString("msg");
          if ("1000".equals(code)) {
            PartnerBean partnerBean = JSON.parseObject(response, PartnerBean.class);
            partnerList = partnerBean.getData();
            setupPartnerTags(partnerList);
          } else {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
          }

        }
      });
  }

  public void loadSubTypeData() {
    Map<String, String> params = new HashMap<>();
    params.put("productSubType", "");
    params.put("productSubTypeName", "");
    ApiClient.instance
      .create(ApiService.class)
      .getProductSubTypeList(params)
      .subscribe(new ResponseCallback() {
        @Override
        public void onError(Throwable e) {
          AppLogger.log(e.getMessage());
          Toast.makeText(getActivity(), "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(String response) {
          JSONObject jsonObject = JSON.parseObject(response);
          String code = jsonObject.getString("code");
          String msg = jsonObject.getString("msg");
          if ("1000".equals(code)) {
            ProductSubType productSubType = JSON.parseObject(response, ProductSubType.class);
            subTypeList = productSubType.getData();
            // An entry with an empty code is prepended before titles and codes are copied, so it
            // becomes title 0 and page 0 and stands for no subtype filter.
            subTypeList.add(0, new ProductSubType.DataDTO("", "热销"));
            //一级菜单
            for (ProductSubType.DataDTO dataDTO : subTypeList) {
              titles.add(dataDTO.getProductSubTypeName());
              subTypeCodes.add(dataDTO.getProductSubType());
            }
            // Fragments and the indicator are built before the subtype tags, so the first list is
            // shown even if tag setup comes later.
            initFragments(subTypeList);
            setupSubTypeTags(subTypeList);
          } else {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
          }

        }
      });
  }


  public void loadAllData() {
    // Shows the current search keyword, which also travels as productName in each FilterEvent.
    tvKeyword.setText(AppConfig.searchKeyword);
    loadInOnlineData();
    loadPartnerData();
    loadSubTypeData();
    // The three filters and any leftover sticky FilterEvent are cleared, so a fresh load starts
    // unfiltered.
    AppConfig.productSubType = "";
    AppConfig.partnerId = "";
    AppConfig.issueMode = "";
    EventBusHelper.getInstance().removeStickyEvent(FilterEvent.class);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onResume.
    EventBusHelper.getInstance().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // onResume runs on every return to the fragment, so registration is guarded; registering
    // delivers the latest sticky FilterChangedEvent and IssueModeEvent at once.
    if (!EventBusHelper.getInstance().isRegistered(this)) {
      EventBusHelper.getInstance().register(this);
    }
    tvKeyword.setText(AppConfig.searchKeyword);
    if (TextUtils.isEmpty(AppConfig.issueMode)
            && TextUtils.isEmpty(AppConfig.partnerId)
            && TextUtils.isEmpty(AppConfig.productSubType)) {
      tvSign.setTextColor(getActivity().getColor(R.color.hl_grey));
      ivFilter.setBackgroundResource(R.drawable.icon_filter_grey);
    } else {
      tvSign.setTextColor(getActivity().getColor(R.color.hl_orange));
      ivFilter.setBackgroundResource(R.drawable.icon_filter_orange);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void refreshFilter(FilterChangedEvent event) {
    if (TextUtils.isEmpty(AppConfig.issueMode)
            && TextUtils.isEmpty(AppConfig.partnerId)
            && TextUtils.isEmpty(AppConfig.productSubType)) {
      tvSign.setTextColor(getActivity().getColor(R.color.hl_grey));
      ivFilter.setBackgroundResource(R.drawable.icon_filter_grey);
    } else {
      tvSign.setTextColor(getActivity().getColor(R.color.hl_orange));
      ivFilter.setBackgroundResource(R.drawable.icon_filter_orange);
    }
  }

  /**
   * Sticky, so an issue mode chosen elsewhere is applied on registration. If filterAdapter does
   * not exist yet, the tag is preselected once the issue list has loaded.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void refreshLayout(IssueModeEvent issueModeEvent) {
    // Stored even when the value is neither "Y" nor "N"; preselectIssueMode then changes no tag.
    AppConfig.issueMode = issueModeEvent.getIssueMode();
    AppLogger.log("出单方式---" + AppConfig.issueMode);
    if (filterAdapter != null) {
      preselectIssueMode();
    }
  }

  private void preselectIssueMode() {
    String issueMode = AppConfig.issueMode;
    // Maps by position in the loaded issue list: "Y" selects the second tag, "N" the first, and
    // any other value selects nothing.
    if ("Y".equals(issueMode)) {
      filterAdapter.setSelectedList(1);
    } else if ("N".equals(issueMode)) {
      filterAdapter.setSelectedList(0);
    }
    // If the adapter's onSelected override runs during preselection it blanks issueMode; restoring
    // the saved value undoes that.
    AppConfig.issueMode = issueMode;
  }
}
