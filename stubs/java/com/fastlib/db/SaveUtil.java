// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.db;

import android.content.Context;
import android.content.SharedPreferences;

/** Single values kept in SharedPreferences, typed by the value (or by the default when reading). */
public class SaveUtil {
    private static final String SP_NAME = "fastlib";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToSp(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value.toString());
        editor.apply();
    }

    /** The stored value, or def when there is none (or it was stored with another type). */
    @SuppressWarnings("unchecked")
    public static <T> T getFromSpByName(Context context, String key, T def) {
        Object value = sp(context).getAll().get(key);
        if (value == null) return def;
        if (def != null && !def.getClass().isInstance(value)) return def;
        return (T) value;
    }
}
