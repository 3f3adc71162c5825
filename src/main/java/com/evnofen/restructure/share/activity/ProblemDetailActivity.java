/*
 * Shows one question with its answers and lets the user answer, hide, report or delete it through
 * server calls. init builds a header above the list and wires the title bar, comment box and cover
 * dialog. It then fires the detail and answer-list requests, whose callbacks fill the header views
 * and the adapter. Sending an answer or a report re-runs both reads on success, while hiding or
 * deleting closes the activity. Every request uses the question id from the ARG_ID extra, except
 * delete, which uses the id returned by the detail response.
 */
package com.evnofen.restructure.share.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.EventObserver;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.DensityUtils;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.widget.TitleBar;
import com.evnofen.restructure.share.adapter.ProblemCommentAdapter2;
import com.evnofen.restructure.share.bean.EventRefreshProblemList;
import com.evnofen.restructure.share.bean.ResponseProblemAnswer;
import com.evnofen.restructure.share.bean.ResponseProblemDetail;
import com.evnofen.restructure.share.fragment.CoverDialog;

import java.util.Locale;

public class ProblemDetailActivity extends FastActivity {
    public static final String METHOD_ANSWER_LIST="queryAnswerListInfo";
    public static final String METHOD_SEND_ANSWER="saveAgentAnswerInfo";
    public static final String METHOD_PROBLEM_DETAIL ="queryAgentQuestionDetail";

    /**
     * Intent extra keys. ARG_ID holds the question id sent by most requests. ARG_BOOL_DELETE
     * (default false) decides whether the header's delete flag is visible once details load.
     */
    public static final String ARG_ID ="id";
    public static final String ARG_BOOL_DELETE ="canDelete";
    @Bind(R.id.titleBar) TitleBar mTitleBar;
    @Bind(R.id.list) ListView mList;
    @Bind(R.id.comment) EditText mComment;
    /**
     * Header views, assigned only in generateHeadView, so they stay null until init has built the
     * header.
     */
    TextView mTitle,mSecondTitle,mContent,mDelete,mAnswerCount;
    ProblemCommentAdapter2 mAdapter;
    /**
     * Filled only by a successful detail response with a non-null body; deleteProblemDetail sends
     * it as businessNo.
     */
    String mAgentQuestionInfoId;
    /**
     * One instance, shared with the adapter and reused each time the menu opens, so the listeners
     * set in showCoverMenu replace earlier ones.
     */
    CoverDialog mCoverDialog=new CoverDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init works on the views of this layout, so it must run after setContentView.
        setContentView(R.layout.act_problem_detail);
        init();
    }

    private void init(){
        // 10 dp converted to pixels for the screen density, e.g. 30 px at a density of 3.0, and
        // used as equal padding on all four sides of the right icon.
        int padding= DensityUtils.dp2px(this,10);

        // The header is added before setAdapter, which older ListView versions require.
        mList.addHeaderView(generateHeadView());
        mList.setAdapter(mAdapter=new ProblemCommentAdapter2(this));
        mTitleBar.getRightIcon().setPadding(padding,padding,padding,padding);
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCoverMenu();
            }
        });
        mComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepting IME_ACTION_UNSPECIFIED, which has the same value 0 as IME_NULL, also
                // catches a plain Enter key press.
                if(actionId==EditorInfo.IME_ACTION_UNSPECIFIED||actionId==EditorInfo.IME_ACTION_DONE){
                    String msg=mComment.getText().toString();
                    if(!TextUtils.isEmpty(msg)) {
                        // The box is cleared before the request is sent, so the typed text is no
                        // longer in the field while the answer is posted.
                        mComment.setText(null);
                        sendComment(msg);
                    }
                    // The action is consumed even when the text is empty, so an empty box sends
                    // nothing and the keyboard does nothing further.
                    return true;
                }
                return false;
            }
        });
        mAdapter.setCoverDialog(mCoverDialog);
        // The two reads are independent, and their responses may arrive in either order.
        requestProblemDetail();
        requestAnswerList();
    }

    private void showCoverMenu(){
        // Each choice sends its request and removes the dialog right away, without waiting for the
        // server's answer.
        mCoverDialog.setCoverListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCover();
                getSupportFragmentManager().beginTransaction().remove(mCoverDialog).commit();
            }
        });
        mCoverDialog.setInformListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInform();
                getSupportFragmentManager().beginTransaction().remove(mCoverDialog).commit();
            }
        });
        // Replacing into android.R.id.content places the dialog over the activity's whole content
        // view.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,mCoverDialog).commit();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open cover dialog; the activity handles back normally only when the
        // dialog is not added.
        if(mCoverDialog.isAdded()) getSupportFragmentManager().beginTransaction().remove(mCoverDialog).commit();
        else super.onBackPressed();
    }

    /**
     * Hides the question. The server message is shown either way; on success an
     * EventRefreshProblemList is posted so observers can reload, and then the activity closes.
     */
    private void requestCover(){
        RequestParams rp=new RequestParams();
        rp.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        rp.put("businessNo",getIntent().getStringExtra(ARG_ID));
        rp.put("businessType","03");

        WlbxGsonRequest<CommonBean> request=new WlbxGsonRequest<>("saveShareUnattentionInfo", rp, new TypeToken<CommonBean>() {
        }.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(ProblemDetailActivity.this,getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean response) {
                super.onResponse(response);
                N.showShort(ProblemDetailActivity.this,response.getMsg());
                if(response.getSuccess()){
                    EventObserver.getInstance().sendEvent(new EventRefreshProblemList());
                    finish();
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Reports the question. The server message is shown either way; on success the detail and the
     * answers are fetched again.
     */
    private void requestInform(){
        RequestParams rp=new RequestParams();
        rp.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        rp.put("businessNo",getIntent().getStringExtra(ARG_ID));
        rp.put("businessType","03");

        WlbxGsonRequest<CommonBean> request=new WlbxGsonRequest<>("saveShareReportInfo", rp, new TypeToken<CommonBean>() {
        }.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(ProblemDetailActivity.this,getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean response) {
                super.onResponse(response);
                N.showShort(ProblemDetailActivity.this,response.getMsg());
                if(response.getSuccess()){
                    requestProblemDetail();
                    requestAnswerList();
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Posts an answer. The server message appears only on failure; on success both reads re-run,
     * so the new answer and the updated count appear.
     */
    private void sendComment(String message){
        RequestParams rp=new RequestParams();
        rp.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        rp.put("answerContent",message);
        rp.put("agentQuestionInfoId",getIntent().getStringExtra(ARG_ID));

        WlbxGsonRequest<CommonBean> request=new WlbxGsonRequest<>(METHOD_SEND_ANSWER, rp, new TypeToken<CommonBean>() {
        }.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(ProblemDetailActivity.this,getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean response) {
                super.onResponse(response);
                if(response.getSuccess()){
                    requestProblemDetail();
                    requestAnswerList();
                }else N.showShort(ProblemDetailActivity.this,response.getMsg());
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Inflates the list header and keeps its child views in fields, so the detail response can
     * fill them later.
     */
    private View generateHeadView(){
        View head=LayoutInflater.from(this).inflate(R.layout.head_problem,null);

        mTitle=head.findViewById(R.id.title);
        mSecondTitle=head.findViewById(R.id.secondTitle);
        mContent=head.findViewById(R.id.content);
        mDelete=head.findViewById(R.id.deleteFlag);
        mAnswerCount=head.findViewById(R.id.answerCount);

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteProblemDetail();
            }
        });
        return head;
    }

    /**
     * Unlike the other requests, this one uses mAgentQuestionInfoId rather than the intent id, and
     * that field is null until a detail response has succeeded.
     */
    private void deleteProblemDetail(){
        RequestParams rp=new RequestParams();
        rp.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        rp.put("businessNo",mAgentQuestionInfoId);
        rp.put("businessType","03");

        WlbxGsonRequest<CommonBean> request=new WlbxGsonRequest<>("deleteShareInfo", rp, new TypeToken<CommonBean>() {
        }.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(ProblemDetailActivity.this,getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean response) {
                super.onResponse(response);
                N.showShort(ProblemDetailActivity.this,response.getMsg());
                if(response.getSuccess()) finish();
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    public void requestProblemDetail(){
        RequestParams rp=new RequestParams();
        rp.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        rp.put("agentQuestionInfoId", getIntent().getStringExtra(ARG_ID));

        WlbxGsonRequest<CommonBean<ResponseProblemDetail>> request=new WlbxGsonRequest<>(
                METHOD_PROBLEM_DETAIL, rp, new TypeToken<CommonBean<ResponseProblemDetail>>() {
        }.getType(),new WlbxGsonResponse<CommonBean<ResponseProblemDetail>>() {
            @Override
            public void onResponse(CommonBean<ResponseProblemDetail> response) {
                super.onResponse(response);
                if(response.getSuccess()) {
                    // A successful response with a null body leaves the header unchanged and shows
                    // no message.
                    if (response.getObj()!=null){
                        // answerCount appears twice: in the count label and in the subtitle next
                        // to sendDate. For example, an answerCount of 3 gives 回答（3） and "3回答 · "
                        // followed by sendDate.
                        mAnswerCount.setText(String.format(Locale.getDefault(),"回答（%s）",response.getObj().answerCount));
                        mAgentQuestionInfoId=response.getObj().agentQuestionInfoId;
                        mTitle.setText(response.getObj().questionTitle);
                        mSecondTitle.setText(String.format(Locale.getDefault(),"%s回答 · %s",response.getObj().answerCount,response.getObj().sendDate));
                        mContent.setText(response.getObj().questionContent);
                        // Visibility is set only here, after the data arrives. INVISIBLE keeps the
                        // flag's space in the layout.
                        mDelete.setVisibility(getIntent().getBooleanExtra(ARG_BOOL_DELETE,false)?View.VISIBLE:View.INVISIBLE);
                    }
                }else N.showShort(ProblemDetailActivity.this,response.getMsg());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(ProblemDetailActivity.this,getString(R.string.err_net));
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    public void requestAnswerList(){
        RequestParams rp=new RequestParams();
        rp.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        rp.put("agentQuestionInfoId", getIntent().getStringExtra(ARG_ID));
        rp.put("answerOrder","01");
        WlbxGsonRequest<CommonBean<ResponseProblemAnswer>> request=new WlbxGsonRequest<>(
                METHOD_ANSWER_LIST, rp, new TypeToken<CommonBean<ResponseProblemAnswer>>() {
        }.getType(),new WlbxGsonResponse<CommonBean<ResponseProblemAnswer>>() {
            @Override
            public void onResponse(CommonBean<ResponseProblemAnswer> response) {
                super.onResponse(response);
                // On success with a body, the adapter's data is replaced by answerList. A success
                // with a null body falls into the else branch and shows the server message.
                if(response.getSuccess()&&response.getObj()!=null)
                    mAdapter.setData(response.getObj().answerList);
                else N.showShort(ProblemDetailActivity.this,response.getMsg());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(ProblemDetailActivity.this,getString(R.string.err_net));
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }
}
