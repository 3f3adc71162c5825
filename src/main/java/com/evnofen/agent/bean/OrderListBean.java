/*
 * Holds an order list as a three-level tree: an envelope with a status code, a message and a data
 * payload; a DataDTO with a count and a list; and one ListDTO per order row. The classes only
 * store values through plain getters and setters. Nothing checks, copies or defaults them, so
 * unset int and double fields read 0 and unset references read null.
 */
package com.evnofen.agent.bean;

import java.util.List;

/**
 * 订单列表数据bean
 */
public class OrderListBean {

    /**
     * The class gives no meaning to any code value, so callers decide which codes count as
     * success.
     */
    private int code;
    private String msg;
    /**
     * This is null until setData is called, so check it before reading count or list.
     */
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * count and list are stored separately, so count need not equal list.size(). For example, a
     * count of 45 with 10 rows in list is allowed.
     */
    public static class DataDTO {
        private int count;
        private List<ListDTO> list;

        public int getCount() {
            return count;
        }

        /**
         * Returns the stored reference itself, so a caller's changes to the list are seen by every
         * holder of this DataDTO.
         */
        public List<ListDTO> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public static class ListDTO {
            /**
             * The premium is a double here but a String in RealTimeOrderBean, so moving values
             * between the two needs conversion.
             */
            private double annualPrem;
            private String applicationDate;
            private int contractId;
            private String orderNo;
            private String orderStatusName;
            private String payWayName;
            private String policyHolderName;
            private String productName;
            /**
             * reinsuranceFlag and renewalFlag are Strings, not booleans, so their getters return
             * whatever text was stored and callers compare it themselves.
             */
            private String reinsuranceFlag;
            public String getReinsuranceFlag() {
                return reinsuranceFlag;
            }

            public void setReinsuranceFlag(String reinsuranceFlag) {
                this.reinsuranceFlag = reinsuranceFlag;
            }

            public String getRenewalFlag() {
                return renewalFlag;
            }

            public void setRenewalFlag(String renewalFlag) {
                this.renewalFlag = renewalFlag;
            }

            /**
             * Declared after its accessors, which Java allows because a field's scope covers the
             * whole class body.
             */
            private String renewalFlag;

            public double getAnnualPrem() {
                return annualPrem;
            }

            public String getApplicationDate() {
                return applicationDate;
            }

            public int getContractId() {
                return contractId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getOrderStatusName() {
                return orderStatusName;
            }

            public String getPayWayName() {
                return payWayName;
            }

            public String getPolicyHolderName() {
                return policyHolderName;
            }

            public String getProductName() {
                return productName;
            }

            public void setAnnualPrem(double annualPrem) {
                this.annualPrem = annualPrem;
            }

            public void setApplicationDate(String applicationDate) {
                this.applicationDate = applicationDate;
            }

            public void setContractId(int contractId) {
                this.contractId = contractId;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setOrderStatusName(String orderStatusName) {
                this.orderStatusName = orderStatusName;
            }

            public void setPayWayName(String payWayName) {
                this.payWayName = payWayName;
            }

            public void setPolicyHolderName(String policyHolderName) {
                this.policyHolderName = policyHolderName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }
        }
    }
}
