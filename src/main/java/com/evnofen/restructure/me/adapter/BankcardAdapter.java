/*
 * Lists bank cards to pick from during a cash withdrawal, showing each card's bank name, card
 * number, bank logo and a selection mark.
 */
package com.evnofen.restructure.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.restructure.me.model_bean.response.ResponseBankcard;

public class BankcardAdapter extends FastAdapter<ResponseBankcard>
{
    public BankcardAdapter(Context context)
    {
        super(context, R.layout.item_withdraw_cash_select_bank_card);
    }

    @Override
    public void binding(int position,ResponseBankcard data,OldViewHolder holder)
    {
        holder.setText(R.id.bankName,data.accBankName);
        holder.setText(R.id.cardName,data.accBankNo);
        // Glide loads the logo from accBankLogo in the background and puts it into the row's icon
        // view.
        Glide.with(mContext).load(data.accBankLogo).into((ImageView)holder.getView(R.id.bankIcon));
        // The mark uses INVISIBLE rather than GONE, so selected and unselected rows take up the
        // same space.
        holder.getView(com.fastlib.R.id.selected).setVisibility(data.selected?View.VISIBLE:View.INVISIBLE);
    }
}
