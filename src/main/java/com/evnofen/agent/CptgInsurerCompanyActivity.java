/*
 * Shows the insurer agencies an agent can choose from in a grid and returns the chosen agency to
 * the caller. onCreate shares one empty list with the grid adapter and starts a worker thread that
 * fetches the agencies over SOAP. The worker hands the parsed list back to the main thread through
 * handlerToSend, which replaces the list contents and then refreshes the grid. A message with what
 * 34 carries a grid position; the handler turns it into an id and short name result and finishes.
 */
package com.evnofen.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import com.evnofen.javabean.InsurerCompanyDetailInfo;
import com.evnofen.javabean.InsurerCompanyInfo;
import com.evnofen.utils.Encrypt;
import com.evnofen.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 这是产品推广保险机构界面
 */
public class CptgInsurerCompanyActivity extends Activity {
    GridView gvInfo;
    private List<InsurerCompanyDetailInfo> infos;
    pictureAdapter2 pcAdapter = null;
    private ImageView cptgfback;

    private String shortname;
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cptg_insurer_company);
        // The current selection is only read when a "shortname" extra is present; otherwise id and
        // shortname stay null.
        if (getIntent().hasExtra("shortname")) {
            id = getIntent().getStringExtra("id");
            shortname = getIntent().getStringExtra("shortname");
        }
        gvInfo = (GridView) findViewById(R.id.gridview);
        gvInfo.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter keeps this same list instance, so later contents are swapped with
        // clear/addAll rather than by assigning a new list.
        infos = new ArrayList<InsurerCompanyDetailInfo>();
        // 用我们自定义那个适配器
        pcAdapter = new pictureAdapter2(infos, CptgInsurerCompanyActivity.this, handlerToSend, id);
        gvInfo.setAdapter(pcAdapter);
        // 后台线程请求保险机构列表
        new Thread(taskToSend).start();

        cptgfback = (ImageView) findViewById(R.id.cptgf_imageback);
        cptgfback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 与UI主线程的Handler，处理接收的消息
     */
    @SuppressLint("HandlerLeak")
    Handler handlerToSend = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                    pcAdapter.notifyDataSetChanged();
                    gvInfo.setSelection(0);
                    break;
                case 34:
                    // arg1 is used directly as an index into infos, so it must be a position in
                    // the list the grid currently shows.
                    int posiotonNow = msg.arg1;
                    InsurerCompanyDetailInfo teamInfo = infos.get(posiotonNow);
                    Intent intent = new Intent();
                    // Choosing the already selected agency again clears the selection and returns
                    // empty strings for both extras. A null id never matches, so it falls through
                    // to the else branch.
                    if (teamInfo.getAgencyComId().equals(id)) {
                        shortname = "";
                        id = "";
                    } else {
                        shortname = teamInfo.getAgencyComShortName();
                        id = teamInfo.getAgencyComId();
                    }

                    intent.putExtra("shortname", shortname);
                    intent.putExtra("id", id);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };
    Runnable taskToSend = new Runnable() {
        @Override
        public void run() {
            /** 这里以下封装成soap协议包 */
            HttpTransportSE ht = new HttpTransportSE(Common.soapUrl());
            ht.debug = true;
            // 使用SOAP1.1协议创建Envelop对象
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            SoapObject so = new SoapObject("https://cxf.spring.core.vendor.example/", "queryAgencyComList");
            // The signature covers exactly this JSON text plus the key, so infoJson must be
            // embedded unchanged as riskAppContent below or the signature will not match it.
            String infoJson = "{\"agentId\":\"" + Common.agentId + "\"}";
            String sign = infoJson + Common.md5Key;
            String signMsg = Encrypt.EnCode(sign);
            String rawJson = "{" +
                    "\"riskAppHeader\":{\"signMsg\":\"" + signMsg + "\"}," +
                    "\"riskAppContent\":" + infoJson + "" +
                    "}";
            so.addProperty(Common.soapProperty, rawJson);
            /** 下面打包好后向服务发送请求 */
            envelope.bodyOut = so;
            // 调用service接口
            try {
                ht.call(null, envelope);
                if (envelope.getResponse() != null) {
                    SoapObject response = (SoapObject) envelope.bodyIn;
                    // The first property of the reply body holds the JSON text that JsonUtils
                    // parses.
                    String result = response.getProperty(0).toString(); // 获取服务器响应返回的Json文本
                    /** 解析返回的Json */
                    Log.e("wlbx", "产品推广费机构返回值:" + result);
                    InsurerCompanyInfo icInfo = JsonUtils.creteInsurerCompanyInfo(result);
                    final List<InsurerCompanyDetailInfo> loaded = new ArrayList<InsurerCompanyDetailInfo>();
                    // A failed reply (icInfo null) throws here, on the worker, and is caught below.
                    if (null != icInfo.getIcinfo()) {
                        loaded.addAll(icInfo.getIcinfo());
                    }
                    // infos is changed only on the main thread so the adapter never sees it change
                    // mid-layout. Both this post and message 17 go to the same handler queue in
                    // order, so the list is filled before notifyDataSetChanged runs.
                    handlerToSend.post(new Runnable() {
                        @Override
                        public void run() {
                            infos.clear();
                            infos.addAll(loaded);
                        }
                    });

                    handlerToSend.sendEmptyMessage(17);
                }
            } catch (Exception e) {
                // On any failure nothing is posted, so the grid keeps the empty list it started
                // with.
                e.printStackTrace();
            }
        }
    };
}
