/*
 * Lists the agent's withdrawal history with pull-to-refresh and a date-range filter in the title
 * bar. Loading and paging live in WithdrawcashHistoryAdapter: this activity hands it the refresh
 * layout and calls refresh with or without a start and end time. Tapping an entry whose
 * feeTypeCode is Y opens WithdrawCashComplete in query mode with that entry's serial number.
 */
package com.evnofen.restructure.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.evnofen.agent.R;
import com.evnofen.fragment.TeamIncomeScreenFragment;
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.me.adapter.WithdrawcashHistoryAdapter;
import com.evnofen.restructure.me.model_bean.WithdrawcashHistory;

public class WithdrawcashHistoryActivity extends FastActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    /**
     * Adapter that holds the rows and loads them; each refresh path here goes through it.
     */
    WithdrawcashHistoryAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawcash_history);
        init();
    }

    private void init(){
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Shows the spinner before the first refresh at the end of init.
        mRefresh.setRefreshing(true);
        mList.setAdapter(mAdapter=new WithdrawcashHistoryAdapter(this));
        mList.setOnItemClickListener(this);

        mTitleBar.getRightText().setTextColor(getResources().getColor(R.color.colorPrimary));
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFilterDate();
            }
        });

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.refresh();
            }
        });
        // Gives the adapter the refresh layout before the first load starts.
        mAdapter.setRefresh(mRefresh);
        mAdapter.refresh();
    }

    /**
     * 筛选时间区间
     */
    private void selectFilterDate(){
        TeamIncomeScreenFragment fragment = new TeamIncomeScreenFragment();
        // The filter dialog reports the chosen start and end times, and the list reloads for that
        // range.
        fragment.setOnValueChangeListener(new TeamIncomeScreenFragment.onValueChangeListener() {
            @Override
            public void onValue(String startTime, String endTime) {
                mAdapter.refresh(startTime,endTime);
            }
        });
        // Uses the framework fragment manager, unlike the withdrawal screen's support manager.
        fragment.show(getFragmentManager(), "filterDateDialog");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WithdrawcashHistory clickItem=mAdapter.getItem(position);
        // Only entries with feeTypeCode Y open the detail page; tapping any other entry does
        // nothing.
        if("Y".equals(clickItem.feeTypeCode)){
            Intent intent=new Intent(this,WithdrawCashComplete.class);
            intent.putExtra(WithdrawCashComplete.ARG_IS_INVOKE_PROGRESSING,true);
            intent.putExtra(WithdrawCashComplete.ARG_SERIVAL_NO,clickItem.serivalNo);
            startActivity(intent);
        }
    }
}
