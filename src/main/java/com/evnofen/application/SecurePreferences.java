/*
 * Wraps one SharedPreferences file so that string values are stored as AES-GCM ciphertext. The key
 * is the first 16 bytes of a SHA-256 digest of the package name and file name, so the same app and
 * file name always derive the same key. Writes go through Editor, which encrypts each value before
 * handing it to the plain editor, and getString reverses those steps.
 */
package com.evnofen.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密保存的 SharedPreferences：值以 AES-GCM 加密（密钥由包名和文件名经 SHA-256 导出），Base64 存储。
 */
public class SecurePreferences {
    private static final String DEFAULT_NAME = "secure_prefs";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SharedPreferences preferences;
    private final SecretKeySpec key;

    public SecurePreferences(Context context) {
        this(context, DEFAULT_NAME);
    }

    public SecurePreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A file opened under another name derives a different key, so values it holds fail the
        // tag check here and getString returns the default for them.
        key = new SecretKeySpec(sha256(context.getPackageName() + ":" + name), 0, 16, "AES");
    }

    public String getString(String key, String defValue) {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return defValue;
        }
        try {
            // The stored layout is a 12-byte IV followed by ciphertext with a 16-byte tag; any
            // failure, from bad Base64 to a tag mismatch, returns defValue instead of throwing.
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, this.key, new GCMParameterSpec(128, data, 0, 12));
            return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return defValue;
        }
    }

    public Editor edit() {
        return new Editor(preferences.edit());
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[12];
            // A fresh random IV on each call, so writing the same value twice gives different
            // stored text.
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // For "abc": 3 ciphertext bytes plus the 16-byte tag plus the 12-byte IV make 31
            // bytes, which Base64 turns into 44 characters.
            byte[] out = Arrays.copyOf(iv, 12 + sealed.length);
            System.arraycopy(sealed, 0, out, 12, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public class Editor {
        private final SharedPreferences.Editor editor;

        private Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /** 值为 null 时删除该键 */
        public Editor putString(String key, String value) {
            if (value == null) {
                editor.remove(key);
            } else {
                // Only the value is encrypted; the preference key is stored under the name given.
                editor.putString(key, encrypt(value));
            }
            return this;
        }

        public Editor clear() {
            // Clears the whole underlying file, not only the entries written through this class.
            editor.clear();
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
