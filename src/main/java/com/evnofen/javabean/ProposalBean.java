/*
 * Describes one product offered for making a proposal: id, name, logo, a short introduction, a
 * hot-sale flag and the link used to start a plan. It can be filled through setters or through the
 * five-argument constructor. toString prints all six fields on one line.
 */
package com.evnofen.javabean;

public class ProposalBean {
    private String isHotSale;
    private String makePlanUrl;
    /**
     * A long, so it reads 0 after the no-argument constructor rather than null.
     */
    private long productId;
    private String productLogo;
    private String productName;
    private String productShortIntroduce;

    public ProposalBean() {
    }

    /**
     * Leaves isHotSale null, so a caller that needs it must call setIsHotSale afterwards. Four of
     * the five arguments are strings, so swapping two of them still compiles and silently stores
     * values under the wrong names.
     */
    public ProposalBean(String makePlanUrl, long productId, String productLogo, String productName, String productShortIntroduce) {
        this.makePlanUrl = makePlanUrl;
        this.productId = productId;
        this.productLogo = productLogo;
        this.productName = productName;
        this.productShortIntroduce = productShortIntroduce;
    }

    public String getMakePlanUrl() {
        return makePlanUrl;
    }

    public void setMakePlanUrl(String makePlanUrl) {
        this.makePlanUrl = makePlanUrl;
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getIsHotSale() {
        return isHotSale;
    }

    public void setIsHotSale(String isHotSale) {
        this.isHotSale = isHotSale;
    }

    public String getProductShortIntroduce() {
        return productShortIntroduce;
    }

    public void setProductShortIntroduce(String productShortIntroduce) {
        this.productShortIntroduce = productShortIntroduce;
    }

    @Override
    public String toString() {
        // isHotSale is printed in quotes and productId without them, since the id is a number.
        return new StringBuffer("ProposalBean{")
                .append("isHotSale='").append(isHotSale).append('\'')
                .append(", productId=").append(productId)
                .append(", productName='").append(productName).append('\'')
                .append(", productLogo='").append(productLogo).append('\'')
                .append(", productShortIntroduce='").append(productShortIntroduce).append('\'')
                .append(", makePlanUrl='").append(makePlanUrl).append('\'')
                .append('}').toString();
    }
}
