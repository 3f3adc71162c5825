/*
 * Shows poster templates, each row holding a title and a nested three-column grid of that
 * template's image URLs. The grid is filled by a ThreeColumnImageAdapter that is reused across
 * binds where possible.
 */
package com.evnofen.restructure.share.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnofen.agent.R;
import com.evnofen.restructure.commom.FastAdapterForRecycler;
import com.evnofen.restructure.commom.bean.CommonViewHolder;
import com.evnofen.restructure.share.bean.ResponsePosterTemplate;

import java.util.ArrayList;
import java.util.List;

public class PosterTemplateAdapter extends FastAdapterForRecycler<ResponsePosterTemplate.PosterTemplate> {
    public PosterTemplateAdapter(Context context) {
        super(context, R.layout.item_poster_template);
    }

    @Override
    public void binding(int position, ResponsePosterTemplate.PosterTemplate data, CommonViewHolder holder) {
        RecyclerView recyclerView = holder.getView(R.id.grid);
        // Looks for an adapter first on the recycled grid, then in the grid's tag, and creates a
        // new ThreeColumnImageAdapter only when both are null.
        ThreeColumnImageAdapter adapter = (ThreeColumnImageAdapter) recyclerView.getAdapter();

        holder.setText(com.gxz.R.id.title,data.title);
        if (adapter == null)
            adapter = (ThreeColumnImageAdapter) recyclerView.getTag();

        if (adapter == null)
            adapter = new ThreeColumnImageAdapter(mContext);

        // A fresh GridLayoutManager with 3 columns is set on every bind.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        if (data.list!=null){
            // The template's image wrappers are flattened into plain URLs in list order. A null
            // list skips setData entirely.
            List<String> urls = new ArrayList<>();
            for (ResponsePosterTemplate.ImageWrapper wrapper:data.list)
                urls.add(wrapper.imgUrl);
            adapter.setData(urls);
        }
        recyclerView.setAdapter(adapter);
    }
}
