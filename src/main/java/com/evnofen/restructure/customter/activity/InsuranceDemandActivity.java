/*
 * Lists customers with insurance demands for the current agent, fetched from the
 * "insuranceCustList" server method. The list reloads unfiltered on every resume, and the search
 * button requests it again with the typed name. Each request takes a sequence number. Only the
 * response or error of the newest request updates the adapter and re-enables the search button.
 */
package com.evnofen.restructure.customter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.customter.adapter.InsuranceDemandAdapter;
import com.evnofen.restructure.customter.bean.InsuranceDemand;

import java.util.List;

public class InsuranceDemandActivity extends FastActivity {
    public static final String METHOD_INSURANCE_DEMAND_LIST = "insuranceCustList";

    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.searchContent)
    EditText mSearchContent;
    @Bind(R.id.search)
    View mSearch;

    InsuranceDemandAdapter mAdapter;
    /**
     * Increments once per request; callbacks compare their captured value with it to spot stale
     * results.
     */
    private int mRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_insurance_demand);

        mList.setAdapter(mAdapter=new InsuranceDemandAdapter(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen with an empty name, so the unfiltered list replaces
        // any earlier search result.
        requestInsuranceDemand("");
    }

    /**
     * 请求保险需求
     */
    private void requestInsuranceDemand(String customerName){
        RequestParams params=new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("customerName",customerName);
        // Captured for the callbacks. For example, if a search takes seq 2 while the resume
        // request with seq 1 is still pending, the later reply to 1 fails 1 != 2 and is dropped.
        final int seq=++mRequestSeq;
        WlbxGsonRequest request=new WlbxGsonRequest<CommonBean<List<InsuranceDemand>>>(METHOD_INSURANCE_DEMAND_LIST, params,
                new TypeToken<CommonBean<List<InsuranceDemand>>>(){}.getType(),
                new WlbxGsonResponse<CommonBean<List<InsuranceDemand>>>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // A stale error neither shows a message nor re-enables search, because the
                        // newer request is still pending.
                        if(seq!=mRequestSeq)
                            return;
                        mSearch.setEnabled(true);
                        N.showShort(InsuranceDemandActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(CommonBean<List<InsuranceDemand>> response) {
                        super.onResponse(response);
                        if(seq!=mRequestSeq)
                            return;
                        mSearch.setEnabled(true);
                        // Success replaces the adapter's data; failure keeps the old rows and
                        // shows the server's message.
                        if(response.getSuccess())
                            mAdapter.setData(response.getObj());
                        else
                            N.showShort(InsuranceDemandActivity.this,response.getMsg());
                    }
                });

        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    @Bind(R.id.back)
    public void back(View view){
        finish();
    }

    @Bind({R.id.search})
    public void startSearch(View view){
        // Stays disabled until the newest request's response or error arrives, so repeated taps
        // cannot pile up searches.
        mSearch.setEnabled(false);
        requestInsuranceDemand(mSearchContent.getText().toString());
    }
}
