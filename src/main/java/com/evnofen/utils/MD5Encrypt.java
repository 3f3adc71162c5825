/*
 * Hashes a string with MD5 and writes the digest as 32 uppercase hex characters, two per byte.
 * MD5Encode gets the bytes from String.getBytes with the platform default charset, so non-ASCII
 * text can hash differently on different platforms. Every exception is swallowed: a null input
 * ends as null, and a failure after the copy returns the unhashed copy.
 */
package com.evnofen.utils;

import java.security.MessageDigest;

public class MD5Encrypt {
    private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

    /**
     * 转换字节数组为16进制字串
     *
     * @param b
     *            字节数组
     * @return 16进制字串
     */
    public static String byteArrayToString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * 将一个字节转化成无符号十进制形式的字符串
     */
    private static String byteToNumString(byte b) {

        // Widens the signed byte to its unsigned value, so -1 becomes 255 and is returned as
        // "255".
        int _b = b;
        if (_b < 0) {
            _b = 256 + _b;
        }

        return String.valueOf(_b);
    }

    /**
     * 将一个字节转化成十六进制形式的字符串
     */
    private static String byteToHexString(byte b) {
        int n = b;
        if (n < 0) {

            // Example: byte -1 becomes 255, so d1 = 15 and d2 = 15, giving "FF"; byte 10 gives d1
            // = 0 and d2 = 10, giving "0A".
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * MD5编码
     *
     * @param origin
     *            原始字符串
     * @return 经过MD5加密之后的结果
     */
    public static String MD5Encode(String origin) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            resultString = byteArrayToString(md.digest(resultString.getBytes()));
        } catch (Exception ex) {
        }
        return resultString;
    }

    // 可selfcheck 测试下
    public static void main(String[] args) {

        // Prints the hash of a fixed sample string as a quick manual check.
        System.out.println(MD5Encode("riskApp"));
    }
}
