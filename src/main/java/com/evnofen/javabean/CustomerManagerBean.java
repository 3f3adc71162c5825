/*
 * Carries three reminder counts, for birthdays, renewal payments and policy expirations, as
 * strings with plain accessors. Any count that was never set stays null, so it has to be checked
 * before it is parsed as a number.
 */
package com.evnofen.javabean;

public class CustomerManagerBean{
	private String birthdayRemindCount;
	private String renewalPaymentRemindCount;
	private String policyExpirationRemindCount;
	public String getBirthdayRemindCount() {
		return birthdayRemindCount;
	}
	public void setBirthdayRemindCount(String birthdayRemindCount) {
		this.birthdayRemindCount = birthdayRemindCount;
	}
	public String getRenewalPaymentRemindCount() {
		return renewalPaymentRemindCount;
	}
	public void setRenewalPaymentRemindCount(String renewalPaymentRemindCount) {
		this.renewalPaymentRemindCount = renewalPaymentRemindCount;
	}
	public String getPolicyExpirationRemindCount() {
		return policyExpirationRemindCount;
	}
	public void setPolicyExpirationRemindCount(String policyExpirationRemindCount) {
		this.policyExpirationRemindCount = policyExpirationRemindCount;
	}
	
}
