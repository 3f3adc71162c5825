/*
 * Shows the progress of one order. On creation init builds the adapter, then queues one Volley
 * request carrying the agent id and the order number taken from the Intent; the shared callback
 * fills the status, order code, service phone and cover image and passes the status list to the
 * adapter. A successful response also turns the phone text into a dial button, a failed one shows
 * the server message, and a network error shows a toast. The request is kept in a field so
 * onDestroy can cancel it.
 */
package com.evnofen.restructure.order.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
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
import com.evnofen.restructure.order.adapter.OrderProgressAdapter;
import com.evnofen.restructure.order.bean_model.OrderProgress;

import java.lang.reflect.Type;

//订单进度页面
public class OrderProgressActivity extends FastActivity {

    /**
     * Method name handed to WlbxGsonRequest as its first argument to select the server call.
     */
    private static final String METHOD_ORDER_PROGRESS = "orderProgressInfo";
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.orderStatus)
    TextView mOrderStatus;
    @Bind(R.id.orderCode)
    TextView mOrderCode;
    @Bind(R.id.servicePhone)
    TextView mServicePhone;
    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.cover)
    ImageView mCover;

    /**
     * Created in init before the request is queued, since onResponse writes into it.
     */
    OrderProgressAdapter mAdapter;
    private WlbxGsonRequest<CommonBean<OrderProgress>> mRequest;

    private WlbxGsonResponse<CommonBean<OrderProgress>> mResponse = new WlbxGsonResponse<CommonBean<OrderProgress>>() {
        @Override
        public void onErrorResponse(VolleyError e) {
            super.onErrorResponse(e);
            N.showShort(OrderProgressActivity.this, getString(R.string.err_net));
        }

        @Override
        public void onResponse(final CommonBean<OrderProgress> response) {
            super.onResponse(response);
            if (response.getSuccess()) {
                mOrderStatus.setText(response.getObj().orderStatus);
                // With orderNo ABC123 the label reads the fixed prefix, a tab, then ABC123.
                mOrderCode.setText(String.format("订单编号\t%s", response.getObj().orderNo));
                mServicePhone.setText(response.getObj().staffPhone);
                Glide.with(OrderProgressActivity.this).load(response.getObj().productLogo).placeholder(R.drawable.test1).into(mCover);

                mAdapter.setData(response.getObj().orderStatusList);
                // Only this success branch sets a click listener on the phone text, so this code
                // attaches none before a successful reply.
                mServicePhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // Reads staffPhone from the final response at click time; ACTION_DIAL
                        // opens the dialer with the number filled in but does not place the call.
                        Uri data = Uri.parse("tel:" + response.getObj().staffPhone);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
            } else {
                N.showShort(OrderProgressActivity.this, response.getMsg());
            }
        }
    };

    /**
     * Used both as the Intent extra key and as the request parameter name, so the two stay the
     * same.
     */
    public static final String ARG_ORDER_ID = "orderNo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_progress);
        init();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops Volley from delivering to mResponse, which would otherwise update views
        // of a destroyed activity.
        if (mRequest != null) {
            mRequest.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        // The adapter must exist before the request is queued below, because the response callback
        // calls setData on it.
        mListView.setAdapter(mAdapter = new OrderProgressAdapter(this));
        RequestParams params = new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        // getStringExtra returns null when the caller set no extra under this key.
        params.put(ARG_ORDER_ID, getIntent().getStringExtra(ARG_ORDER_ID));
        // The anonymous TypeToken subclass keeps the generic type CommonBean<OrderProgress> for
        // Gson, which a plain class literal would lose to erasure.
        Type type = new TypeToken<CommonBean<OrderProgress>>() {
        }.getType();
        mRequest = new WlbxGsonRequest<>(METHOD_ORDER_PROGRESS, params, type, mResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(mRequest);
        initEvents();
    }

    private void initEvents() {
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
