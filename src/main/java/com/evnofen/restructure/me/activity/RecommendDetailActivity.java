/*
 * Shows one of six reward or fee detail lists, chosen by the layoutType extra, with
 * pull-to-refresh. init maps the type to a title and a server method name. It then hands the
 * method and the date extra to RecommendDetailAdapter, which does the loading. The activity's
 * refresh listener only calls the adapter's refresh.
 */
package com.evnofen.restructure.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.evnofen.agent.R;
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.me.adapter.RecommendDetailAdapter;

/**
 * 推荐奖项明细
 * 可用参数:layoutType(int,表格排版),date(String,日期)
 */
public class RecommendDetailActivity extends FastActivity {
    final public static String ARG_TYPE_VALUE="layoutType";
    final public static String ARG_DATE="date";
    @Bind(R.id.titleBar)        TitleBar mTitleBar;
    @Bind(R.id.list)            ListView mList;
    @Bind(R.id.refresh)         SwipeRefreshLayout mRefresh;

    RecommendDetailAdapter mAdapter;

    /**
     * The three settel-prefixed methods serve types 1 to 3, and the amount-prefixed ones serve
     * types 4 to 6.
     */
    final String METHOD_VIP_RECOMMAND_LIST="settelRecomFeeList";
    final String METHOD_REMAIN_LIST="settelRemainFeeList";
    final String METHOD_PARTNER_LIST="settelPartnerFeeList";
    final String METHOD_ADDUP_REMAIN_LIST="amountRemainFeeList";
    final String METHOD_ADDUP_VIP_RECOMMAND_LIST="amountRecomFeeList";
    final String METHOD_ADDUP_PARTNER_LIST="amountPartnerFeeList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_detail);
        init();
    }

    private void init(){
        // Starts as the member-recommend method, which type 2 and any unknown type keep.
        String method=METHOD_VIP_RECOMMAND_LIST;
        // A missing extra defaults to 1, the partner list. For example, type 5 gives
        // amountRecomFeeList with the member title, while type 9 falls to default and uses
        // settelRecomFeeList.
        int type=getIntent().getIntExtra(ARG_TYPE_VALUE,1);
        switch (type){
            case 1:
                mTitleBar.setTitle("合伙人推荐奖明细");
                method=METHOD_PARTNER_LIST;
                break;
            case 2:
                mTitleBar.setTitle("会员推荐奖明细");
                break;
            case 3:
                mTitleBar.setTitle("剩余费用");
                method=METHOD_REMAIN_LIST;
                break;
            case 4:
                mTitleBar.setTitle("合伙人推荐奖明细");
                method=METHOD_ADDUP_PARTNER_LIST;
                break;
            case 5:
                mTitleBar.setTitle("会员推荐奖明细");
                method=METHOD_ADDUP_VIP_RECOMMAND_LIST;
                break;
            case 6:
                mTitleBar.setTitle("剩余费用");
                method=METHOD_ADDUP_REMAIN_LIST;
                break;
            default:
                mTitleBar.setTitle("会员推荐奖明细");
                break;
        }
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity sends no request itself; the adapter loads with this method and the date,
        // which is null when the extra is absent.
        mList.setAdapter(mAdapter=new RecommendDetailAdapter(this,method,getIntent().getStringExtra(ARG_DATE)));
        // This activity never calls setRefreshing, so the spinner's state is left to the adapter
        // that receives it here.
        mAdapter.setRefresh(mRefresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.refresh();
            }
        });
    }
}
