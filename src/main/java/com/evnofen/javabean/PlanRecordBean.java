/*
 * Describes a customer's plan history: two counts kept as strings plus a list of plan entries.
 * Each entry is an instance of the nested static class, with its own id, product, date, premium
 * and link. The counts and the list are set separately, so customerPlanCount need not equal the
 * list size.
 */
package com.evnofen.javabean;

import java.util.List;

public class PlanRecordBean {

    private String customerPlanCount;
    private String customerPolicyCount;
    /**
     * Null until set. The getter hands back this same list object, so adding or removing through
     * it changes the bean.
     */
    private List<CustomerPlanListBean> customerPlanList;

    public String getCustomerPlanCount() {
        return customerPlanCount;
    }

    public void setCustomerPlanCount(String customerPlanCount) {
        this.customerPlanCount = customerPlanCount;
    }

    public String getCustomerPolicyCount() {
        return customerPolicyCount;
    }

    public void setCustomerPolicyCount(String customerPolicyCount) {
        this.customerPolicyCount = customerPolicyCount;
    }

    public List<CustomerPlanListBean> getCustomerPlanList() {
        return customerPlanList;
    }

    /**
     * Stores the reference given rather than a copy, so later changes to the caller's list show up
     * here.
     */
    public void setCustomerPlanList(List<CustomerPlanListBean> customerPlanList) {
        this.customerPlanList = customerPlanList;
    }

    /**
     * Static, so entries can be created on their own, without an enclosing PlanRecordBean
     * instance.
     */
    public static class CustomerPlanListBean{
        private String customerPlanInfoId;
        private String productId;
        private String makeDate;
        private String productName;
        private String premium;
        private String planUrl;

        public String getCustomerPlanInfoId() {
            return customerPlanInfoId;
        }

        public void setCustomerPlanInfoId(String customerPlanInfoId) {
            this.customerPlanInfoId = customerPlanInfoId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getMakeDate() {
            return makeDate;
        }

        public void setMakeDate(String makeDate) {
            this.makeDate = makeDate;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getPremium() {
            return premium;
        }

        public void setPremium(String premium) {
            this.premium = premium;
        }

        public String getPlanUrl() {
            return planUrl;
        }

        public void setPlanUrl(String planUrl) {
            this.planUrl = planUrl;
        }
    }
}
