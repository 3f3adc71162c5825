/*
 * Carries a customer's order record: policy and plan counts as strings, plus a list of
 * CustomerPolicyListBean entries, one per policy. The nested class is static, so an entry can be
 * created without an enclosing OrderRecordBean. Both levels are plain accessors with no checks and
 * no derived values.
 */
package com.evnofen.javabean;

import java.util.List;

public class OrderRecordBean {

    /**
     * The counts are stored apart from the list, and nothing here ties customerPolicyCount to the
     * size of customerPolicyList.
     */
    private String customerPolicyCount;
    private String customerPlanCount;
    private List<CustomerPolicyListBean> customerPolicyList;

    public String getCustomerPolicyCount() {
        return customerPolicyCount;
    }

    public void setCustomerPolicyCount(String customerPolicyCount) {
        this.customerPolicyCount = customerPolicyCount;
    }

    public String getCustomerPlanCount() {
        return customerPlanCount;
    }

    public void setCustomerPlanCount(String customerPlanCount) {
        this.customerPlanCount = customerPlanCount;
    }

    public List<CustomerPolicyListBean> getCustomerPolicyList() {
        return customerPolicyList;
    }

    public void setCustomerPolicyList(List<CustomerPolicyListBean> customerPolicyList) {
        this.customerPolicyList = customerPolicyList;
    }

    /**
     * One policy row. Every value, including premium and the dates, is a string, so formatting and
     * arithmetic are left to the caller.
     */
    public static class CustomerPolicyListBean {

        /**
         * Kept as a raw string; this class does no conversion to OrderType.
         */
        private String orderStatus;
        /**
         * orderInfoId, orderNo and policyNo are three separate identifiers, and nothing here
         * requires any of them to be present.
         */
        private String orderInfoId;
        private String orderNo;
        private String policyNo;
        private String appntName;
        private String productName;
        private String payPeriod;
        /**
         * The premium is text, so a total over several rows has to parse each value and handle
         * null first.
         */
        private String premium;
        private String insureDate;
        /**
         * Both dates are stored exactly as given; no format is parsed or checked here.
         */
        private String acceptDate;
        private String orderDetailUrl;

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderInfoId() {
            return orderInfoId;
        }

        public void setOrderInfoId(String orderInfoId) {
            this.orderInfoId = orderInfoId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPolicyNo() {
            return policyNo;
        }

        public void setPolicyNo(String policyNo) {
            this.policyNo = policyNo;
        }

        public String getAppntName() {
            return appntName;
        }

        public void setAppntName(String appntName) {
            this.appntName = appntName;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getPayPeriod() {
            return payPeriod;
        }

        public void setPayPeriod(String payPeriod) {
            this.payPeriod = payPeriod;
        }

        public String getPremium() {
            return premium;
        }

        public void setPremium(String premium) {
            this.premium = premium;
        }

        public String getInsureDate() {
            return insureDate;
        }

        public void setInsureDate(String insureDate) {
            this.insureDate = insureDate;
        }

        public String getAcceptDate() {
            return acceptDate;
        }

        public void setAcceptDate(String acceptDate) {
            this.acceptDate = acceptDate;
        }

        public String getOrderDetailUrl() {
            return orderDetailUrl;
        }

        public void setOrderDetailUrl(String orderDetailUrl) {
            this.orderDetailUrl = orderDetailUrl;
        }
    }
}
