/*
 * Wraps Android runtime permission requests by group. Each on* method builds the permission list
 * and calls check. check reports success at once if every permission is held; otherwise it stores
 * the listener under the group's request code and asks the system. The activity must forward
 * onRequestPermissionsResult to onHandlePermissionResult, which removes the stored listener and
 * reports the outcome. Request codes also select the denial message text.
 */
package com.evnofen.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限：已授权时直接回调成功，否则向系统申请，
 * 结果由 activity 的 onRequestPermissionsResult 转给 onHandlePermissionResult 后回调。
 */
public class RunTimePermissionUtil {
    /**
     * Each group has its own code, so results for different groups are kept apart in sPending.
     */
    private static final int REQUEST_CAMERA = 0x301;
    private static final int REQUEST_STORAGE = 0x302;
    private static final int REQUEST_LOCATION = 0x303;
    private static final int REQUEST_PHONE_STATE = 0x304;
    private static final int REQUEST_CONTACTS = 0x305;

    /**
     * Shared across all activities and keyed by request code. A second request for the same group
     * before its result replaces the first listener.
     */
    private static final SparseArray<OnPermissionCheckListener> sPending = new SparseArray<>();

    /** 相机（拍照后需读写图片，一并申请存储权限） */
    public static void onCamera(Activity activity, OnPermissionCheckListener listener) {
        // The camera request puts CAMERA first and then appends the version-dependent storage
        // permissions.
        String[] storage = storagePermissions();
        String[] permissions = new String[storage.length + 1];
        permissions[0] = Manifest.permission.CAMERA;
        System.arraycopy(storage, 0, permissions, 1, storage.length);
        check(activity, REQUEST_CAMERA, permissions, listener);
    }

    /** 存储（相册） */
    public static void onStorage(Activity activity, OnPermissionCheckListener listener) {
        check(activity, REQUEST_STORAGE, storagePermissions(), listener);
    }

    /** 定位 */
    public static void onLocation2(Activity activity, OnPermissionCheckListener listener) {
        check(activity, REQUEST_LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, listener);
    }

    /** 读取手机状态（设备标识） */
    public static void onPhoneState(Activity activity, OnPermissionCheckListener listener) {
        check(activity, REQUEST_PHONE_STATE, new String[]{Manifest.permission.READ_PHONE_STATE}, listener);
    }

    /** 读取通讯录 */
    public static void onReadContacts(Activity activity, OnPermissionCheckListener listener) {
        check(activity, REQUEST_CONTACTS, new String[]{Manifest.permission.READ_CONTACTS}, listener);
    }

    /**
     * 在 activity 的 onRequestPermissionsResult 中调用
     */
    public static void onHandlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Codes without a stored listener return early, including results for requests made
        // elsewhere in the app.
        OnPermissionCheckListener listener = sPending.get(requestCode);
        if (listener == null) {
            return;
        }
        // The entry is removed before the callback runs, so each stored listener is called at most
        // once.
        sPending.remove(requestCode);
        // An empty grantResults array counts as denied.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            // One denied permission fails the whole group.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            listener.onPermissionSuccess();
        } else {
            listener.onPermissionFailure(deniedMessage(requestCode));
        }
    }

    private static void check(Activity activity, int requestCode, String[] permissions, OnPermissionCheckListener listener) {
        // Without an activity nothing is requested, and the listener gets the failure message at
        // once.
        if (activity == null) {
            if (listener != null) {
                listener.onPermissionFailure(deniedMessage(requestCode));
            }
            return;
        }
        boolean granted = true;
        // If even one permission is missing, the whole list is requested again.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            if (listener != null) {
                listener.onPermissionSuccess();
            }
            return;
        }
        // With a null listener the request is still made, but its result is ignored because
        // nothing is stored.
        if (listener != null) {
            sPending.put(requestCode, listener);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private static String[] storagePermissions() {
        // From API 33 image access is asked for with READ_MEDIA_IMAGES, given as a literal string.
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES"};
        }
        // From Q up to API 32, only read access is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static String deniedMessage(int requestCode) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                return "未获得相机权限，请在设置中开启";
            case REQUEST_STORAGE:
                return "未获得存储权限，请在设置中开启";
            case REQUEST_LOCATION:
                return "未获得定位权限，请在设置中开启";
            case REQUEST_PHONE_STATE:
                return "未获得读取手机状态权限，请在设置中开启";
            // The default case covers the contacts code and any code not listed above.
            default:
                return "未获得通讯录权限，请在设置中开启";
        }
    }
}
