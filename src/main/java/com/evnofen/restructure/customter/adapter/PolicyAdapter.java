/*
 * Paged list of the agent's policy orders built on BindingAdapter's hooks. generateRequestBean
 * describes the first myOrderList request: the agent id, page 1 and blank filters, with the Gson
 * type to parse. translate unwraps a reply, onRefresh and onMore set the page number, and
 * changeParams edits a filter on the current request. Each row shows the order's fields and opens
 * its detail URL in WebViewActivity.
 */
package com.evnofen.restructure.customter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fastlib.base.OldViewHolder;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.restructure.commom.BindingAdapter;
import com.evnofen.restructure.customter.bean.Policy;

import java.util.List;
import java.util.Locale;

public class PolicyAdapter extends BindingAdapter<Policy,CommonBean<List<Policy>>>{
	public static final String METHOD_POLICY_LIST = "myOrderList";

	/**
	 * 保单列表适配器
	 * */
	public PolicyAdapter(Context context) {
		super(context, R.layout.item_policy_manage,false);
	}

	@Override
	protected RequestBean generateRequestBean() {
		RequestBean rb = new RequestBean();
		RequestParams rp = new RequestParams();
		rp.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
		// Stored as an int here, while onMore reads it back as a String; a value that fails that
		// cast counts as page 1.
		rp.put("pageNo", 1);
		rp.put("orderStatus", "");
		rp.put("appntName", "");
		rp.put("acceptDateEnd", "");
		rp.put("acceptDateStart", "");
		rp.put("applyDateStart","");
		rp.put("applyDateEnd", "");
		rp.put("orderStatusCode", "");
		
		rb.method = METHOD_POLICY_LIST;
		// An anonymous TypeToken subclass keeps the full generic type for Gson.
		rb.type = new TypeToken<CommonBean<List<Policy>>>() {}.getType();
		rb.params = rp;
		return rb;
	}

	@Override
	public void binding(int position, final Policy data, OldViewHolder holder) {
		holder.setText(com.fastlib.R.id.name, data.insuredName);
		holder.setText(R.id.insuredName, String.format(Locale.getDefault(), "投保人:%s", data.appntName));
		holder.setText(R.id.orderNum,String.format(Locale.getDefault(), "订单:%s",data.orderNo));
		holder.setText(R.id.effect, data.orderStatus);
		holder.setText(R.id.productName,data.productName);
		holder.setText(R.id.payDateLimit,data.payPeriod);
		holder.setText(R.id.price,data.premium);
		holder.setText(R.id.acceptDate, String.format(Locale.getDefault(), "承保日期:%s",data.acceptDate));
		holder.setText(R.id.insuredDate, String.format(Locale.getDefault(), "投保日期:%s",data.insureDate));
		// The marker shows only when otherFlag is exactly "Y".
		holder.getView(R.id.otherTypeFlag).setVisibility("Y".equals(data.otherFlag)?View.VISIBLE:View.GONE);
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(mContext,WebViewActivity.class);
				intent.putExtra("webTitle","订单详情");
				intent.putExtra("url",data.orderDetailUrl);
				intent.putExtra("refresh_mode",1);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	protected List<Policy> translate(CommonBean<List<Policy>> data) {
		// A failed reply shows its message and yields null instead of a list.
		if (data.getSuccess()) {
			return data.getObj();
		}else{
			N.showShort(mContext, data.getMsg());
		}
		return null;
	}

	@Override
	protected void onRefresh(WlbxGsonRequest<CommonBean<List<Policy>>> request) {
		request.getRequestParams().put("pageNo", 1);
	}

	@Override
	protected void onMore(WlbxGsonRequest<CommonBean<List<Policy>>> request) {
		int pageNo = 1;

		try {
			// Example: "3" leads to page 4; a missing, non-String or non-numeric value counts as
			// 1, so the next page is 2.
			pageNo = Integer.parseInt((String) request.getRequestParams().getUrlParams().get("pageNo"));
		} catch (ClassCastException | NumberFormatException e) {
			//1.该属性类型被修改2.该属性被其他方法设置了无效值
		}
		request.getRequestParams().put("pageNo", pageNo+1);
	}

	/**
	 * Stores val under key in the current request's parameters; mRequest must not be null.
	 */
	public void changeParams(String key,String val){
		mRequest.getRequestParams().put(key,val);
	}
}
