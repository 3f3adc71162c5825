/*
 * Reports a permission check result: success, or failure with a message for the user.
 */
package com.evnofen.utils.permission;

/**
 * 运行时权限检查结果回调
 */
public interface OnPermissionCheckListener {

    void onPermissionSuccess();

    /**
     * @param message 提示文字
     */
    void onPermissionFailure(String message);
}
