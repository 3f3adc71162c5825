/*
 * Activity that hosts day, week and month calendar fragments in a ViewPager kept in step with a
 * three-button RadioGroup. An optional ARG_STR_TIME string is passed as an argument to all three
 * fragments. ARG_INT_PAGE_INDEX picks the starting page and checked button. The add button opens
 * AddBacklogActivity and passes the current page's date when that fragment implements
 * ContainDateInterface.
 */
package com.evnofen.restructure.backlog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fastlib.adapter.CommonFragmentViewPagerAdapter;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.evnofen.agent.R;
import com.evnofen.restructure.backlog.fragment.CalendarDayFragment;
import com.evnofen.restructure.backlog.fragment.CalendarMonthFragment;
import com.evnofen.restructure.backlog.fragment.CalendarWeekFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：基础日历界面
 */
public class CalendarActivity extends FastActivity
{
	@Bind(R.id.viewPager)
	ViewPager mViewPager;
	@Bind(R.id.radioGroup)
	RadioGroup mDateType;

	public static final String ARG_STR_TIME="time"; //选中日期
	public static final String ARG_INT_PAGE_INDEX="pageIndex";//跳转页面

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_calendar);
		init();
	}

	private void init()
	{
		// Insertion order fixes the page indices (0 day, 1 week, 2 month) that the radio switch
		// and the starting check rely on.
		List<Pair<String,Fragment>> pairList=new ArrayList<>(3);
		pairList.add(Pair.create("日",new CalendarDayFragment()));
		pairList.add(Pair.create("周",new CalendarWeekFragment()));
		pairList.add(Pair.create("月",new CalendarMonthFragment()));
		String time=getIntent().getStringExtra(ARG_STR_TIME);//当前选中日期
		if(!TextUtils.isEmpty(time)){
			Bundle argument=new Bundle();
			argument.putString(ARG_STR_TIME,time);
			// All three fragments receive the same Bundle instance.
			for(Pair<String,Fragment> pair:pairList) pair.second.setArguments(argument);
		}
		CommonFragmentViewPagerAdapter adapter=new CommonFragmentViewPagerAdapter(getSupportFragmentManager(),pairList);
		// A limit of 2 keeps both other pages alive around any page, so all three fragments stay
		// created while switching.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(getIntent().getIntExtra(ARG_INT_PAGE_INDEX,0));
		// Index 1 checks the week button, index 2 the month button; every other value checks the day
		// button. check runs before the listener is set, so it does not move the pager.
		int pageIndex=getIntent().getIntExtra(ARG_INT_PAGE_INDEX,0);
		mDateType.check(pageIndex==1?R.id.selectWeek:pageIndex==2?R.id.selectMonth:R.id.selectDay);
		mDateType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch(checkedId){
					case R.id.selectDay:mViewPager.setCurrentItem(0);break;
					case R.id.selectWeek:mViewPager.setCurrentItem(1);break;
					case R.id.selectMonth:mViewPager.setCurrentItem(2);break;
					// Any unknown button id only logs and leaves the page unchanged.
					default:Log.d(CalendarActivity.class.getSimpleName(),"错误的日期类型选择");
				}
			}
		});
	}

	@Bind(R.id.back)
	public void back(View back)
	{
		finish();
	}

	@Bind(R.id.add)
	public void addBacklog(View add)
	{
		Intent intent=new Intent(CalendarActivity.this,AddBacklogActivity.class);
		// Asks the adapter for the fragment at the current page index; a fragment that does not
		// implement the interface yields no time extra, so AddBacklogActivity defaults to now.
		Fragment fragment=((CommonFragmentViewPagerAdapter)mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
		if(fragment instanceof ContainDateInterface)
			intent.putExtra(AddBacklogActivity.ARG_LONG_SET_TIME,((ContainDateInterface)fragment).getDate());
		startActivity(intent);
	}

	/**
	 * Implemented by calendar fragments that can report their selected date in milliseconds;
	 * AddBacklogActivity keeps only the day of that value.
	 */
	public interface ContainDateInterface
	{
		long getDate();
	}
}
