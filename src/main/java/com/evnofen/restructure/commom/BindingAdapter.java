/*
 * Base ListView adapter that fills its rows from a paged network request and binds them through
 * subclass hooks. The constructor gets method, params and type from generateRequestBean and builds
 * one WlbxGsonRequest wired to mResponse, and every load reuses that request: refresh runs
 * onRefresh and queues it, and binding the last row runs more, which runs onMore and queues it.
 * mResponse stops the spinner, converts the result with translate, and replaces or appends mData.
 * The flags isRefresh, isMore and isLoading carry state between these calls.
 */
package com.evnofen.restructure.commom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fastlib.base.OldViewHolder;
import com.evnofen.application.WlbxApplication;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 封装ListView,帮助ListView使用MVVM模式快速编码适配器
 */
public abstract class BindingAdapter<T, R> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;
    protected SwipeRefreshLayout mRefresh;
    protected WlbxGsonRequest<R> mRequest;
    /**
     * Field initializers run before the constructor body, so this callback is already non-null
     * when the constructor hands it to the new request.
     */
    protected WlbxGsonResponse<R> mResponse = new WlbxGsonResponse<R>() {

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            System.out.println("网络异常:" + error.getMessage());
            if (mRefresh != null)
                mRefresh.setRefreshing(false);
            isLoading = false;
            // Only a failed load-more touches pageNo; a failed refresh leaves both the params and
            // the rows already shown as they are.
            if (!isRefresh && mRequest != null) {
                // The failed page is asked for again by the next bind, not skipped.
                try {
                    // The value must be stored as a numeric String: a value of another type fails
                    // the cast, non-numeric text fails parsing, and either way the exception is
                    // swallowed and pageNo stays as it was. Example: "3" is put back as 2.
                    int pageNo = Integer.parseInt((String) mRequest.getRequestParams().getUrlParams().get("pageNo"));
                    mRequest.getRequestParams().put("pageNo", pageNo - 1);
                } catch (ClassCastException | NumberFormatException e) {
                }
            }
        }

        @Override
        public void onResponse(R response) {
            super.onResponse(response);
            if (mRefresh != null)
                mRefresh.setRefreshing(false);
            isLoading = false;
            List<T> newData = translate(response);
            // A null or empty page ends paging; isMore stays false until the next refresh sets it
            // back to true.
            if (newData == null || newData.isEmpty()) {
                isMore = false;
            }
            // A refresh replaces the list, even with null, which makes getCount return 0; a
            // load-more appends, so the list translate returned earlier must support addAll.
            if (isRefresh) {
                mData = newData;
            } else {
                if (mData == null)
                    mData = newData;
                else if (newData != null)
                    mData.addAll(newData);
            }
            //吐出数据
            notifyDataSetChanged();
        }
    };
    private int mLayoutId;
    private boolean isMore;    //是否还有更多数据
    private boolean isRefresh;  //是否下拉刷新
    private boolean isLoading;  //是否正在加载中

    public BindingAdapter(Context context, int layoutId, boolean refreshNow) {
        mContext = context;
        mLayoutId = layoutId;
        // This runs inside the superclass constructor, before the subclass's own field
        // initializers, so an implementation cannot rely on subclass instance fields.
        RequestBean bean = generateRequestBean();
        mRequest = new WlbxGsonRequest<>(bean.method,bean.params,bean.type,mResponse);
        // The first load is queued before the constructor returns; mRefresh is still null here, so
        // its spinner is only stopped if setRefresh is called before the response arrives.
        if (refreshNow)
            refresh();
    }

    public BindingAdapter(Context context, int layoutId) {
        this(context, layoutId, true);
    }

    /**
     * 发起一次刷新
     */
    public void refresh() {
        isLoading = true;
        isRefresh = true;
        // isMore is reset so a list that ran out of pages can page again; refresh does not check
        // isLoading, so it can be queued while a load-more is still pending.
        isMore = true;
        onRefresh(mRequest);
        WlbxApplication.getInstance().getmRequestQueue().add(mRequest);
    }

    /**
     * 更多
     */
    private void more() {
        isLoading = true;
        isRefresh = false;
        // onMore lets the subclass change the shared request's params before that same request
        // object is queued again.
        onMore(mRequest);
        WlbxApplication.getInstance().getmRequestQueue().add(mRequest);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // There is no null or bounds check; callers must stay below getCount.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binding the last row pulls the next page. Example: with 20 rows, binding position 19
        // calls more when isMore is true; isLoading keeps repeated binds of that row from queueing
        // the request twice.
        if (position >= getCount() - 1 && isMore && !isLoading) {
            more();
        }
        OldViewHolder holder = OldViewHolder.get(mContext, convertView, parent, mLayoutId);
        binding(position, getItem(position), holder);
        return holder.getConvertView();
    }

    /**
     * 给予数据时绑定已注册的ViewHolder里的view
     *
     * @param position
     * @param data
     * @param holder
     */
    protected abstract void binding(int position, T data, OldViewHolder holder);

    /**
     * 转译返回结果到适配器所需类型
     *
     * @param response 服务器返回的结果
     * @return 返回适配器所需要适应的类型
     */
    protected abstract List<T> translate(R response);

    /**
     * 第一次与下拉刷新时请求新数据
     */
    protected abstract void onRefresh(WlbxGsonRequest<R> request);

    /**
     * 当滑动至底部自动刷新调用
     */
    protected abstract void onMore(WlbxGsonRequest<R> request);

    public SwipeRefreshLayout getRefresh() {
        return mRefresh;
    }

    public void setRefresh(SwipeRefreshLayout refresh) {
        mRefresh = refresh;
    }
    public WlbxGsonResponse<R> getResponse() {
        return mResponse;
    }

    public static class RequestBean{
        public String method;
        public Type type;
        public RequestParams params;
    }

    protected abstract RequestBean generateRequestBean();
}
