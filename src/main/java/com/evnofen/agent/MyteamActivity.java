/*
 * Shows the user's team as two swipeable pages, each a MyTeamFragment. Page 0 gets type "01"
 * (direct referrals) and page 1 gets type "02" (indirect referrals). Each fragment reports back a
 * comma-separated "direct,indirect" count string, which relabels both tab titles. Tapping a tab
 * frame moves the pager to its page. Scrolling recolours the two titles and swaps which underline
 * view is shown.
 */
package com.evnofen.agent;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evnofen.inter.MCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的团队
 */
public class MyteamActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	ArrayList<HashMap<String, Object>> list;

	SimpleAdapter listItemAdapter = null;
	private ImageView mBack;
	private ViewPager vp;
	private TextView tv_line_hot;
	private TextView tv_line_my;
	private FrameLayout fl_gift_my;
	private FrameLayout fl_gift_hot;
	private TextView tv_over;
	private TextView tv_doing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.activity_myteam);
		intiView();
		mBack = (ImageView) findViewById(R.id.iv_wsxxActivity_back);
		// The backtome view closes the screen; mBack is only looked up here.
		findViewById(R.id.backtome).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void intiView() {
		tv_line_hot = (TextView) findViewById(R.id.tv_line_hot);
		tv_line_my = (TextView) findViewById(R.id.tv_line_my);
		tv_over = (TextView) findViewById(R.id.tv_over);
		// When the leader flag is "02", the indirect-referral title is hidden, though its frame
		// keeps its click listener.
		if (Common.isGroupLeader.equals("02")) {
			tv_over.setVisibility(View.GONE);
		}
		tv_doing = (TextView) findViewById(R.id.tv_doing);
		fl_gift_my = (FrameLayout) findViewById(R.id.fl_gift_my);
		fl_gift_hot = (FrameLayout) findViewById(R.id.fl_gift_hot);
		fl_gift_my.setOnClickListener(this);
		fl_gift_hot.setOnClickListener(this);

		vp = (ViewPager) findViewById(R.id.list_viewpager);
		// 创建一个集合，装填Fragment
		List<Fragment> fragments = new ArrayList<Fragment>();

		MyTeamFragment field_screw = new MyTeamFragment();// 我推广的人
		Bundle bundle_fieldscrew = new Bundle();
		bundle_fieldscrew.putString("type", "01");//"01"表示直接推荐,"02"表示间接推荐
		field_screw.setArguments(bundle_fieldscrew);
		// Example of the count string: "3,5" gives "我推荐的人(3)" and "我的间接推荐(5)", and "0,2" gives the
		// plain first title plus "我的间接推荐(2)". A single value such as "4" fails the length check
		// and leaves both titles unchanged.
		field_screw.setCallBack(new MCallBack() {
			@Override
			public void callBack(Object obj) {
				String str = (String) obj;
				if (str != null) {
					String[] data = str.split(",");
					if (data != null && data.length > 1) {
						if (data[0].equals("0")) {
							tv_doing.setText("我推荐的人");
						} else {
							tv_doing.setText("我推荐的人" + "(" + data[0] + ")");
						}
						if (data[1].equals("0")) {
							tv_over.setText("我的间接推荐");
						} else {
							tv_over.setText("我的间接推荐" + "(" + data[1] + ")");
						}
					}
				}
			}
		});

		MyTeamFragment indirectRecommendFragment = new MyTeamFragment();// 我间接推广的人
		Bundle b = new Bundle();
		b.putString("type", "02");//"01"表示直接推荐,"02"表示间接推荐
		indirectRecommendFragment.setArguments(b);
		// Same handling as the direct-referral callback, so whichever fragment reports last sets
		// both titles.
		indirectRecommendFragment.setCallBack(new MCallBack() {
			@Override
			public void callBack(Object obj) {
				String str = (String) obj;
				if (str != null) {
					String[] data = str.split(",");
					if (data != null && data.length > 1) {
						if (data[0].equals("0")) {
							tv_doing.setText("我推荐的人");
						} else {
							tv_doing.setText("我推荐的人" + "(" + data[0] + ")");
						}
						if (data[1].equals("0")) {
							tv_over.setText("我的间接推荐");
						} else {
							tv_over.setText("我的间接推荐" + "(" + data[1] + ")");
						}
					}
				}
			}
		});

		// 把Fragment加入到集合中
		fragments.add(field_screw);
		// List order fixes the page index: direct referrals are page 0 and indirect are page 1,
		// which onClick and onPageScrolled rely on.
		fragments.add(indirectRecommendFragment);
		MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		vp.setAdapter(mAdapter);
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// fl_gift_my opens the indirect page (1) and fl_gift_hot opens the direct page (0).
		if (v.getId() == R.id.fl_gift_my) {
			vp.setCurrentItem(1);
		}
		if (v.getId() == R.id.fl_gift_hot) {
			vp.setCurrentItem(0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {} // 滑动状态码

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg0 is the leftmost visible page, so during a drag from page 0 to page 1 the first
		// title stays highlighted until page 1 fully settles.
		switch (arg0) {
		case 0:
			tv_line_my.setVisibility(View.GONE);
			tv_line_hot.setVisibility(View.VISIBLE);
			tv_doing.setTextColor(Color.parseColor("#4897E2"));
			tv_over.setTextColor(Color.parseColor("#000000"));
			break;

		case 1:
			tv_line_my.setVisibility(View.VISIBLE);
			tv_line_hot.setVisibility(View.GONE);
			tv_over.setTextColor(Color.parseColor("#4897E2"));
			tv_doing.setTextColor(Color.parseColor("#000000"));
			break;
		}
	}

	@Override
	public void onPageSelected(int arg0) {} // 新的页码选择状态码

}
