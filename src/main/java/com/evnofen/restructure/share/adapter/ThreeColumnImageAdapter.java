/*
 * Shows image URLs as fixed-width tiles sized for three per screen width, and opens the poster
 * editor for the tapped image.
 */
package com.evnofen.restructure.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fastlib.utils.ScreenUtils;
import com.evnofen.agent.R;
import com.evnofen.restructure.commom.FastAdapterForRecycler;
import com.evnofen.restructure.commom.bean.CommonViewHolder;
import com.evnofen.restructure.share.activity.EditPosterActivity;

public class ThreeColumnImageAdapter extends FastAdapterForRecycler<String> {
    public ThreeColumnImageAdapter(Context context) {
        super(context, R.layout.item_image);
    }

    @Override
    public void binding(int i, final String s, CommonViewHolder commonViewHolder) {
        View item=commonViewHolder.getConvertView();
        Glide.with(mContext).load(s).into((ImageView) commonViewHolder.getView(R.id.image));
        // Width is a third of the screen width minus 10. If the screen width is 1080 each tile is
        // 350, which leaves 30 across a row of three. Height wraps the loaded image.
        item.setLayoutParams(new RecyclerView.LayoutParams(ScreenUtils.getScreenWidth()/3-10,ViewGroup.LayoutParams.WRAP_CONTENT));
        commonViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image URL under the "image" extra is the only data this tile passes to
                // EditPosterActivity.
                Intent intent=new Intent(mContext,EditPosterActivity.class);
                intent.putExtra("image",s);
                mContext.startActivity(intent);
            }
        });
    }
}
