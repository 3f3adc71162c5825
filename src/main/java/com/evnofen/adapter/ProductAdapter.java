/*
 * Fills a ListView of products from a list the adapter owns. getView reuses recycled rows through
 * a tagged ViewHolder, writes the product's short name and description, loads its logo through the
 * application's shared Volley image loader, and shows or hides three badges from "Y" flags.
 * refreshProduct replaces the list, addProduct appends to it, and clear empties it; each acts only
 * on the main thread and then calls notifyDataSetChanged.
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
import com.evnofen.javabean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ProductBean> productBeanList;
    private Context context;

    public ProductAdapter(Context context) {
        super();
        this.context = context;
        productBeanList = new ArrayList<ProductBean>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return productBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return productBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the product's own id rather than its position, so two products sharing an id
        // also share a row id.
        return productBeanList.get(position).getProductId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_items, null);
            holder = new ViewHolder();

            // The title and info ids come from the com.gxz package's R class, not this app's, so
            // list_items has to contain views with those ids for the setText calls below to work.
            holder.title = (TextView) convertView.findViewById(com.gxz.R.id.title);
            holder.artist = (TextView) convertView.findViewById(com.gxz.R.id.info);
            holder.duration = (TextView) convertView.findViewById(R.id.rate);
            holder.hot = (ImageView) convertView.findViewById(R.id.iv_homeActivity_hot);
            holder.readyStopSell = (ImageView) convertView.findViewById(R.id.readyStopSell);
            holder.thumbImage = (NetworkImageView) convertView.findViewById(R.id.imageView1);
            holder.onlineFlag = (TextView) convertView.findViewById(R.id.onlineFlag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductBean product = productBeanList.get(position);
        holder.title.setText(product.getProductShortName());
        holder.artist.setText(product.getProductDescribe());
        // The error image shows when the logo fails to load; setImageUrl on a recycled row points
        // it at the new product's logo.
        holder.thumbImage.setErrorImageResId(R.drawable.test1);
        holder.thumbImage.setImageUrl(product.getProductLogo(), WlbxApplication.getInstance().getImageLoader());
        // Each badge shows only for the exact string "Y"; null, "y", "N" or any other value hides
        // it with GONE, so a recycled row never keeps the previous product's badge.
        holder.hot.setVisibility((product.getIsHotSale() != null && product.getIsHotSale().equals("Y")) ? View.VISIBLE : View.GONE);
        holder.readyStopSell.setVisibility((product.getIsTemporarySale() != null && product.getIsTemporarySale().equals("Y")) ? View.VISIBLE : View.GONE);
        holder.onlineFlag.setVisibility((product.getOnlineInsureFlag() != null && product.getOnlineInsureFlag().equals("Y")) ? View.VISIBLE : View.GONE);
        // The rate view is hidden on every row.
        holder.duration.setVisibility(View.GONE);
        return convertView;
    }

    public void refreshProduct(List<ProductBean> productBeanList) {
        // Calls from other threads are dropped without effect. Items are copied into the adapter's
        // list, so the caller can change its own list afterwards without touching the display.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.productBeanList.clear();
            this.productBeanList.addAll(productBeanList);
            notifyDataSetChanged();
        }
    }

    public void addProduct(List<ProductBean> productBeanList) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.productBeanList.addAll(productBeanList);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.productBeanList.clear();
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView title;
        TextView artist;
        TextView duration;
        TextView onlineFlag;
        NetworkImageView thumbImage;
        ImageView hot;
        ImageView readyStopSell;
    }
}
