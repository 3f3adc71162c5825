/*
 * Lets an agent pick a start and end month and save them to a SOAP service, then returns to the
 * caller. onCreate fills the two date fields from intent extras, and the save button runs
 * taskToSend on a new thread. That thread builds and signs a JSON request, makes the blocking
 * call, and posts the server's msg to handlerToSend with what 17. The handler, on the main thread,
 * finishes with RESULT_OK when the reply reports success and otherwise shows the text as a toast.
 */
package com.evnofen.agent;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnofen.utils.Encrypt;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DetailNextStepActivity extends Activity {

	private TextView tvTip;
	private ImageView back;
	private Button save;
	private String json = null;
	private String startDateGet ="";
	private String endDateGet ="";
	private TextView startDate;
	private String execStartDate; // 允许调整的开始时间
	private String execEndDate; // 允许调整的结束时间
	private TextView endDate;
	// 保存链接
	Handler handlerToSend = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (msg.what == 17) {
				String content = (String) msg.obj;
				// Success is detected by the reply text containing the saved-successfully phrase,
				// not by a status field; any other text, including an exception string, is shown
				// to the user.
				if (content.contains("保存成功")) {
					Intent i = new Intent();
					i.putExtra("success", "success");
					DetailNextStepActivity.this.setResult(RESULT_OK, i);
					DetailNextStepActivity.this.finish();
				} else {
					Toast.makeText(DetailNextStepActivity.this, content,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_next_step);
		tvTip = (TextView) findViewById(R.id.nextStep_tv_tip);
		// startDate and endDate are read only when a json extra is present; otherwise both stay ""
		// and the fields show the 请选择 prompt.
		if (getIntent().hasExtra("json")) {
			this.json = getIntent().getStringExtra("json");
			this.startDateGet = getIntent().getStringExtra("startDate");
			this.endDateGet = getIntent().getStringExtra("endDate");
		}
		if (getIntent().hasExtra("execStartDate")) {
			this.execStartDate = getIntent().getStringExtra("execStartDate");
			this.execEndDate = getIntent().getStringExtra("execEndDate");
			// The allowed range is only shown as a hint; the date pickers below do not check
			// against it.
			tvTip.setText("注释：允许调整的时间为:"+execStartDate+"至"+execEndDate);
		}
		startDate = (TextView) findViewById(R.id.startdate);
		endDate = (TextView) findViewById(R.id.enddate);
		if(!startDateGet.equals("")){
			startDate.setText(startDateGet);
		}else {
			startDate.setText("请选择");
		}
		if(!endDateGet.equals("")){
			endDate.setText(endDateGet);
		}else {
			endDate.setText("请选择");
		}
		save = (Button) findViewById(R.id.bt_save_id);
		View.OnClickListener saveTask = new View.OnClickListener() {
			public void onClick(View v) {
				// The SOAP call blocks, so it runs off the main thread, and results come back
				// through handlerToSend.
				new Thread(taskToSend).start();
			}
		};
		save.setOnClickListener(saveTask);

		back = (ImageView) findViewById(R.id.back_imag1);
		View.OnClickListener backTask = new View.OnClickListener() {
			public void onClick(View v) {
				DetailNextStepActivity.this.finish();
			}
		};
		findViewById(R.id.backtonext).setOnClickListener(backTask);
		startDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();
				new DatePickerDialog(DetailNextStepActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Keeps only the year and zero-padded month, e.g. monthOfYear 2 gives
						// "-03" and 10 gives "-11"; the picked day is dropped.
						startDate.setText(year+"-"+(monthOfYear+1 < 10 ? "0"+(monthOfYear+1) : monthOfYear+1));

					}
				}

						,
						c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		endDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();
				new DatePickerDialog(DetailNextStepActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						endDate.setText(year+"-"+(monthOfYear+1 < 10 ? "0"+(monthOfYear+1) : monthOfYear+1));

					}
				}

						,
						c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	// 保存任务
	Runnable taskToSend = new Runnable() {
		public void run() {
			HttpTransportSE httpTransportSE = new HttpTransportSE(Common.soapUrl());
			httpTransportSE.debug = true;
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					110);
			SoapObject soapObject = new SoapObject("https://soap.example/", "savePdRecomExtraFeeList");
			// Reads the current field texts directly; the json extra is spliced in after a comma,
			// so it must be bare key/value pairs without surrounding braces.
			String inner = "{\"startDate\":\""+startDate.getText().toString()+"\",\"endDate\":\""+endDate.getText().toString()+"\",\"agentId\":" + "\"" + Common.agentId + "\"" + (json != null ? "," + json : "") + "}";

			// This local json shadows the field; signMsg is Encrypt.EnCode of inner followed by
			// Common.md5Key, and riskAppContent carries the same inner text unencoded.
			String json = "{" + "\"riskAppHeader\":" + "{\"signMsg\":"
					+ "\"" + Encrypt.EnCode((inner + Common.md5Key))
					+ "\"},\"riskAppContent\":" + inner + "}";

			soapObject.addProperty(Common.soapProperty, json);
			soapEnvelope.bodyOut = soapObject;
			JSONObject jsonObj = null;
			// Stays empty when the call returns nothing, so the handler then shows an
			// empty toast.
			String msg = "";
			try {
				httpTransportSE.call(null, soapEnvelope);
				if (soapEnvelope.getResponse() != null) {
					// The reply string is taken from the first property of the incoming body and
					// parsed as JSON to read its msg.
					SoapObject result = (SoapObject) soapEnvelope.bodyIn;
					String res = result.getProperty(0).toString();
					Log.e("wlbx", "推广费保存返回值:" + res);
					try {
						jsonObj = new JSONObject(res);
					} catch (JSONException e) {
						Log.e("wlbx", e.getMessage());
					}

					msg = jsonObj.getString("msg");
				} else {
					Log.e("wlbx", "推广费保存无返回");
				}
			} catch (Exception e) {
				// Any transport or parsing failure becomes the exception's text, which the handler
				// then shows as a toast.
				msg = e.toString();
				e.printStackTrace();
			}
			Message m = handlerToSend.obtainMessage();
			m.what = 17;
			m.obj = msg;
			handlerToSend.sendMessage(m);
		}
	};

}
