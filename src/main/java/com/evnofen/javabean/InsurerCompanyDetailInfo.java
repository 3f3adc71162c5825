/*
 * Pairs an institution id with its short name, both as strings, whereas AgencyComBean keeps its id
 * as a long. toString labels the output InsurerCompanyInfo, not this class's own name.
 */
package com.evnofen.javabean;

public class InsurerCompanyDetailInfo {// 机构（保险公司）详情
	private String agencyComId;// 机构ID
	private String agencyComShortName; // 机构名称

	public InsurerCompanyDetailInfo() {
	}

	public InsurerCompanyDetailInfo(String agencyComId,
			String agencyComShortName) {
		this.agencyComId = agencyComId;
		this.agencyComShortName = agencyComShortName;
	}

	public String getAgencyComId() {
		return agencyComId;
	}

	public void setAgencyComId(String agencyComId) {
		this.agencyComId = agencyComId;
	}

	public String getAgencyComShortName() {
		return agencyComShortName;
	}

	public void setAgencyComShortName(String agencyComShortName) {
		this.agencyComShortName = agencyComShortName;
	}

	@Override
	public String toString() {
		return "InsurerCompanyInfo [agencyComId=" + agencyComId
				+ ", agencyComShortName=" + agencyComShortName + "]";
	}

}
