/*
 * Holds one page of the user's team: the page number, the direct and indirect recommendation
 * counts as strings, and the list of MytemDetailInfo rows. toString includes the list, which
 * prints each row through that row type's own toString.
 */
package com.evnofen.javabean;

import java.util.List;

public class MyteamInfo {
	private String pageNo;  //页码
	private String directRecom;  //直接推荐人数
	private String indirectRecom;  //间接推荐人数
	private List<MytemDetailInfo> mdinfo;  //我的团队列表明细
	public MyteamInfo() {
		super();
	}
	/**
	 * The arguments follow the field order: pageNo, directRecom, indirectRecom, mdinfo.
	 */
	public MyteamInfo(String pageNo, String directRecom,
			String indirectRecom, List<MytemDetailInfo> mdinfo) {
		super();
		this.pageNo = pageNo;
		this.directRecom = directRecom;
		this.indirectRecom = indirectRecom;
		this.mdinfo = mdinfo;
	}
	public String getPageNo() {
		return pageNo;
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	public List<MytemDetailInfo> getMdinfo() {
		return mdinfo;
	}
	public void setMdinfo(List<MytemDetailInfo> mdinfo) {
		this.mdinfo = mdinfo;
	}
	public String getDirectRecom() {
		return directRecom;
	}
	public void setDirectRecom(String directRecom) {
		this.directRecom = directRecom;
	}
	public String getIndirectRecom() {
		return indirectRecom;
	}
	public void setIndirectRecom(String indirectRecom) {
		this.indirectRecom = indirectRecom;
	}
	@Override
	public String toString() {
		return "MyteamInfo [pageNo=" + pageNo + ", directRecom="
				+ directRecom + ", indirectRecom=" + indirectRecom + ", mdinfo="
				+ mdinfo + "]";
	}
	
}
