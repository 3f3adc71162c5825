/*
 * Lists the poster templates returned by the server for the current agent, and also lets the user
 * pick an album photo instead. onCreate attaches a vertical layout and the adapter before
 * requesting, so the response callback has an adapter to fill. A chosen photo opens
 * EditPosterActivity with its local path, so that screen decodes the file directly instead of
 * downloading.
 */
package com.evnofen.restructure.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.evnofen.restructure.share.adapter.PosterTemplateAdapter;
import com.evnofen.restructure.share.bean.ResponsePosterTemplate;

/**
 * 海报模板
 */
public class PosterTemplateActivity extends FastActivity{
    /**
     * A server method name handed to WlbxGsonRequest, not a full URL like the upload address in
     * EditPosterActivity.
     */
    public static final String METHOD_POSTER_TEMPLATE = "queryImgPosterModeInfo";
    @Bind(R.id.list)
    RecyclerView mList;
    PosterTemplateAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poster_template);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created before the request so the response can fill it.
        mList.setAdapter(mAdapter = new PosterTemplateAdapter(this));
        requestPosterTemplate();
    }

    /**
     * 获取海报模板
     */
    private void requestPosterTemplate() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        WlbxGsonRequest<CommonBean<ResponsePosterTemplate>> request = new WlbxGsonRequest<>(METHOD_POSTER_TEMPLATE, requestParams, new TypeToken<CommonBean<ResponsePosterTemplate>>() {
        }.getType(), new WlbxGsonResponse<CommonBean<ResponsePosterTemplate>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(PosterTemplateActivity.this,getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean<ResponsePosterTemplate> response) {
                super.onResponse(response);
                if(response.getSuccess()){
                    // A successful response with a null obj leaves the list unchanged; a failure
                    // shows the server's message.
                    if(response.getObj() != null) mAdapter.setData(response.getObj().imgList);
                }
                else N.showShort(PosterTemplateActivity.this,response.getMsg());
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    @Bind(R.id.close)
    public void back(View v) {
        finish();
    }

    @Bind(R.id.openAlbum)
    public void openAlbum(View v) {
        // Calls the listener overload inherited from FastActivity; the result path arrives in
        // onPhotoResult.
        openAlbum(new PhotoResultListener() {
            @Override
            public void onPhotoResult(String path) {
               Intent intent = new Intent(PosterTemplateActivity.this,EditPosterActivity.class);
               // Passed under the local-image key, which EditPosterActivity checks first.
               intent.putExtra(EditPosterActivity.ARG_STR_LOCAL_IMAGE,path);
               startActivity(intent);
            }
        });
    }
}
