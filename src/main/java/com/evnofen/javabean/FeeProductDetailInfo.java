/*
 * Describes one product row: whether a fee standard is set, a recommended commission rate, names,
 * description, detail, logo address, an id and R_ROWNUM. Every value is kept as a string behind
 * plain accessors, and toString prints each one in declaration order.
 */
package com.evnofen.javabean;

public class FeeProductDetailInfo {// 费用标准及产品详情
	private String feeSetStatus; // 是否设置费用标准
	private String productDetail;//产品内容
	/**
	 * The rate is text, so any arithmetic has to parse it first, and a null value has to be
	 * handled before parsing.
	 */
	private String maxRecommendFeeRate; // 推荐佣金费率
	private String productShortName; // 产品名字
	private String productDescribe;//产品描述
	private String productLogo;//图标地址
	/**
	 * The setter's parameter r_ROWNUM differs from this field only in case, so the setter assigns
	 * it without a this prefix.
	 */
	private String R_ROWNUM;
	private String productId;
	
	public String getFeeSetStatus() {
		return feeSetStatus;
	}
	public void setFeeSetStatus(String feeSetStatus) {
		this.feeSetStatus = feeSetStatus;
	}
	public String getMaxRecommendFeeRate() {
		return maxRecommendFeeRate;
	}
	public void setMaxRecommendFeeRate(String maxRecommendFeeRate) {
		this.maxRecommendFeeRate = maxRecommendFeeRate;
	}
	public String getProductDescribe() {
		return productDescribe;
	}
	public void setProductDescribe(String productDescribe) {
		this.productDescribe = productDescribe;
	}
	public String getProductDetail() {
		return productDetail;
	}
	public void setProductDetail(String productDetail) {
		this.productDetail = productDetail;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductLogo() {
		return productLogo;
	}
	public void setProductLogo(String productLogo) {
		this.productLogo = productLogo;
	}
	public String getProductShortName() {
		return productShortName;
	}
	public void setProductShortName(String productShortName) {
		this.productShortName = productShortName;
	}
	public String getR_ROWNUM() {
		return R_ROWNUM;
	}
	public void setR_ROWNUM(String r_ROWNUM) {
		R_ROWNUM = r_ROWNUM;
	}
	@Override
	public String toString() {
		// Each value is appended between single quotes in declaration order, so an unset field
		// prints as, for example, feeSetStatus='null'.
		final StringBuffer sb = new StringBuffer("FeeProductDetailInfo{");
		sb.append("feeSetStatus='").append(feeSetStatus).append('\'');
		sb.append(", productDetail='").append(productDetail).append('\'');
		sb.append(", maxRecommendFeeRate='").append(maxRecommendFeeRate).append('\'');
		sb.append(", productShortName='").append(productShortName).append('\'');
		sb.append(", productDescribe='").append(productDescribe).append('\'');
		sb.append(", productLogo='").append(productLogo).append('\'');
		sb.append(", R_ROWNUM='").append(R_ROWNUM).append('\'');
		sb.append(", productId='").append(productId).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
