/*
 * Static front for the login flag, backed by the WlbxAccountManage singleton. clear also resets
 * the session fields held in Common.
 */
package session;

import com.evnofen.agent.Common;
import com.evnofen.application.WlbxAccountManage;

/** 新版页面看到的登录状态，即本版的登录账户（WlbxAccountManage）。 */
public final class LoginState {

    private LoginState() {
    }

    public static boolean isLoggedIn() {
        return WlbxAccountManage.getInstance().isUserIsLogin();
    }

    public static void setLoggedIn(boolean loggedIn) {
        WlbxAccountManage.getInstance().setUserIsLogin(loggedIn);
    }

    /** 清掉登录账户和会话数据 */
    public static void clear() {
        WlbxAccountManage.getInstance().clear();
        // The session fields in Common are reset to empty strings, not null.
        Common.mobile = "";
        Common.agentId = "";
        Common.ifcomit = "";
        Common.isGroupLeader = "";
    }

    public static Object getInfo() {
        return WlbxAccountManage.getInstance();
    }
}
