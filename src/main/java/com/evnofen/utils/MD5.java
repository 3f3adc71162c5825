/*
 * Computes the MD5 checksum of a file and shows it as uppercase hexadecimal. md5sum streams the
 * file in 1024-byte chunks into a MessageDigest, then passes the 16-byte digest to toHexString,
 * giving a 32-character string. Any exception, such as a missing or unreadable file, prints
 * "error" and yields "".
 */
package com.evnofen.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

@SuppressLint("DefaultLocale")
public class MD5 {
    // 转换十六进制编码
    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * 把byte[]数组转换成十六进制字符串表示形式
     *
     * @param bytes
     *            要转换的字节数组
     * @return 十六进制字符串
     */
    public static String toHexString(byte[] bytes) {
        // Two hex characters per byte, so the builder is sized to exactly twice the input length.
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) { // 字节高4位
            // Masking before the shift keeps a negative byte from sign-extending. For 0xA7 (-89),
            // (& 0xf0) >>> 4 is 10, giving 'A', and & 0x0f is 7, so the pair is "A7".
            stringBuilder
                    .append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            // 字节低4位
            stringBuilder.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return stringBuilder.toString();
    }



    /**
     * 计算出文件的MD5
     */
    public static String md5sum(String filename) {
        String nullString = "";
        InputStream is;
        try {
            is = new FileInputStream(filename);
            byte[] buffer = new byte[1024];
            int len;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // read returns -1 at end of file, which ends the loop; only the len bytes actually
            // read are fed to the digest.
            while ((len = is.read(buffer)) > 0) {
                md5.update(buffer, 0, len);
            }
            is.close();
            String result = toHexString(md5.digest());
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
            return nullString;
        } catch (Exception e) {
            System.out.println("error");
            return "";
        }
    }

    public static void main(String[] args) {
        System.out.println(md5sum("/init.rc"));
    }
}
