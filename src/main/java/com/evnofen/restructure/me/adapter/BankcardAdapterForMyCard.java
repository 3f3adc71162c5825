/*
 * Lists the user's own bank cards with a masked number and lets each row delete its card through a
 * network request. binding fills a row and attaches a delete handler that captures that row's
 * card. The request goes onto the application's shared request queue. A single response object,
 * shared by all rows, shows the outcome and, on success, sends a refresh event so whatever owns
 * the list can reload it; the adapter itself never removes the row.
 */
package com.evnofen.restructure.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fastlib.adapter.FastAdapter;
import com.fastlib.app.EventObserver;
import com.fastlib.base.OldViewHolder;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.me.event.EventBankcardListRefresh;
import com.evnofen.restructure.me.model_bean.response.ResponseBankcard;

public class BankcardAdapterForMyCard extends FastAdapter<ResponseBankcard>
{
    public BankcardAdapterForMyCard(Context context)
    {
        super(context, R.layout.item_bankcard);
    }

    @Override
    public void binding(int position, final ResponseBankcard data, OldViewHolder holder)
    {
        // Falls back to four zeros when the number is empty or shorter than four characters, so
        // the masked text always ends in four characters; for example, 6222020012345678 gives 5678
        // and 123 gives 0000.
        String cardSubStr = "0000";
        if (!TextUtils.isEmpty(data.accBankNo) && data.accBankNo.length() >= 4)
        {
            cardSubStr = data.accBankNo.substring(data.accBankNo.length() - 4);
        }
        holder.setText(R.id.bankName, data.accBankName);
        // Only the last four characters come from the card, and the masked prefix is the same
        // whatever the real card length.
        holder.setText(R.id.cardNumber, "**** **** **** " + cardSubStr);
        Glide.with(mContext).load(data.accBankLogo).into((ImageView) holder.getView(R.id.bankIcon));
        holder.getView(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("left item has been clicked");
            }
        });
        holder.getView(R.id.titleLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("left item has been clicked");
            }
        });
        // data is final, so the listener deletes the card bound to this row; binding a recycled
        // view again replaces the listener with one for the new card.
        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            RequestParams params = new RequestParams();
            params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
            params.put("agentAccBankInfoId", data.agentAccBankInfoId);
            // The request sends the agent id and the card's record id, and its result goes to
            // mDeleteResponse.
            WlbxGsonRequest request = new WlbxGsonRequest<CommonBean<String>>(
            METHOD_DELETE_BANKCARD, params, new TypeToken<CommonBean<String>>() {
            }.getType(), mDeleteResponse);
            // 将Request添加到请求队列中
            WlbxApplication.getInstance().getmRequestQueue().add(request);
            }
        });
    }

    final String METHOD_DELETE_BANKCARD = "deleteBankCardInfo";
    private WlbxGsonResponse<CommonBean<String>> mDeleteResponse = new WlbxGsonResponse<CommonBean<String>>() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            N.showShort(mContext, "网络异常");
        }

        @Override
        public void onResponse(CommonBean<String> commonBean) {
            super.onResponse(commonBean);
            // A failed result shows the server's message and returns, so no refresh event is sent.
            if (!commonBean.getSuccess()) {
                N.showShort(mContext, commonBean.getMsg());
                return;
            }
            N.showShort(mContext, "删除银行卡成功");
            // The adapter's data is not changed here; a listener for this event has to reload the
            // list.
            EventObserver.getInstance().sendEvent(new EventBankcardListRefresh());
        }

    };
}
