/*
 * Pages a user's personal orders from the server into a swipe-menu RecyclerView. refresh starts
 * again at page 1 and cancels requests tagged with this adapter. loadMore, set off when the last
 * row binds, asks for the next page. Both go through requestOdersTask, which posts the agent id,
 * page, a status code taken from mType and the optional search filters. The shared callback
 * respose replaces or appends mData according to isRefresh, and isLoding, isMore and mCurrentPage
 * keep binding from starting another load while one is pending and stop paging once the list ends.
 */
package com.evnofen.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.OrderType;
import com.evnofen.javabean.PersonalOrder;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.order.activity.OrderProgressActivity;
import com.evnofen.utils.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PersonOrderAdapter extends SwipeMenuAdapter<PersonOrderAdapter.PersonOrderViewHolder> {
    private List<PersonalOrder> mData;
    private OrderType mType;
    private Context mContext;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Server method name handed to WlbxGsonRequest for every page request.
     */
    private final String METHOD_MYORDERLIST = "myOrderList";
    private boolean isRefresh = true; //是否执行的是下拉刷新操作
    /**
     * Set when a request is sent and cleared in both callbacks; while set, binding the last row
     * does not call loadMore.
     */
    private boolean isLoding = false;
    /**
     * Cleared when a page comes back empty or the server rejects a loadMore. No further pages are
     * requested until refresh sets it
     * again.
     */
    private boolean isMore = true;
    /**
     * The page last requested. loadMore advances it before sending, which is why both callbacks
     * step it back when a loadMore fails.
     */
    private int mCurrentPage = 1;

    // 以下三个查询条件用户可能会输入也可能不输入
    private String appntName = ""; //可选参数
    private String acceptDateStart = ""; //可选参数
    private String acceptDateEnd = ""; //可选参数
    /**
     * A single callback instance serves both refresh and loadMore, and isRefresh, read when the
     * reply arrives, decides whether the page replaces or extends mData.
     */
    private WlbxGsonResponse<CommonBean<List<PersonalOrder>>> respose = new WlbxGsonResponse<CommonBean<List<PersonalOrder>>>(){

        @Override
        public void onResponse(CommonBean<List<PersonalOrder>> response) {
            super.onResponse(response);
            // The spinner stops on every reply, success or not.
            if (mRefreshLayout != null)
                mRefreshLayout.setRefreshing(false);

            if (response.getSuccess()) {
                // An empty or missing page ends paging. After a refresh it also clears the rows
                // already shown.
                if (response.getObj() == null || response.getObj().isEmpty()) {
                    isMore = false;
                    if (isRefresh && mData != null) mData.clear();
                } else {
                    if (mData == null) mData = new ArrayList<>();
                    if (isRefresh) {
                        // The response list itself becomes mData, so later appends and clears act
                        // on it. Example: refresh returns 10 rows and mData holds them; page 2
                        // adds 10 for 20; an empty page 3 sets isMore to false and keeps the 20.
                        mData = response.getObj();
                    } else {
                        mData.addAll(response.getObj());
                    }
                }
            } else {
                // On failure the server message is shown. A failed loadMore gives its page back
                // and stops paging until the next refresh.
                if (!isRefresh) {
                    // Example: loadMore moved the page from 2 to 3 and the server refused, so the
                    // page goes back to 2.
                    mCurrentPage--;
                    isMore = false;
                }
                N.showShort(mContext, response.getMsg());
            }

            isLoding = false;
            // Notified on success and failure alike, so the rows always match mData as it now
            // stands.
            notifyDataSetChanged();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            if (mRefreshLayout != null )
                mRefreshLayout.setRefreshing(false);
            // Clearing the flag lets a later bind of the last row request again. A failed loadMore
            // gives its page back so the same page is requested again.
            isLoding = false;
            // isMore stays true here, unlike a refused reply, so binding the last row again
            // requests the same page once more.
            if (!isRefresh) mCurrentPage--;

            try {
                // A status code toast appears only when the server sent an HTTP response; timeouts
                // and missing connections get their own messages.
                if (error.networkResponse != null) {
                    ToastUtils.showToast(mContext, "网络错误("+error.networkResponse.statusCode+")", Gravity.CENTER);
                }
                if (error instanceof TimeoutError) {
                    ToastUtils.showToast(mContext, "请求超时", Gravity.CENTER);
                }
                if (error instanceof NoConnectionError) {
                    ToastUtils.showToast(mContext, "网络链接错误", Gravity.CENTER);
                }
            } catch (Exception e) {
                e .printStackTrace();
            }
        }
    };

    public PersonOrderAdapter(Context context, OrderType type) {
        mContext = context;
        mType = type;
        // Nothing loads until refresh or loadMore is called; until then the list shows no rows.
        mData = new ArrayList<>();
    }

    public PersonalOrder getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so it takes the RecyclerView's layout params.
        return LayoutInflater.from(mContext).inflate(R.layout.personorder_item, parent, false);
    }

    @Override
    public PersonOrderViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new PersonOrderViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(PersonOrderViewHolder holder, final int position) {
        // Binding the last row starts the next page unless a load is pending or paging has ended.
        // Example: with 10 rows, binding position 9 requests page 2.
        if ( position >= (getItemCount() - 1) && !isLoding && isMore  ) {
            loadMore();
        }
        final PersonalOrder order = mData.get(position);
        holder.orderNo.setText(order.getOrderNo());
        holder.orderStatus.setText(order.getOrderStatus());
        holder.appntName.setText(order.getAppntName());
        holder.productName.setText(order.getProductName());
        holder.payPeriod.setText(order.getPayPeriod());
        holder.premium.setText(order.getPremium());
        holder.insureDate.setText(order.getInsureDate());
        holder.acceptDate.setText(String.format("承保日期:%s", order.getAcceptDate()));
        // HANDLING orders show the progress button instead of the accept date; every other type
        // shows the date and hides the button.
        if (mType == OrderType.HANDLING) {
            holder.checkSchedule.setVisibility(View.VISIBLE);
            holder.acceptDate.setVisibility(View.GONE);
        } else {
            holder.checkSchedule.setVisibility(View.GONE);
            holder.acceptDate.setVisibility(View.VISIBLE);
        }
        // Listeners are set on every bind so a recycled holder acts on the order it now shows.
        holder.checkSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderProgressActivity.class);
                intent.putExtra("orderNo" , order.getOrderNo());
                mContext.startActivity(intent);
            }
        });
        // Only the exact flag "Y" shows the button; null or any other value hides it.
        holder.renewal.setVisibility("Y".equals(order.getOrderRenewalFlag())?View.VISIBLE: View.GONE);
        holder.renewal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", order.getRenewalUrl());
                intent.putExtra("webTitle", "续保");
                mContext.startActivity(intent);
            }
        });
        holder.payByOther.setVisibility("Y".equals(order.getPayInfoFlag())?View.VISIBLE: View.GONE);
        holder.payByOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay link goes to the clipboard as plain text for the user to send on, and no
                // screen is opened.
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("代付链接", order.getPayInfoUrl());
                clipboardManager.setPrimaryClip(myClip);
                N.showShort(mContext, "支付链接已经复制，请发送给支付者");
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again from mData at click time, using the position captured at bind.
                PersonalOrder order = mData.get(position);
                Intent intent = new Intent(mContext , WebViewActivity.class);
                intent.putExtra("webTitle", "订单详情"); //传入标题
                intent.putExtra("url" , order.getOrderDetailUrl()); // 网络地址 跳转到web 流程界面
                intent.putExtra("refresh_mode" , 1);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void refresh(){
        // Paging state is reset and loading marked before the request goes out, so binding rows
        // meanwhile cannot start a loadMore.
        isMore = true;
        isLoding = true;
        isRefresh = true;
        mCurrentPage = 1;
        // Volley drops requests carrying this adapter's tag, so a pending loadMore reply cannot
        // append to the new first page.
        WlbxApplication.getInstance().getmRequestQueue().cancelAll(this);
        requestOdersTask(WlbxAccountManage.getInstance().getUserAgentId(),  mCurrentPage ,
                mType == OrderType.COMPLETE ? "02" : "01", respose);
    }
    public void loadMore(){
        // Marks loading and append mode before advancing the page, so the reply is added after the
        // current rows.
        isLoding = true;
        isRefresh = false;
        mCurrentPage++;
        requestOdersTask(WlbxAccountManage.getInstance().getUserAgentId(),  mCurrentPage ,
                mType == OrderType.COMPLETE ? "02" : "01", respose);
    }

    private void requestOdersTask(String agentId , int pageNo , String orderStatus, WlbxGsonResponse<CommonBean<List<PersonalOrder>>>  response) {
        // The three filters are sent on every request, as empty strings when never set.
        RequestParams params = new RequestParams();
        params.put("agentId", agentId );
        params.put("pageNo", pageNo);
        params.put("orderStatus", orderStatus);
        params.put("appntName", appntName);
        params.put("acceptDateStart", acceptDateStart);
        params.put("acceptDateEnd", acceptDateEnd);
        // The TypeToken keeps the generic type so Gson can parse the reply into CommonBean of a
        // PersonalOrder list.
        Type type= new TypeToken<CommonBean<List<PersonalOrder>>>() {}.getType();
        WlbxGsonRequest<CommonBean<List<PersonalOrder>>> request = new WlbxGsonRequest<CommonBean<List<PersonalOrder>>>(METHOD_MYORDERLIST, params , type , response);
        // This tag is what refresh's cancelAll matches.
        request.setTag(this);
        WlbxApplication.getInstance().getmRequestQueue().add(request); //添加订单请求

    }

    public void refreshOdrer(List<PersonalOrder> orders) {
        // Replaces the rows directly on the main thread only, leaving the page number and the
        // paging flags as they are.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mData.clear();
            mData.addAll(orders);
            notifyDataSetChanged();
        }
    }

    public void addOdrer(PersonalOrder order) {
        // Appends one row on the main thread only; calls from other threads are ignored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mData.add(order);
            notifyDataSetChanged();
        }
    }

    public void addOdrers(List<PersonalOrder> orders) {
        // Appends the given rows on the main thread only, without touching the paging state.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mData.addAll(orders);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // Empties the rows on the main thread only; the next refresh still starts again from page
        // 1.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        // Optional; when it is set, both callbacks stop its spinner, and when it is null they skip
        // it.
        mRefreshLayout = refreshLayout;
    }

    /**
     * Looks up a row's views once so each bind only sets text, visibility and listeners.
     */
    class PersonOrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNo;
        TextView orderStatus;
        TextView appntName;
        TextView productName;
        TextView payPeriod;
        TextView premium;
        TextView payByOther ;
        TextView insureDate;
        TextView acceptDate;
        View checkSchedule;
        View renewal ;
        View itemView ;

        public PersonOrderViewHolder(View itemView) {
            super(itemView);
            orderNo = (TextView) itemView.findViewById(R.id.tv_personalOrder_orderNo);
            orderStatus = (TextView) itemView.findViewById(R.id.tv_personalOrder_orderStatus);
            appntName = (TextView) itemView.findViewById(R.id.tv_personalOrder_appntName);
            productName = (TextView) itemView.findViewById(R.id.tv_personalOrder_productName);
            payPeriod = (TextView) itemView.findViewById(R.id.tv_personalOrder_payPeriod);
            premium = (TextView) itemView.findViewById(R.id.tv_personalOrder_premium);
            payByOther = (TextView) itemView.findViewById(R.id.payByOther);
            insureDate = (TextView) itemView.findViewById(R.id.tv_personalOrder_insuredDate);
            acceptDate = (TextView) itemView.findViewById(R.id.tv_personalOrder_acceptDate);
            checkSchedule= itemView.findViewById(R.id.checkSchedule);
            renewal = itemView.findViewById(R.id.renewal);
            // Shadows the base class's itemView with the same view.
            this.itemView = itemView ;
        }
    }

    public void setAppntName(String appntName) {
        // Used by the next refresh or loadMore; setting it does not reload the list.
        this.appntName = appntName;
    }

    public void setAcceptDateStart(String acceptDateStart) {
        // Takes effect on the next page request only; the rows already shown are not filtered.
        this.acceptDateStart = acceptDateStart;
    }

    public void setAcceptDateEnd(String acceptDateEnd) {
        // Takes effect on the next page request only, like the other two filters.
        this.acceptDateEnd = acceptDateEnd;
    }
}
