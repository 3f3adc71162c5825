/*
 * Shows one month of a calendar with the selected day's to-do items listed below it. The selected
 * month comes from a "time" argument, and the fragment builds a weekday header grid, a day grid
 * and a swipe-to-delete list. It then loads the month's items from the server through the shared
 * Volley queue. The result fills the day grid, and the list shows the current day's items. The
 * previous and next buttons, day-change events and refresh events move or keep mCalendar and send
 * the request again. The fragment listens on the EventObserver bus from onCreateView until
 * onDestroyView.
 */
package com.evnofen.restructure.backlog.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Event;
import com.fastlib.app.EventObserver;
import com.fastlib.utils.N;
import com.fastlib.utils.TimeUtil;
import com.fastlib.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.backlog.activity.BacklogDetailActivity;
import com.evnofen.restructure.backlog.activity.CalendarActivity;
import com.evnofen.restructure.backlog.adapter.CalendarBacklogAdapterForRecycler;
import com.evnofen.restructure.backlog.adapter.DayForMonthAdapter;
import com.evnofen.restructure.backlog.adapter.WeekAdapter;
import com.evnofen.restructure.backlog.model_bean.Day;
import com.evnofen.restructure.backlog.model_bean.EventChangeDay;
import com.evnofen.restructure.backlog.model_bean.EventRefreshBacklog;
import com.evnofen.restructure.backlog.model_bean.EventRefreshThings;
import com.evnofen.restructure.backlog.model_bean.ResponseBacklog;
import com.evnofen.restructure.backlog.model_bean.ResponseBacklogWrapper;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 月视图
 */
public class CalendarMonthFragment extends Fragment implements AdapterView.OnItemClickListener,CalendarActivity.ContainDateInterface{
	/**
	 * Server method names passed to WlbxGsonRequest: the list name is used by requestBacklog and
	 * the delete name by requestDeleteBacklogThings.
	 */
	public final static String METHOD_BACKLOG_LIST="queryTodoListInfo";
	public final static String METHOD_DEL_THINGS="deleteToDoThing";

	private CalendarBacklogAdapterForRecycler mBacklogAdapter;
	/**
	 * Holds the shown month. Its full yyyy-MM-dd value is sent as "toDay" and is also used to drop
	 * stale responses.
	 */
	private Calendar   				mCalendar= Calendar.getInstance();       //选中月份日历
	TextView                        mDate;                                   //年月
	private DayForMonthAdapter mCalendarAdapter;                        //日历主体

	/**
	 * Builds a single right-side delete item whose width is the item_height dimension, so
	 * menuPosition 0 in the click listener always means delete.
	 */
	private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
		@Override
		public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
			int width=getResources().getDimensionPixelSize(R.dimen.item_height);
			SwipeMenuItem item=new SwipeMenuItem(getContext())
					.setBackgroundDrawable(R.drawable.selector_green)
					.setImage(R.drawable.ic_action_delete)
					.setText("删除")
					.setTextColor(Color.WHITE)
					.setWidth(width)
					.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			rightMenu.addMenuItem(item);
		}
	};

	private OnSwipeMenuItemClickListener onSwipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
		@Override
		public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
			// Closes the menu first. Otherwise the row would stay swiped open while the delete
			// request runs and the list reloads.
			closeable.smoothCloseMenu();
			if(menuPosition==0){
				ResponseBacklog.TodoThings item=mBacklogAdapter.getItem(adapterPosition);
				// The row stays in the list until the server confirms. A successful delete then
				// triggers a full reload of the month.
				requestDeleteBacklogThings(item.toDoThingInfoId);
			}
		}
	};

	public CalendarMonthFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Pairs with unsubscribe in onDestroyView, so the @Event methods below fire only while the
		// view exists.
		EventObserver.getInstance().subscribe(this);
		return inflater.inflate(R.layout.frag_calendar_month,null);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// "time" must be yyyy-MM-dd. If it is missing, empty or fails to parse, mCalendar keeps
		// the current moment.
		String time=null;
		if(getArguments()!=null)
			time=getArguments().getString("time");
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		if(!TextUtils.isEmpty(time)){
			try {
				mCalendar.setTime(format.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Must run after mCalendar is set, because init shows its month and sends the first
		// request for it.
		init(view);
	}

	private void init(View v){
		GridView weekGrid=v.findViewById(R.id.weekGrid);
		GridView dayGrid=v.findViewById(R.id.dayGrid);
		SwipeMenuRecyclerView mRecyclerView=v.findViewById(R.id.list);
		weekGrid.setAdapter(new WeekAdapter(getContext()));
		// The adapter is kept in a field because request callbacks, cell clicks and getDate all
		// read the selected day from it.
		dayGrid.setAdapter(mCalendarAdapter=new DayForMonthAdapter(getContext()));
		dayGrid.setOnItemClickListener(this);
		mRecyclerView.setAdapter(mBacklogAdapter=new CalendarBacklogAdapterForRecycler());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));//添加一个布局管理器
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置条目动画效果

		mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
		mRecyclerView.setSwipeMenuItemClickListener(onSwipeMenuItemClickListener);
		mBacklogAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResponseBacklog.TodoThings thing=mBacklogAdapter.getItem(position);
				Intent intent=new Intent(getContext(),BacklogDetailActivity.class);
				intent.putExtra("todoId",thing.toDoThingInfoId);
				startActivity(intent);
			}
		});

		mDate=v.findViewById(R.id.date);
		mDate.setText(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM"));

		v.findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calendar.add rolls across years and clamps the day. For example, the 31st of a
				// month minus one month becomes the 30th of a 30-day month.
				mCalendar.add(Calendar.MONTH, -1);
				mDate.setText(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM"));
				// Clears the old month's items at once, so they do not show while the new request
				// is in flight.
				mBacklogAdapter.setData(new ArrayList<ResponseBacklog.TodoThings>());
				requestBacklogBefore();
			}
		});
		v.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCalendar.add(Calendar.MONTH, 1);
				mDate.setText(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM"));
				mBacklogAdapter.setData(new ArrayList<ResponseBacklog.TodoThings>());
				requestBacklogBefore();
			}
		});

		requestBacklogBefore();
	}

	/**
	 * 请求删除待办事项
	 *
	 * @param todoThingInfoId
	 */
	private void requestDeleteBacklogThings(String todoThingInfoId) {
		RequestParams params = new RequestParams();
		params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
		params.put("todoThingInfoId", todoThingInfoId);
		WlbxGsonRequest<CommonBean> request = new WlbxGsonRequest<>(
				METHOD_DEL_THINGS, params, new TypeToken<CommonBean>() {
		}.getType(), new WlbxGsonResponse<CommonBean>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}

			@Override
			public void onResponse(CommonBean response) {
				super.onResponse(response);
				// Success fires EventRefreshThings, which eRefreshBacklog turns into a reload. On
				// failure, the server's message is shown and the list is left as it was.
				if (response.getSuccess())
					EventObserver.getInstance().sendEvent(new EventRefreshThings());
				else
					N.showShort(getContext(), response.getMsg());
			}
		});
		WlbxApplication.getInstance().getmRequestQueue().add(request);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1 is the one used by requestBacklogBefore. The month is loaded only if
		// READ_PHONE_STATE is granted. If it is denied, nothing is requested and the list stays
		// empty.
		if (requestCode == 1) {
			for (int i = 0; i < permissions.length; i++) {
				if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					requestBacklog();
					return;
				}
			}
		}
	}

	/**
	 * 请求待办事项
	 */
	private void requestBacklog() {
		RequestParams params = new RequestParams();
		// A logged-in user is identified by agent id, and anyone else by the machine code from
		// Utils.getPhoneId.
		if (WlbxAccountManage.getInstance().isUserIsLogin())
			params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
		else
			params.put("machineCode", Utils.getPhoneId(getContext()));
		// Captured when the request is sent, so the callback can compare it with mCalendar as it
		// is when the response arrives.
		final String requestDay = TimeUtil.dateToString(mCalendar.getTime(), "yyyy-MM-dd");
		params.put("toDay", requestDay);
		params.put("queryToDoType", "03");
		WlbxGsonRequest<CommonBean<ResponseBacklogWrapper>> request = new WlbxGsonRequest<>(
				METHOD_BACKLOG_LIST, params, new TypeToken<CommonBean<ResponseBacklogWrapper>>() {
		}.getType(), new WlbxGsonResponse<CommonBean<ResponseBacklogWrapper>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}

			@Override
			public void onResponse(CommonBean<ResponseBacklogWrapper> response) {
				super.onResponse(response);
				// A response for a month other than the one now selected is ignored.
				if (!requestDay.equals(TimeUtil.dateToString(mCalendar.getTime(), "yyyy-MM-dd"))) {
					// The check compares whole yyyy-MM-dd strings. Any change to mCalendar since
					// sending, even to the day alone, drops the response.
					return;
				}
				if (response.getSuccess()) {
					// An empty wrapper stands in for a missing body, so the next line can read
					// .list.
					if (response.getObj() == null)
						response.setObj(new ResponseBacklogWrapper());
					// The adapter merges the month's items into its day cells and then reports the
					// backlog of its current cell.
					mCalendarAdapter.addMonthData(mCalendar, response.getObj().list);
					ResponseBacklog res = mCalendarAdapter.getCurrBacklog();
					// If the current cell has no backlog, the list is not touched, and it keeps
					// whatever was set before (empty after navigation).
					if (res != null)
						mBacklogAdapter.setData(res.toDoList);
				}
			}
		});
		WlbxApplication.getInstance().getmRequestQueue().add(request);
	}

	/**
	 * 先获取读取手机信息权限再获取后台数据
	 */
	private void requestBacklogBefore() {
		// Logged-in users skip the permission step because their request uses agentId rather than
		// the machine code.
		if (WlbxAccountManage.getInstance().isUserIsLogin()) {
			requestBacklog();
		} else {
			// The answer arrives in onRequestPermissionsResult, which sends the request only when
			// the permission is granted.
			requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tapped cell with no day or no backlog shows an empty list rather than keeping the
		// previous day's items.
		Day day=mCalendarAdapter.getItem(position);
		if(day!=null&&day.backlog!=null)
			mBacklogAdapter.setData(day.backlog.toDoList);
		else
			mBacklogAdapter.setData(new ArrayList<ResponseBacklog.TodoThings>());
		mCalendarAdapter.setCurrIndex(position);
		// This fragment also receives its own event in changeDay. If the tapped cell's day text is
		// empty, changeDay moves mCalendar to that cell's month and reloads.
		EventObserver.getInstance().sendEvent(new EventChangeDay(day));
	}

	@Event
	public void changeDay(EventChangeDay eventChangeDay){
		// Finds the cell with the same timeMilli as the event's day. A cell whose day text is
		// empty counts as outside the shown month.
		Day day=eventChangeDay.getDay();
		int i=0;
		boolean isCurrMonth=false;
		for(;i<mCalendarAdapter.getCount();i++){
			Day item=mCalendarAdapter.getItem(i);
			if(item.timeMilli==day.timeMilli) {
				mCalendarAdapter.setCurrIndex(i);
				// A matching day without a backlog leaves the list as it was.
				if(day.backlog!=null) {
					mBacklogAdapter.setData(day.backlog.toDoList);
				}
				if(!TextUtils.isEmpty(item.day))
					isCurrMonth=true;
				break;
			}
		}
		// Runs when no cell matches or the match is an empty-text cell. mCalendar jumps to the
		// event's time, the header and list are reset, and that month is requested.
		if(!isCurrMonth){
			mCalendar.setTimeInMillis(day.timeMilli);
			mDate.setText(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM"));
			mBacklogAdapter.setData(new ArrayList<ResponseBacklog.TodoThings>());
			requestBacklogBefore();
		}
	}

	@Event
	public void eRefreshBacklog(EventRefreshThings refresh) {
		requestBacklogBefore();
	}

	@Event
	public void refreshBacklog(EventRefreshBacklog eventRefreshBacklog) {
		requestBacklogBefore();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventObserver.getInstance().unsubscribe(this);
	}

	@Override
	public long getDate() {
		// Satisfies CalendarActivity.ContainDateInterface by returning the day grid adapter's
		// selected date rather than mCalendar.
		return mCalendarAdapter.getSelectDate();
	}
}
