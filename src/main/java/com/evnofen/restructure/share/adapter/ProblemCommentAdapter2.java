/*
 * Binds answer rows on a problem detail screen and sends three server actions for an answer:
 * delete, plus two choices offered through a shared cover dialog. Each action posts the user's
 * agent id, the answer's agentAnswerInfoId and the same businessType to a named method on the
 * application's Volley queue. On success the host activity reloads both the problem and its answer
 * list. The context must be castable to both ProblemDetailActivity and AppCompatActivity, and the
 * more button does nothing until setCoverDialog has supplied a dialog.
 */
package com.evnofen.restructure.share.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fastlib.adapter.FastAdapter;
import com.fastlib.app.FastDialog;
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
import com.evnofen.restructure.share.activity.ProblemDetailActivity;
import com.evnofen.restructure.share.bean.ResponseProblemAnswer;
import com.evnofen.restructure.share.fragment.CoverDialog;

public class ProblemCommentAdapter2 extends FastAdapter<ResponseProblemAnswer.ProblemAnswerDetail> {
    /**
     * One dialog is shared by every row. showCoverMenu rebinds its listeners to the tapped row, so
     * its buttons act on the most recently opened answer id. It stays null until setCoverDialog is
     * called.
     */
    private CoverDialog mCoverDialog;

    public ProblemCommentAdapter2(Context context) {
        super(context, R.layout.item_problem_answer);
    }

    @Override
    public void binding(int i, final ResponseProblemAnswer.ProblemAnswerDetail problemAnswerDetail, OldViewHolder oldViewHolder) {
        oldViewHolder.setText(R.id.time,problemAnswerDetail.answerDate);
        oldViewHolder.setText(R.id.name,problemAnswerDetail.answerAgentName);
        oldViewHolder.setText(R.id.content,problemAnswerDetail.answerContent);
        Glide.with(mContext).load(problemAnswerDetail.answerAgentImg).into((ImageView) oldViewHolder.getView(R.id.avatar));
        // The delete button shows only when deleteFlag is exactly "Y". A null or any other value
        // hides it, and comparing on the literal means a null flag cannot throw.
        oldViewHolder.getView(R.id.delete).setVisibility("Y".equals(problemAnswerDetail.deleteFlag) ? View.VISIBLE:View.GONE);
        // This listener replaces the one set when this recycled view showed an earlier row, so the
        // captured problemAnswerDetail is the item currently bound.
        oldViewHolder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the user confirms in the message dialog; the positive
                // callback builds and queues the delete request.
                FastDialog.showMessageDialog("确定删除吗？",true)
                .show(((AppCompatActivity) mContext).getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        RequestParams params=new RequestParams();
                        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
                        params.put("businessNo",problemAnswerDetail.agentAnswerInfoId);
                        params.put("businessType","04");
                        WlbxGsonRequest request = new WlbxGsonRequest("deleteShareInfo", params, (new TypeToken<CommonBean>() {}).getType(), new WlbxGsonResponse<CommonBean>() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                super.onErrorResponse(volleyError);
                                // A network failure only shows the generic error string, and
                                // nothing is reloaded.
                                N.showShort(mContext,mContext.getString(R.string.err_net));
                            }

                            @Override
                            public void onResponse(CommonBean obj) {
                                super.onResponse(obj);
                                // On success the problem and its answers are both requested again,
                                // so counts and rows reflect the deletion. On failure the server's
                                // message is shown instead.
                                if (obj.getSuccess()){
                                    ((ProblemDetailActivity)mContext).requestProblemDetail();
                                    ((ProblemDetailActivity)mContext).requestAnswerList();
                                }else{
                                    N.showShort(mContext,obj.getMsg());
                                }
                            }
                        });
                        WlbxApplication.getInstance().getmRequestQueue().add(request);
                    }
                });
            }
        });

        // Opens the cover menu for this answer's id. This is a no-op while mCoverDialog is null.
        oldViewHolder.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCoverMenu(problemAnswerDetail.agentAnswerInfoId);
            }
        });
    }

    public void setCoverDialog(CoverDialog coverDialog) {
        mCoverDialog = coverDialog;
    }

    /**
     * Points both menu buttons at the given id and shows the dialog by replacing the activity's
     * root content container with it. Each button queues its request and removes the dialog in the
     * same click.
     */
    private void showCoverMenu(final String id) {
        if (mCoverDialog == null){
            return;
        }
        mCoverDialog.setCoverListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCover(id);
                ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction().remove(mCoverDialog).commit();
            }
        });
        mCoverDialog.setInformListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestInform(id);
                ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction().remove(mCoverDialog).commit();
            }
        });
        ((AppCompatActivity)mContext).getSupportFragmentManager().beginTransaction().replace(android.R.id.content,mCoverDialog).commit();
    }

    /**
     * Posts saveShareUnattentionInfo for the answer id. Unlike delete, the server's message is
     * shown whether or not the call succeeded, and success also reloads the problem and its
     * answers.
     */
    private void requestCover(String id){
        RequestParams requestParams=new RequestParams();
        requestParams.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        requestParams.put("businessNo",id);
        requestParams.put("businessType","04");
        WlbxGsonRequest request = new WlbxGsonRequest("saveShareUnattentionInfo", requestParams, (new TypeToken<CommonBean>() {}).getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                N.showShort(mContext,mContext.getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean obj) {
                super.onResponse(obj);
                N.showShort(mContext,obj.getMsg());
                if (obj.getSuccess()){
                    ((ProblemDetailActivity)mContext).requestProblemDetail();
                    ((ProblemDetailActivity)mContext).requestAnswerList();
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Same request shape as requestCover, but it posts saveShareReportInfo. The response is
     * handled the same way.
     */
    private void requestInform(String id){
        RequestParams requestParams=new RequestParams();
        requestParams.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        requestParams.put("businessNo",id);
        requestParams.put("businessType","04");
        WlbxGsonRequest request = new WlbxGsonRequest("saveShareReportInfo", requestParams, (new TypeToken<CommonBean>() {}).getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                N.showShort(mContext,mContext.getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean obj) {
                super.onResponse(obj);
                N.showShort(mContext,obj.getMsg());
                if (obj.getSuccess()){
                    ((ProblemDetailActivity)mContext).requestProblemDetail();
                    ((ProblemDetailActivity)mContext).requestAnswerList();
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }
}
