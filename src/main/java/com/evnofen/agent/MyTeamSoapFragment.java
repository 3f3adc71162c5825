/*
 * Loads a paged list of recommended agents through a SOAP call and shows it with pull-to-refresh.
 * onCreateView reads an optional "type" argument, sets up the list and adapter, and starts
 * taskToSend for page 1; onLoadMore raises page and starts it again. The worker sends a signed
 * JSON request, parses the first response property into info, and sends that page's detail list to
 * handlerToSend, which reports info's direct and indirect values through mCallBack, appends the
 * list to infos and refreshes the adapter. isRefresh blocks overlapping loads and is cleared by a
 * runnable posted to the handler, which also rolls page back when a load fails.
 */
package com.evnofen.agent;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evnofen.adapter.MyTeamAdapter;
import com.evnofen.inter.MCallBack;
import com.evnofen.javabean.MyteamInfo;
import com.evnofen.javabean.MytemDetailInfo;
import com.evnofen.pull.PullToRefreshLayout;
import com.evnofen.utils.Encrypt;
import com.evnofen.utils.JsonUtils;
import com.evnofen.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyTeamSoapFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    private View rootView;
    private ListView listView;
    /**
     * Sent as recommendType in the request JSON; it is replaced when the fragment's arguments
     * carry a "type" key.
     */
    private String type = "01";
    private MyTeamAdapter myTeamAdapter;
    private List<MytemDetailInfo> infos;
    /**
     * Written by the worker thread after each non-null response and read by handlerToSend; it
     * holds only the latest page's result.
     */
    private MyteamInfo info;
    private MCallBack mCallBack;

    /**
     * The counts are delivered only if this is set before a response arrives; the handler skips a
     * null callback.
     */
    public void setCallBack(MCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.t1, null);
        //下拉刷新、上拉加载有关
        PullToRefreshLayout ptrl = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        //下拉刷新、上拉加载有关
        listView = rootView.findViewById(R.id.content_view);
        //获取参数
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("type")) {
            type = bundle.getString("type");
        }

        initList();
        new Thread(taskToSend).start();
        return rootView;
    }


    private void initList() {
        listView.setDivider(new ColorDrawable(Color.rgb(237, 237, 237)));//设置分隔线
        listView.setDividerHeight(1);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);//设置显示到最底部
        infos = new ArrayList<MytemDetailInfo>();
        myTeamAdapter = new MyTeamAdapter(getActivity(), infos);
        listView.setAdapter(myTeamAdapter);
    }

    /**
     * One-based page number sent as pageNo; onLoadMore raises it before each extra load, and it is
     * lowered again if that load throws.
     */
    private int page = 1;

    /**
     * Builds the JSON by string concatenation with no escaping, so the mobile and recommendType
     * values must not contain quotes. Example for page 2 and type "01": the content is
     * {"mobile":"<mobile>","recommendType":"01","pageNo":"2"}, and signMsg is Encrypt.EnCode of
     * that exact string followed by Common.md5Key, so the signed text and the riskAppContent sent
     * must be the same string.
     */
    private String createRequestJson(String recommendType) {
        //声明一个JSONBuilder
        StringBuilder obBuilder = new StringBuilder();
        obBuilder.append("{" + "\"mobile\":\"" + Common.mobile + "\"," +
                "\"recommendType\":\"" + recommendType + "\"," +
                "\"pageNo\":\"" + page + "\"}");
        String mdkey = Common.md5Key;
        StringBuilder huiBuilder = new StringBuilder();
        huiBuilder.append("{" + "\"riskAppHeader\":{" +
                "\"signMsg\":" + "\"" + Encrypt.EnCode(obBuilder.toString() + mdkey) + "\"},");
        huiBuilder.append("\"riskAppContent\":" + obBuilder.toString() + "}");
        return huiBuilder.toString();

    }

    //刷新界面
    Handler handlerToSend = new Handler() {
        // The Handler binds to the looper of the thread that constructed the fragment. infos is
        // filled and the adapter is notified there, not on the worker thread.
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("123","刷新数据了吗?");
            String str = "";
            // The two values are joined with a comma, e.g. "3,5" for direct 3 and indirect 5, and
            // are sent before the list is updated.
            if (mCallBack != null && info != null){
                String directrecom = info.getDirectRecom();
                String indirectrecom = info.getIndirectRecom();
                str = directrecom+","+indirectrecom;
                mCallBack.callBack(str);
            }
            if (msg.obj != null) {
                infos.addAll((List<MytemDetailInfo>) msg.obj);
            }
            myTeamAdapter.notifyDataSetChanged();
            listView.setSelection(33);
        }
    };
    //调用远程服务器方法
    Runnable taskToSend = new Runnable() {
        public void run() {
            final String NAMESPACE = "https://cxf.spring.core.sinosoft.com/";
            final String METHOD_NAME = "myRecommendAgentList";
            final String URL = Common.soapUrl();
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            String paramJson = createRequestJson(type);
            request.addProperty("requestParam", paramJson);
            envelope.bodyOut = request;
            try {
                transport.call(null, envelope);
                // A null response sends no message, so the list is not refreshed, but the finally
                // block still clears isRefresh.
                if (envelope.getResponse() != null) {
                    SoapObject object = (SoapObject) envelope.bodyIn;
                    String result = "";
                    // Both branches read property 0, so type does not change how the response is
                    // read.
                    if (type.equals("01")) {
                        result = object.getProperty(0).toString();
                    } else {
                        result = object.getProperty(0).toString();
                    }
                    info = JsonUtils.creteMyteamInfo(result);
                    // The page list is appended by the handler, so pages accumulate in request
                    // order. A null info or null list adds nothing, but the UI is still notified.
                    Message msg = handlerToSend.obtainMessage(34);
                    if (info != null && info.getMdinfo() != null) {
                        msg.obj = info.getMdinfo();
                    }
                    //把封装好的消息，传递到刷新界面
                    handlerToSend.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Posted to the handler so page is changed on the same thread as onLoadMore. It is
                // queued before the finally runnable, so isRefresh is still true here, and a
                // failed load-more moves page back, e.g. from 3 to 2. On the first load isRefresh
                // is false, so page stays 1.
                handlerToSend.post(new Runnable() {
                    public void run() {
                        if (isRefresh) {
                            page -= 1;
                        }
                    }
                });
            } finally {
                handlerToSend.post(new Runnable() {
                    public void run() {
                        isRefresh = false;
                    }
                });
            }

        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        if (!isRefresh){
            LogUtils.i("123","t1_onRefresh");
        }
        // Pull-down only logs and finishes at once; it does not reset page or reload the list.
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        if (!isRefresh){
            LogUtils.i("123","t1_onLoadMore");
            // Set before the thread starts, so another pull-up during the request is ignored until
            // the worker's posted runnable clears it.
            isRefresh = true;
            page += 1;
            new Thread(taskToSend).start();
        }
        pullToRefreshLayout.loadmoreFinish(0);
    }
    public boolean isRefresh = false;
}
