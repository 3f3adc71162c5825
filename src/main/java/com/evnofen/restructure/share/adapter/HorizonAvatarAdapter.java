/*
 * Shows visitor avatars from the list given at construction. Each item loads its readImgurl into
 * the round image of item_round_image with Glide.
 */
package com.evnofen.restructure.share.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnofen.agent.R;
import com.evnofen.restructure.commom.FastAdapterForRecycler;
import com.evnofen.restructure.commom.bean.CommonViewHolder;
import com.evnofen.restructure.share.bean.ResponseMomentsVisitHistory;

import java.util.List;

public class HorizonAvatarAdapter extends FastAdapterForRecycler<ResponseMomentsVisitHistory.VisitorAvatar> {
    public HorizonAvatarAdapter(Context context, List<ResponseMomentsVisitHistory.VisitorAvatar> list) {
        super(context, R.layout.item_round_image, list);
    }

    @Override
    public void binding(int position, ResponseMomentsVisitHistory.VisitorAvatar data, CommonViewHolder holder) {
        // The image id comes from com.gxz.R rather than the app's R class.
        ImageView view = holder.getView(com.gxz.R.id.image);
        Glide.with(mContext).load(data.readImgurl).into(view);
    }
}
