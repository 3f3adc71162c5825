/*
 * Shows the recommendation menu, offering the partner entry only to group leaders. It opens
 * MyRecommendDetailActivity with method "01" for members or "02" for partners.
 */
package com.evnofen.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class MyRecommendActivity extends BaseFragmentActivity {
	
	private RelativeLayout partnerLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrecommend);
		
		partnerLayout = (RelativeLayout)findViewById(R.id.layout_recommendActivity_partner);
		// The partner row shows only when isGroupLeader equals "01". Any other value, including
		// empty or null, hides it with GONE so it takes no space.
		if ("01".equals(Common.isGroupLeader)) {
			partnerLayout.setVisibility(View.VISIBLE);
		} else {
			partnerLayout.setVisibility(View.GONE);
		}
	}
	
	public void onClick_Event_recommendActivity(View v){
		switch (v.getId()) {
		case R.id.iv_recommendActivity_back:
			finish();
			break;
		case R.id.layout_recommendActivity_member:
			Intent memberIntent = new Intent(this,MyRecommendDetailActivity.class);
			memberIntent.putExtra("method", "01");
			startActivity(memberIntent);
			break;
		case R.id.layout_recommendActivity_partner:
			Intent partnerIntent = new Intent(this,MyRecommendDetailActivity.class);
			partnerIntent.putExtra("method", "02");
			startActivity(partnerIntent);
			break;
		}
	}
	
}
