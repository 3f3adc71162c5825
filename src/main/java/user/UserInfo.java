/*
 * Global login user fields, each starting as an empty string.
 */
package user;

/** 新版的登录用户信息（静态字段）。 */
public final class UserInfo {
    public static String token = "";
    public static String userId = "";
    public static String agentCode = "";
    public static String userName = "";

    private UserInfo() {
    }
}
