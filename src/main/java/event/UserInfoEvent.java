/*
 * Carries the token, user id, agent code and user name, each set separately. Any field that is not
 * set stays null.
 */
package event;

/** 登录用户信息变了（退出时为空）。 */
public class UserInfoEvent {
    private String token;
    private String userId;
    private String agentCode;
    private String userName;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
