/*
 * Bottom dialog that shows a contact name and mobile number read from the SharedPreferences file
 * named by Common.path, under the keys agentName and agentMobile. Tapping the contact area opens
 * the dialer with that number, and the cancel button just closes the dialog. Either tap ends with
 * the dialog dismissed.
 */
package com.evnofen.agent;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

public class ContactUsDialog extends Dialog implements android.view.View.OnClickListener {
	
	private Context mContext;
	
	public ContactUsDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_contactagent);
		// These window settings come after setContentView, so they apply to the created window:
		// bottom placement, the share_pop_anim animation, a transparent background and a
		// full-width panel.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.share_pop_anim);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		bindView();
	}
	
	private void bindView() {
		((TextView) findViewById(R.id.tv_contactAgent_name)).setText(getTeamLeaderName());
		((TextView) findViewById(R.id.tv_contactAgent_mobile)).setText(getTeamLeaderNumber());
		findViewById(R.id.layout_contactAgent).setOnClickListener(this);
		findViewById(R.id.bt_contactAgent_cancel).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.layout_contactAgent:
			try {
				// An empty number, or one containing ***, is not dialed. The return still passes
				// through the finally block, so the dialog closes anyway.
				if (TextUtils.isEmpty(getTeamLeaderNumber()) || getTeamLeaderNumber().contains("***")) return;
				String url = "tel:" + getTeamLeaderNumber().trim();
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				mContext.startActivity(intent);
			} catch (Exception e) {
				// Only a missing dialer app produces a toast. Any other exception is swallowed
				// with no message.
				if (e instanceof ActivityNotFoundException) {
					Toast.makeText(mContext, "没有找到拨号器", Toast.LENGTH_SHORT).show();
				}
			} finally {
				dismiss();
			}
			break;

		case R.id.bt_contactAgent_cancel:
			dismiss();
			break;
		}
	}
	
	/**
	 * Both values are read fresh from preferences on every call, and an absent key gives an empty
	 * string.
	 */
	private String getTeamLeaderName() {
		SharedPreferences sp = mContext.getSharedPreferences(Common.path, Context.MODE_PRIVATE);
		return sp.getString("agentName", "");
	}
	
	private String getTeamLeaderNumber() {
		SharedPreferences sp = mContext.getSharedPreferences(Common.path, Context.MODE_PRIVATE);
		return sp.getString("agentMobile", "");
	}

}
