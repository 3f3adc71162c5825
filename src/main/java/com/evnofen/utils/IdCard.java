package com.evnofen.utils;

import java.text.ParseException;

/**
 * 身份证号码校验，与 IdCardUtil 相同："" 表示有效，否则为错误说明
 */
public class IdCard {

    public static String checkidNO(String idNo) throws ParseException {
        return IdCardUtil.checkidNO(idNo);
    }
}
