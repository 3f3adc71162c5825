/*
 * Data holder with a code, a msg and a DataDTO that pairs an int count with a list of ranked
 * entries. Each ListDTO holds the figures for one row: annual premium, branch and product short
 * names, member name, contract id, payment period as a number plus a description and a type, a
 * preview image reference and a rank. Nothing here sorts, validates or links the count to the list
 * size; every value is stored as given.
 */
package com.evnofen.agent.bean;

import java.util.List;

public class BillboardListBean {

    private int code;
    private DataDTO data;
    private String msg;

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

    public static class DataDTO {

        /**
         * Stored separately from list, and nothing keeps it equal to list.size().
         */
        private int count;
        /**
         * Null until setList is called, so check it before iterating.
         */
        private List<ListDTO> list;

        public int getCount() {
            return count;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * Nested and static, so entries can be created without an outer DataDTO.
         */
        public static class ListDTO {

            /**
             * A double, unlike the BigDecimal amounts in the income data. Sums over many entries
             * can therefore pick up binary rounding; for example, 0.1 + 0.2 gives
             * 0.30000000000000004.
             */
            private double annualPrem;
            private String branchAbbrName;
            private int contractId;
            private String memberName;
            /**
             * The numeric period and its description and type strings are independent fields;
             * nothing derives one from another.
             */
            private int paymentPeriod;
            private String paymentPeriodDesc;
            private String paymentPeriodType;
            private String previewOrderImg;
            private String productAbbrName;
            /**
             * Stored as received; the order of the list is not checked against it.
             */
            private int rank;

            public double getAnnualPrem() {
                return annualPrem;
            }

            public String getBranchAbbrName() {
                return branchAbbrName;
            }

            public int getContractId() {
                return contractId;
            }

            public String getMemberName() {
                return memberName;
            }

            public int getPaymentPeriod() {
                return paymentPeriod;
            }

            public String getPaymentPeriodDesc() {
                return paymentPeriodDesc;
            }

            public String getPaymentPeriodType() {
                return paymentPeriodType;
            }

            public String getPreviewOrderImg() {
                return previewOrderImg;
            }

            public String getProductAbbrName() {
                return productAbbrName;
            }

            public int getRank() {
                return rank;
            }

            public void setAnnualPrem(double annualPrem) {
                this.annualPrem = annualPrem;
            }

            public void setBranchAbbrName(String branchAbbrName) {
                this.branchAbbrName = branchAbbrName;
            }

            public void setContractId(int contractId) {
                this.contractId = contractId;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public void setPaymentPeriod(int paymentPeriod) {
                this.paymentPeriod = paymentPeriod;
            }

            public void setPaymentPeriodDesc(String paymentPeriodDesc) {
                this.paymentPeriodDesc = paymentPeriodDesc;
            }

            public void setPaymentPeriodType(String paymentPeriodType) {
                this.paymentPeriodType = paymentPeriodType;
            }

            public void setPreviewOrderImg(String previewOrderImg) {
                this.previewOrderImg = previewOrderImg;
            }

            public void setProductAbbrName(String productAbbrName) {
                this.productAbbrName = productAbbrName;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }
        }
    }
}
