package com.evnofen.agent;

/**
 * 全局常量与登录会话数据（静态字段），以及服务器地址这一项设置。
 * 服务器地址默认 {@link #DEFAULT_SERVER}，运行时可用系统属性 {@code agent.server} 改写（每次使用时读取），
 * 例如 {@code -Dagent.server=http://127.0.0.1:8080}。
 */
public class Common {

    /** 服务器地址的默认值 */
    public static final String DEFAULT_SERVER = "https://pms.example";
    /** 改写服务器地址的系统属性名 */
    public static final String SERVER_PROPERTY = "agent.server";

    /** SharedPreferences 文件名（不能含 /） */
    public static String path = "wlbx_agent";

    // 登录会话数据，登录、注册、恢复时写入
    public static String mobile = "";
    public static String agentId = "";
    /** "02" 表示资料已完善 */
    public static String ifcomit = "";
    /** "01" 合伙人/团队长，"02" 成员 */
    public static String isGroupLeader = "";
    public static String sharePageUrl = "";

    /** 复制的公众号文章链接缓存，null 表示尚未从 sp 读取 */
    public static String clipTextCache = null;

    /** 请求签名用的密钥，拼在内容 JSON 之后再取 MD5 */
    public static String md5Key = "riskApp";

    /** SOAP 请求参数名 */
    public static String soapProperty = "requestParam";

    /**
     * @return 服务器地址（不以 / 结尾）
     */
    public static String serverUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0) {
            server = DEFAULT_SERVER;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    /**
     * @return SOAP 服务地址 {server}/services/riskAppServer
     */
    public static String soapUrl() {
        return serverUrl() + "/services/riskAppServer";
    }
}
