/*
 * Fills a ListView of proposal products from a list the adapter owns. It looks up the row's views
 * on every getView call instead of caching them, and binds the product name, short introduction,
 * logo and a hot-sale badge. refreshProposal and clear change the list only on the main thread,
 * while getProposalBeens hands out the live list itself.
 */
package com.evnofen.adapter;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.ProposalBean;

import java.util.ArrayList;
import java.util.List;

public class ProposalAdapter extends BaseAdapter {

    private Context mcontext;
    private List<ProposalBean> proposalBeens;
    private LayoutInflater inflater;

    /**
     * Returns the internal list, so changes made through it are not announced to the ListView by
     * this adapter.
     */
    public List<ProposalBean> getProposalBeens() {
        return proposalBeens;
    }

    public ProposalAdapter(Context context) {
        super();
        this.mcontext = context;
        proposalBeens = new ArrayList<ProposalBean>();
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return proposalBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return proposalBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // With no ViewHolder, the four findViewById calls below run on every bind, whether the row
        // is new or recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_proposal, null);
        }
        try {
            TextView productShortIntroduce = (TextView) convertView.findViewById(R.id.iv_proposalActivity_productShortIntroduce);
            TextView productNameText = (TextView) convertView.findViewById(R.id.iv_proposalActivity_productName);
            ImageView iv_homeActivity_hot = (ImageView) convertView.findViewById(R.id.iv_proposalActivity_hot);

            NetworkImageView productLogo = (NetworkImageView) convertView.findViewById(R.id.iv_proposalActivity_productLogo);
            // The badge is VISIBLE only for the exact string "Y"; null or any other value gives
            // GONE.
            iv_homeActivity_hot.setVisibility((proposalBeens.get(position).getIsHotSale() != null && proposalBeens.get(position).getIsHotSale().equals("Y")) ? View.VISIBLE : View.GONE);
            productNameText.setText(proposalBeens.get(position).getProductName());
            productShortIntroduce.setText(proposalBeens.get(position).getProductShortIntroduce());
            productLogo.setImageUrl(proposalBeens.get(position).getProductLogo(), WlbxApplication.getInstance().getImageLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void refreshProposal(List<ProposalBean> proposalBeens) {
        // Off the main thread the call does nothing; on it, the items are copied into the
        // adapter's list before notifying.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.proposalBeens.clear();
            this.proposalBeens.addAll(proposalBeens);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.proposalBeens.clear();
            notifyDataSetChanged();
        }
    }
}
