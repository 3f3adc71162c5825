/*
 * Activity for creating a new to-do or editing an existing one. init fills the form from the
 * current time, or from a day passed in the intent, or from a ResponseThingInfo passed for
 * editing. The date/time pickers, the remind list and the customer picker update mCalendar,
 * mSelectedRemindType and mTargetUserId. commit reads those fields when the title bar's right
 * button is tapped. It validates them, disables the button and queues a request whose server
 * method depends on whether mOldBacklogId is set; on success it broadcasts EventRefreshBacklog and
 * closes, on failure it re-enables the button.
 */
package com.evnofen.restructure.backlog.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.EventObserver;
import com.fastlib.app.FastActivity;
import com.fastlib.app.FastDialog;
import com.fastlib.utils.N;
import com.fastlib.utils.TimeUtil;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.SortModel;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.backlog.model_bean.EventRefreshBacklog;
import com.evnofen.restructure.backlog.model_bean.ResponseThingInfo;
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.customter.activity.MyCustomerActivity;

import java.util.Calendar;

/**
 * 类描述：新增待办
 */
public class AddBacklogActivity extends FastActivity
{
	@Bind(R.id.titleBar)
	TitleBar mTitleBar;
	@Bind(R.id.backlog)
	EditText mBacklog;
	@Bind(R.id.startDate)
	TextView mStartDate;
	@Bind(R.id.repeatCount)
	TextView mRepeat;
	@Bind(R.id.targetUser)
	TextView mTargetUser;

	/**
	 * When this extra is present init switches the screen into edit mode and prefills every field
	 * from it.
	 */
	public static final String ARG_SEL_BACKLOG="oldBacklog";//要编辑的待办记录,类型=ResponseThingInfo
	/**
	 * Millisecond timestamp read by initTime; only its calendar day is kept, the time of day is
	 * replaced by the current one.
	 */
	public static final String ARG_LONG_SET_TIME ="setTime";//设置时间（当地时间）
	/**
	 * Server method names given to WlbxGsonRequest; updateOrAddBacklogRequest picks the update one
	 * only when mOldBacklogId is non-empty.
	 */
	public static final String METHOD_ADD_TODO_THING="saveToDoThing";
	public static final String METHOD_UPDATE_THINGS="updateToDoThing";//编辑待办
	final int REQ_CUSTOMER=1;
	/**
	 * Remind code sent as remindType; selectRemindType derives it as "0"+(index+1), so the default
	 * "01" is the code for index 0 of mRemindTypes.
	 */
	String mSelectedRemindType="01";
	/**
	 * Customer id sent as custInfoId; commit refuses to submit while it is null or empty.
	 */
	String mTargetUserId;
	String mOldBacklogId=null;
	Calendar mCalendar;
	/**
	 * Indexed by the list position returned from the remind dialog, so it must keep the same order
	 * as the array shown in selectRemindType.
	 */
	final String[] mRemindTypes=new String[]{"不提醒","准时提醒","提前半小时","提前一小时","提前一天","提前一周","提前一月"};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_backlog);
		init();
	}

	private void init()
	{
		mCalendar=initTime();
		mStartDate.setText(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM-dd kk:mm"));
		setDrawableMaxLevel(mStartDate.getCompoundDrawables());
		setDrawableMaxLevel(mRepeat.getCompoundDrawables());
		setDrawableMaxLevel(mTargetUser.getCompoundDrawables());
		mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleBar.setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit(v);
			}
		});
		//编辑待办
		ResponseThingInfo resultBacklog=(ResponseThingInfo)getIntent().getSerializableExtra(ARG_SEL_BACKLOG);
		// Edit mode: title, fields, remind code, customer id and the id to update all come from
		// the passed object instead of the defaults.
		if(resultBacklog!=null){
			mTitleBar.setTitle("编辑待办");
			mBacklog.append(resultBacklog.todoContent);
			mTargetUser.setText(resultBacklog.custInfoName);
			mStartDate.setText(resultBacklog.todoDate);
			mRepeat.setText(resultBacklog.remindName);
			mTargetUserId=resultBacklog.custInfoId;
			mSelectedRemindType=resultBacklog.remindType;
			mOldBacklogId=resultBacklog.thingId;
		}
	}

	/**
	 * Without the extra the default -1 leaves the calendar at now. Otherwise the day comes from
	 * the extra and hour, minute and second from now. Example: an extra at midnight of some day
	 * and a current time of 14:30:15 give that day at 14:30:15.
	 */
	private Calendar initTime()
	{
		Calendar calendar=Calendar.getInstance();
		Calendar c=Calendar.getInstance();
		long setTime=getIntent().getLongExtra(ARG_LONG_SET_TIME,-1);
		if(setTime!=-1){
			calendar.setTimeInMillis(setTime);
			calendar.set(Calendar.HOUR_OF_DAY,c.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE,c.get(Calendar.MINUTE));
			calendar.set(Calendar.SECOND,c.get(Calendar.SECOND));
		}
		return calendar;
	}

	/**
	 * 10000 is the highest Drawable level, so level-aware compound drawables show their fullest
	 * state; null arrays and empty slots are skipped.
	 */
	private void setDrawableMaxLevel(Drawable[] drawables)
	{
		if(drawables==null)
			return;
		for(int i=0;i<drawables.length;i++)
			if(drawables[i]!=null)
				drawables[i].setLevel(10000);
	}

	/**
	 * 提交待办
	 * @param view
	 */
	private void commit(final View view)
	{
		final String content=mBacklog.getText().toString();
		final String startDate=mStartDate.getText().toString()+":00";
		// Content is checked before the customer, so with both missing only the content message
		// appears.
		if(TextUtils.isEmpty(content)){
			N.showShort(this,"待办事项不能为空");
			return;
		}
		if(TextUtils.isEmpty(mTargetUserId)){
			N.showShort(this,"目标客户不能为空");
			return;
		}
		// Disabled so repeated taps cannot queue duplicate requests; the error and
		// unsuccessful-response callbacks enable it again, while success finishes the activity.
		view.setEnabled(false);
		RequestParams params=new RequestParams();
		if(mOldBacklogId!=null)
			params.put("todoThingInfoId",mOldBacklogId);
		params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
		params.put("todoContent",content);
		params.put("todoDate",startDate);
		params.put("remindType",mSelectedRemindType);
		params.put("custInfoId",mTargetUserId);
		WlbxGsonRequest<CommonBean> addRequest=updateOrAddBacklogRequest(view, params);
		WlbxApplication.getInstance().getmRequestQueue().add(addRequest);
	}

	/**
	 * Both branches attach identical callbacks and differ only in the server method name. Success
	 * shows the server message, posts EventRefreshBacklog so backlog lists can reload, then
	 * finishes; an unsuccessful response or network error re-enables the submit view and shows a
	 * message.
	 */
	private WlbxGsonRequest<CommonBean> updateOrAddBacklogRequest(final View view, RequestParams params) {
		WlbxGsonRequest<CommonBean> addRequest;
		if(!TextUtils.isEmpty(mOldBacklogId))//编辑代办
			addRequest=new WlbxGsonRequest<CommonBean>(METHOD_UPDATE_THINGS,params,new TypeToken<CommonBean>(){}.getType(),
					new WlbxGsonResponse<CommonBean>(){
						@Override
						public void onErrorResponse(VolleyError error)
						{
							super.onErrorResponse(error);
							N.showShort(AddBacklogActivity.this,getString(R.string.err_net));
							view.setEnabled(true);
						}
						@Override
						public void onResponse(CommonBean response)
						{
							super.onResponse(response);
							if(response.getSuccess()){
								N.showShort(AddBacklogActivity.this,response.getMsg());
								EventObserver.getInstance().sendEvent(new EventRefreshBacklog());
								finish();
							}else {
								view.setEnabled(true);
								N.showShort(AddBacklogActivity.this,response.getMsg());
							}
						}
					});
		else//增加代办
			addRequest=new WlbxGsonRequest<CommonBean>(METHOD_ADD_TODO_THING,params,new TypeToken<CommonBean>(){}.getType(),
					new WlbxGsonResponse<CommonBean>()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							super.onErrorResponse(error);
							N.showShort(AddBacklogActivity.this,getString(R.string.err_net));
							view.setEnabled(true);
						}

						@Override
						public void onResponse(CommonBean response)
						{
							super.onResponse(response);
							if(response.getSuccess()){
								N.showShort(AddBacklogActivity.this,response.getMsg());
								EventObserver.getInstance().sendEvent(new EventRefreshBacklog());
								finish();
							}else {
								view.setEnabled(true);
								N.showShort(AddBacklogActivity.this,response.getMsg());
							}
						}
					});
		return addRequest;
	}

	/**
	 * 选择日期
	 * @param view
	 */
	@Bind(R.id.time)
	public void selecctDate(View view)
	{
		// Date and time are picked in two dialogs. The time dialog opens only after a date is set
		// and captures year, month and day as finals. Both dialogs start from mCalendar. The time
		// dialog uses 24-hour mode. set(year,month,day,hour,minute) leaves the seconds untouched.
		final Calendar calendar=mCalendar;
		new DatePickerDialog(AddBacklogActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
				new TimePickerDialog(AddBacklogActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

						mCalendar.set(year,month,dayOfMonth,hourOfDay,minute);
						mStartDate.setText(TimeUtil.dateToString(mCalendar.getTime(),"yyyy-MM-dd kk:mm"));
					}
				}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 选择提醒方式
	 * @param view
	 */
	@Bind(R.id.remind)
	public void selectRemindType(View view)
	{
		FastDialog dialog=FastDialog.showListDialog(new String[]{"不提醒","准时提醒","提前半小时","提前一小时","提前一天","提前一周","提前一月"});
		dialog.show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mRepeat.setText(mRemindTypes[which]);
				// which is zero-based: 0 gives "01", 6 gives "07". The "0" prefix yields
				// two-character codes only while the list has at most nine entries.
				mSelectedRemindType="0"+Integer.toString(which+1);
			}
		});
	}

	/**
	 * 选择目标客户
	 * @param view
	 */
	@Bind(R.id.target)
	public void selectTargetUser(View view)
	{
		// The chosen customer comes back through onActivityResult under REQ_CUSTOMER.
		Intent intent=new Intent(AddBacklogActivity.this,MyCustomerActivity.class);
		intent.putExtra("getCustomer",true);
		startActivityForResult(intent,REQ_CUSTOMER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for this request is read, and a null customer leaves the
		// previous selection and label unchanged.
		if(requestCode==REQ_CUSTOMER&&resultCode== Activity.RESULT_OK){
			SortModel resultCustomer=(SortModel)data.getSerializableExtra("resultCustomer");
			if(resultCustomer!=null){
				mTargetUserId=resultCustomer.getCustomerId();
				mTargetUser.setText(resultCustomer.getCustomerName());
			}
		}
	}
}
