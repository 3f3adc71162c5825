/*
 * Lets the agent pick one bank card and returns it to the calling screen. init sets up the list
 * and pull-to-refresh, then sends the card-list request; mResponse stores isProposedPwd and fills
 * BankcardAdapter. Tapping a row puts that card and the last received isProposedPwd into a result
 * Intent with RESULT_OK and finishes. The title bar's right action opens AddBankcardActivity with
 * the truename extra, with no verification check before it.
 */
package com.evnofen.restructure.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.me.adapter.BankcardAdapter;
import com.evnofen.restructure.me.model_bean.response.ResponseBankcard;
import com.evnofen.restructure.me.model_bean.response.ResponseBankcardList;

public class SelectBankcardActivity extends FastActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.titleBar)                TitleBar mTitleBar;
    @Bind(R.id.list)                    ListView mList;
    @Bind(R.id.refresh)                 SwipeRefreshLayout mRefresh;

    /**
     * Keys under which the caller reads the chosen card and the password flag from the Intent
     * given to setResult.
     */
    public final static String RETURN_ARG_CARD="card";
    public final static String RETURN_ARG_IS_PROPOSED_PWD="isProposedPwd";
    public final static String ARG_TRUENAME = "truename";

    final String METHOD_BANKCARD_LIST="expenseListAccBankList";

    BankcardAdapter mAdapter;

    /**
     * Set by each response with a non-null obj and null until then; onItemClick passes on whatever
     * value it holds.
     */
    String isProposedPwd;

    /**
     * One callback serves both the first load and pull-to-refresh. Unlike the list in
     * MyBankcardActivity, it does not check getSuccess. Any response with a non-null obj updates
     * the flag and the rows, and a null obj keeps the old list and flag with no message.
     */
    WlbxGsonResponse<CommonBean<ResponseBankcardList>> mResponse=new WlbxGsonResponse<CommonBean<ResponseBankcardList>>(){
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            mRefresh.setRefreshing(false);
            N.showShort(SelectBankcardActivity.this,getString(R.string.err_net));
        }

        @Override
        public void onResponse(CommonBean<ResponseBankcardList> response) {
            super.onResponse(response);
            mRefresh.setRefreshing(false);
            // The spinner is already cleared above, so this early return leaves no spinner
            // running.
            if(response.getObj()==null)return;
            isProposedPwd =response.getObj().isProposedPwd;
            mAdapter.setData(response.getObj().accBankList);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_list);
        init();
    }

    private void init(){
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefresh.setRefreshing(true);
        // Leaving through the back icon finishes without setResult, so the caller gets
        // RESULT_CANCELED and no card.
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SelectBankcardActivity.this,AddBankcardActivity.class);
                intent.putExtra(ARG_TRUENAME,getIntent().getStringExtra(ARG_TRUENAME));
                startActivity(intent);
            }
        });
        mList.setAdapter(mAdapter=new BankcardAdapter(this));
        mList.setOnItemClickListener(this);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startCardListRequest();
            }
        });
        // Sent after the adapter is created, because the callback writes into mAdapter.
        startCardListRequest();
    }

    private void startCardListRequest(){
        RequestParams params=new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());

        WlbxGsonRequest req=new WlbxGsonRequest(METHOD_BANKCARD_LIST,
                params,new TypeToken<CommonBean<ResponseBankcardList>>(){}.getType(),mResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(req);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped card goes into the Intent as an extra. This needs ResponseBankcard to be
        // Serializable or Parcelable for putExtra to accept it.
        ResponseBankcard card=mAdapter.getItem(position);
        Intent intent=new Intent();
        intent.putExtra(RETURN_ARG_CARD,card);
        intent.putExtra(RETURN_ARG_IS_PROPOSED_PWD, isProposedPwd);
        // Setting the result and finishing at once returns the choice to the caller on a single
        // tap.
        setResult(RESULT_OK,intent);
        finish();
    }
}
