/*
 * Signs text by hashing its UTF-8 bytes with MD5 and returning the 16-byte digest as 32 lowercase
 * hex characters.
 */
package com.evnofen.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 报文签名：EnCode 返回 UTF-8 字节的 MD5 小写十六进制串（32 位）
 */
public class Encrypt {

    public static String EnCode(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The content must not be null, because getBytes is called on it directly.
            byte[] digest = md.digest(content.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // A byte of -1 becomes 255 through & 0xff, and "%02x" formats it as "ff". Small
                // values keep a leading zero, as in 5 becoming "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Callers receive null only when the MD5 algorithm is unavailable.
            return null;
        }
    }
}
