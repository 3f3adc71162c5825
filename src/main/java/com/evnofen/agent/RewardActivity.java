/*
 * Lets an agent view and change an extra reward rate added on top of a base rate, within a cap,
 * for a start month and an end month. Each server call is a Runnable on its own thread. It builds
 * a JSON body and a signature from Encrypt.EnCode, sends both through a ksoap2 envelope, and hands
 * the parsed result to handlerToSend with a what code: 17 for save, 34 for base or history detail,
 * 51 for the history list and 68 for delete. Checking a history row sets index and mType, which
 * switch later detail queries and saves to that row.
 */
package com.evnofen.agent;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnofen.agent.SlideView.OnSlideListener;
import com.evnofen.customerListView.ListViewCompat;
import com.evnofen.javabean.RewardBaseDetailInfo;
import com.evnofen.javabean.RewardBaseInfo;
import com.evnofen.javabean.RewardExtraProportionInfo;
import com.evnofen.javabean.RewardHistoryListDetailInfo;
import com.evnofen.javabean.RewardHistoryListInfo;
import com.evnofen.utils.Encrypt;
import com.evnofen.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 提奖比例
 * 
 */

public class RewardActivity extends Activity implements View.OnClickListener,
		OnItemClickListener {
	TextView startDate, endDate, baseRatio, totalFee;
	EditText extraRatio;
	TextView save;

	/**
	 * -1 means the base-rate view; otherwise it holds the adapter position of the checked history
	 * row. taskToSendBase uses it to pick the query, handlerToSend to pick which fields to show,
	 * and getView to highlight one row.
	 */
	private int index = -1;

	/**
	 * Set from the first detail response only (see case 34) and sent with every save; it stays
	 * null until that response arrives.
	 */
	private String agentRecomFeeId = null;

	/**
	 * Copy of the typed extra rate, taken when a save request is built.
	 */
	private String _extraAddFeeRate;

	private SlideAdapter mSlideAdapter;

	/**
	 * The one row currently slid open, so that opening another row can shrink it first.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	// listview
	private ListViewCompat radioButtonList;
	private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();

	/**
	 * Rows of the history list that back SlideAdapter; they are cleared or refilled only inside
	 * handlerToSend.
	 */
	private List<RewardHistoryListDetailInfo> mHistryInfos = new ArrayList<RewardHistoryListDetailInfo>();
	/**
	 * Id of the row to delete; -1 means no delete is pending, and case 68 resets it to -1 after
	 * every delete result.
	 */
	private int deletAgentRecomExtraFeeId =-1;

	/**
	 * 上浮额度
	 */
	private String max = "";
	/**
	 * Last text the watcher accepted; invalid input is reverted to it. It is updated in
	 * afterTextChanged, so it follows every change, including the reverts themselves.
	 */
	private String oldValue = "";

	/**
	 * Dates and ids of the history row last checked. The dates feed the history detail query, and
	 * the extra fee id feeds a save when mType is 1.
	 */
	private String historyCurrentBeginDate;
	private String historyCurrentEndDate;
	private String historyAgentRecomExtraFeeId;
	private String historyAgentRecomFeeId;

	/**
	 * Binds the views and wires the input checks. It then starts the base-rate query and the
	 * history list query in parallel, and sets up the click handlers and the history list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reward);
		startDate = (TextView) findViewById(R.id.startdate);
		endDate = (TextView) findViewById(R.id.enddate);
		extraRatio = (EditText) findViewById(R.id.extra_ratio);

		// Clears the field on the second touch event it receives. The counter counts MotionEvents,
		// not taps, so one tap's down and up events already reach 2, and it never clears again
		// after that. Returning false lets the EditText keep its normal touch handling.
		extraRatio.setOnTouchListener(new OnTouchListener() {
			int touch_flag = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touch_flag++;
				if (touch_flag == 2) {
					Log.e("wlbx", "onTouch");
					EditText et = (EditText) v;
					et.setText("");
				}
				return false;
			}
		});

		// onTextChanged rejects bad input by rewriting the text, which fires this watcher again on
		// the new text. afterTextChanged then recomputes the total and records the accepted value.
		extraRatio.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Empty text is allowed; afterTextChanged treats it as 0.
				if (TextUtils.isEmpty(s)) {

				} else {
					String val = s.toString();

					// baseRatio is bound further down in onCreate, but the watcher reads it only
					// when the text changes, which happens after onCreate finishes.
					String oldStr = baseRatio.getText() + "";
					int index = s.toString().trim().indexOf(".");
					int lastIndex = s.toString().trim().lastIndexOf(".");

					// Two or more dots, for example 1.2.3, revert the text to oldValue.
					if (index != -1 && index != lastIndex) {
						extraRatio.setText(oldValue);
						extraRatio.setSelection(extraRatio.length());
						Toast.makeText(RewardActivity.this, "输入不合法",
								Toast.LENGTH_SHORT).show();
						return;
					} else if (index == 0 && index == lastIndex) {
						// A single leading dot gets a 0 in front, so .5 becomes 0.5, and the
						// rewrite runs these checks again.
						extraRatio.setText("0" + s);
						extraRatio.setSelection(extraRatio.length());
						return;
					} else if (val.startsWith("-")) {
						// A leading minus reverts the text to oldValue.
						Toast.makeText(RewardActivity.this, "上浮费用不能为负值",
								Toast.LENGTH_SHORT).show();
						extraRatio.setText(oldValue);
						extraRatio.setSelection(extraRatio.length());
						return;
					} else if (Utils.sumWithOne(val, oldStr) > Utils
							.fomatNumber(max)) {
						// Compares what Utils.sumWithOne gives for the typed value and the base
						// rate with max as read by Utils.fomatNumber; above the cap the old value
						// comes back.
						Toast.makeText(RewardActivity.this, "不能超过上浮额度",
								Toast.LENGTH_SHORT).show();
						extraRatio.setText(oldValue + "");
						extraRatio.setSelection(extraRatio.length());
						return;
					} else {
						if (index != -1) {
							// Allows one digit after the dot. For 1.25 the dot is at 1 and the
							// length is 4, so 1 < 2 and the text is cut to substring(0, 3), which
							// is 1.2; for 1.2 the test is 1 < 1, which is false, so it stays.
							if (index < s.length() - 2) {
								Toast.makeText(RewardActivity.this, "只能输入1位小数",
										Toast.LENGTH_SHORT).show();
								String nowVal = s.toString().substring(0,
										index + 2);
								extraRatio.setText(nowVal);
								extraRatio.setSelection(extraRatio.length());
								return;
							}
						}

					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Empty input is passed as 0, so sumWithOne always receives a number string.
				String extraRatio2 = "0";
				if (!TextUtils.isEmpty(extraRatio.getText())) {
					extraRatio2 = extraRatio.getText() + "";
				}
				double totalFee2 = Utils.sumWithOne(baseRatio.getText() + "",
						extraRatio2);
				totalFee.setText(totalFee2 + "");
				// Recorded after every change so that the next rejected edit can roll back to it.
				oldValue = extraRatio.getText().toString();// 记录之前的值
			}

		});
		baseRatio = (TextView) findViewById(R.id.base_reward_bl);
		totalFee = (TextView) findViewById(R.id.total);
		// 获取网络数据
		getHttpData();
		// The history list is fetched on its own thread alongside the base query, and either
		// result may arrive first.
		new Thread(taskToSendHistoryList).start();

		findViewById(R.id.tv_rewardActivity_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		save = (TextView) findViewById(R.id.tv_rewardActivity_save);
		// Saving runs taskToSend on a new thread, and its outcome comes back as what 17.
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 提交网络数据
				new Thread(taskToSend).start();
			}
		});

		startDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Calendar c = Calendar.getInstance();
				// The picker always opens at the current date, not at the date shown in the field.
				DatePickerDialog dialog = new DatePickerDialog(
						RewardActivity.this, new OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// Only year and month are kept, with the month zero-padded:
								// monthOfYear 4 gives 05 and 10 gives 11. The day is dropped.
								startDate.setText(year
										+ "-"
										+ ((monthOfYear + 1) < 10 ? "0"
												+ (monthOfYear + 1)
												: (monthOfYear + 1) + ""));
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});

		endDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Calendar c = Calendar.getInstance();
				DatePickerDialog dialog = new DatePickerDialog(
						RewardActivity.this, new OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// Same year-month format as the start date.
								endDate.setText(year
										+ "-"
										+ ((monthOfYear + 1) < 10 ? "0"
												+ (monthOfYear + 1)
												: (monthOfYear + 1) + ""));
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});

		// listview
		radioButtonList = (ListViewCompat) findViewById(R.id.ListViewCompat);
		radioButtonList.setDivider(new ColorDrawable(Color.rgb(76, 155, 230)));
		radioButtonList.setDividerHeight(1);
		for (int i = 0; i < 20; ++i) {
			MessageItem item = new MessageItem();
			item.author = "2016.05——2016.06";
			mMessageItems.add(item);
		}
		mSlideAdapter = new SlideAdapter();
		radioButtonList.setAdapter(mSlideAdapter);
		radioButtonList.setOnItemClickListener(this);

		// 显示/隐藏历史提奖比例
		findViewById(R.id.reward_iv_showHis).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the history list between shown and gone.
				if(radioButtonList.isShown()){
					radioButtonList.setVisibility(View.GONE);
				}else{
					radioButtonList.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/** 获取网络数据 **/
	private void getHttpData() {
		synchronized (objs) {
			new Thread(taskToSendBase).start();
		}
	}

	private Object[] objs = new Object[] {};

	/** Item 点击事件 **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("wlbx", "onItemClick position=" + position);
	}

	/**
	 * Handles taps on a row's delete area; getView stores the row position as the tag and
	 * registers this activity as its listener.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.holder) {
			// The tag is the position at the time getView ran, so it indexes mHistryInfos as it
			// stood then.
			int position = (Integer) v.getTag();
			
			RewardHistoryListDetailInfo rewardHistoryListDetailInfo = mHistryInfos.get(position);
			MessageItem chatMessage = position < mMessageItems.size() ? mMessageItems.get(position) : null;
			deletAgentRecomExtraFeeId = rewardHistoryListDetailInfo.getAgentRecomExtraFeeId();
			// An id of -1 sends no delete request.
			if(deletAgentRecomExtraFeeId!=-1){
				// 删除提奖比例
				new Thread(taskToSendHistoryDelete).start();
			}
			Log.e("wlbx", "onClick v=" + v);
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 0 saves a new extra rate with an empty agentRecomExtraFeeId. 1, set when a history row is
	 * checked, saves against that row's id.
	 */
	private int mType = 0;

	/** 提交服务器数据 **/
	Runnable taskToSend = new Runnable() {

		// Checks the typed rate against max, builds the signed save request and posts the outcome
		// as what 17. That outcome is a parsed result on a reply, a failed result with a network
		// message on IOException or XmlPullParserException, or no object when the value is out of
		// range.
		@SuppressWarnings("static-access")
		@Override
		public void run() {
			// Empty input sends nothing and shows nothing.
			if(TextUtils.isEmpty(extraRatio.getText())){
				return;
			}
			
			// With no object attached, the handler shows its prompt for a valid extra rate.
			if (!isFit(extraRatio.getText().toString(), max)) {
				handlerToSend.sendEmptyMessage(17);
				return;
			}
			String url = Common.soapUrl();
			final HttpTransportSE ht = new HttpTransportSE(url);

			ht.debug = true;
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					110);

			SoapObject soapRequest = new SoapObject(
					"https://cxf.service.example/", "saveAgentRecomExtraFee");

			_extraAddFeeRate = extraRatio.getText() + "";
			// 开始时间
			String _startDate = startDate.getText() + "";
			// 结束时间
			String _endDate = endDate.getText() + "";

			String signContent ="";
			// 获取签名信息
			if(mType == 0){
				// The JSON is built by plain concatenation, so field values go in as typed. mType
				// picks an empty agentRecomExtraFeeId for a new rate, or the checked history row's
				// id.
				signContent = "{\"agentId\":\""
						+ Common.agentId + "\"," + 
						"\"agentRecomFeeId\":\"" + agentRecomFeeId + "\"," + // 经纪人提奖id
						"\"extraAddFeeRate\":\"" + _extraAddFeeRate + "\"," + // 附加提奖比例
						"\"agentRecomExtraFeeId\":\"" + "" + "\"," + // 首次添加，没有该字段

						"\"startDate\":\"" + _startDate + "\"," + // 开始时间
						"\"endDate\":\"" + _endDate + "\"}";
			}else{
				signContent = "{\"agentId\":\""
						+ Common.agentId + "\"," + 
						"\"agentRecomFeeId\":\"" + agentRecomFeeId + "\"," + // 经纪人提奖id
						"\"extraAddFeeRate\":\"" + _extraAddFeeRate + "\"," + // 附加提奖比例
						"\"agentRecomExtraFeeId\":\"" + historyAgentRecomExtraFeeId + "\"," +

						"\"startDate\":\"" + _startDate + "\"," + // 开始时间
						"\"endDate\":\"" + _endDate + "\"}";
			}
			
			// The signature is computed over the content string followed by Common.md5Key, and
			// that same string is embedded as riskAppContent, so the two must stay identical.
			String signMsg = Encrypt.EnCode(signContent+Common.md5Key);
			
			
			String requestParam ;
			if(mType == 0){
				requestParam = "{\"riskAppHeader\":{\"signMsg\":\""+signMsg+"\"},"
						+ "\"riskAppContent\":" 
						+  signContent+ "}";
			// 首次添加，没有绑定
			}else{
				requestParam = "{\"riskAppHeader\":{\"signMsg\":\""+signMsg+"\"},"
						+ "\"riskAppContent\":" 
						+ signContent
						+ "}";
			}
			
			Log.e("wlbx", requestParam);
			soapRequest.addProperty("requestParam", requestParam);

			// The SOAP call sends requestParam as its only property, and the reply's first
			// property holds the JSON text.
			soapEnvelope.bodyOut = soapRequest;

			try {
				ht.call(null, soapEnvelope);

				// When getResponse returns null, nothing is posted and the screen shows no result.
				if (soapEnvelope.getResponse() != null) {
					SoapObject response = (SoapObject) soapEnvelope.bodyIn;
					String value = response.getProperty(0).toString();
					Log.e("wlbx", value);
					RewardExtraProportionInfo rewardExtraProportionInfo = JsonUtils
							.creteRewardExtraProportionInfo(value);
					Message msg = handlerToSend.obtainMessage();
					msg.what = 17;
					msg.obj = rewardExtraProportionInfo;
					handlerToSend.sendMessage(msg);
				}

			} catch (IOException e) {
				// Network or parse failures still report through what 17 with a failed result, so
				// the user sees a message.
				handlerToSend.obtainMessage(17, new RewardExtraProportionInfo("false", "保存失败，请检查网络")).sendToTarget();
				Log.e("wlbx", e.getMessage());
			} catch (XmlPullParserException e) {
				handlerToSend.obtainMessage(17, new RewardExtraProportionInfo("false", "保存失败，请检查网络")).sendToTarget();
				Log.e("wlbx", e.getMessage());
			}
		}
	};

	/** 查询历史上浮费用列表 **/
	Runnable taskToSendHistoryList = new Runnable() {

		@Override
		public void run() {
			// Fetches the agent's history rows by mobile and agentId and posts them as what 51;
			// failures are only logged, leaving the list as it was.
			String url = Common.soapUrl();
			final HttpTransportSE ht = new HttpTransportSE(url);

			ht.debug = true;
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					110);

			SoapObject soapRequest = new SoapObject(
					"https://cxf.service.example/", "queryAgentRecomFeeHistoryList");

			String signContent = "{\"mobile\":\""
					+ Common.mobile + "\","  +
					"\"agentId\":\""+Common.agentId+"\"}"; 
			
			String signMsg = Encrypt.EnCode(signContent+Common.md5Key);

			String requestParam = "{\"riskAppHeader\":{\"signMsg\":\""+signMsg+"\"},"
					+ "\"riskAppContent\":" 
					+ signContent
					+ "}";
			
			Log.e("wlbx", requestParam);
			soapRequest.addProperty("requestParam", requestParam);

			soapEnvelope.bodyOut = soapRequest;

			try {
				ht.call(null, soapEnvelope);

				if (soapEnvelope.getResponse() != null) {
					SoapObject response = (SoapObject) soapEnvelope.bodyIn;
					String value = response.getProperty(0).toString();
					Log.e("wlbx", value);
					RewardHistoryListInfo rewardHistoryListlbInfo = JsonUtils
							.creteRewardHistoryListlbInfo(value);
					Message msg = handlerToSend.obtainMessage();
					msg.what = 51;
					msg.obj = rewardHistoryListlbInfo;
					handlerToSend.sendMessage(msg);
				}

			} catch (IOException e) {
				Log.e("wlbx", e.getMessage());
			} catch (XmlPullParserException e) {
				Log.e("wlbx", e.getMessage());
			}
		}
	};

	/** queryAgentRecomBasicFee 查询基础提奖比例 **/
	Runnable taskToSendBase = new Runnable() {

		@SuppressWarnings("static-access")
		@Override
		public void run() {
			// 如果默认，需要调用 queryAgentRecomBasicFee

			// 如果是历史，需要调用 queryAgentRecomFeeHistoryDetail
			Log.i("123", "index--->" + index);
			// index chooses the query: -1 reads the base rate with agentId only, and any other
			// value reads the history detail for the checked row's start and end dates.
			String methodName = index == -1 ? "queryAgentRecomBasicFee"
					: "queryAgentRecomFeeHistoryDetail";
			String url = Common.soapUrl();
			final HttpTransportSE ht = new HttpTransportSE(url);

			ht.debug = true;
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					110);

			SoapObject soapRequest = new SoapObject(
					"https://cxf.service.example/", methodName);

			String signContent = "";
			if (index == -1) { // 默认提奖比例
				signContent = "{" + "\"agentId\":\"" + Common.agentId + "\"" + "}";
			} else {
				signContent = "{" + "\"mobile\":\"" + Common.mobile + "\"," + 
						"\"startDate\":\"" + historyCurrentBeginDate
						+ "\"," + 
						"\"endDate\":\"" + historyCurrentEndDate
						+ "\"," + 
						"\"agentId\":\"" + Common.agentId + "\"" + "}";
			}

			String signMsg = Encrypt.EnCode(signContent+Common.md5Key);
			
			String requestParam = "{\"riskAppHeader\":{\"signMsg\":\""+signMsg+"\"},"
					+ "\"riskAppContent\":" 
					+ signContent
					+ "}";
			
			Log.e("wlbx", requestParam);
			soapRequest.addProperty("requestParam", requestParam);

			soapEnvelope.bodyOut = soapRequest;

			try {
				ht.call(null, soapEnvelope);

				if (soapEnvelope.getResponse() != null) {
					SoapObject response = (SoapObject) soapEnvelope.bodyIn;
					String value = response.getProperty(0).toString();
					RewardBaseInfo rewardBaseInfo = null;
					if (index == -1) {
						Log.e("wlbx", "读取基本奖金返回值:" + value);
						rewardBaseInfo = JsonUtils.creteRewardBaseInfo(
								value, false);
					} else {
						Log.e("wlbx", "读取历史奖金返回值:" + value);
						rewardBaseInfo = JsonUtils.creteRewardBaseInfo(
								value, true);
					}
					Log.i("123", "获取结果111111111");
					Log.i("123",
							"info == null?" + (rewardBaseInfo == null));
					if (rewardBaseInfo != null)
						Log.i("123",
								"info.getObj() == null?"
										+ (rewardBaseInfo.getObj() == null));

					// max is refreshed from every detail response that carries an object, so the
					// cap used by the watcher and isFit follows the row last loaded.
					if (rewardBaseInfo != null
							&& rewardBaseInfo.getObj() != null)
						max = rewardBaseInfo.getObj().getReferalBonusCaps();

					// Only a response with a detail object reaches the handler; otherwise the
					// screen keeps its previous values.
					if (rewardBaseInfo != null
							&& rewardBaseInfo.getObj() != null) {
						Log.i("123", "获取结果2222222");
						Message msg = new Message();
						msg.obj = rewardBaseInfo.getObj();
						msg.what = 34;
						handlerToSend.sendMessage(msg);
					}
					Log.i("123", "获取结果33333333");
				}

			} catch (IOException e) {
				Log.e("wlbx", e.getMessage());
			} catch (XmlPullParserException e) {
				Log.e("wlbx", e.getMessage());
			}
		}
	};
	
	/**
	 * 删除历史数据
	 */
	Runnable taskToSendHistoryDelete = new Runnable() {
		
		@Override
		public void run() {
			String url = Common.soapUrl();
			final HttpTransportSE ht = new HttpTransportSE(url);

			ht.debug = true;
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					110);

			SoapObject soapRequest = new SoapObject(
					"https://cxf.service.example/", "deleteAgentRecomExtraFee");

			// Uses deletAgentRecomExtraFeeId as set by onClick. Results come back as what 68, and
			// failures post 68 with no object, which shows the default failure message.
			String signContent = "{\"agentRecomExtraFeeId\":\""
					+ deletAgentRecomExtraFeeId + "\","  +
					"\"agentId\":\""+Common.agentId+"\"}"; 
			
			String signMsg = Encrypt.EnCode(signContent+Common.md5Key);

			String requestParam = "{\"riskAppHeader\":{\"signMsg\":\""+signMsg+"\"},"
					+ "\"riskAppContent\":" 
					+ signContent
					+ "}";
			
			Log.e("wlbx", requestParam);
			soapRequest.addProperty("requestParam", requestParam);

			soapEnvelope.bodyOut = soapRequest;

			try {
				ht.call(null, soapEnvelope);

				if (soapEnvelope.getResponse() != null) {
					SoapObject response = (SoapObject) soapEnvelope.bodyIn;
					String value = response.getProperty(0).toString();
					Log.e("wlbx", value);
					RewardHistoryListInfo rewardHistoryListlbInfo = JsonUtils
							.creteRewardHistoryListlbInfo(value);
					Message msg = handlerToSend.obtainMessage();
					msg.what = 68;
					msg.obj = rewardHistoryListlbInfo;
					handlerToSend.sendMessage(msg);
				}

			} catch (IOException e) {
				handlerToSend.sendEmptyMessage(68);
				Log.e("wlbx", e.getMessage());
			} catch (XmlPullParserException e) {
				handlerToSend.sendEmptyMessage(68);
				Log.e("wlbx", e.getMessage());
			}
		}
	};

	/**
	 * Created with the activity on the main thread, so its messages run there; it is the only
	 * place where the background tasks' results reach views and mHistryInfos.
	 */
	Handler handlerToSend = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 17:
				RewardExtraProportionInfo rewardExtraProportionInfo = (RewardExtraProportionInfo) msg.obj;
				// Success needs a non-null result whose getSuccess is exactly true. The server's
				// message is then shown and the activity closes.
				if (rewardExtraProportionInfo != null
						&& rewardExtraProportionInfo.getSuccess()
								.equals("true")) {
					String message = rewardExtraProportionInfo != null ? rewardExtraProportionInfo
							.getMsg() : "保存成功";
					Toast.makeText(RewardActivity.this, "" + message,
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					if (rewardExtraProportionInfo != null) {
						String message = rewardExtraProportionInfo.getMsg();
						Toast.makeText(RewardActivity.this, "" + message,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RewardActivity.this, "请输入正确的额外增加比例值",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 34:
				Log.i("123", "获取结果4444444");
				RewardBaseDetailInfo value = (RewardBaseDetailInfo) msg.obj;
				// Fills the form from a detail object: under index -1 it uses the expand fields,
				// otherwise the history fields.
				baseRatio.setText(value.getBasicFeeRate() + "");

				// Only the first detail response sets this id, so checking a history row later
				// keeps the id from the base query.
				if (agentRecomFeeId == null) {
					agentRecomFeeId = value.getAgentRecomFeeId();
				}
				if (index == -1) {
					totalFee.setText(value.getTotalExpandFeeRate() + "");
					startDate.setText(value.getStartDate() + "");
					endDate.setText(value.getEndDate() + "");
					// Setting extraRatio last fires the watcher. Its afterTextChanged overwrites
					// totalFee with the sum it computes and stores this text as oldValue, after
					// first rewriting any text that breaks a watcher rule.
					extraRatio.setText(value.getExpandFeeRate() + "");
				} else {
					Log.i("123", "获取结果5555555");
					totalFee.setText(value.getTotalFeeRate() + "");
					startDate.setText(value.getStartDate() + "");
					endDate.setText(value.getEndDate() + "");
					// Same order as above: the watcher recomputes totalFee from this value.
					extraRatio.setText(value.getExtraAddReeRate() + "");
				}
				break;
			case 51: {
				RewardHistoryListInfo value2 = (RewardHistoryListInfo) msg.obj;
				// Cleared before filling, so a reply without rows leaves the list empty.
				mHistryInfos.clear();
				if (value2 != null
						&& value2.getObj() != null
						&& 
						value2.getObj().getRldinfo()!=null){
					mHistryInfos.addAll(value2.getObj().getRldinfo());
				}

				mSlideAdapter.notifyDataSetChanged();
			}

				break;
			
			case 68:
				// Reset first so that a later tap can start a new delete.
				deletAgentRecomExtraFeeId = -1;
				RewardHistoryListInfo rewardHistoryListInfo = (RewardHistoryListInfo) msg.obj;
				// On success the list is emptied at once and refetched, and the refetch reply
				// arrives as what 51.
				if(rewardHistoryListInfo!=null&& rewardHistoryListInfo.getSuccess().equals("true")){
					// 删除成功
					mHistryInfos.clear();
					mSlideAdapter.notifyDataSetChanged();
					// 刷新新数据
					new Thread(taskToSendHistoryList).start();
				}else{
					String message = "删除失败";
					if(rewardHistoryListInfo!=null)
						message = rewardHistoryListInfo.getMsg();
					Toast.makeText(RewardActivity.this, ""+message, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Adapts mHistryInfos to SlideView rows. Each row shows its date range, a radio for choosing
	 * it and a delete area.
	 */
	private class SlideAdapter extends BaseAdapter implements OnSlideListener {
		private LayoutInflater mInflater = getLayoutInflater();

		@Override
		public int getCount() {
			return mHistryInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mHistryInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Rows are recycled as SlideViews, and the ViewHolder rides in the tag, so the inner
			// views are looked up once per SlideView.
			SlideView slideView = (SlideView) convertView;
			if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.item_list, null);

				slideView = new SlideView(RewardActivity.this);
				slideView.setContentView(itemView);

				holder = new ViewHolder(slideView);
				slideView.setOnSlideListener(this);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			RewardHistoryListDetailInfo item = mHistryInfos.get(position);
			// The item keeps the SlideView now showing it, and each bind closes the slide so that
			// a reused view does not appear open.
			item.setSlideView(slideView);
			item.getSlideView().shrink();

			holder.author.setText(item.getStartDate()+"——"+item.getEndDate());
			// Attached before setChecked below, so checking the radio from code also runs it
			// whenever the radio's state changes. On check it switches to history mode, records
			// the row's dates and id, redraws the highlight and reloads the detail for that row.
			holder.radio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						Log.i("123", "isChecked--->" + isChecked);
						mType = 1;
						historyAgentRecomExtraFeeId = mHistryInfos.get(
								position).getAgentRecomExtraFeeId()
								+ "";
						historyCurrentBeginDate = mHistryInfos.get(position)
								.getStartDate();
						historyCurrentEndDate = mHistryInfos.get(position)
								.getEndDate();

						index = position;
						mSlideAdapter.notifyDataSetChanged();

						getHttpData();
					}
				}
			});
			// Only the row at index is drawn as chosen; -1 leaves every row unchecked.
			if (index == position) {
				holder.author.setTextColor(Color.rgb(25, 122, 222));
				holder.radio.setChecked(true);
			} else {
				holder.author.setTextColor(Color.rgb(180, 180, 180));
				holder.radio.setChecked(false);
			}
			// This position tag is how onClick finds the row to delete.
			holder.deleteHolder.setTag(position);
			holder.deleteHolder.setOnClickListener(RewardActivity.this);
			return slideView;
		}

		/**
		 * Last holder bound, shared across getView calls and read only inside them.
		 */
		ViewHolder holder;

		/**
		 * Keeps at most one row open. Any other open row shrinks when a row slides, and status 2,
		 * the open state, makes this row the tracked one.
		 */
		@Override
		public void onSlide(View view, int status) {

			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// 2: 滑动展开状态
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlideView) view;
			}
		}

	}

	/**
	 * Looks up a row's title, radio and delete area once, when its SlideView is created.
	 */
	private static class ViewHolder {
		public TextView author;
		public RadioButton radio;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			author = (TextView) view.findViewById(R.id.author);
			radio = (RadioButton) view.findViewById(R.id.radio);

			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	/**
	 * 判断是否在浮动区间
	 */
	private boolean isFit(String ratio, String max) {
		// Accepts ratio only when both strings parse as floats and 0 <= ratio <= max. With max 5,
		// 3 passes while 6 and -1 fail. An empty max, as before the first detail response, throws
		// and returns false.
		boolean flag = false;
		try {
			float max_ = Float.parseFloat(max);
			float ratio_ = Float.parseFloat(ratio);
			flag = ratio_ <= max_ && ratio_ >= 0;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
		return flag;
	}

	public class MessageItem {
		public String author;
		public SlideView slideView;
	}
}
