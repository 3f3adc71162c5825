/*
 * Activity that shows one to-do fetched from the server using the id in ARG_STR_TODO_ID. init
 * wires the back icon and starts requestTodoDetail, whose response fills the customer name, date
 * and content. Only when the response's updateFlag is "Y" does the title bar get an "编辑" right
 * button. That button hands the fetched object to AddBacklogActivity with thingId taken from the
 * intent.
 */
package com.evnofen.restructure.backlog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fastlib.R;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.backlog.model_bean.ResponseThingInfo;
import com.evnofen.restructure.commom.widget.TitleBar;

/**
 * 类描述：待办详情
 */

public class BacklogDetailActivity extends FastActivity
{
	@Bind(com.evnofen.agent.R.id.titleBar)
	TitleBar mTitleBar;
	/**
	 * Here R is the imported com.fastlib.R, while the title bar, date, layout and string ids use
	 * com.evnofen.agent.R explicitly.
	 */
	@Bind(R.id.name)
	TextView mCustomerName;
	@Bind(com.evnofen.agent.R.id.date)
	TextView mTime;
	@Bind(R.id.content)
	TextView mContent;

	public static final String ARG_STR_TODO_ID="todoId";//待办id
	public static final String METHOD_THINGS_INFO="queryToDoThingInfo";//获取待查看的待办的信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.evnofen.agent.R.layout.act_backlog_detail);
		init();
	}

	private void init() {
		mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		requestTodoDetail();
	}

	/**
	 * 获取待办详情
	 */
	private void requestTodoDetail()
	{
		RequestParams params=new RequestParams();
		params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
		params.put("todoThingInfoId",getIntent().getStringExtra(ARG_STR_TODO_ID));
		WlbxGsonRequest<CommonBean<ResponseThingInfo>> request=new WlbxGsonRequest<>(METHOD_THINGS_INFO,params,
			new TypeToken<CommonBean<ResponseThingInfo>>(){}.getType(),new WlbxGsonResponse<CommonBean<ResponseThingInfo>>(){
			@Override
			public void onErrorResponse(VolleyError error)
			{
				super.onErrorResponse(error);
				N.showShort(BacklogDetailActivity.this,getString(com.evnofen.agent.R.string.err_net));
			}

			@Override
			public void onResponse(final CommonBean<ResponseThingInfo> response)
			{
				super.onResponse(response);
				// Fields are filled only when the call succeeded and carried an object; otherwise
				// the server message is shown.
				if(response.getSuccess()&&response.getObj()!=null){
					mCustomerName.setText(response.getObj().custInfoName);
					mTime.setText(response.getObj().todoDate);
					mContent.setText(response.getObj().todoContent);
					// Constant-first equals treats a null updateFlag as not editable.
					if ("Y".equals(response.getObj().updateFlag)) {
						mTitleBar.getRightText().setText("编辑");
						mTitleBar.setRightOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								toEditBacklog(response.getObj());
							}
						});
					}
				}else
					N.showShort(BacklogDetailActivity.this,response.getMsg());
			}
		});
		WlbxApplication.getInstance().getmRequestQueue().add(request);
	}

	/**
	 * 编辑待办
	 */
	private void toEditBacklog(ResponseThingInfo info) {
		// AddBacklogActivity copies thingId into mOldBacklogId, and only a non-empty value makes
		// it call the update method instead of creating a new to-do.
		info.thingId = getIntent().getStringExtra(ARG_STR_TODO_ID);
		Intent intent=new Intent(this,AddBacklogActivity.class);
		intent.putExtra(AddBacklogActivity.ARG_SEL_BACKLOG,info);
		startActivity(intent);
	}
}
