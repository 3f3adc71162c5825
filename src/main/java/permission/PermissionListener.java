/*
 * Receives a permission request's outcome: success, or failure with a message.
 */
package permission;

/** 权限申请的结果。 */
public interface PermissionListener {
    void onPermissionSuccess();

    void onPermissionFailure(String msg);
}
