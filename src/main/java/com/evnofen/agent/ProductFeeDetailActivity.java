/*
 * Fetches the fee details for one product and fills three text views, with the name and logo taken
 * straight from the intent extras. onCreate sets up the header, sends one queryProductFeeDetail
 * request with the agent and product ids, and shows a waiting dialog. detailResponse dismisses the
 * dialog in both of its callbacks.
 */
package com.evnofen.agent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.FeeProductDetailInfo;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;

/**
 * 产品费率详情：ProductFeeActivity 点选产品后打开（extras id、proName、proImg），
 * 显示该产品的费用标准（推荐佣金费率）与产品描述、产品内容
 */
public class ProductFeeDetailActivity extends BaseFragmentActivity {

    public static final String METHOD_FEE_DETAIL = "queryProductFeeDetail";
    /**
     * These views are filled only when the response succeeds. They keep their layout text if the
     * request fails.
     */
    private TextView tvRate, tvDescribe, tvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_fee_detail);
        findViewById(R.id.tv_productFeeDetail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_productFeeDetail_name)).setText(getIntent().getStringExtra("proName"));
        // The logo is loaded from the "proImg" URL through the application's shared ImageLoader.
        NetworkImageView ivLogo = (NetworkImageView) findViewById(R.id.iv_productFeeDetail_logo);
        ivLogo.setImageUrl(getIntent().getStringExtra("proImg"), WlbxApplication.getInstance().getImageLoader());
        tvRate = (TextView) findViewById(R.id.tv_productFeeDetail_rate);
        tvDescribe = (TextView) findViewById(R.id.tv_productFeeDetail_describe);
        tvDetail = (TextView) findViewById(R.id.tv_productFeeDetail_detail);

        // The product is identified by the "id" extra together with the logged-in agent's id.
        RequestParams params = new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("productId", getIntent().getStringExtra("id"));
        WlbxGsonRequest<CommonBean<FeeProductDetailInfo>> request = new WlbxGsonRequest<CommonBean<FeeProductDetailInfo>>(
                METHOD_FEE_DETAIL, params, new TypeToken<CommonBean<FeeProductDetailInfo>>() {
        }.getType(), detailResponse);
        // The dialog is shown before the request is queued, and each callback dismisses it.
        showWaitingDialog();
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    private WlbxGsonResponse<CommonBean<FeeProductDetailInfo>> detailResponse = new WlbxGsonResponse<CommonBean<FeeProductDetailInfo>>() {
        @Override
        public void onResponse(CommonBean<FeeProductDetailInfo> response) {
            super.onResponse(response);
            dismissWaitingDialog();
            // A failure or missing obj only shows the server message, and the views stay as laid
            // out.
            if (!response.getSuccess() || response.getObj() == null) {
                N.showShort(ProductFeeDetailActivity.this, response.getMsg());
                return;
            }
            FeeProductDetailInfo info = response.getObj();
            // The rate is shown as a percentage, so "12.5" reads "12.5%". A null or empty rate
            // shows the placeholder instead. TextUtils.isEmpty covers both cases.
            tvRate.setText(TextUtils.isEmpty(info.getMaxRecommendFeeRate()) ? "暂未设置费用标准" : info.getMaxRecommendFeeRate() + "%");
            tvDescribe.setText(info.getProductDescribe());
            tvDetail.setText(info.getProductDetail());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            dismissWaitingDialog();
            N.showShort(ProductFeeDetailActivity.this, getString(R.string.err_net));
        }
    };
}
