/*
 * Wrapper around one list of company entries, null until setIcinfo or a parser fills it; the
 * getter hands back that same list.
 */
package com.evnofen.javabean;

import java.util.List;

/**
 * 机构（保险公司）列表
 */
public class InsurerCompanyInfo {
    private List<InsurerCompanyDetailInfo> icinfo;

    public InsurerCompanyInfo() {
    }

    public List<InsurerCompanyDetailInfo> getIcinfo() {
        return icinfo;
    }

    public void setIcinfo(List<InsurerCompanyDetailInfo> icinfo) {
        this.icinfo = icinfo;
    }
}
