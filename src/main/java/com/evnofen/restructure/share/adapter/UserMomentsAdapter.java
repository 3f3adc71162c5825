/*
 * Feeds a paged RecyclerView of the user's questions through BindingAdapterForRecycler.
 * generateRequestBean describes the queryAgentQuestionList call starting at page 1, and translate
 * pulls the question list out of each response. onRefresh and onMore rewrite the pageNo parameter
 * on the request they receive. Each row shows the question with its answer fields and opens the
 * problem detail screen on tap. The question can be deleted after confirmation, and the adapter
 * refreshes on success.
 */
package com.evnofen.restructure.share.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.evnofen.restructure.share.activity.ProblemDetailActivity;
import com.evnofen.restructure.share.bean.ResponseUserMoments;

import java.util.List;
import java.util.Locale;

public class UserMomentsAdapter extends BindingAdapterForRecycler<ResponseUserMoments.UserMoments,CommonBean<ResponseUserMoments>> {
    public static final String METHOD_USER_MOMENTS="queryAgentQuestionList";

    public UserMomentsAdapter(Context context) {
        super(context, R.layout.item_user_moments,false);
    }

    @Override
    protected BindingAdapter.RequestBean generateRequestBean() {
        RequestParams params=new RequestParams();
        BindingAdapter.RequestBean bean=new BindingAdapter.RequestBean();
        // Paging starts at 1, and onMore later increments this same key.
        params.put("pageNo",1);
        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        bean.method=METHOD_USER_MOMENTS;
        bean.params=params;
        // The TypeToken keeps the full generic type CommonBean<ResponseUserMoments>, so Gson can
        // fill the nested payload; a plain class literal would lose it.
        bean.type=(new TypeToken<CommonBean<ResponseUserMoments>>() {}).getType();
        return bean;
    }

    @Override
    protected void binding(int position, final ResponseUserMoments.UserMoments userMoments, CommonViewHolder commonViewHolder) {
        commonViewHolder.setText(R.id.title,userMoments.questionTitle);
        // answerCount is inserted with %s, so a null count formats as the text "null" instead of
        // throwing.
        commonViewHolder.setText(R.id.attentionCount, String.format(Locale.getDefault(), "%s回答",userMoments.answerCount));
        commonViewHolder.setText(R.id.time,userMoments.sendDate);
        commonViewHolder.setText(R.id.name,userMoments.answeragentName);
        commonViewHolder.setText(R.id.content,userMoments.answerContent);
        // The answer block is hidden only when avatar, name and content are all null or empty; any
        // one of them keeps it visible.
        commonViewHolder.getView(R.id.answerLayout).setVisibility(TextUtils.isEmpty(userMoments.answerAgentImg)&&TextUtils.isEmpty(userMoments.answeragentName)&&TextUtils.isEmpty(userMoments.answerContent)?View.GONE:View.VISIBLE);
        Glide.with(mContext).load(userMoments.answerAgentImg).into((ImageView) commonViewHolder.getView(R.id.avatar));
        commonViewHolder.getView(R.id.delete).setVisibility("Y".equals(userMoments.deleteFlag)?View.VISIBLE:View.GONE);
        commonViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The question id goes under the "id" extra.
                Intent intent =new Intent(mContext, ProblemDetailActivity.class);
                intent.putExtra("id",userMoments.agentQuestionInfoId);
                mContext.startActivity(intent);
            }
        });
        commonViewHolder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FastDialog.showMessageDialog("确定要删除吗？",true)
                .show(((AppCompatActivity) mContext).getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        RequestParams params=new RequestParams();
                        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
                                // Deletion sends the question id as businessNo, with a
                                // businessType different from the one ProblemCommentAdapter2 sends
                                // for answers.
                                params.put("businessNo",userMoments.agentQuestionInfoId);
                                params.put("businessType","03");
                                WlbxGsonRequest request = new WlbxGsonRequest("deleteShareInfo", params, (new TypeToken<CommonBean>() {}).getType(), new WlbxGsonResponse<CommonBean>() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        super.onErrorResponse(volleyError);
                                        N.showShort(mContext,mContext.getString(R.string.err_net));
                                    }

                                    @Override
                                    public void onResponse(CommonBean obj) {
                                        super.onResponse(obj);
                                        // On success the adapter's refresh() is called; on failure
                                        // only the server message is shown.
                                        if (obj.getSuccess()){
                                            refresh();
                                        }else {
                                            N.showShort(mContext,obj.getMsg());
                                        }
                                    }
                                });
                                WlbxApplication.getInstance().getmRequestQueue().add(request);
                            }
                        });
            }
        });
    }

    @Override
    protected List<ResponseUserMoments.UserMoments> translate(CommonBean<ResponseUserMoments> commonBean) {
        // Returns null when the call failed or had no payload. Otherwise it returns
        // agentQuestionList as parsed, which may itself be null or empty.
        if (commonBean.getSuccess()&&commonBean.getObj()!=null){
            return commonBean.getObj().agentQuestionList;
        }
        return null;
    }

    @Override
    protected void onRefresh(WlbxGsonRequest<CommonBean<ResponseUserMoments>> request) {
        // A refresh always asks for the first page again.
        request.getRequestParams().put("pageNo",1);
    }

    @Override
    protected void onMore(WlbxGsonRequest<CommonBean<ResponseUserMoments>> request) {
        int no=1;
        try {
            // pageNo was stored as an int, so toString gives its digits; a stored 3 sends 4. If
            // parsing fails, no stays 1.
            no=Integer.parseInt(request.getRequestParams().getUrlParams().get("pageNo").toString())+1;
        }catch (NumberFormatException e){

        }
        request.getRequestParams().put("pageNo",no);
    }
}
