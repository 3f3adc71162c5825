/*
 * Shows one week of to-do items: a weekday header grid, a day grid fed by DayAdapter, and a
 * swipeable list of the selected day's items. Every load goes through requestWeekBacklogBefore.
 * For a logged-in user it sends the week query directly; otherwise it first asks for
 * READ_PHONE_STATE, and the query is sent from onRequestPermissionsResult once that is granted.
 * The fragment subscribes to EventObserver in onCreateView and unsubscribes in onDestroyView; in
 * between, day taps, deletions and outside refresh events come back through the @Event handlers
 * and end in a reload or a new selection. mCalendar is the shared cursor that navigation moves and
 * requests read.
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
import com.evnofen.restructure.backlog.adapter.DayAdapter;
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
import java.util.List;
import java.util.Locale;

public class CalendarWeekFragment extends Fragment implements AdapterView.OnItemClickListener,CalendarActivity.ContainDateInterface {
    /**
     * Method names handed to WlbxGsonRequest to select the server operation: the first lists a
     * week of to-dos, the second deletes one item.
     */
    public static final String METHOD_BACKLOG_LIST="queryTodoListInfo";
    public static final String METHOD_DEL_THINGS = "deleteToDoThing";

    CalendarBacklogAdapterForRecycler mBacklogAdapter;
    DayAdapter mCalendarAdapter;
    TextView mDate;
    /**
     * Last week list received; replaced on each successful load and passed to
     * DayAdapter.addWeekData.
     */
    List<ResponseBacklog> mData;
    /**
     * Date the shown week is built around: it starts at the current time, may be overwritten from
     * the "time" argument, is stepped by previous/next, is moved by changeDay, and is read as the
     * request's toDay value.
     */
    Calendar mCalendar= Calendar.getInstance();

    /**
     * Gives each row a single right-side delete item, so a tap on it reaches the click listener as
     * menuPosition 0; its width is the item_height dimension in pixels and its height fills the
     * row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackgroundDrawable(R.drawable.selector_green)
                    .setImage(R.drawable.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };

    private OnSwipeMenuItemClickListener onSwipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // Closes the open menu first, whichever item was tapped.
            closeable.smoothCloseMenu();
            if (menuPosition == 0) {
                // adapterPosition indexes the backlog adapter's rows, so this is the swiped item;
                // the list itself is not changed here and is only reloaded after the server
                // confirms the delete through EventRefreshThings.
                final ResponseBacklog.TodoThings data = mBacklogAdapter.getItem(adapterPosition);
                requestDeleteBacklogThings(data.toDoThingInfoId);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unsubscribe in onDestroyView, so the @Event methods below receive events
        // only while the view exists.
        EventObserver.getInstance().subscribe(this);
        return inflater.inflate(R.layout.frag_calendar_month,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing, empty or unparseable "time" argument leaves mCalendar at the current time; a
        // parse failure is only printed.
        String tempTimeStr = null;
        if (getArguments() != null)
            tempTimeStr = getArguments().getString("time", "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (!TextUtils.isEmpty(tempTimeStr)) {
            try {
                mCalendar.setTime(format.parse(tempTimeStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        initView(view);
    }

    /**
     * Creates both adapters before the first load is started at the end, so mCalendarAdapter and
     * mBacklogAdapter exist before any response or event handler uses them.
     */
    private void initView(View v){
        GridView weekGrid = (GridView) v.findViewById(R.id.weekGrid);
        weekGrid.setAdapter(new WeekAdapter(getContext()));
        GridView dayGrid = (GridView) v.findViewById(R.id.dayGrid);
        mCalendarAdapter=new DayAdapter(getContext());
        dayGrid.setAdapter(mCalendarAdapter);
        dayGrid.setOnItemClickListener(this);
        SwipeMenuRecyclerView listView = (SwipeMenuRecyclerView) v.findViewById(R.id.list);
        mBacklogAdapter =new CalendarBacklogAdapterForRecycler();
        listView.setAdapter(mBacklogAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setHasFixedSize(true);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setSwipeMenuCreator(swipeMenuCreator);
        listView.setSwipeMenuItemClickListener(onSwipeMenuItemClickListener);
        mBacklogAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResponseBacklog.TodoThings item=mBacklogAdapter.getItem(position);
                Intent intent=new Intent(getContext(), BacklogDetailActivity.class);
                intent.putExtra("todoId",item.toDoThingInfoId);
                startActivity(intent);
            }
        });

        mDate = (TextView) v.findViewById(R.id.date);
        // The header shows only year and month, so moving by a week changes it only when the week
        // crosses into another month.
        mDate.setText(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM"));

        v.findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add with WEEK_OF_MONTH shifts the date by seven days and rolls month
                // and year as needed; for example, going back from the 3rd lands on a day late in
                // the previous month, and the header switches to that month.
                mCalendar.add(Calendar.WEEK_OF_MONTH,-1);
                mDate.setText(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM"));
                // The old week's items are cleared at once, so the list stays empty until the new
                // response supplies a current-day backlog.
                mBacklogAdapter.setData(new ArrayList<ResponseBacklog.TodoThings>());
                requestWeekBacklogBefore();
            }
        });

        v.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendar.add(Calendar.WEEK_OF_MONTH,1);
                mDate.setText(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM"));
                mBacklogAdapter.setData(new ArrayList<ResponseBacklog.TodoThings>());
                requestWeekBacklogBefore();
            }
        });
        requestWeekBacklogBefore();
    }


    /**
     * Deletes one item for the current agent. On success it broadcasts EventRefreshThings, which
     * refrehsThings below turns into a full week reload; a failure only shows the server message,
     * and network errors are left to the base response class.
     */
    private void requestDeleteBacklogThings(String toDoThingInfoId) {
        RequestParams params=new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("todoThingInfoId", toDoThingInfoId);
        WlbxGsonRequest request=new WlbxGsonRequest<>(METHOD_DEL_THINGS, params, new TypeToken<CommonBean>() {
        }.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
            }

            @Override
            public void onResponse(CommonBean data) {
                super.onResponse(data);
                if(data.getSuccess()){
                    EventObserver.getInstance().sendEvent(new EventRefreshThings());
                }else{
                    N.showShort(getContext(),data.getMsg());
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one used by requestWeekBacklogBefore. The week is loaded only if
        // READ_PHONE_STATE is among the granted results; otherwise nothing is requested and the
        // list stays as it was.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    requestWeekBacklog();
                    return;
                }
            }
        }
    }

    private void requestWeekBacklog(){
        RequestParams params=new RequestParams();
        // Sends query type "02" with the date in mCalendar as toDay, and identifies the caller by
        // agentId when logged in or by machineCode otherwise.
        params.put("queryToDoType", "02");
        // Kept as a final local so the callback can compare it with mCalendar when the answer
        // arrives.
        final String requestDay = TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM-dd");
        params.put("toDay", requestDay);
        if (WlbxAccountManage.getInstance().isUserIsLogin())
            params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        else
            params.put("machineCode", Utils.getPhoneId(getContext()));
        WlbxGsonRequest request=new WlbxGsonRequest<>(METHOD_BACKLOG_LIST, params, new TypeToken<CommonBean<ResponseBacklogWrapper>>() {
        }.getType(), new WlbxGsonResponse<CommonBean<ResponseBacklogWrapper>>() {
            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
            }

            @Override
            public void onResponse(CommonBean<ResponseBacklogWrapper> data) {
                super.onResponse(data);
                // A response for a week other than the one now selected is ignored.
                if(!requestDay.equals(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM-dd"))){
                    // The comparison uses the full yyyy-MM-dd string, so any later change to
                    // mCalendar, even to another day of the same week, also drops this response.
                    return;
                }
                if(data.getSuccess()) {
                    // A successful answer with no object is handled as an empty week rather than
                    // skipped.
                    if (data.getObj() == null)
                        data.setObj(new ResponseBacklogWrapper());
                    mData = data.getObj().list;
                    // DayAdapter lays out the week around mCalendar with these results. Its
                    // current day's backlog, if any, then fills the item list; a null result
                    // leaves the list as it was cleared before the request.
                    mCalendarAdapter.addWeekData(mCalendar,mData);
                    ResponseBacklog option=mCalendarAdapter.getCurrBacklog();
                    if (option!=null) {
                        mBacklogAdapter.setData(option.toDoList);
                    }
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Single entry point for every reload: logged-in users query at once, while others go through
     * the permission prompt and onRequestPermissionsResult.
     */
    private void requestWeekBacklogBefore(){
        if (WlbxAccountManage.getInstance().isUserIsLogin())
            requestWeekBacklog();
        else
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap is not applied here; it is posted as EventChangeDay and handled in changeDay
        // below, the same path taken by day changes posted from elsewhere.
        Day day=mCalendarAdapter.getItem(position);
        EventObserver.getInstance().sendEvent(new EventChangeDay(day));
    }

    /**
     * Both refresh events reload the whole week for the date currently in mCalendar.
     */
    @Event
    public void refrehsThings(EventRefreshThings things){
        requestWeekBacklogBefore();
    }

    @Event
    public void refreshBacklog(EventRefreshBacklog backlog){
        requestWeekBacklogBefore();
    }

    @Event
    public void changeDay(EventChangeDay day){
        // Looks for the chosen day in the shown grid by timeMilli. A match selects that cell and
        // shows its backlog, and the day counts as present only if the cell's day label is
        // non-empty. Otherwise mCalendar jumps to the chosen day, the header and list are reset,
        // and the week containing it is requested.
        Day selectDay=day.getDay();
        boolean isExist=false;
        for(int i=0;i<mCalendarAdapter.getCount();i++){
            Day checkDay=mCalendarAdapter.getItem(i);
            if(checkDay.timeMilli==selectDay.timeMilli){
                mCalendarAdapter.setIndex(i);
                if(selectDay.backlog!=null)
                    mBacklogAdapter.setData(selectDay.backlog.toDoList);
                if(!TextUtils.isEmpty(checkDay.day))
                    isExist=true;
                break;
            }
        }
        if(!isExist) {
            mCalendar.setTimeInMillis(selectDay.timeMilli);
            mDate.setText(TimeUtil.dateToString(mCalendar.getTime(), "yyyy-MM"));
            mBacklogAdapter.setData(new ArrayList<ResponseBacklog.TodoThings>());
            requestWeekBacklogBefore();
        }
        // Runs in both cases, so a day with no backlog or an empty list ends with an empty item
        // list; when backlog is null, short-circuiting skips the list check.
        if(selectDay.backlog==null||selectDay.backlog.toDoList.isEmpty())
            mBacklogAdapter.setData(new ArrayList<ResponseBacklog.TodoThings>());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventObserver.getInstance().unsubscribe(this);
    }

    @Override
    public long getDate() {
        // Reports the day selected in DayAdapter, not mCalendar, to CalendarActivity through
        // ContainDateInterface.
        return mCalendarAdapter.getSelectTimeMilli();
    }
}
