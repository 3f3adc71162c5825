/*
 * Groups an agent id with a list of RewardHistoryListDetailInfo records. The list is stored and
 * returned by reference, so a change made through either the caller's list or getRldinfo affects
 * this bean.
 */
package com.evnofen.javabean;

import java.util.List;

public class RewardHistoryListlbInfo {

	// 代理人ID
	private String agentId;

	private List<RewardHistoryListDetailInfo> rldinfo;
	
	public RewardHistoryListlbInfo(){}

	public RewardHistoryListlbInfo(String agentId,
			List<RewardHistoryListDetailInfo> rldinfo) {
		super();
		this.agentId = agentId;
		this.rldinfo = rldinfo;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public List<RewardHistoryListDetailInfo> getRldinfo() {
		return rldinfo;
	}

	public void setRldinfo(List<RewardHistoryListDetailInfo> rldinfo) {
		this.rldinfo = rldinfo;
	}

}
