/*
 * Lets the user write a question, made of a title and a body, and send it to the server. Two text
 * watchers keep the commit button enabled only while the title has at least five characters and
 * the body is not empty. The Done key on the body field fires the same commit as a tap. The commit
 * handler checks both fields again, posts them with the agent id through the application's shared
 * Volley queue, shows the server's message, and closes the screen only when the server reports
 * success.
 */
package com.evnofen.restructure.share.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;

/**
 * 添加问题activity
 */
public class AddQuestionActivity extends FastActivity {
    /**
     * Method name sent with the add-question request in commit.
     */
    public static final String METHOD_ADD_QUESTION = "saveAgentQuestionInfo";
    @Bind(R.id.commit)
    TextView mCommit;
    @Bind(R.id.title)
    EditText mTitle;
    @Bind(R.id.content)
    EditText mQuestion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_question);
        mTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A title under five characters disables commit at once. Reaching five enables it
                // only if the body already has text. For example, a title of "abcde" with an empty
                // body leaves the button as it was.
                if (s.length()<5)
                    changeCommitEnable(false);
                else {
                    if (mQuestion.getText().length()>0)
                        changeCommitEnable(true);
                }
            }
        });
        mQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This mirrors the title rule: an empty body disables commit, and text in the body
                // enables it only when the title already has five or more characters.
                if (s.length()<=0)
                    changeCommitEnable(false);
                else {
                    if (mTitle.getText().length()>=5)
                        changeCommitEnable(true);
                }
            }
        });
        mQuestion.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, or IME_NULL (sent by Enter on a hardware keyboard), goes through
                // performClick so the same enabled check and handler apply. The action is consumed
                // even when the button is disabled, so Enter inserts nothing.
                if (actionId== EditorInfo.IME_ACTION_DONE||actionId==EditorInfo.IME_NULL) {
                    if (mCommit.isEnabled())
                        mCommit.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 提交按钮生效ui
     */
    private void changeCommitEnable(boolean enable){
        // Colour and enabled state change together, so a grey button is the one that ignores taps.
        if (enable) {
            mCommit.setTextColor(getResources().getColor(R.color.colorPrimary));
            mCommit.setEnabled(true);
        }else{
            mCommit.setTextColor(getResources().getColor(R.color.tv_grey));
            mCommit.setEnabled(false);
        }
    }

    @Bind(R.id.back)
    public void back(View v){
        finish();
    }

    @Bind(R.id.commit)
    public void commit(View v){
        String title = mTitle.getText().toString();
        String question = mQuestion.getText().toString();
        // Commit checks only that each field is not empty. The five-character title minimum is
        // enforced only through the button state.
        if (TextUtils.isEmpty(title)){
            mTitle.setError("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(question)){
            mQuestion.setError("内容不能为空");
            return;
        }
        RequestParams params = new RequestParams();
        // The agent id is read here with no login check.
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("questionTitle",title);
        params.put("questionContent",question);
        // The anonymous TypeToken subclass carries the generic CommonBean type to the Gson parser
        // at runtime.
        WlbxGsonRequest<CommonBean> request = new WlbxGsonRequest<>(METHOD_ADD_QUESTION, params, new TypeToken<CommonBean>() {
        }.getType(), new WlbxGsonResponse<CommonBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // On a network error the screen stays open, so the typed title and body are kept.
                N.showShort(AddQuestionActivity.this,getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean response) {
                super.onResponse(response);
                N.showShort(AddQuestionActivity.this,response.getMsg());
                // The server message is shown either way. The screen closes only on success, so a
                // rejected question stays editable.
                if (response.getSuccess())
                    finish();
            }
        });
        // Nothing is sent until the request joins the application-wide queue. Both callbacks
        // arrive later.
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }
}
