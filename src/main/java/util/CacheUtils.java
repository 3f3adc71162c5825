/*
 * Key-value cache over the app's SharedPreferences, opened through the WlbxApplication instance in
 * private mode. get, put and remove work on string values in the fixed "cache" file. Booleans and
 * objects go to a file the caller names. Objects are written with Java serialization and stored as
 * one Base64 line, and getObject reverses those steps.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.evnofen.application.WlbxApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 新版页面的键值缓存，存在应用的 SharedPreferences 里：字符串在 "cache" 文件，
 * 对象（Java 序列化后 Base64）和布尔值在调用方指定的文件。
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    /**
     * Opens the preferences file by name on each call; nothing is cached here.
     */
    private static SharedPreferences sp(String file) {
        return WlbxApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** 取字符串值，没有时返回 def。 */
    public static Object get(String key, Object def) {
        // Values are stored as strings, so get returns a String whatever type was put. For
        // example, put(k, 5) followed by get(k, 0) returns "5".
        return sp("cache").getString(key, def == null ? null : def.toString());
    }

    public static void put(String key, Object value) {
        // A null value removes the key, which is what putString does with null.
        sp("cache").edit().putString(key, value == null ? null : value.toString()).apply();
    }

    public static void remove(String key) {
        sp("cache").edit().remove(key).apply();
    }

    public static boolean getBoolean(String file, String key) {
        // A missing key reads as false.
        return sp(file).getBoolean(key, false);
    }

    public static void putBoolean(String file, String key, boolean value) {
        sp(file).edit().putBoolean(key, value).apply();
    }

    /** 取出 putObject 存的对象；没有或读不出时返回 null。 */
    public static Object getObject(String file, String key) {
        String text = sp(file).getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void putObject(String file, String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            sp(file).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (java.io.IOException e) {
            // Serialization failures, such as a field that cannot be serialized, are rethrown
            // unchecked.
            throw new IllegalArgumentException(e);
        }
    }
}
