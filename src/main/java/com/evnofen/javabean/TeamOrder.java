/*
 * Holds one agent's row in a team's new-orders-this-month view: the agent's id and name, an order
 * count and a total premium. Each value, counts and amounts included, is kept as a String. The
 * fields are filled through setters after the default no-argument constructor, and toString is
 * there for logging.
 */
package com.evnofen.javabean;

/**
 * 我的团队 中的 本月新单数 的javaBean对象
 * 
 *
 */
public class TeamOrder {

	private String agentId; //代理人id
	private String agentName; //代理人姓名
	private String orderCount;//本月新单数
	private String sumPremium; //总和保费
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getAgentId() {
		return agentId;
	}
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
	public String getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}
	public String getSumPremium() {
		return sumPremium;
	}
	public void setSumPremium(String sumPremium) {
		this.sumPremium = sumPremium;
	}
	/**
	 * Prints sumPremium before orderCount, which is not the order the fields are declared in; a
	 * null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "TeamOrder{" +
				"agentId='" + agentId + '\'' +
				", agentName='" + agentName + '\'' +
				", sumPremium='" + sumPremium + '\'' +
				", orderCount='" + orderCount + '\'' +
				'}';
	}
}
