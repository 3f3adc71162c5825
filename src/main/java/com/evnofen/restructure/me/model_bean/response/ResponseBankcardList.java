/*
 * Bank card list response: remaining money and a password-set flag as strings, one default card,
 * and the full card list.
 */
package com.evnofen.restructure.me.model_bean.response;

import java.util.List;

//银行卡列表
public class ResponseBankcardList {
    public String remainMoney;
    public String isProposedPwd;
    public ResponseBankcard lastAccBankList; //默认银行卡
    public List<ResponseBankcard> accBankList;

}
