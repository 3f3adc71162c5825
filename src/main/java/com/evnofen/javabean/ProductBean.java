/*
 * Describes one product for listing and sharing: names, description, logo, detail text and
 * fee-rate settings, plus share title, link and text. It also holds flags for hot sale, temporary
 * sale, online insurance, login, sales channel and a blue-collar category. All but two fields are
 * strings. The row number is an int and the product id a long, so both read 0 rather than null
 * when never set. Each field has a plain getter and setter, and toString prints only some of them.
 */
package com.evnofen.javabean;

public class ProductBean {
    private String feeSetStatus; //  投保费率设置状态
    private String productDetail; // 产品详情
    /**
     * Kept as text, so a caller comparing it with another rate must parse both values first.
     */
    private String maxRecommendFeeRate;//最大推荐费率
    private String productShortName;//产品简称
    private String productDescribe;//产品单行描述
    private String productLogo;// 产品logo 地址
    /**
     * An int that starts at 0, so an unset row number cannot be told apart from a real row 0.
     */
    private int R_ROWNUM;//行号
    private  String isHotSale;//是否热卖
    /**
     * A long that starts at 0. setProductId takes a primitive, so the id can never be cleared to
     * null.
     */
    private long productId;//产品id

    private String salesChannels;//产品销售渠道

    private String loginFlag;//登录标志

    private String sharTitle;//分享标题
    private String productDetilSharUrl;//产品分享链接
    /**
     * Together with sharTitle and productDetilSharUrl this makes up the share payload. All three
     * are set independently, and nothing checks that any of them is present.
     */
    private String sharContent;//分享文案

    private String isTemporarySale;//产品是否为临时产品
    private String onlineInsureFlag;//在线投保

    private String isWorker;//是否是蓝领

    public String getSalesChannels() {
        return salesChannels;
    }

    public void setSalesChannels(String salesChannels) {
        this.salesChannels = salesChannels;
    }

    public String getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getFeeSetStatus() {
        return feeSetStatus;
    }

    public void setFeeSetStatus(String feeSetStatus) {
        this.feeSetStatus = feeSetStatus;
    }

    public String getIsHotSale() {
        return isHotSale;
    }

    public void setIsHotSale(String isHotSale) {
        this.isHotSale = isHotSale;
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

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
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

    public int getR_ROWNUM() {
        return R_ROWNUM;
    }

    /**
     * The parameter differs from the field only in case, so the assignment needs no this prefix.
     */
    public void setR_ROWNUM(int r_ROWNUM) {
        R_ROWNUM = r_ROWNUM;
    }

    public String getSharTitle() {
        return sharTitle;
    }

    public void setSharTitle(String sharTitle) {
        this.sharTitle = sharTitle;
    }

    public String getProductDetilSharUrl() {
        return productDetilSharUrl;
    }

    public void setProductDetilSharUrl(String productDetilSharUrl) {
        this.productDetilSharUrl = productDetilSharUrl;
    }

    public String getSharContent() {
        return sharContent;
    }

    public void setSharContent(String sharContent) {
        this.sharContent = sharContent;
    }

    public String getIsTemporarySale() {
        return isTemporarySale;
    }

    public void setIsTemporarySale(String isTemporarySale) {
        this.isTemporarySale = isTemporarySale;
    }

    public String getOnlineInsureFlag() {
        return onlineInsureFlag;
    }

    public void setOnlineInsureFlag(String onlineInsureFlag) {
        this.onlineInsureFlag = onlineInsureFlag;
    }

    public String getIsWorker() {
        return isWorker;
    }

    public void setIsWorker(String isWorker) {
        this.isWorker = isWorker;
    }

    @Override
    public String toString() {
        // Prints nine fields: the first six quoted, then R_ROWNUM, isHotSale and productId
        // unquoted. The sales-channel, login, share, temporary-sale, online-insurance and worker
        // fields are left out, so they never appear in this output.
        return new StringBuffer("ProductBean{")
                .append("feeSetStatus='").append(feeSetStatus).append('\'')
                .append(", productDetail='").append(productDetail).append('\'')
                .append(", maxRecommendFeeRate='").append(maxRecommendFeeRate).append('\'')
                .append(", productShortName='").append(productShortName).append('\'')
                .append(", productDescribe='").append(productDescribe).append('\'')
                .append(", productLogo='").append(productLogo).append('\'')
                .append(", R_ROWNUM=").append(R_ROWNUM)
                .append(", isHotSale=").append(isHotSale)
                .append(", productId=").append(productId)
                .append('}').toString();
    }
}
