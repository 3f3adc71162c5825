/*
 * Bank card entry with id, bank name, logo, card number and a selected flag; being Serializable
 * lets it travel in an Intent or Bundle.
 */
package com.evnofen.restructure.me.model_bean.response;

import java.io.Serializable;

//银行卡列表中银行卡字段
public class ResponseBankcard implements Serializable {
    public String agentAccBankInfoId;
    public String accBankName;
    public String accBankLogo;
    public String accBankNo;
    public boolean selected; //是否默认选中状态
}
