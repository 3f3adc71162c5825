/*
 * Invite screen with two invite buttons. The second is shown only when the account's group-leader
 * flag is "01". Both buttons open MyShareCodeActivity with the user's share page URL, agent id and
 * a recomType, cached for a week. Tapping the rule text opens WebViewActivity on the reward-rules
 * page, with a recomType chosen from the same flag.
 */
package com.evnofen.agent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnofen.application.WlbxAccountManage;

public class RecommendActivity extends Activity
{
	private Button	button;
	private Button	button0;
	private View	back;
	private TextView	mRecommandRule;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		initView();
	}

	private void initView()
	{
		button = (Button) findViewById(R.id.inviteCommonPerson);
		button0 = (Button) findViewById(R.id.inviteInsure);
		mRecommandRule=(TextView) this.findViewById(R.id.tv_recomment_detail);
		// "01".equals makes a null or any other flag hide the leader-only button.
		String flag = WlbxAccountManage.getInstance().isUserIsGroupLeader();
		if ("01".equals(flag))
		{
			button0.setVisibility(View.VISIBLE);
			// For leaders the rule text is shown at 30% opacity.
			mRecommandRule.setAlpha(0.3f);
		}
		else
		{

			button0.setVisibility(View.GONE);
		}
		back = findViewById(R.id.back);
		bindEvent();
	}

	private void bindEvent()
	{
		button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(RecommendActivity.this, MyShareCodeActivity.class);
				intent.putExtra("refresh_mode", 0);
				// 604800000 ms is 7 × 24 × 3600 × 1000, one week, matching the comment above.
				intent.putExtra("cache_mode", 1);// 缓存一周
				intent.putExtra("cache_time", 604800000L);
				// The URL is plain concatenation. This button sends recomType=02, and the
				// leader-only button below sends 01.
				intent.putExtra("url", WlbxAccountManage.getInstance().getUserSharePageUrl()
						+ WlbxAccountManage.getInstance().getUserAgentId() + "&recomType=02");// 此处设置代理人的分享码
				startActivity(intent);
			}
		});
		button0.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(RecommendActivity.this, MyShareCodeActivity.class);
				intent.putExtra("refresh_mode", 0);
				intent.putExtra("cache_mode", 1);// 缓存一周
				intent.putExtra("cache_time", 604800000L);
				intent.putExtra("url", WlbxAccountManage.getInstance().getUserSharePageUrl()
						+ WlbxAccountManage.getInstance().getUserAgentId() + "&recomType=01");// 此处设置代理人的分享码
				startActivity(intent);
			}
		});

		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		mRecommandRule.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(RecommendActivity.this, WebViewActivity.class);
				String url = "https://pms.example";
				// recomType follows the leader flag: "01" for leaders, otherwise "02".
				String flag = WlbxAccountManage.getInstance().isUserIsGroupLeader();
				String recomType="02";
				if ("01".equals(flag))
				{
					recomType="01";
					
				}
				
				url +="/riskProductApp/queryRewardInfoUrl?recomType="+recomType;
				intent.putExtra("webTitle", "奖励规则");
				intent.putExtra("url", url);
				intent.putExtra("refresh_mode", 0);
				intent.putExtra("cache_mode", 1);// 缓存
				// 86400000 ms is 24 × 3600 × 1000, one day.
				intent.putExtra("cache_time", 86400000L);
				startActivity(intent);
				
			}
		});

	}

}
