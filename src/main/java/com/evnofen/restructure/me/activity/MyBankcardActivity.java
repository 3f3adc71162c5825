/*
 * Shows the signed-in agent's bank cards in a pull-to-refresh list and lets the agent delete a
 * card by long press or open the add-card screen. init wires the title bar, list and refresh
 * listener, then sends the list request; its callback mResponse fills the adapter and stops the
 * spinner. A long press opens a one-entry dialog that sends the delete request, and on success
 * mDeleteResponse calls refreshList. refreshList is also the @Event handler for
 * EventBankcardListRefresh, so a deletion and an outside event both reload the list the same way.
 * Adding a card is allowed only when the isTruenameVerify intent extra is true.
 */
package com.evnofen.restructure.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.annotation.Event;
import com.fastlib.app.FastActivity;
import com.fastlib.app.FastDialog;
import com.fastlib.utils.DensityUtils;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.widget.SlideLayout;
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.me.adapter.BankcardAdapterForMyCard;
import com.evnofen.restructure.me.event.EventBankcardListRefresh;
import com.evnofen.restructure.me.model_bean.response.ResponseBankcard;

import java.util.List;

/**
 * 我的银行卡
 * 可用参数:isTruenameVerify(boolean,是否实名认证),truename(String,真实姓名)
 */
public class MyBankcardActivity extends FastActivity implements AdapterView.OnItemLongClickListener{
    @Bind(R.id.titleBar)                                TitleBar mTitleBar;
    @Bind(R.id.list)                                    ListView mList;
    @Bind(R.id.refresh)                                 SwipeRefreshLayout mRefresh;
    /**
     * Intent extra keys read by this screen; ARG_TRUENAME is also forwarded under the same key to
     * AddBankcardActivity.
     */
    final public static String ARG_IS_TRUENAME_VERIFY="isTruenameVerify";
    final public static String ARG_TRUENAME="truename";

    /**
     * Server method names, passed as the first argument of WlbxGsonRequest.
     */
    final String METHOD_MY_BANKCARD_LIST="agentAccBankList";
    final String METHOD_DELETE_BANKCARD="deleteBankCardInfo";

    BankcardAdapterForMyCard mAdapter;

    /**
     * One callback serves every list load: the first one from init, pull-to-refresh and
     * refreshList. Each path clears the spinner here, whether the call fails or returns. On
     * success the adapter's data is replaced with obj; otherwise the server's msg is shown as a
     * toast.
     */
    WlbxGsonResponse<CommonBean<List<ResponseBankcard>>> mResponse=new WlbxGsonResponse<CommonBean<List<ResponseBankcard>>>(){
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            mRefresh.setRefreshing(false);
            N.showShort(MyBankcardActivity.this,"网络异常");
        }

        @Override
        public void onResponse(CommonBean<List<ResponseBankcard>> response) {
            super.onResponse(response);
            mRefresh.setRefreshing(false);
            if(response.getSuccess()){
                mAdapter.setData(response.getObj());
            }else
                N.showShort(MyBankcardActivity.this,response.getMsg());
        }
    };

    /**
     * Callback for delete requests. On success the row is not removed locally; refreshList(null)
     * turns the spinner on and reloads the whole list after 500 ms.
     */
    WlbxGsonResponse<CommonBean<String>> mDeleteResponse=new WlbxGsonResponse<CommonBean<String>>(){
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            N.showShort(MyBankcardActivity.this,"网络异常");
        }

        @Override
        public void onResponse(CommonBean<String> response) {
            super.onResponse(response);
            if(response.getSuccess()){
                N.showShort(MyBankcardActivity.this,"删除银行卡成功" );
                refreshList(null);
            }else
                N.showShort(MyBankcardActivity.this,response.getMsg());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bankcard);
        init();
    }

    private void init(){
        //初始化titlebar控件
        final int padding= DensityUtils.dp2px(this,10);
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // The spinner is shown before the first request so the initial load looks like a pull;
        // mResponse turns it off.
        mRefresh.setRefreshing(true);
        mTitleBar.getLeftIcon().setPadding(padding,padding,padding,padding);
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra defaults to false, so a caller that does not pass it can never reach
                // the add screen and only sees the toast.
                if(getIntent().getBooleanExtra(ARG_IS_TRUENAME_VERIFY,false)){
                    Intent intent=new Intent(MyBankcardActivity.this,AddBankcardActivity.class);
                    intent.putExtra(ARG_TRUENAME,getIntent().getStringExtra(ARG_TRUENAME));
                    startActivity(intent);
                }else{
                    N.showShort(MyBankcardActivity.this,"实名认证后才能添加银行卡");
                }
            }
        });
        //初始化list
        mList.setAdapter(mAdapter=new BankcardAdapterForMyCard(this));
        mList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mList.setOnItemLongClickListener(this);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Any scroll movement walks the attached rows and collapses every SlideLayout. If at
            // least one row was open, the list is disabled and re-enabled after 150 ms. runwork
            // makes sure only one re-enable Runnable is posted per call: with three open rows
            // there is one setEnabled(false) and one postDelayed.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滚动时收起所有已展开的子view,并短暂禁用列表
                boolean runwork=false;
                for(int i=0;i<mList.getChildCount();i++){
                    View child=mList.getChildAt(i);
                    if(child!=null&&child instanceof SlideLayout){
                        SlideLayout layout= (SlideLayout) child;
                        if(layout.isOpened()){
                            if(!runwork){
                                runwork=true;
                                mList.setEnabled(false);
                                mList.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mList.setEnabled(true);
                                    }
                                },150);
                            }
                        }
                        // Runs for every SlideLayout, whether open or not.
                        layout.setOpened(false);
                    }
                }
            }
        });
        // The first request goes out before the refresh listener is set; the listener only fires
        // on a user pull, so this order makes no difference.
        startBankcardListRequest();
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startBankcardListRequest();
            }
        });
    }

    /**
     * 获取银行卡列表
     */
    private void startBankcardListRequest(){
        RequestParams params=new RequestParams();
        // The agent id from the account singleton decides whose cards are returned.
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());

        // The TypeToken gives Gson the full generic type, so the body parses into
        // CommonBean<List<ResponseBankcard>> for mResponse.
        WlbxGsonRequest req=new WlbxGsonRequest(METHOD_MY_BANKCARD_LIST,
                params,new TypeToken<CommonBean<List<ResponseBankcard>>>(){}.getType(),mResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(req);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
        final ResponseBankcard item=mAdapter.getItem(position);
        FastDialog.showListDialog(new String[]{"删除银行卡"}).
                show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog has one entry, so which is not checked; any selection sends
                        // the delete request.
                        RequestParams params=new RequestParams();
                        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
                        // The item is captured at long-click time, so a reload while the dialog
                        // is open does not change which card is deleted.
                        params.put("agentAccBankInfoId",item.agentAccBankInfoId);
                        WlbxGsonRequest req=new WlbxGsonRequest(METHOD_DELETE_BANKCARD,params,new TypeToken<CommonBean<String>>(){}.getType(),mDeleteResponse);
                        WlbxApplication.getInstance().getmRequestQueue().add(req);
                    }
                });
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * Called by the event framework with an EventBankcardListRefresh, and directly with null from
     * mDeleteResponse, so e must not be dereferenced.
     */
    @Event
    private void refreshList(EventBankcardListRefresh e){
        mRefresh.setRefreshing(true);
        // The spinner is already on during the 500 ms wait. Rows are collapsed just before the
        // reload so that no row is left open over the replaced data.
        mRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeAllDeleteView();
                startBankcardListRequest();//开始请求刷新
            }
        },500);
    }

    /**
     * 收起所有已展开的子view
     */
    private void closeAllDeleteView(){
        // getChildCount covers only the rows currently attached to the ListView, not every adapter
        // item.
        for(int i=0;i<mList.getChildCount();i++){
            View v=mList.getChildAt(i);
            if(v!=null&&v instanceof SlideLayout){
                ((SlideLayout)v).setOpened(false);
            }
        }
    }
}
