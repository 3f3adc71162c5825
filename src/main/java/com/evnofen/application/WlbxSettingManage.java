/*
 * Holds per-user settings in a SecurePreferences file named after the account manager's mobile
 * number. It is a lazily created singleton, and init must run after WlbxAccountManage is
 * initialised. Its one setting, promotionVisible, is kept as a string both in the file and in a
 * memory cache.
 */
package com.evnofen.application;

import android.content.Context;

public class WlbxSettingManage {
    private static WlbxSettingManage instance;

    public static WlbxSettingManage getInstance() {
        // The instance is created at most once; later calls skip the lock because the instance is
        // already set.
        if (instance == null) {
            synchronized (WlbxAccountManage.class) {
                if (instance == null) {
                    instance = new WlbxSettingManage();
                }
            }
        }
        return instance;
    }

    private WlbxSettingManage() {

    }

    private Context context;

    public void init(Context context, WlbxAccountManage accountManage) {
        this.context = context;
        if (!accountManage.isInit()) {
            throw new RuntimeException("WlbxAccountManage not init");
        }
        // For a mobile of "abc" the file is "abc-setting"; a null mobile gives "null-setting".
        preferences = new SecurePreferences(context, accountManage.getUserMobile() + "-setting");
    }

    private SecurePreferences preferences;
    private String promotionVisible;

    public boolean isPromotionVisible() {
        if (context == null || preferences == null) {
            throw new RuntimeException("WlbxSettingManage not init()");
        }
        if (promotionVisible == null) {
            // The file is read only on the first call, and later calls use the cached string.
            promotionVisible = preferences.getString("promotionVisible", null);
        }
        try {
            // A string equal to "true", ignoring case, gives true; null or any other text gives
            // false.
            return Boolean.valueOf(promotionVisible);
        } catch (Exception e) {
            return false;
        }
    }

    public void setPromotionVisible(boolean visible) {
        if (context == null || preferences == null) {
            throw new RuntimeException("WlbxSettingManage not init()");
        }
        promotionVisible = String.valueOf(visible);
        // The memory cache is updated at once, while apply writes the file asynchronously.
        preferences.edit().putString("promotionVisible", promotionVisible).apply();
    }
}
