/*
 * Checks a 15- or 18-digit ID number in a fixed order: length, digits, birth date, area code, then
 * the check character for 18-digit numbers. The first failed check returns its message. A 15-digit
 * number is first widened to a 17-digit body, so the same date, area and checksum code handles
 * both forms.
 */
package com.evnofen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号码校验（15 位或 18 位）：长度、数字、出生日期、地区码、18 位校验码。
 * checkidNO 返回 "" 表示有效，否则返回错误说明。
 */
public class IdCardUtil {

    private static final String[] AREA_CODES = {"11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50",
            "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};
    /**
     * These weights multiply body digits 1 to 17, and the weighted sum mod 11 picks an index into
     * CHECK_CODES.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static String checkidNO(String idNo) throws ParseException {
        // Null becomes "", which fails the length check and returns the length message.
        String id = idNo == null ? "" : idNo.trim();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        // 15 位号码补成 17 位本体（出生年份补 19）
        String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6, 15);
        // A 15-digit number has no check character, so only the 17-digit body is tested. The 18th
        // character may be a digit, X or x.
        if (!body.matches("\\d{17}") || (id.length() == 18 && !id.substring(17).matches("[0-9Xx]"))) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
        }

        String birth = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates such as "19850230" instead of rolling them into March.
        format.setLenient(false);
        Date birthday;
        try {
            birthday = format.parse(birth);
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        Calendar min = Calendar.getInstance();
        // Birth dates must fall between 150 years ago and now. A future date is rejected as well.
        min.add(Calendar.YEAR, -150);
        if (birthday.after(new Date()) || birthday.before(min.getTime())) {
            return "身份证生日不在有效范围。";
        }

        boolean areaOk = false;
        for (String code : AREA_CODES) {
            // Only the first two digits of the body are compared against the table.
            if (code.equals(body.substring(0, 2))) {
                areaOk = true;
                break;
            }
        }
        if (!areaOk) {
            return "身份证地区编码错误。";
        }

        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // If the sum is 68, then 68 % 11 = 2, and CHECK_CODES.charAt(2) is 'X'. A last
            // character of x also passes, because it is uppercased before the comparison.
            char check = CHECK_CODES.charAt(sum % 11);
            if (Character.toUpperCase(id.charAt(17)) != check) {
                return "身份证无效，不是合法的身份证号码。";
            }
        }
        // An empty string means every check passed.
        return "";
    }
}
