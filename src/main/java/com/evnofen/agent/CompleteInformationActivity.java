/*
 * Collects a new member's profile (name, sex, ID number, bank, branch and card number, province
 * and city, recommend code), submits it to a SOAP service and stores the account data that comes
 * back. onCreate wires the views and starts taskGetBank on a worker thread; that task fetches the
 * bank list and posts the id and name arrays back through handlerGetBank for the bank dialog. The
 * submit button validates the input, disables itself and runs taskToSend off the main thread.
 * taskToSend sends a signed JSON request and passes the parsed WsxxInfo to handlerToSend as
 * message 17, which saves it and ends the activity or reports the error.
 */
package com.evnofen.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnofen.application.WlbxAccountManage;
import com.evnofen.javabean.WsxxDetailInfo;
import com.evnofen.javabean.WsxxInfo;
import com.evnofen.utils.Encrypt;
import com.evnofen.utils.IdCard;
import com.evnofen.utils.JsonUtils;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CompleteInformationActivity extends BaseFragmentActivity {
	private RelativeLayout backtologin;
	/**
	 * Id of the chosen bank, set by the bank dialog and sent as accBank; it stays empty if no bank
	 * is picked.
	 */
	private String bankIdStr = "";
	private TextView usersex;
	private EditText idNo;
	private EditText name;
	private Button login_btn;
	private LinearLayout bank;
	private TextView sextype;
	private PopupWindow mCityPop;
	private CityPicker cityPicker;
	private View cityPopView;
	/**
	 * Parallel arrays filled by taskGetBank: bankid[i] is the id for the name shown at
	 * bankname[i]. Both are null until the fetch succeeds.
	 */
	private String[] bankid;
	private String[] bankname;
	private TextView bk;
	private TextView Select_Ok;
	private TextView Select_Cancel;
	private Cityinfo mPro;
	private Cityinfo mCity;
	private TextView location;// 城市
	private Cityinfo oldPro;
	private Cityinfo oldCity;
	private LinearLayout sexlayout;
	private LinearLayout sex;
	/**
	 * Set by the popup's OK button to the province and city names joined by two spaces, and
	 * cleared by its Cancel button.
	 */
	public static String city_all = "";
	private LinearLayout areaSelect;
	private EditText recommendCode;

	private EditText accBranchBank;

	private EditText accCardNo;

	/**
	 * Mobile number taken from the "loginmobile" intent extra and sent as the mobile field of
	 * saveMemberInfo.
	 */
	private String mobile1111 = "";

	/**
	 * Ids reported by SelectAreaDialog; submit is refused while either one is empty.
	 */
	private String mProId="";
	private String mCityId="";
	
	private TextView provienceAndcity;
	/**
	 * Latest province and city names reported by the picker's cityAll callback, read when OK is
	 * pressed.
	 */
	private static String mSheng = "";
	private static String mShi = "";

	/**
	 * Makes only the first cityAll callback send message 1 to handler.
	 */
	private boolean isFrist=true;

	/**
	 * True when a recommend code arrived in the intent, in which case the code field is locked.
	 */
	private boolean iscode = false;
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int m = msg.what;
		}
	};

	public void bindView(View v) {
	}

	public void onClick_Event_WsxxActivity(View v) {
		v.getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_complete_information);

		backtologin = (RelativeLayout) findViewById(R.id.layout_meActivity_userInfo);
		selectionCityPOP(R.layout.select_city_pop_main_layout);
		location = (TextView) this.findViewById(R.id.city);
		sex = (LinearLayout) findViewById(R.id.layout_wsxxActivity_sex);// 性别
		bank = (LinearLayout) findViewById(R.id.layout_wsxxActivity_bank);
		areaSelect = (LinearLayout) findViewById(R.id.cityLayout);
		accBranchBank = (EditText) findViewById(R.id.et_wsxxActivity_brachBank);
		getSharedPreferences(Common.path, MODE_PRIVATE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		areaSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each pick replaces both ids and shows the names with a slash, e.g. province "P"
				// and city "C" give "P/C".
				SelectAreaDialog dialog=new SelectAreaDialog(CompleteInformationActivity.this);
				dialog.setOnaAreaSelected(new SelectAreaDialog.onAreaSelected() {
					
					@Override
					public void onSelecte(String proId, String proName, String cityId, String cityName) {
						location.setText(proName+"/"+cityName);
						mProId=proId;
						mCityId=cityId;
						CompleteInformationActivity.this.debugI("proId:"+proId, "cityId:"+cityId);
					}
				});
				dialog.show();
			}
		});
		login_btn = (Button) findViewById(R.id.login);
		sexlayout = (LinearLayout) findViewById(R.id.layout_wsxxActivity_sex);
		sextype = (TextView) findViewById(R.id.sex);
		bk = (TextView) findViewById(R.id.tv_wsxxActivity_back);
		name = (EditText) findViewById(R.id.name);
		usersex = (TextView) findViewById(R.id.sex);
		idNo = (EditText) findViewById(R.id.et_wsxxActivity_idCard);
		accCardNo = (EditText) findViewById(R.id.et_wsxxActivity_bankCard);
		recommendCode = (EditText) findViewById(R.id.code); // 邀请码
		Bundle extras = getIntent().getExtras();
		String code = extras.getString("recomeCode");
		mobile1111 = extras.getString("loginmobile");
		// A non-empty code from the caller is shown read-only; an absent or empty one leaves the
		// field editable.
		if (code != null && !code.equals("")) {
			iscode = true;
			recommendCode.setText(code);
			recommendCode.setEnabled(false);
			recommendCode.setFocusable(false);
		} else {
			iscode = false;
			recommendCode.setEnabled(true);
			recommendCode.setFocusable(true);
		}

		// 返回，退出当前界面
		findViewById(R.id.iv_wsxxActivity_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// 完善信息
		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(name.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入用户名", 1).show();
					return;
				}

				String city = location.getText().toString();
				// The text check catches the "请选择" placeholder that setLocation writes when the
				// popup is cancelled.
				if (TextUtils.isEmpty(mProId) || TextUtils.isEmpty(mCityId) || "请选择".equals(city)) {
					
					Toast.makeText(getApplicationContext(), "请选择地区", 1).show();
					return;
				}

				String strIdcard = null;
				try {
					strIdcard = idNo.getText().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The ID number is optional. checkidNO returns an empty string for a valid number
				// or a message to show; a ParseException shows a generic format error.
				if (!TextUtils.isEmpty(strIdcard)) {
					try {
						String msg = IdCard.checkidNO(strIdcard);
						if (!msg.equals("")) {

							Toast.makeText(getApplicationContext(), msg, 1)
									.show();
							return;
						}
					} catch (ParseException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "身份证号码格式有误", 1)
								.show();
						return;
					}
				}
				// Disabling blocks a second submission while the request runs; handlerToSend
				// re-enables it only on failure.
				login_btn.setEnabled(false);
				new Thread(taskToSend).start();
			}
		});
		sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						CompleteInformationActivity.this);
				// These labels are mapped by taskToSend: "男" to M, "女" to F, anything else to an
				// empty string.
				final String[] sexItems = new String[] { "男", "女" };
				sexItems[0].equals("男");
				alertDialogBuilder.setSingleChoiceItems(sexItems, -1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface paramDialogInterface,
									int paramIndex) {
								sextype.setText(sexItems[paramIndex]);
								paramDialogInterface.dismiss();
							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});
		// The fetch starts at creation, so the bank dialog shows the list only after the arrays
		// arrive.
		new Thread(taskGetBank).start();

		bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						CompleteInformationActivity.this);
				Resources res = getResources();

				alertDialogBuilder.setSingleChoiceItems(bankname, -1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface paramDialogInterface,
									int paramIndex) {
								// The same index selects both name and id because the two arrays
								// are built in step.
								bk.setText(bankname[paramIndex]);
								bankIdStr = bankid[paramIndex];
								paramDialogInterface.dismiss();
							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});
	}

	// 弹出选择城市的pop
	private void selectionCityPOP(int slayoutId) {
		// Builds the picker popup once: it inflates the layout into a full-width, content-height
		// PopupWindow and hooks the picker callbacks and the OK and Cancel buttons.
		Activity activity = CompleteInformationActivity.this;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cityPopView = inflater.inflate(slayoutId, null);
		mCityPop = new PopupWindow(cityPopView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mCityPop
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.fullscreen_share_bg));
		mCityPop.setOutsideTouchable(true);
		mCityPop.setAnimationStyle(R.style.mypopwindow_anim_style);
		cityPicker = (CityPicker) cityPopView.findViewById(R.id.citypicker);
		Select_Ok = (TextView) cityPopView.findViewById(R.id.Select_City_Ok);
		Select_Cancel = (TextView) cityPopView
				.findViewById(R.id.Select_City_Cancel);
		// The picker reports each change; the callbacks keep only the latest province, city and
		// names.
		cityPicker.setCity(new CityPicker.testCity() {

			@Override
			public void postPro(Cityinfo pro) {
				mPro = pro;
				Log.e("testCity", pro.toString());
			}

			@Override
			public void postCity(Cityinfo city) {
				mCity = city;
				Log.e("testCity", city.toString());
			}

			@Override
			public void cityAll(String p, String c) {
				mSheng = p;
				mShi = c;
				if(isFrist){
					isFrist=false;
					handler.sendEmptyMessage(1);
				}
			}
		});
		Select_Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// E.g. names "P" and "C" become "P  C", which is also shown in the location field.
				city_all = mSheng + "  " + mShi;
				setLocation(city_all);
				mCityPop.dismiss();
			}
		});
		Select_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				city_all = "";
				setLocation(city_all);
				mCityPop.dismiss();
			}
		});
		// Restores the window to full opacity whenever the popup closes.
		mCityPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		mCityPop.update();
		mCityPop.setTouchable(true);
		mCityPop.setFocusable(true);
	}

	// 默认值如果输入框为空就是请选择otherwise是输入的值
	private void setLocation(String city) {
		// E.g. an empty string shows "请选择", which the submit check treats as no area chosen.
		String cityStr = "";
		if (TextUtils.isEmpty(city)) {
			cityStr = "请选择";
		} else {
			cityStr = city;
		}
		location.setText(cityStr + "");
	}

	InputMethodManager imm;
	/**
	 * Created on the main thread with the activity, so handleMessage runs on the UI thread and may
	 * touch views and dialogs.
	 */
	Handler handlerToSend = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 17 is the code taskToSend sends.
			if (msg.what == 17) {
				WsxxInfo wsxxInfo = (WsxxInfo) msg.obj;
				// Three outcomes: success saves and congratulates; a server reply with failure
				// shows its msg; no reply at all is reported as a network problem.
				if (wsxxInfo != null && wsxxInfo.getSuccess()) {
					WsxxDetailInfo wsxxDetailInfo = wsxxInfo.getObj();
					// Values are copied into Common statics first, then the same values are
					// written to preferences under matching keys.
					Common.mobile = wsxxDetailInfo.getMobile();
					Common.sharePageUrl=wsxxDetailInfo.getSharePageUrl();
					Common.agentId = wsxxDetailInfo.getAgentId();
					Common.isGroupLeader = wsxxDetailInfo.getIsGroupLeader();
					// "02" marks the member as committed, both here and in setUserComitState
					// below.
					Common.ifcomit = "02";
					SharedPreferences myshare = getSharedPreferences(
							Common.path, MODE_PRIVATE);
					SharedPreferences.Editor editor = myshare.edit();


					editor.putString("mobile", Common.mobile);
					editor.putString("ifcomit", Common.ifcomit);
					editor.putString("isGroupLeader", Common.isGroupLeader);
					editor.putString("agentId", Common.agentId);
					editor.putString("sharePageUrl", Common.sharePageUrl);
					editor.putString("quicklyRegisterUrl", wsxxDetailInfo.getQuicklyRegisterUrl());
					editor.putString("agentMobile", wsxxInfo.getObj().getAgentMobile());
					editor.putString("agentName", wsxxInfo.getObj().getAgentName());
				
					// commit writes synchronously, so the values are on disk before the dialog
					// appears.
					editor.commit();

					WlbxAccountManage.getInstance().updateByWsxx(wsxxDetailInfo);
					WlbxAccountManage.getInstance().setUserIsLogin(true);
					WlbxAccountManage.getInstance().setUserComitState("02");

					AlertDialog.Builder builder = new AlertDialog.Builder(
							CompleteInformationActivity.this);
					// The role word comes from Boolean.valueOf, so only "true" (any case) gives
					// "合伙人"; any other value, including null, gives "会员".
					builder.setMessage("恭喜您注册成功 您是第"
							+ wsxxDetailInfo.getMemberSumNext()
							+ "位"
							+ (Boolean.valueOf(wsxxDetailInfo.getIsGroupLeader()) ? "合伙人"
									: "会员"));
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Result code 123 tells the caller that registration finished.
									setResult(123);
									finish();
								}
							});
					AlertDialog dialog = builder.create();
					// 屏蔽所有按键，只能通过确定按钮关闭
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							return true;
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

				} else if (wsxxInfo != null) {
					login_btn.setEnabled(true);
					String msg = wsxxInfo.getMsg();
					Toast.makeText(CompleteInformationActivity.this, msg + " ",
							Toast.LENGTH_SHORT).show();
				} else {
					login_btn.setEnabled(true);
					Toast.makeText(CompleteInformationActivity.this, "提交失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Runs on the worker thread started by the submit button and always reports back through
	 * handlerToSend.
	 */
	Runnable taskToSend = new Runnable() {
		public void run() {
			String namespace = "https://cxf.spring.core.sinosoft.com/";
			String newSoapAction = "saveMemberInfo";
			HttpTransportSE ht = new HttpTransportSE(Common.soapUrl());
			ht.debug = true;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			SoapObject robj = new SoapObject(namespace, newSoapAction);
			// The "" + prefix turns each read into a new String value for concatenation into the
			// JSON.
			String strName = "" + name.getText().toString();
			String usersexnostr = usersex.getText().toString();
			String strSex = usersexnostr.equals("男") ? "M": usersexnostr.equals("女") ? "F" : "";

			String strIdNo = "" + idNo.getText().toString();
			String strAccBank = "" + bankIdStr;
			String strAcBranchBank = "" + accBranchBank.getText().toString();
			String straccCardNo = "" + accCardNo.getText().toString();
			String code = "" + recommendCode.getText().toString();
			// The JSON body is assembled by concatenation in a fixed key order with values
			// inserted as typed: mobile, name, sex, idNo, accBank, accBranchBank, accCardNo,
			// province, city, recommendCode.
			String content = "{" + "\"mobile\":\"" + mobile1111 + "\""
					+ ",\"name\":\"" + strName + "\"" + ",\"sex\":\"" + strSex
					+ "\"" + ",\"idNo\":\"" + strIdNo + "\"" + ",\"accBank"
					+ "\":\"" + strAccBank + "\"" + ",\"accBranchBank\":\""
					+ strAcBranchBank + "\"" + ",\"accCardNo" + "\":\""
					+ straccCardNo + "\"" + ",\"province" + "\":\""
					+ mProId + "\"" + ",\"city" + "\":\"" + mCityId + "\"" + ",\"recommendCode" + "\":\""
					+ code + "\"" + "}";
			// signMsg is Encrypt.EnCode of the content string followed by Common.md5Key; the
			// content must be sent exactly as signed, so it is reused unchanged below.
			String MsgHead = "{" + "\"signMsg\":\""
					+ Encrypt.EnCode(content + Common.md5Key) + "\"}";
			// The final request is {"riskAppHeader":{"signMsg":...},"riskAppContent":{...}}, sent
			// as the requestParam property.
			String mString = "{" + "\"riskAppHeader\":" + MsgHead
					+ ",\"riskAppContent\":" + content + "}";
			robj.addProperty("requestParam", mString);
			envelope.bodyOut = robj;
			WsxxInfo wsxxInfo = null;
			try {
				ht.call(null, envelope);
				if (envelope.getResponse() != null) {
					// The first property of the response body holds the JSON text that JsonUtils
					// turns into a WsxxInfo.
					SoapObject response = (SoapObject) envelope.bodyIn;
					String str = response.getProperty(0).toString();
					debugI("保存会员信息:", str);
					wsxxInfo = JsonUtils.creteWsxxInfo(str);
				}
			} catch (IOException e) {
				Log.e("wlbx", e.getMessage());
			} catch (XmlPullParserException e) {
				Log.e("wlbx", e.getMessage());
			}
			// The message is sent in every case; on an IO or XML error or an empty response obj is
			// null, which the handler reports as a network failure.
			Message msg = handlerToSend.obtainMessage();
			msg.what = 17;
			msg.obj = wsxxInfo;
			handlerToSend.sendMessage(msg);
		}
	};

	/**
	 * Created on the main thread, so the Runnable posted to it assigns the bank arrays on the UI
	 * thread.
	 */
	Handler handlerGetBank = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	Runnable taskGetBank = new Runnable() {
		public void run() {
			String namespace = "https://cxf.spring.core.sinosoft.com/";
			String newSoapAction = "memberRegisterGetBankInfo";
			HttpTransportSE ht = new HttpTransportSE(Common.soapUrl());
			ht.debug = true;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			SoapObject robj = new SoapObject(namespace, newSoapAction);
			// The request content carries only Common.mobile, signed the same way as in
			// taskToSend.
			String content2 = "{" + "\"mobile\":\"" + Common.mobile + "\"}";
			String MsgHead = "{" + "\"signMsg\":\""
					+ Encrypt.EnCode(content2 + Common.md5Key) + "\"}";
			String mString = "{" + "\"riskAppHeader\":" + MsgHead
					+ ",\"riskAppContent\":" + content2 + "}";
			// Unlike taskToSend, the property name comes from Common.soapProperty.
			robj.addProperty(Common.soapProperty, mString);
			envelope.bodyOut = robj;

			JSONObject jsonObj = null;
			JSONArray arr = null;
			try {
				ht.call(null, envelope);
				String str;
				if (envelope.getResponse() != null) {
					SoapObject response = (SoapObject) envelope.bodyIn;
					str = response.getProperty(0).toString();

					try {
						jsonObj = new JSONObject(str);
					} catch (JSONException e1) {
						Log.e("wlbx", e1.getMessage());
					}

					// success is compared as the string "true".
					if (jsonObj.getString("success").equals("true")) {
						// 获得银行列表
						try {
							arr = jsonObj.getJSONArray("obj");
						} catch (JSONException e) {
							Log.e("wlbx", e.getMessage());
						}
						// An empty or missing obj array leaves bankid and bankname as they were.
						if (arr != null && arr.length() != 0) {
							// Both arrays are filled locally and assigned together in one posted
							// Runnable, so the dialog never sees one updated without the other.
							final String[] names = new String[arr.length()];
							final String[] ids = new String[arr.length()];
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.getJSONObject(i);
								String bankId = obj.getString("bankId");
								obj.getString("bankCode");
								String bankName = obj.getString("bankName");
								ids[i] = bankId;
								names[i] = bankName;
							}
							handlerGetBank.post(new Runnable() {
								public void run() {
									bankid = ids;
									bankname = names;
								}
							});
						}
					}

				} else {
					Log.e("wlbx", "首页产品列表无返回");
				}
			} catch (Exception e) {
				Log.e("wlbx", e.getMessage());
			}
			// This closing message, with title "ok" in its bundle, is sent whether or not the
			// fetch succeeded.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			msg.setData(bundle);
			bundle.putString("title", "ok");
			handlerGetBank.sendMessage(msg);// 发送信息
		}
	};

	/**
	 * Sets the whole window's alpha; 1f is fully opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);

	}
}
