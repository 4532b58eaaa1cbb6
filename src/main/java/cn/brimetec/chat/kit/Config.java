package cn.brimetec.chat.kit;

/**
 * 聊天相关配置
 */
public class Config {
    /**
     * IM服务器地址，默认本机；可由系统属性 im.server.host 指定
     */
    public static String IM_SERVER_HOST = System.getProperty("im.server.host", "127.0.0.1");
    /**
     * 应用服务器的万能登录码
     */
    public static final String SERVER_KEY = "66666";
    /**
     * IM管理接口的签名密钥
     */
    public static final String ADMIN_SECRET = System.getProperty("im.admin.secret", "123456");
}
