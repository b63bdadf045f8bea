package com.bellelin.basdk.utilites;

public class BAConst {

    public static final String TAG = "BAConst";

    /**
     * 表示设备类型，目前可选值为“WINDOWS”,“MAC”,“QT”和“IOS”，账户使用那台客户端登陆的时候则显示对应设备类型( 最好用于首次登录时判断设备)。
     * 0 未知平台
     * 1 windows
     * 2 mac
     * 3 qt
     * 4 ios
     * 5 android
     * 6 web
     */
    public static final int PLATFORM_UNKNOWN = 0;      // 未知平台(0)
    public static final int PLATFORM_WINDOWS = 1;      // windows(1)
    public static final int PLATFORM_MAC = 2;          // mac(2)
    public static final int PLATFORM_QT = 3;           // qt(3)
    public static final int PLATFORM_IOS = 4;          // ios(4)
    public static final int PLATFORM_ANDROID = 5;      // android(5)
    public static final int PLATFORM_WEB = 6;          // X web(6)
    public static final int PLATFORM_LIVECHAT = 7;     // 在线聊天网页版平台 livechat(7)

    /**
     * 客户端更新的平台
     * 公共类   0
     * win32 1
     * qt windows版本 2
     * qt mips版本 3
     * qt mac版本 4
     * qt linux版本 5
     * qt arm版本 6
     * ios版本    10
     * android版本 11
     */
    public static final int UPDATE_PLATFORM_UNKNOWN = 0;     // 默认
    public static final int UPDATE_PLATFORM_WIN = 1;         // WIN32
    public static final int UPDATE_PLATFORM_QT_WIN = 2;      // QT windows版本
    public static final int UPDATE_PLATFORM_QT_MIPS = 3;     // QT mips 版本
    public static final int UPDATE_PLATFORM_QT_MAC = 4;      // QT mac 版本
    public static final int UPDATE_PLATFORM_QT_LINUX = 5;    // QT linux 版本
    public static final int UPDATE_PLATFORM_QT_ARM = 6;      // QT arm 版本
    public static final int UPDATE_PLATFORM_IOS = 10;        // IOS 版本
    public static final int UPDATE_PLATFORM_ANDROID = 11;    // Android 版本
    public static final int UPDATE_PLATFORM_WEB = 15;        // web 版本

    /**
     * 验证MD5密码
     */
    public static final int PWD_TYPE_MD5 = 1;
    /**
     * 密码类型：ATEN类型 验证lePw密码
     */
    public static final int PWD_TYPE_ATEN = 2;
    /**
     * 密码类型：SHA256加密
     */
    public static final int PWD_TYPE_SHA256 = 3;
    /**
     * 密码类型：验证令牌
     */
    public static final int PWD_TYPE_TOKEN = -1;
    /**
     * 密码类型：免密码登陆
     */
    public static final int PWD_TYPE_NONE = 0;

    // 定制项 BEGIN
    /**
     * license 标准版
     */
    public static final int LICENSE_VERSION_TYPE_STANDARD = 1;
    /**
     * license 专业版
     */
    public static final int LICENSE_VERSION_TYPE_PROFESSIONAL = 2;
    /**
     * license 信创本地化版
     */
    public static final int LICENSE_VERSION_TYPE_LOCALIZATION = 3;
    /**
     * license 试用期剩余时间提示
     */
    public static final int LICENSE_PROMPT_PROBATION_PERIOD_LEFT = 1;
    /**
     * license 维保期剩余时间提示
     */
    public static final int LICENSE_PROMPT_REGISTRATION_LEFT = 2;
    /**
     * license 试用期结束提示
     */
    public static final int LICENSE_PROMPT_PROBATION_PERIOD_END = 3;
    /**
     * license 维保期结束提示
     */
    public static final int LICENSE_PROMPT_REGISTRATION_END = 4;
    // 定制项 END

    public static final int LENGTH_BYTE = 1;
    public static final int LENGTH_SHORT = 2;
    public static final int LENGTH_INT = 4;

    // 消息头固定长度
    public static final int CMD_HEAD_LENGTH = 16;
    // 命令头固定协议字节
    public static final int CMD_HEAD_PROVER = 1;

    /**
     * Socket states.
     */
    public static final int SOCKET_UNCONNECTED = 0;
    public static final int SOCKET_CONNECTED = 1;
    public static final int SOCKET_CONNECTING = 2;

    /** 连接丢失 */
    public static final int EVENT_LOST_CONNECTION = 0;
    /** 命令发送成功 */
    public static final int EVENT_CMD_SEND_OK = 1;
    /** 命令发送失败 */
    public static final int EVENT_CMD_SEND_FAILED = 3;
    /** 收到命令 */
    public static final int EVENT_CMD_RESPONSE = 4;

}
