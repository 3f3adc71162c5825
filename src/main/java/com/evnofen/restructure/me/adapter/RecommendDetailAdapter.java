/*
 * Pages through a list of per-agent values for one income date, using BindingAdapter's request
 * cycle. generateRequestBean supplies a request with the agent id, a method name and the response
 * type. The constructor sets the caller's method and the date before the first refresh. onRefresh
 * and onMore set the page number, translate unwraps each response, and binding shows each entry's
 * agent name and value.
 */
package com.evnofen.restructure.me.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.fastlib.base.OldViewHolder;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.restructure.commom.BindingAdapter;
import com.evnofen.restructure.me.model_bean.response.ResponseRecommendDetail;

import java.util.List;

public class RecommendDetailAdapter extends BindingAdapter<ResponseRecommendDetail, CommonBean<List<ResponseRecommendDetail>>>
{
    public RecommendDetailAdapter(Context context, String method, String date)
    {
        super(context, R.layout.item_recommend_detail, false);
        // The request uses the method name passed in, and a null or empty date is sent as an empty
        // string.
        mRequest.setMethodurl(method);
        mRequest.getRequestParams().put("incomeDate", TextUtils.isEmpty(date) ? "" : date);
        // Loads the first page as soon as the adapter is built, after the method and date are in
        // place.
        refresh();
    }

    @Override
    protected RequestBean generateRequestBean()
    {
        RequestBean requestBean = new RequestBean();
        RequestParams params = new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        requestBean.params = params;
        requestBean.method = "settelPartnerFeeList";
        requestBean.type = new TypeToken<CommonBean<List<ResponseRecommendDetail>>>(){}.getType();
        return requestBean;
    }

    @Override
    protected void binding(int i, ResponseRecommendDetail data, OldViewHolder holder)
    {
        holder.setText(com.fastlib.R.id.name, data.agentName);
        holder.setText(R.id.value, data.value);
    }

    @Override
    protected List<ResponseRecommendDetail> translate(CommonBean<List<ResponseRecommendDetail>> commonBean)
    {
        // On failure the server's message is shown and null is returned instead of a list.
        if (commonBean.getSuccess())
            return commonBean.getObj();
        N.showShort(mContext, commonBean.getMsg());
        return null;
    }

    @Override
    protected void onRefresh(WlbxGsonRequest<CommonBean<List<ResponseRecommendDetail>>> request)
    {
        // A refresh always starts again from page 1.
        request.getRequestParams().put("pageNo", 1);
    }

    @Override
    protected void onMore(WlbxGsonRequest<CommonBean<List<ResponseRecommendDetail>>> request)
    {
        // Reads the page number back from the request's URL params and adds one. If the value is
        // missing, not a String or not numeric, counting starts from 0, so page 1 is requested;
        // for example, a stored "2" becomes 3.
        int page = 0;
        try
        {
            page = Integer.valueOf((String) request.getRequestParams().getUrlParams().get("pageNo"));
        } catch (ClassCastException | NumberFormatException e)
        {
        }
        request.getRequestParams().put("pageNo", ++page);
    }
}
