/*
 * Menu screen with a back control that finishes it and two rows: one opens ProductFeeActivity and
 * the other RewardActivity.
 */
package com.evnofen.agent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class CostManageActivity extends Activity {
	private RelativeLayout jjgl;
	private RelativeLayout cptggl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost_manage);
		cptggl = (RelativeLayout)findViewById(R.id.layout_meActivity_myTeam);
		jjgl = (RelativeLayout)findViewById(R.id.layout_costActivity_costManage);
		// 返回，退出当前界面
		findViewById(R.id.costManager_iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		cptggl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An explicit Intent without extras; this screen stays beneath the started
				// activity, so Back returns here.
				Intent intent = new Intent();
				intent.setClass(CostManageActivity.this, ProductFeeActivity.class);
				startActivity(intent);
			}
		});
		
		jjgl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CostManageActivity.this, RewardActivity.class);
				startActivity(intent);
			}
		});
	}

}
