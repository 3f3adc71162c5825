/*
 * One tab of the personal order list. newInstance puts the status code in the fragment arguments,
 * onCreate reads it back and registers with EventBus, and onCreateView builds the list and starts
 * the first load. The status decides which OrderType the PersonOrderAdapter is built with. After
 * that, every load goes through the adapter's refresh(), called from the pull gesture, from the
 * first load and from each filter event. EventBus registration lasts from onCreate to onDestroy,
 * which is longer than the view's life.
 */
package com.evnofen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnofen.adapter.PersonOrderAdapter;
import com.evnofen.agent.R;
import com.evnofen.even.PersonOredeFilterEvent;
import com.evnofen.javabean.OrderType;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单的一页("02"已完成 / "01"处理中)。列表、分页和请求(myOrderList)都在 PersonOrderAdapter 里，
 * 这里负责下拉刷新，以及把 PersonalOrderActivity 发出的筛选条件交给适配器后重新加载。
 */
public class PersonalOrderFragment extends BaseFragment {

    public static final String ORDER_STATUS = "orderStatus";

    /**
     * Default used when the arguments hold no status, so a fragment created without newInstance
     * shows the handling list.
     */
    private String orderStatus = "01";
    private SwipeRefreshLayout mRefreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private PersonOrderAdapter mAdapter;

    /**
     * Arguments are kept by the framework and handed back when the fragment is recreated, unlike a
     * constructor parameter.
     */
    public static PersonalOrderFragment newInstance(String orderStatus) {
        Bundle args = new Bundle();
        args.putString(ORDER_STATUS, orderStatus);
        PersonalOrderFragment fragment = new PersonalOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getString(ORDER_STATUS) != null) {
            orderStatus = getArguments().getString(ORDER_STATUS);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_order, container, false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_personalOrder);
        mRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycler_personalOrder);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Only the exact text "02" selects COMPLETE; "01", any other code and the default all give
        // HANDLING.
        mAdapter = new PersonOrderAdapter(getActivity(), "02".equals(orderStatus) ? OrderType.COMPLETE : OrderType.HANDLING);
        mAdapter.setRefreshLayout(mRefreshLayout);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.refresh();
            }
        });
        // 首次加载第1页，之后的页由适配器在绑定最后一行时加载
        mRefreshLayout.setRefreshing(true);
        // setRefreshing(true) only shows the spinner and does not fire the refresh listener, so
        // refresh() has to be called here directly.
        mAdapter.refresh();
        return view;
    }

    /**
     * 筛选条件变化：未填的条件按空字符串发送。先清空列表，因为适配器在结果为空时保留旧数据。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilter(PersonOredeFilterEvent event) {
        // Registration starts in onCreate, so an event can arrive before onCreateView has built
        // the adapter; such events are dropped.
        if (mAdapter == null) return;
        mAdapter.setAppntName(event.getApptName() == null ? "" : event.getApptName());
        mAdapter.setAcceptDateStart(event.getAcceptDateStart() == null ? "" : event.getAcceptDateStart());
        mAdapter.setAcceptDateEnd(event.getAcceptDateEnd() == null ? "" : event.getAcceptDateEnd());
        mAdapter.clear();
        mRefreshLayout.setRefreshing(true);
        mAdapter.refresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
