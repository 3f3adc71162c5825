/*
 * RecyclerView counterpart of BindingAdapter that keeps the same paging state and callbacks but
 * works with CommonViewHolder. One WlbxGsonRequest, built from the RequestBean that
 * generateRequestBean returns, is created in the constructor and queued again for every load:
 * refresh goes through onRefresh, and binding the last position goes through loadMoreData and
 * onMore. The shared mResponse callback translates each result, replaces or appends mData by the
 * isRefresh flag, clears isLoading and rebinds the whole list.
 */
package com.evnofen.restructure.commom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.evnofen.application.WlbxApplication;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.bean.CommonViewHolder;

import java.util.List;

/**
 * 封装RecyclerView,帮助RecyclerView使用MVVM模式快速编码适配器
 */
public abstract class BindingAdapterForRecycler<T, R> extends RecyclerView.Adapter<CommonViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    protected SwipeRefreshLayout mRefresh;
    protected WlbxGsonRequest<R> mRequest;
    /**
     * Created by a field initializer, so it exists before the constructor passes it into the
     * request.
     */
    protected WlbxGsonResponse<R> mResponse = new WlbxGsonResponse<R>() {

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            System.out.println("网络异常:" + error.getMessage());
            if (mRefresh != null)
                mRefresh.setRefreshing(false);
            isLoading = false;
            // A failed refresh leaves pageNo alone; only a failed page load lowers it by one.
            if (!isRefresh && mRequest != null) {
                // The failed page is asked for again by the next bind, not skipped.
                try {
                    // Works only while pageNo is held as a numeric String; a ClassCastException or
                    // NumberFormatException is swallowed and pageNo keeps its value.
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
            // Once a page comes back null or empty, no further page is requested until refresh
            // sets isMore to true again.
            if (newData == null || newData.isEmpty()) {
                isMore = false;
            }
            // On refresh mData becomes whatever translate returned, possibly null; appending later
            // calls addAll on that same list, so it has to be mutable.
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

    public BindingAdapterForRecycler(Context context, int layoutId, boolean refreshNow) {
        mContext = context;
        mLayoutId = layoutId;
        // Called while the superclass constructor runs, so subclass fields are still uninitialized
        // and the bean has to be built without them.
        BindingAdapter.RequestBean bean = generateRequestBean();
        mRequest = new WlbxGsonRequest<>(bean.method,bean.params,bean.type,mResponse);
        if (refreshNow)
            refresh();
    }

    public BindingAdapterForRecycler(Context context, int layoutId) {
        this(context, layoutId, true);
    }

    /**
     * 发起一次刷新
     */
    public void refresh() {
        isLoading = true;
        isRefresh = true;
        // Setting isMore again lets paging resume after it stopped; isLoading is not checked, so a
        // refresh may overlap a page load.
        isMore = true;
        onRefresh(mRequest);
        WlbxApplication.getInstance().getmRequestQueue().add(mRequest);
    }

    /**
     * 更多
     */
    private void loadMoreData() {
        isLoading = true;
        isRefresh = false;
        onMore(mRequest);
        WlbxApplication.getInstance().getmRequestQueue().add(mRequest);
    }


    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still lets the item layout's params apply.
        return new CommonViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId,parent,false));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // Example: with 10 items, binding position 9 starts loadMoreData when more data is
        // expected and no load is pending; the isLoading check stops repeat binds from queueing
        // again.
        if (position >= getItemCount() - 1 && isMore && !isLoading) {
            loadMoreData();
        }
        binding(position, getItemAtPosition(position), holder);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public T getItemAtPosition(int position) {
        // No check is made; callers must stay below getItemCount.
        return mData.get(position);
    }

    /**
     * 给予数据时绑定已注册的ViewHolder里的view
     *
     * @param position
     * @param data
     * @param holder
     */
    protected abstract void binding(int position, T data, CommonViewHolder holder);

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

    protected abstract BindingAdapter.RequestBean generateRequestBean();

    public void setRefresh(SwipeRefreshLayout refresh) {
        mRefresh = refresh;
    }
}
