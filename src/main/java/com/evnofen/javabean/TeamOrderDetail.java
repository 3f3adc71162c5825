/*
 * Holds one order line in a new-order detail list: accept date, premium, payment period and
 * product name. All four are Strings, stored as given with no parsing or checks, and filled by
 * setters after default construction.
 */
package com.evnofen.javabean;

/**
 * 本月新单数 中的 详情
 * 
 *
 */
public class TeamOrderDetail {  

	private String acceptDate;//予接受日期
	private String premium;//保费

	private String payPeriod;//交费期间
	private String productName;//险种名称
	public String getAcceptDate() {
		return acceptDate;
	}
	public void setAcceptDate(String acceptDate) {
		this.acceptDate = acceptDate;
	}
	public String getPremium() {
		return premium;
	}
	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getPayPeriod() {
		return payPeriod;
	}
	public void setPayPeriod(String payPeriod) {
		this.payPeriod = payPeriod;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	/**
	 * Prints acceptDate, productName, payPeriod and premium in that order, which differs from the
	 * declaration order; a null field prints as null.
	 */
	@Override
	public String toString() {
		return "TeamOrderDetail{" +
				"acceptDate='" + acceptDate + '\'' +
				", productName='" + productName + '\'' +
				", payPeriod='" + payPeriod + '\'' +
				", premium='" + premium + '\'' +
				'}';
	}
}
