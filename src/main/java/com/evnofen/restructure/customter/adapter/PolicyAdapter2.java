/*
 * Pages through the agent's policy orders on its own, without a base adapter. The constructor
 * sends page 1 at once, and mResponse replaces the list on a refresh reply and appends otherwise.
 * Binding the last row calls more for the next page. isLoading, isMore and isRefresh are shared
 * between these paths: they stop a second page request while one is pending, stop paging after an
 * empty page, and choose between replace and append. Every send cancels the previous request, and
 * changeParams edits filters that refresh and more reuse.
 */
package com.evnofen.restructure.customter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.customter.bean.Policy;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;
import java.util.Locale;

public class PolicyAdapter2 extends SwipeMenuAdapter<PolicyAdapter2.DefaultViewHolder2> {
    public static final String METHOD_POLICY_LIST = "myOrderList";
    private Context mContext;
    private SwipeRefreshLayout mRefresh;
    /**
     * Null until the first successful reply; getItemCount reports 0 until then.
     */
    private List<Policy> mData;
    private WlbxGsonRequest<CommonBean<List<Policy>>> mRequest;
    /**
     * isRefresh starts true so the first reply replaces rather than appends.
     */
    private boolean isLoading = false, isMore = true, isRefresh = true;
    private WlbxGsonResponse<CommonBean<List<Policy>>> mResponse = new WlbxGsonResponse<CommonBean<List<Policy>>>() {
        @Override
        public void onErrorResponse(VolleyError err) {
            super.onErrorResponse(err);
            System.out.println("网络异常:" + err.getMessage());
            isLoading = false;
            // A failed next page steps pageNo back, so the same page is asked for again. Example:
            // more asked for page 3 and the request failed, so pageNo goes back to 2.
            if (!isRefresh && mRequest != null) {
                try {
                    int pageNo = Integer.parseInt((String) mRequest.getRequestParams().getUrlParams().get("pageNo"));
                    mRequest.getRequestParams().put("pageNo", pageNo - 1);
                } catch (ClassCastException | NumberFormatException e) {
                    //1.该属性类型被修改2.该属性被其他方法设置了无效值
                }
            }
            // The spinner is optional and may be set after construction.
            if (mRefresh != null)
                mRefresh.setRefreshing(false);
        }

        @Override
        public void onResponse(CommonBean<List<Policy>> data) {
            super.onResponse(data);
            if (mRefresh != null)
                mRefresh.setRefreshing(false);
            // The spinner stops and isLoading clears before the result is checked, so a failed
            // reply still lets the next page be asked for.
            isLoading = false;
            if (data.getSuccess()) {
                List<Policy> list = data.getObj();
                // A null or empty page ends paging until refresh sets isMore again.
                if (list == null || list.isEmpty())
                    isMore = false;
                if (isRefresh) {
                    // On refresh the list is replaced even by null, which empties it.
                    mData = list;
                } else if (mData == null)  {
                    mData = list;
                } else if (list != null)
                    mData.addAll(list);
            } else {
                // A failed reply keeps the rows and leaves isMore unchanged; the list is redrawn
                // either way.
                N.showShort(mContext, data.getMsg());
            }
            notifyDataSetChanged();
        }
    };

    /**
     * The first request goes out here, before a SwipeRefreshLayout can be attached.
     */
    public PolicyAdapter2(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        RequestParams rp = new RequestParams();
        rp.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        rp.put("pageNo", 1);
        rp.put("orderStatus", "");
        rp.put("appntName", "");
        rp.put("acceptDateEnd", "");
        rp.put("acceptDateStart", "");
        rp.put("applyDateStart", "");
        rp.put("applyDateEnd", "");
        rp.put("orderStatusCode", "");
        send(rp);
    }

    /**
     * Queues a new request with these params and cancels the one sent before, so only the answer
     * to the last request changes the list.
     */
    private void send(RequestParams rp) {
        if (mRequest != null)
            mRequest.cancel();
        mRequest = new WlbxGsonRequest<>(METHOD_POLICY_LIST, rp, new TypeToken<CommonBean<List<Policy>>>() {}.getType(), mResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(mRequest);
    }

    /**
     * Stores val under key in the live request's parameters; refresh and more send these same
     * parameters, so the filter stays until changed.
     */
    public void changeParams(String key,String val){
        mRequest.getRequestParams().put(key,val);
    }

    /**
     * Sends the request again with pageNo reset to 1, keeping any filters set through
     * changeParams. The reply replaces the list; until it comes, no next page is asked for.
     */
    public void refresh() {
        isRefresh = true;
        isMore = true;
        isLoading = true;
        mRequest.getRequestParams().put("pageNo", 1);
        send(mRequest.getRequestParams());
    }

    /**
     * Advances pageNo by one and asks for that page, whose reply is appended. A missing,
     * non-String or non-numeric value counts as 1, so the next value is 2. Example: "2" becomes 3.
     */
    protected void more() {
        int pageNo = 1;

        try {
            pageNo = Integer.parseInt((String) mRequest.getRequestParams().getUrlParams().get("pageNo"));
        } catch (ClassCastException | NumberFormatException e) {
            //1.该属性类型被修改2.该属性被其他方法设置了无效值
        }
        mRequest.getRequestParams().put("pageNo", pageNo+1);
        isRefresh = false;
        isLoading = true;
        send(mRequest.getRequestParams());
    }

    /**
     * Throws when no data has arrived or position is out of range.
     */
    public Policy getItemAtPosition(int position) {
        return mData.get(position);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policy_manage, parent, false);
    }

    @Override
    public DefaultViewHolder2 onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder2(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder2 holder, int position) {
        // Binding the last row starts the next page unless paging has ended or a request is
        // pending. Example: with 20 rows, binding position 19 calls more.
        if (position >= getItemCount() - 1 && isMore && !isLoading) {
            more();
        }
        final Policy policy = mData.get(position);
        holder.setData(policy);
        // Set on every bind, replacing the holder's own listener, so a recycled row opens the
        // detail of the order it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the view's context, so no Activity cast is needed.
                Intent intent=new Intent(v.getContext(),WebViewActivity.class);
                intent.putExtra("webTitle","订单详情");
                intent.putExtra("url",policy.orderDetailUrl);
                intent.putExtra("refresh_mode",1);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public SwipeRefreshLayout getRefresh() {
        return mRefresh;
    }

    public void setRefresh(SwipeRefreshLayout refresh) {
        mRefresh = refresh;
    }

    /**
     * Looks up each row view once so setData only sets text.
     */
    static class DefaultViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView name,insuredName,orderNum,effect,productName,payDateLimit,price,acceptDate,insuredDate;
        View otherTypeFlag;

        public DefaultViewHolder2(View itemView) {
            super(itemView);
            // This listener does nothing and is replaced on each bind.
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(com.fastlib.R.id.name);
            insuredName = (TextView)itemView.findViewById(R.id.insuredName);
            orderNum = (TextView)itemView.findViewById(R.id.orderNum);
            effect = (TextView)itemView.findViewById(R.id.effect);
            productName = (TextView)itemView.findViewById(R.id.productName);
            payDateLimit = (TextView)itemView.findViewById(R.id.payDateLimit);
            price = (TextView)itemView.findViewById(R.id.price);
            acceptDate = (TextView)itemView.findViewById(R.id.acceptDate);
            insuredDate = (TextView)itemView.findViewById(R.id.insuredDate);
            otherTypeFlag=itemView.findViewById(R.id.otherTypeFlag);
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Same labels and otherFlag rule as PolicyAdapter's rows: prefixed texts for holder, order
         * and dates, and the marker only for an exact "Y".
         */
        public void setData(Policy data) {
            name.setText(data.insuredName);
            insuredName.setText(String.format(Locale.getDefault(), "投保人:%s", data.appntName));
            orderNum.setText(String.format(Locale.getDefault(), "订单:%s",data.orderNo));
            effect.setText(data.orderStatus);
            productName.setText(data.productName);
            payDateLimit.setText(data.payPeriod);
            price.setText(data.premium);
            acceptDate.setText(String.format(Locale.getDefault(), "承保日期:%s",data.acceptDate));
            insuredDate.setText(String.format(Locale.getDefault(), "投保日期:%s",data.insureDate));
            otherTypeFlag.setVisibility("Y".equals(data.otherFlag)?View.VISIBLE:View.GONE);
        }
    }
}
