/*
 * Shows a grid of agency companies the user can pick one from. The list comes from a disk cache
 * keyed by the user's agent id, or from the queryAgencyComList request when the cache is empty or
 * can't be parsed. Every server reply goes through the shared respose callback, which caches
 * successful bodies and passes the list to refreshList, which posts the adapter update to the main
 * thread. Pull-down refresh re-sends the same request, and the refresh flag blocks overlapping
 * requests until a reply or an error arrives. Tapping a cell reports to the registered listener
 * and pops this fragment off the back stack.
 */
package com.evnofen.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pgyersdk.crash.PgyCrashManager;
import com.evnofen.agent.Common;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.AgencyComBean;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxStringRequest;
import com.evnofen.net.WlbxStringRespose;
import com.evnofen.pull.PullToRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AgencyComFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Argument key for the id of the company to show as checked; onCreate reads it into
     * agencyComId.
     */
    public static final String AGENCY_COMID = "agencyComId";
    private AgencyComAdapter adapter;
    private GridView gridView;
    /**
     * Stays -1 unless an argument supplies an id; with -1 no cell is drawn checked unless a
     * company's own id is -1.
     */
    private long agencyComId = -1;
    private PullToRefreshLayout refreshLayout;
    /**
     * True while a pull-down request is pending; onRefresh sets it and both response callbacks
     * clear it. The initial load never sets it.
     */
    private boolean refresh = false;

    /**
     * Receives the agencyComId the fragment was created with, together with the tapped company,
     * not the tapped company's own id.
     */
    public interface OnAGencyComItemClickListener {
        void onValue(long agencyComId, AgencyComBean agencyCom);
    }

    private OnAGencyComItemClickListener onAGencyComItemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDebug(false);
        if (getArguments() != null) {
            agencyComId = getArguments().getLong(AGENCY_COMID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agencycom, null);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.layout_agencyCom_refresh);
        // Only pull-down is enabled, so onLoadMore is left empty.
        refreshLayout.setPullUp(false);
        refreshLayout.setOnRefreshListener(AgencyComFragment.this);
        gridView = (GridView) view.findViewById(R.id.gridview_agencycom);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new AgencyComAdapter(getActivity());
        // Set before any items arrive so that getView can mark the preselected company.
        adapter.setCheckagencyComId(agencyComId);
        gridView.setAdapter(adapter);
        // The key is the fixed request string plus the logged-in user's agent id, so each user has
        // a separate entry; the response callback writes under the same key.
        String agencyStr = WlbxApplication.getInstance().getmDiskhttpCache().getString("https://pms.insurer.example/services/riskAppServer?wsdlqueryAgencyComList" + WlbxAccountManage.getInstance().getUserAgentId());
        if (TextUtils.isEmpty(agencyStr)) {
            debugI("从网络请求Agency");
            RequestParams params = new RequestParams();
            params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
            requestAgency(params, respose);
        } else {
            try {
                debugI("从磁盘缓存加载Agency");
                Type type = new TypeToken<CommonBean<List<AgencyComBean>>>() {
                }.getType();
                CommonBean<List<AgencyComBean>> common = new Gson().fromJson(agencyStr, type);
                List<AgencyComBean> agencyComBeanList = common.getObj();
                refreshList(agencyComBeanList);
            } catch (Exception e) {
                PgyCrashManager.reportCaughtException(e);
                RequestParams params = new RequestParams();
                // This fallback and onRefresh take the agent id from SharedPreferences, while the
                // cache key and first request use the account manager.
                params.put("agentId", getAgentId());
                requestAgency(params, respose);
            }
        }
    }

    /**
     * Queues a queryAgencyComList request on the application's shared Volley queue; the result
     * arrives in respose1.
     */
    private void requestAgency(RequestParams params, WlbxStringRespose respose1) {
        WlbxStringRequest req = new WlbxStringRequest("queryAgencyComList", params, respose1);
        WlbxApplication.getInstance().getmRequestQueue().add(req);
    }

    /**
     * Posts to the main looper, so the adapter's list is changed and notified on the UI thread
     * whichever thread calls this.
     */
    private void refreshList(final List<AgencyComBean> agencys) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.refresh(agencys);
            }
        });
    }

    /**
     * Shared by the initial load, the cache-failure fallback and pull-down refresh.
     */
    private WlbxStringRespose respose = new WlbxStringRespose() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            debugI(response);
            try {
                // The raw response is cached only when its success flag is set.
                Type type = new TypeToken<CommonBean<List<AgencyComBean>>>() {
                }.getType();
                CommonBean<List<AgencyComBean>> common = new Gson().fromJson(response, type);
                boolean success = common.getSuccess();
                if (success) {
                    WlbxApplication.getInstance().getmDiskhttpCache().putString("https://pms.insurer.example/services/riskAppServer?wsdlqueryAgencyComList" + WlbxAccountManage.getInstance().getUserAgentId(), response);
                    refreshList(common.getObj());
                }
            } catch (Exception e) {
                debugE(e.toString());
                PgyCrashManager.reportCaughtException(e);
            }
            // Runs after both success and parse failure, so the pull-down indicator always stops
            // and a new refresh is allowed; a reply whose success flag is false leaves the list
            // unchanged.
            refreshLayout.refreshFinish(0);
            refresh = false;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            debugE(error.toString());
            PgyCrashManager.reportCaughtException(error);
            // Same cleanup as onResponse, but passes result code 123 instead of 0.
            refreshLayout.refreshFinish(123);
            refresh = false;
        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A second pull while a request is pending sends nothing.
        if (!refresh) {
            debugI("从服务器刷新");
            refresh = true;
            RequestParams params = new RequestParams();
            params.put("agentId", getAgentId());
            requestAgency(params, respose);
        }

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    private class AgencyComAdapter extends BaseAdapter {
        private Context mContext;
        private List<AgencyComBean> agencys;
        /**
         * Id of the company drawn checked; getView compares it with each item's getAgencyComId.
         */
        private long checkagencyComId = -1;

        public AgencyComAdapter(Context context) {
            mContext = context;
            this.agencys = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return agencys.size();
        }

        @Override
        public Object getItem(int position) {
            return agencys.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the company id, so an item's id follows its company rather than its
            // position.
            return agencys.get(position).getAgencyComId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new RadioButton is built on every call instead of reusing convertView, so the
            // checked state and click listener always match the current position.
            final RadioButton radioButton = new RadioButton(mContext);
            radioButton.setTextColor(Color.BLACK);
            //去掉圆按钮
            StateListDrawable noSelector = new StateListDrawable();
            radioButton.setButtonDrawable(noSelector);

            //背景色
            radioButton.setBackgroundResource(R.drawable.insurercompany_selector1);
            //文字居中
            radioButton.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) dpToPx(40f)));
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setPadding(10, 10, 10, 10);
            //文字颜色
            radioButton.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_txt_grey_white));
            radioButton.setMaxLines(1);
            //文字
            radioButton.setText(agencys.get(position).getAgencyComShortName());

            // Only the company whose id equals checkagencyComId is checked; both branches set the
            // state explicitly.
            if (checkagencyComId == agencys.get(position).getAgencyComId()) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            // Captured as a final local so the click handler reports the bean at this position.
            final AgencyComBean comBean = agencys.get(position);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAGencyComItemClickListener != null) {
                        onAGencyComItemClickListener.onValue(agencyComId, comBean);
                    }
                    // Pops the back-stack entry named after this class and everything above it; if
                    // no entry was added under that name, nothing is popped.
                    getActivity().getSupportFragmentManager().popBackStack(AgencyComFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            });
            return radioButton;
        }

        public long getCheckagencyComId() {
            return checkagencyComId;
        }

        public void setCheckagencyComId(long checkagencyComId) {
            this.checkagencyComId = checkagencyComId;
        }

        /**
         * Replaces the whole list rather than appending, then asks the grid to redraw; refreshList
         * calls this on the main thread.
         */
        public void refresh(List<AgencyComBean> list) {
            if (Looper.getMainLooper() == Looper.getMainLooper()) {
                this.agencys.clear();
                this.agencys.addAll(list);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads agentId from the private preferences file named by Common.path and returns an empty
     * string when none is stored; the fragment must be attached to an activity.
     */
    private String getAgentId() {
        SharedPreferences sp = getActivity().getSharedPreferences(Common.path, Context.MODE_PRIVATE);
        return sp.getString("agentId", "");
    }

    public OnAGencyComItemClickListener getOnAGencyComItemClickListener() {
        return onAGencyComItemClickListener;
    }

    public void setOnAGencyComItemClickListener(OnAGencyComItemClickListener onAGencyComItemClickListener) {
        this.onAGencyComItemClickListener = onAGencyComItemClickListener;
    }

    /**
     * Converts dp using the current display density, e.g. 40 dp at density 2.0 gives 80 px;
     * getView uses it for the 40 dp cell height.
     */
    public float dpToPx(final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
