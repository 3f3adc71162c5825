/*
 * Shows the insurer companies in a grid and returns the one the user picks. onCreate starts a
 * background thread that calls a SOAP operation with a signed JSON request. The thread sends the
 * loaded list to handlerToSend as message 17, and the handler refills infos on the main thread and
 * closes the waiting dialog. Message 34 either picks a company or, when it repeats the comId
 * passed in, clears the choice. Both cases return RESULT_OK with comName and comId extras.
 */
package com.evnofen.agent;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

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
 * @描述：查看代理业务保险公司
 */
public class InsurerCompanyActivity extends BaseFragmentActivity {
	pictureAdapter pcAdapter = null;
	GridView gvInfo;

	Dialog waiting;
	private List<InsurerCompanyDetailInfo> infos;
	private String comName;// 保险公司简称
	/**
	 * Starts with the comId passed in by the caller, if any. It is given to the adapter and
	 * compared on each pick.
	 */
	private String comId;// 保险公司编号
	// 处理并更新显示响应的操作命令
	Handler handlerToSend = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 17 comes from taskToSend and carries the loaded list in obj. Message 34
			// carries the tapped item's index in arg1.
			switch (msg.what) {
			// 数据加载完成
			case 17:
				infos.clear();
				infos.addAll((List<InsurerCompanyDetailInfo>) msg.obj);
				pcAdapter.notifyDataSetChanged();
				gvInfo.setSelection(0);
				if (waiting != null && waiting.isShowing() && !isFinishing()) {
					waiting.dismiss();
				}
				break;
			// 选中某个保险公司
			case 34:
				int index = msg.arg1;
				InsurerCompanyDetailInfo info = infos.get(index);
				Intent data = new Intent();
				// Picking the company that is already chosen clears the choice. For example, with
				// comId "A1", tapping the item whose id is "A1" returns "" for both extras.
				if (comId != null && comId.equals(info.getAgencyComId())) {
					comName = "";
					comId = "";
				} else {
					// Appending "" turns a null short name into the text "null".
					comName = info.getAgencyComShortName()+"";
					comId = info.getAgencyComId();
				}
				data.putExtra("comName", comName);
				data.putExtra("comId", comId);
				setResult(RESULT_OK, data);
				InsurerCompanyActivity.this.finish();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.in_form_top, R.anim.out_to_top);
		setContentView(R.layout.activity_insurer_company);
		findViewById(R.id.ly_category).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (getIntent().hasExtra("comId")) {
			comId = getIntent().getStringExtra("comId");
		}
		gvInfo = (GridView) findViewById(R.id.gridview);
		// 去掉点击GridView的item后会出现一个黑框的问题
		gvInfo.setSelector(new ColorDrawable(Color.TRANSPARENT));
		infos = new ArrayList<InsurerCompanyDetailInfo>();
		
		// The adapter keeps a reference to infos, so the clear and addAll in message 17 change
		// what the grid shows.
		pcAdapter = new pictureAdapter(infos, InsurerCompanyActivity.this, handlerToSend,comId);
		gvInfo.setAdapter(pcAdapter);
		// Dismissed either by message 17 or by the exception path of taskToSend.
		waiting = DialogWaiting.show(InsurerCompanyActivity.this);
		Thread t = new Thread(taskToSend);
		t.start();

	}

	Runnable taskToSend = new Runnable() {
		public void run() {
			HttpTransportSE ht = new HttpTransportSE(Common.soapUrl());
			ht.debug = true;// 监控请求和响应。
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			SoapObject soapObject = new SoapObject("https://cxf.spring.core.soapvendor.example/",
					"queryAgencyComList");
			// For agentId 123, str1 is {"agentId":"123"}. The signMsg is Encrypt.EnCode of str1
			// followed by md5Key. The same str1 is then placed unchanged as riskAppContent, so the
			// signed text and the sent content are identical.
			String str1 = "{"
					+ "\"agentId\":" + "\"" + Common.agentId
					+ "\"" + "}";
			soapObject.addProperty("requestParam",
					"{\"riskAppHeader\":{" + "\"signMsg\":\""
							+ Encrypt.EnCode(str1 + Common.md5Key) + "\"}," +
							"\"riskAppContent\":" + str1 + "}");
			envelope.bodyOut = soapObject;
			try {
				ht.call(null, envelope);
				if (envelope.getResponse() != null) {
					// The first property of the response body holds the JSON text that JsonUtils
					// parses.
					String result = ((SoapObject) envelope.bodyIn)
							.getProperty(0).toString();
					InsurerCompanyInfo items = JsonUtils
							.creteInsurerCompanyInfo(result);
					// infos is the list the adapter holds. It is refilled on the main thread
					// when message 17 arrives with this list.
					List<InsurerCompanyDetailInfo> loaded = new ArrayList<InsurerCompanyDetailInfo>();
					// A null company list still sends message 17 with an empty list, so the grid
					// is cleared.
					if (items.getIcinfo() != null) {
						loaded.addAll(items.getIcinfo());
					}
					handlerToSend
							.obtainMessage(17, loaded).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The dialog is dismissed through the handler so that it is touched on the main
				// thread.
				handlerToSend.post(new Runnable() {
					public void run() {
						if (waiting != null && waiting.isShowing() && !isFinishing()) {
							waiting.dismiss();
						}
					}
				});
			}
		}
	};
}
