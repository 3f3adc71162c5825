/*
 * One page of product results: the page number as a string and the list of FeeProductDetailInfo
 * rows. The list reference is stored and returned as given, and toString labels the output
 * FeeProductList.
 */
package com.evnofen.javabean;

import java.util.List;

public class FeeProductInfo {
	private String pageNo;// 页码
	private List<FeeProductDetailInfo> fpinfo;
	public FeeProductInfo() {
	}
	public FeeProductInfo(String pageNo,
			List<FeeProductDetailInfo> fpinfo) {
		this.pageNo = pageNo;
		this.fpinfo = fpinfo;
	}
	public String getPageNo() {
		return pageNo;
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	public List<FeeProductDetailInfo> getFpinfo() {
		return fpinfo;
	}
	public void setFpinfo(List<FeeProductDetailInfo> fpinfo) {
		this.fpinfo = fpinfo;
	}
	@Override
	public String toString() {
		return "FeeProductList [pageNo=" + pageNo
				+ ", fpinfo=" + fpinfo + "]";
	}
	
	
	
}
