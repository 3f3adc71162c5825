/*
 * Lists image posters page by page with the queryImgPosterList method through the
 * BindingAdapterForRecycler base. generateRequestBean sets up page 1, translate extracts imgList,
 * and onRefresh and onMore reset or advance pageNo on the reused request. Each row shows author,
 * counts and the poster image. A row that is deletable (deleteFlag "Y") can be removed two ways,
 * the delete button with a confirmation dialog or a long press with a one-entry list dialog. Both
 * send the same deleteShareInfo request and reload the list on success.
 */
package com.evnofen.restructure.share.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fastlib.app.FastDialog;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.BindingAdapter;
import com.evnofen.restructure.commom.BindingAdapterForRecycler;
import com.evnofen.restructure.commom.bean.CommonViewHolder;
import com.evnofen.restructure.share.bean.ResponsePoster;

import java.util.List;
import java.util.Locale;

public class PosterAdapter extends BindingAdapterForRecycler<ResponsePoster.Poster,CommonBean<ResponsePoster>> {
    public static final String METHOD_POSTER_LIST = "queryImgPosterList";
    /**
     * Optional row-tap listener, set through setListener. It is always called with a null parent
     * and an id of 0.
     */
    private AdapterView.OnItemClickListener mListener;

    public PosterAdapter(Context context) {
        super(context, R.layout.item_image_poster, false);
    }

    @Override
    protected BindingAdapter.RequestBean generateRequestBean() {
        RequestParams params = new RequestParams();
        BindingAdapter.RequestBean bean = new BindingAdapter.RequestBean();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        // The first page is stored as the string "1", while onRefresh and onMore store an int.
        // onMore parses via toString, so both forms work.
        params.put("pageNo", "1");
        bean.method = METHOD_POSTER_LIST;
        bean.type = new TypeToken<CommonBean<ResponsePoster>>() {}.getType();
        bean.params = params;
        return bean;
    }

    @Override
    protected void binding(final int position, final ResponsePoster.Poster data, final CommonViewHolder holder) {
        holder.setText(com.gxz.R.id.time, String.format(Locale.getDefault(), "%s\t%s",data.agentName,data.sendDate));
        holder.setText(R.id.lookCount, String.format(Locale.getDefault(), "%s浏览", data.readCount));
        holder.setText(R.id.shareCount, String.format(Locale.getDefault(), "%s分享", data.shareCount));
        Glide.with(mContext).load(data.answerAgentImg).into((ImageView) holder.getView(R.id.avatar));
        Glide.with(mContext).load(data.imgUrl).into((ImageView) holder.getView(R.id.poster));
        // The delete button is visible only when deleteFlag equals "Y", and it is reset on each
        // bind because rows are recycled.
        holder.getView(R.id.delete).setVisibility("Y".equals(data.deleteFlag)?View.VISIBLE:View.GONE);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(null, v, position, 0);
                }
            }
        });
        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires mContext to be an AppCompatActivity; any other context type throws
                // ClassCastException when the button is tapped.
                FastDialog.showMessageDialog("确定删除吗？",true).show(((AppCompatActivity) mContext).getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestParams params = new RequestParams();
                        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
                        params.put("businessNo",data.shareImgPosterInfoId);
                        // Posters are deleted with businessType "02" and shareImgPosterInfoId,
                        // where articles use "01".
                        params.put("businessType","02");
                        WlbxGsonRequest request = new WlbxGsonRequest<>("deleteShareInfo",params,new TypeToken<CommonBean>(){}.getType(),new WlbxGsonResponse<CommonBean>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                N.showShort(mContext,mContext.getString(R.string.err_net));
                            }

                            @Override
                            public void onResponse(CommonBean response) {
                                super.onResponse(response);
                                if (response.getSuccess()){
                                    refresh();
                                }else N.showShort(mContext,response.getMsg());
                            }
                        });
                        WlbxApplication.getInstance().getmRequestQueue().add(request);
                    }
                });
            }
        });
        // A long press offers the same deletion only for rows flagged "Y". It returns true in
        // every case, so the long press is consumed and no click follows, even on rows that cannot
        // be deleted.
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ("Y".equals(data.deleteFlag)){
                    // The which index is not checked because the list dialog has only one entry.
                    FastDialog.showListDialog(new String[]{"删除海报"}).show(((AppCompatActivity)mContext).getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RequestParams params = new RequestParams();
                            params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
                            params.put("businessNo",data.shareImgPosterInfoId);
                            params.put("businessType","02");
                            WlbxGsonRequest request = new WlbxGsonRequest<>("deleteShareInfo",params,new TypeToken<CommonBean>(){}.getType(),new WlbxGsonResponse<CommonBean>() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    super.onErrorResponse(error);
                                    N.showShort(mContext,mContext.getString(R.string.err_net));
                                }

                                @Override
                                public void onResponse(CommonBean response) {
                                    super.onResponse(response);
                                    if (response.getSuccess()){
                                        refresh();
                                    }else N.showShort(mContext,response.getMsg());
                                }
                            });
                            WlbxApplication.getInstance().getmRequestQueue().add(request);
                        }
                    });
                }
                return true;
            }
        });
    }

    @Override
    protected List<ResponsePoster.Poster> translate(CommonBean<ResponsePoster> netBean) {
        if (netBean.getSuccess() && netBean.getObj() != null)
            return netBean.getObj().imgList;
        return null;
    }

    @Override
    protected void onRefresh(WlbxGsonRequest<CommonBean<ResponsePoster>> request) {
        request.getRequestParams().put("pageNo", 1);
    }

    @Override
    protected void onMore(WlbxGsonRequest<CommonBean<ResponsePoster>> request) {
        int pageNo = 1;
        try {
            // Turns the stored pageNo into the next page, for example "1" becomes 2. A non-numeric
            // value restarts at 1.
            pageNo = 1 + Integer.parseInt(request.getRequestParams().getUrlParams().get("pageNo").toString());
        } catch (NumberFormatException e) {
        }
        request.getRequestParams().put("pageNo", pageNo);
    }

    public void setListener(AdapterView.OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
