/*
 * Shows the to-do items of one day and lets the user step to the previous or next day, swipe an
 * item to delete it, and tap an item to open its details. The shared mCalendar holds the selected
 * day: it is set from the "time" argument, moved by the previous and next buttons, read by every
 * list request, and exposed to the hosting activity through getDate. Each load goes through
 * requestTodoListBefore, which queries by agent ID when logged in, and otherwise asks for the
 * phone-state permission and queries by machine code once that permission is granted. A successful
 * delete and the refresh events both lead back to that same reload. The fragment subscribes to the
 * event bus when its view is created and unsubscribes in onDestroy.
 */
package com.evnofen.restructure.backlog.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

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
import com.evnofen.restructure.backlog.adapter.CalendarDayAdapterForRecycler;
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
import java.util.List;
import java.util.Locale;

/**
 * 日程Fragment
 */
public class CalendarDayFragment extends Fragment implements AdapterView.OnItemClickListener,
        CalendarActivity.ContainDateInterface {
    /**
     * Server method names passed to WlbxGsonRequest to choose the remote call.
     */
    public static final String METHOD_TODO_LIST = "queryTodoListInfo";
    public static final String METHOD_DEL_THINGS = "deleteToDoThing";

    TextView mDate; // 日期
    CalendarDayAdapterForRecycler mAdapter;
    /**
     * Defaults to the current moment; it is replaced only when a parsable "time" argument is
     * supplied.
     */
    Calendar mCalendar = Calendar.getInstance();

    List<ResponseBacklog.TodoThings> mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the @Event methods below so that refresh events reach this fragment; onDestroy
        // undoes this.
        EventObserver.getInstance().subscribe(this);

        return inflater.inflate(R.layout.frag_calendar_day,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String time = null;
        super.onViewCreated(view,savedInstanceState);

        if(getArguments() != null){
            time = getArguments().getString("time");
        }

        // The argument must use the yyyy-MM-dd pattern. A parsed value puts mCalendar at midnight
        // of that day. An unparsable value is only logged, so the fragment then shows the current
        // day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        if(!TextUtils.isEmpty(time)){
            try {
                mCalendar.setTime(sdf.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        init(view);
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The delete button is as wide as a list row is tall.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackgroundDrawable(R.drawable.selector_green)
                    .setImage(R.drawable.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private OnSwipeMenuItemClickListener onSwipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int position, int menuPosition, int direction) {
            // The menu is closed before the delete request is sent, so the row does not stay open
            // while the list reloads.
            closeable.smoothCloseMenu();

            // Index 0 is the delete item, the only menu item that swipeMenuCreator adds to the
            // right menu.
            if(menuPosition == 0){//删除
                ResponseBacklog.TodoThings data = mAdapter.getItem(position);
                requestDeleteBacklogThings(data.toDoThingInfoId);
            }
        }
    };

    private void init(View view){
        SwipeMenuRecyclerView mList = (SwipeMenuRecyclerView) view.findViewById(R.id.list);
        TextView dayOfWeek = (TextView) view.findViewById(R.id.dateWithDayOfWeek);
        // mDate and dayOfWeek point to the same text view, so the text set through mDate just
        // below is what stays on screen.
        mDate = (TextView) view.findViewById(R.id.dateWithDayOfWeek);
        mList.setAdapter(mAdapter = new CalendarDayAdapterForRecycler());
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setHasFixedSize(true);
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setSwipeMenuCreator(swipeMenuCreator);
        mList.setSwipeMenuItemClickListener(onSwipeMenuItemClickListener);
        // A tap on a row is routed to this fragment's onItemClick, which opens the detail screen.
        mAdapter.setOnItemClickListener(this);

        dayOfWeek.setText(String.format("%s-%s-%s %s",mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH),
                intToDayOfWeek(mCalendar.get(Calendar.DAY_OF_WEEK))));
        mDate.setText(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM-dd EEE"));

        view.findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.add rolls over month and year boundaries, so stepping back from the
                // first day of a month lands on the last day of the previous month before the list
                // reloads.
                mCalendar.add(Calendar.DATE, -1);
                mDate.setText(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM-dd EEE"));

                requestTodoListBefore();
            }
        });

        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mCalendar.add(Calendar.DATE, 1);
                mDate.setText(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM-dd EEE"));

                requestTodoListBefore();
            }
        });

        // Loads the list for the starting day as soon as the views are set up.
        requestTodoListBefore();
    }

    /**
     * 请求删除待办事项
     * @param thingsId 待办事项ID
     */
    private void requestDeleteBacklogThings(String thingsId){
        RequestParams params = new RequestParams();
        // The deletion is tied to the logged-in agent's ID, which is read from the account
        // manager.
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("todoThingInfoId",thingsId);
        WlbxGsonRequest<CommonBean> request = new WlbxGsonRequest<>(METHOD_DEL_THINGS, params, new TypeToken<CommonBean>(){}.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }

            @Override
            public void onResponse(CommonBean commonBean) {
                super.onResponse(commonBean);
                // On success the list is not changed here. The EventRefreshThings broadcast comes
                // back to this fragment's refreshThgins, which reloads the current day. On failure
                // the server message is shown and the list stays as it was.
                if(commonBean.getSuccess()){
                    EventObserver.getInstance().sendEvent(new EventRefreshThings());
                }else{
                    N.showShort(getContext(),commonBean.getMsg());
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 matches the permission request made in requestTodoListBefore. Only a
        // granted READ_PHONE_STATE starts the load, which then queries by machine code. A denial
        // loads nothing, so the list keeps whatever it showed before.
        if(requestCode == 1){
            for (int i = 0;i < permissions.length;i++){
                if("android.permission.READ_PHONE_STATE".equals(permissions[i])){
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        requestTodoList();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Every load goes through this gate. A logged-in user is queried at once. Otherwise the
     * phone-state permission is requested, and the list is fetched from onRequestPermissionsResult
     * once it is granted. Any later navigation or refresh while logged out asks for the permission
     * again.
     */
    private void requestTodoListBefore(){
        if(WlbxAccountManage.getInstance().isUserIsLogin()){
            requestTodoList();
        }else{
            requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 1);
        }
    }

    /**
     * 请求指定日期的待办事项
     */
    private void requestTodoList(){
        RequestParams params = new RequestParams();
        // A logged-in user is looked up by agent ID. Otherwise the device identifier from
        // Utils.getPhoneId is sent as the machine code.
        if(WlbxAccountManage.getInstance().isUserIsLogin()){
            params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        }else{
            params.put("machineCode", Utils.getPhoneId(getContext()));
        }
        params.put("queryToDoType","01");// 区分查询
        // Captured as final so the response callback can compare the day it asked for with the day
        // selected when the answer arrives.
        final String requestDay = TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM-dd");
        params.put("toDay",requestDay);
        WlbxGsonRequest<CommonBean<ResponseBacklogWrapper>> request = new WlbxGsonRequest<>(METHOD_TODO_LIST, params,
                new TypeToken<CommonBean<ResponseBacklogWrapper>>(){}.getType(),
                new WlbxGsonResponse<CommonBean<ResponseBacklogWrapper>>() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                    }

                    @Override
                    public void onResponse(CommonBean<ResponseBacklogWrapper> commonBean) {
                        super.onResponse(commonBean);
                        // A response for a day other than the one now selected is ignored.
                        if(!requestDay.equals(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM-dd"))){
                            return;
                        }
                        // Only the first entry of the response list is shown. A failed call, a
                        // null body or an empty list all set an empty list for the selected day,
                        // so the previous day's items are cleared. A network error goes to
                        // onErrorResponse and leaves the list unchanged.
                        if(commonBean.getSuccess() && commonBean.getObj() != null
                                && commonBean.getObj().list != null
                                && !commonBean.getObj().list.isEmpty()){
                            mAdapter.setData(mCalendar.get(Calendar.YEAR),
                                    mCalendar.get(Calendar.MONTH),
                                    mCalendar.get(Calendar.DAY_OF_MONTH),
                                    mData = commonBean.getObj().list.get(0).toDoList);// while only can intercept first data
                        }else{
                            mAdapter.setData(mCalendar.get(Calendar.YEAR),
                                    mCalendar.get(Calendar.MONTH),
                                    mCalendar.get(Calendar.DAY_OF_MONTH),
                                    new ArrayList<ResponseBacklog.TodoThings>());
                        }
                    }
                });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * {@link java.util.Calendar#DAY_OF_WEEK}
     * {@link java.util.Calendar#MONDAY}
     * ...
     */
    private String intToDayOfWeek(int day){
        // Maps Calendar's DAY_OF_WEEK constants (SUNDAY through SATURDAY) to labels. Any other
        // value is logged and yields an empty string.
        switch (day){
            case Calendar.SUNDAY:
                return "周日";
            case Calendar.MONDAY:
                return "周一";
            case Calendar.TUESDAY:
                return "周二";
            case Calendar.WEDNESDAY:
                return "周三";
            case Calendar.THURSDAY:
                return "周四";
            case Calendar.FRIDAY:
                return "周五";
            case Calendar.SATURDAY:
                return "周六";
            default:
                Log.d(CalendarDayFragment.class.getSimpleName(),"日期转换错误");
                return "";
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), BacklogDetailActivity.class);
        intent.putExtra("todoId",mAdapter.getItem(position).toDoThingInfoId);
        startActivity(intent);
    }

    /**
     * 刷新事项监听
     */
    @Event
    public void refreshThgins(EventRefreshThings refresh){
        // Reloads the selected day through the same permission and login gate as navigation; the
        // fragment's own successful delete also fires this event.
        requestTodoListBefore();
    }

    /**
     * 刷新待办事项监听
     */
    @Event
    public void refreshBacklog(EventRefreshBacklog refresh){
        // Same reload as refreshThgins, triggered by the other refresh event.
        requestTodoListBefore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery, so the event bus no longer calls into a destroyed fragment.
        EventObserver.getInstance().unsubscribe(this);
    }

    @Override
    public long getDate() {
        // Reports the selected day to the hosting activity, including any previous or next steps;
        // the time of day is midnight for a parsed argument and the creation time otherwise.
        return mCalendar.getTimeInMillis();
    }
}
