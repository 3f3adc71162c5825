/*
 * Data holder with a code, a msg and a single summary: income and total annual premium as
 * BigDecimal, plus an int total count.
 */
package com.evnofen.agent.bean;

import java.math.BigDecimal;

public class IncomeBean {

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
         * BigDecimal keeps decimal amounts exact, so 0.10 plus 0.20 is exactly 0.30. Unlike the
         * primitive count, these are null rather than zero when unset.
         */
        private BigDecimal income;
        private BigDecimal totalAnnualPrem;
        private int totalCount;

        public BigDecimal getIncome() {
            return income;
        }

        public BigDecimal getTotalAnnualPrem() {
            return totalAnnualPrem;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setIncome(BigDecimal income) {
            this.income = income;
        }

        public void setTotalAnnualPrem(BigDecimal totalAnnualPrem) {
            this.totalAnnualPrem = totalAnnualPrem;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
