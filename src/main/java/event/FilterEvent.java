/*
 * A plain holder of product list filters, set field by field. The setter names follow the filter
 * names, while the fields and getters follow the request parameter names.
 */
package event;

/**
 * 产品列表的筛选条件。出单方式（issueMode）即列表请求的 isOnline，搜索关键字（keyword）即 productName。
 */
public class FilterEvent {
    private String isOnline;
    private String partnerId;
    private String productSubType;
    private String productName;
    private String type;
    private String category;
    private String sort;

    public String getIsOnline() {
        return isOnline;
    }

    public void setIssueMode(String issueMode) {
        // The issue mode is stored as isOnline, so getIsOnline returns it.
        this.isOnline = issueMode;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getProductSubType() {
        return productSubType;
    }

    public void setProductSubType(String productSubType) {
        this.productSubType = productSubType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setKeyword(String keyword) {
        // Writes the same field as setProductName, so whichever is called last wins.
        this.productName = keyword;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
