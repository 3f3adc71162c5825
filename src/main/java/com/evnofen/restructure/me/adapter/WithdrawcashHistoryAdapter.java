/*
 * Shows the user's income and withdrawal history, loading it page by page with an optional date
 * range. refresh resets to page 1 and cancels queued requests tagged with this adapter, and more
 * moves to the next page. Both send through startHistoryRequest. The shared response object then
 * replaces the data after a refresh or appends it after a page load. Binding the last row asks for
 * the next page while isMore is set and no load is running. setRefresh must be called before any
 * response arrives, because both callbacks stop the swipe indicator.
 */
package com.evnofen.restructure.me.adapter;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.me.model_bean.WithdrawcashHistory;

import java.util.List;

public class WithdrawcashHistoryAdapter extends FastAdapter<WithdrawcashHistory>
{
    final String METHOD_INCOME_HISTORY = "incomeAndExpenseList";

    public WithdrawcashHistoryAdapter(Context context)
    {
        super(context, R.layout.item_withdrawcash_history);
    }

    @Override
    public void binding(int position, WithdrawcashHistory data, OldViewHolder holder)
    {
        // Fires when the last row is bound. isLoading stops fast scrolling from sending the same
        // page twice, and isMore stops paging once an empty page or a failed result arrives.
        if(position >= getCount()-1 && !isLoading && isMore)
            more();
        holder.setText(R.id.actionType,data.feeType);
        holder.setText(R.id.date,data.feeDate);
        holder.setText(R.id.remainMoney,"余额："+data.remainFee);
        holder.setText(R.id.action,data.feeCount);
    }

    /**
     * Set to false by an empty page or a failed result, and set to true again by refresh.
     */
    boolean isMore = true;
    /**
     * True from the start of a request until either callback runs.
     */
    boolean isLoading;
    /**
     * Marks the pending request as a refresh, so onResponse replaces the data rather than
     * appending to it.
     */
    boolean isRefresh;
    String mStartDate = "";
    String mEndDate= "";
    /**
     * The page to ask for next, starting at 1.
     */
    int page = 1;
    SwipeRefreshLayout mRefresh;

    public void refresh()
    {
        page = 1;
        isMore = true;
        isRefresh = true;
        // Cancels page loads still in flight, so a late page cannot be appended after the
        // refreshed data.
        WlbxApplication.getInstance().getmRequestQueue().cancelAll(this);
        startHistoryRequest();
    }

    public void more()
    {
        // No guard here; binding checks isLoading and isMore before calling this.
        page++;
        startHistoryRequest();
    }

    public void refresh(String start,String end){
        // The range is stored, so later pages from more use the same dates.
        isRefresh = true;
        mStartDate = start;
        mEndDate = end;
        refresh();
    }

    private void startHistoryRequest()
    {
        isLoading = true;
        RequestParams params = new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("startDate", mStartDate);
        params.put("endDate", mEndDate);
        params.put("pageNo", page);
        WlbxGsonRequest request = new WlbxGsonRequest<CommonBean<List<WithdrawcashHistory>>>(
                METHOD_INCOME_HISTORY, params,
                new TypeToken<CommonBean<List<WithdrawcashHistory>>>(){}.getType(),
                mResponse);
        // The tag lets refresh cancel this request.
        request.setTag(this);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    WlbxGsonResponse<CommonBean<List<WithdrawcashHistory>>> mResponse = new WlbxGsonResponse<CommonBean<List<WithdrawcashHistory>>>(){
        @Override
        public void onErrorResponse(VolleyError error)
        {
            super.onErrorResponse(error);
            isLoading = false;
            // The failed page is asked for again, not skipped.
            if (!isRefresh && page > 1) page--;
            mRefresh.setRefreshing(false);
            System.out.println("获取提现记录时异常:" + error.getMessage());
        }

        @Override
        public void onResponse(CommonBean<List<WithdrawcashHistory>> commonBean)
        {
            super.onResponse(commonBean);
            // The flag is read and cleared first, so the next page load is not taken for a
            // refresh.
            boolean refresh = isRefresh;
            isRefresh = false;
            isLoading = false;
            mRefresh.setRefreshing(false);
            if (commonBean.getSuccess())
            {
                // An empty or missing page ends further loading, and it is still passed on to
                // setData or addData.
                if (commonBean.getObj() == null || commonBean.getObj().isEmpty())
                {
                    isMore = false;
                }
                if (refresh)
                    setData(commonBean.getObj());
                else
                    addData(commonBean.getObj());
            } else
            {
                isMore = false;
                N.showShort(mContext, commonBean.getMsg());
            }
        }
    };

    public void setRefresh(SwipeRefreshLayout swipe){
        mRefresh = swipe;
    }
}
