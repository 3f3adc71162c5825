/*
 * Shows a list of the people the user has recommended, lets the user filter it by name or phone,
 * and lets the user dial an entry. The list is fetched with Volley and parsed by Gson into
 * CommonBean<MyRecommend>. newInstance stores recommendType and method as arguments, and onCreate
 * reads them back. onActivityCreated builds the adapter and sends the first request, and every
 * later load (swipe refresh, pull refresh, load more) goes through recommendRequestTask with the
 * same recommendRespose callback. The isRefresh and isLoadMore flags, set before a request, decide
 * in onResponse whether the result replaces or extends the list, and the direct and indirect
 * counts go to any registered callBack.
 */
package com.evnofen.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fastlib.app.FastDialog;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.RecommendDetailAdapter;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.RecommendDetailBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.pull.PullToRefreshLayout;
import com.evnofen.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐明细fragment
 */
public class RecommendDetailFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String RECOMMENDTYPE = "recommendType";
    public static final String METHOD = "method";
    private String recommendType;
    private String method;
    /**
     * Endpoint names: recommendRequestTask picks the agent list when method is "01" and the
     * partner list for any other method value.
     */
    public static final String METHOD_RECOMMEND_AGENT = "myRecommendAgentList";
    public static final String METHOD_RECOMMEND_PARTNER = "myRecommendPartnerList ";
    private ListView listView;
    private RecommendDetailAdapter recommendDetailAdapter;
    /**
     * 是否为下拉刷新
     */
    private boolean isRefresh = true;
    /**
     * 是否为上拉加载更多
     */
    private boolean isLoadMore = true;
    /**
     * 请求的页数(默认第1页)
     */
    private int currentPage = 1;
    private callBack callBack;   //回调函数
    private SwipeRefreshLayout mRefresh;
    private EditText mSearchFilter;
    /**
     * Last full list from the server; the search box filters this copy, and an empty query
     * restores it.
     */
    private List<RecommendDetailBean> mData;

    public RecommendDetailFragment() {
        // Required empty public constructor
    }


    /**
     * 实例化
     */
    public static RecommendDetailFragment newInstance(String recommendType, String method) {
        // Arguments go in a Bundle rather than constructor parameters so the framework can restore
        // them when it recreates the fragment through the empty constructor.
        Bundle args = new Bundle();
        args.putString(RECOMMENDTYPE, recommendType);
        args.putString(METHOD, method);
        RecommendDetailFragment fragment = new RecommendDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Both values fall back to "01" only when no Bundle was set, which selects the agent
            // list endpoint; a Bundle without the key yields null instead.
            recommendType = getArguments() != null ? getArguments().getString(RECOMMENDTYPE) : "01";  //默认为01
            method = getArguments() != null ? getArguments().getString(METHOD) : "01";  //默认为01
        } catch (Exception e) {
            Log.e("PersonalOrderFragment", e.toString());
            recommendType = "01";
            method = "01";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recommend_detail, container, false);
        mSearchFilter = (EditText) view.findViewById(R.id.filter);
        listView = (ListView) view.findViewById(R.id.list);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        listView.setOnItemClickListener(this);

        // The swipe gesture reloads without touching isRefresh or isLoadMore, so after the first
        // response (both flags false) its result lands in the final else branch of onResponse and
        // replaces the list.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recommendRequestTask(WlbxAccountManage.getInstance().getUserMobile(), recommendType, recommendRespose);
            }
        });

        mSearchFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering waits until a response has filled mData. Matching is a case-sensitive
                // substring test on name or mobile; for example the query "138" keeps every entry
                // whose mobile contains 138.
                if (mData != null && !mData.isEmpty()) {
                    // An empty query shows the full list and skips the loop below.
                    if (TextUtils.isEmpty(s)) {
                        recommendDetailAdapter.refreshRecommend(mData);
                        return;
                    }
                    List<RecommendDetailBean> dataFind = new ArrayList<>();
                    for (RecommendDetailBean bean : mData) {
                        if ((!TextUtils.isEmpty(bean.getName()) && bean.getName().contains(s))
                                || (!TextUtils.isEmpty(bean.getMobile()) && bean.getMobile().contains(s))) {
                            dataFind.add(bean);
                        }
                    }
                    // The adapter gets a new list on each keystroke; mData itself is never
                    // narrowed.
                    recommendDetailAdapter.refreshRecommend(dataFind);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, after onCreateView has found the list, and the first
        // request follows, so onResponse finds an adapter for that request.
        recommendDetailAdapter = new RecommendDetailAdapter(getActivity());
        listView.setAdapter(recommendDetailAdapter);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        // The first request starts with both flags at their initial true, so its response goes to
        // the final else branch of onResponse, which fills mData and clears both flags.
        recommendRequestTask(WlbxAccountManage.getInstance().getUserMobile(), recommendType, recommendRespose);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * listview的item长按事件
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Direct return for method "02" with type "02". Returning false here leaves the long
            // press unconsumed.
            if ("02".equals(method) && "02".equals(recommendType)) {           //当我的间接推荐时，不显示拨号弹框
                return false;
            }
            // The position indexes the adapter's current list, which may be a filtered one.
            final RecommendDetailBean recommendDetailBean = (RecommendDetailBean) recommendDetailAdapter.getItem(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(new CharSequence[]{"拨号"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_DIAL only opens the dialer with the number filled in. A null mobile
                    // makes trim throw, and that exception, like every one other than
                    // ActivityNotFoundException, is caught without any message.
                    try {
                        String telephone = "tel:" + recommendDetailBean.getMobile().trim();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(telephone));
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        if (e instanceof ActivityNotFoundException) {
                            ToastUtils.showToast(getContext(), "没有找到拨号器");
                        }
                    }
                }
            });
            builder.create().show();
            // Returning true consumes the long press, so a regular item click does not also fire.
            return true;
        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        debugI("onRefresh" + currentPage);
        // Pull-to-refresh empties the adapter at once and sets isRefresh. isLoadMore stays as the
        // last response left it (normally false), which routes the result to the first branch of
        // onResponse.
        recommendDetailAdapter.clear();
        isRefresh = true;
        currentPage = 1;
        recommendRequestTask(WlbxAccountManage.getInstance().getUserMobile(), recommendType, recommendRespose);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // A load-more request is sent only while isLoadMore is false. Setting it to true before
        // sending blocks repeats and, with isRefresh already false after a response, selects the
        // second branch of onResponse.
        if (!isLoadMore) {
            isLoadMore = true;
            recommendRequestTask(WlbxAccountManage.getInstance().getUserMobile(), recommendType, recommendRespose);
        }
    }


    /**
     * 我的推荐请求
     */
    private void recommendRequestTask(String mobile, String recommendType, WlbxGsonResponse<CommonBean<MyRecommend>> recommendResponse) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("recommendType", recommendType);
        // The TypeToken keeps the generic type CommonBean<MyRecommend> at runtime so the
        // Gson-based request can parse the nested object.
        Type teamIncomeResponse = new TypeToken<CommonBean<MyRecommend>>() {
        }.getType();
        WlbxGsonRequest<CommonBean<MyRecommend>> request = new WlbxGsonRequest<>("01".equals(method) ? METHOD_RECOMMEND_AGENT : METHOD_RECOMMEND_PARTNER,
                params, teamIncomeResponse, recommendResponse);
        // The request goes on the application-wide Volley queue, and its result comes back through
        // the recommendResponse argument.
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * 推荐请求回调
     */
    private WlbxGsonResponse<CommonBean<MyRecommend>> recommendRespose = new WlbxGsonResponse<CommonBean<MyRecommend>>() {
        @Override
        public void onResponse(CommonBean<MyRecommend> response) {
            super.onResponse(response);
            // The swipe spinner is stopped first so it ends whatever follows, including a failure
            // swallowed by the catch below.
            mRefresh.setRefreshing(false);
            try {
                debugI(response.toString());
                // Flag routing: isRefresh true with isLoadMore false is a pull refresh, and
                // isRefresh false with isLoadMore true is a load more. Every other combination is
                // a full reload, such as both true on the first load or both false after a swipe
                // refresh.
                if (isRefresh && !isLoadMore) {//这个是刷新的
                    if (response.getSuccess()) {
                        if (callBack != null) {
                            callBack.call(response.getObj().getDirectRecom(), response.getObj().getIndirectRecom());
                        }
                        // mData is assigned before the search box is cleared, because
                        // setText(null) triggers onTextChanged, which then shows the new mData in
                        // full.
                        mData = response.getObj().getReferrerList();
                        mSearchFilter.setText(null);
                        recommendDetailAdapter.refreshRecommend(response.getObj().getReferrerList());
                    } else {
                        ToastUtils.showToast(getContext(), response.getMsg());
                    }
                    isRefresh = false;
                } else if (!isRefresh && isLoadMore) { //这个是加载更多的
                    if (response.getSuccess()) {
                        if (response.getObj().getReferrerList().size() != 0 && currentPage < 0) {
                            //说明有多余的1页数据可以加载
                            debugI("当前页:" + 0);
                            if (callBack != null) {
                                callBack.call(response.getObj().getDirectRecom(), response.getObj().getIndirectRecom());
                            }
                            currentPage = 0;
                            recommendDetailAdapter.addRecommend(response.getObj().getReferrerList());
                        } else {
                            debugI("请求为空");
                        }
                    } else {
                        ToastUtils.showToast(getContext(), response.getMsg());
                    }
                    isLoadMore = false;
                } else {
                    // A failed full reload shows the server message and still clears both flags,
                    // so the next pull refresh or load more is accepted.
                    if (!response.getSuccess()) {
                        ToastUtils.showToast(getContext(), response.getMsg());
                        isRefresh = false;
                        isLoadMore = false;
                        return;
                    }
                    if (callBack != null) {
                        callBack.call(response.getObj().getDirectRecom(), response.getObj().getIndirectRecom());
                    }
                    mData = response.getObj().getReferrerList();
                    mSearchFilter.setText(null);
                    recommendDetailAdapter.refreshRecommend(response.getObj().getReferrerList());
                    isRefresh = false;
                    isLoadMore = false;
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            mRefresh.setRefreshing(false);
            try {
                // Both flags are cleared on any error, so onLoadMore can send again and the next
                // swipe result goes to the full-reload branch; only a timeout shows a message.
                isRefresh = false;
                isLoadMore = false;
                debugE(error.toString());
                if (error instanceof TimeoutError) {
                    ToastUtils.showToast(getContext(), "请求超时", Gravity.CENTER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public RecommendDetailFragment.callBack getCallBack() {
        return callBack;
    }

    /**
     * The callback may be set at any time; each call site checks it for null before passing the
     * counts.
     */
    public void setCallBack(RecommendDetailFragment.callBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 回调定义
     */
    public interface callBack {
        /**
         * Both counts come straight from the response object of a successful load.
         */
        void call(int directRecom, int indirectRecom);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter attached to the list, so with a filter active the
        // position maps to the filtered entry.
        RecommendDetailBean recommendDetailBean = (RecommendDetailBean) parent.getAdapter().getItem(position);
        FastDialog fastDialog = FastDialog.showMessageDialog(recommendDetailBean.getName(), true);
        fastDialog.setTitle("是否呼叫").show(getFragmentManager(), (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // An empty mobile ends the handler without opening the dialer.
            if (TextUtils.isEmpty(recommendDetailBean.getMobile())) {
                return;
            }
            intent.setData(Uri.parse("tel:" + recommendDetailBean.getMobile().trim()));
            startActivity(intent);
        });
    }

    /**
     * Gson fills these fields by name from the obj part of the response; the two counts go to
     * callBack and referrerList holds the entries shown.
     */
    class MyRecommend {
        private int directRecom;   //直接推荐人数
        private int indirectRecom; //间接推荐人数
        private List<RecommendDetailBean> referrerList;

        public MyRecommend() {
        }

        public int getDirectRecom() {
            return directRecom;
        }

        public void setDirectRecom(int directRecom) {
            this.directRecom = directRecom;
        }

        public int getIndirectRecom() {
            return indirectRecom;
        }

        public void setIndirectRecom(int indirectRecom) {
            this.indirectRecom = indirectRecom;
        }

        public List<RecommendDetailBean> getReferrerList() {
            return referrerList;
        }

        public void setReferrerList(List<RecommendDetailBean> referrerList) {
            this.referrerList = referrerList;
        }
    }
}
