/*
 * Defines the long error codes the conference SDK reports, in three groups told apart by the value
 * above the low 32 bits: 0x1 for application codes, 0x2 for web server codes and 0x3 for SDEMP
 * codes, with the low bits as an offset inside the group. In the application and web server
 * groups, and in the database block at the end, most codes add or subtract a small step from an
 * earlier constant, so a value can only be read by following that chain. The SDEMP codes instead
 * each add a fixed offset to their base.
 */
package renmelio.core.confcontrol.errorcode;

/**
 * Every member is a static final long set from a constant expression, so the compiler copies the
 * values into each class that uses them; after changing a value, those classes must be recompiled
 * to see it.
 */
public final class TBConfSDKErrorCode
{
    /**
     * In decimal this is 2^32 + 2, offset 2 of the application group; the chain that follows lands
     * on offsets 3, 4, 6, 7, 19, 17 and 22 in declaration order.
     */
    public static final long APP_ERRORCODE_CANCEL_JOIN_CONF = 4294967298L;

    public static final long APP_ERRORCODE_INVALID_PARAMETER=APP_ERRORCODE_CANCEL_JOIN_CONF+1;
    /**
     * Although deprecated, this constant still anchors the chain: KICK_OUT_BY_HOST and every code
     * after it down to CALL_IN are computed from it, so deleting it breaks those declarations.
     */
    @Deprecated
    public static final long APP_ERRORCODE_INITIACTIVE_EXIT_CONF= APP_ERRORCODE_INVALID_PARAMETER+1;
    public static final long APP_ERRORCODE_KICK_OUT_BY_HOST= APP_ERRORCODE_INITIACTIVE_EXIT_CONF+2;
    public static final long APP_ERRORCODE_MANUAL_KILL_APP= APP_ERRORCODE_KICK_OUT_BY_HOST+1;


    /**
     * The step of 12 from offset 7 gives 19, and the next line steps back 2 to 17, so declaration
     * order here does not follow numeric order.
     */
    public static final long APP_ERRORCODE_CONF_TIME_OUT= APP_ERRORCODE_MANUAL_KILL_APP+12;
    public static final long APP_ERRORCODE_IM_NOTIFY_EXPORT_CLOSE= APP_ERRORCODE_CONF_TIME_OUT-2;
    @Deprecated
    public static final long APP_ERRORCODE_CALL_IN= APP_ERRORCODE_IM_NOTIFY_EXPORT_CLOSE+5;

    /**
     * This second chain restarts at offset 1 and runs 1, 9, 5, 8, 16, 18, 20, 21, filling gaps
     * left by the first chain; none of its values coincide with a code above.
     */
    @Deprecated
    public static final long APP_ERRORCODE_PARSE_JSON_FAIL = 0x100000001L;//会着,php返回的json对象未包含解析用户码信息

    @Deprecated
    public static final long APP_ERRORCODE_IM_NOTIFY_DUPLICATE=APP_ERRORCODE_PARSE_JSON_FAIL+8;//重复登陆

    @Deprecated
    public static final long APP_ERRORCODE_CANCEL_RECONNECT=APP_ERRORCODE_IM_NOTIFY_DUPLICATE-4;//取消重连

    @Deprecated
    public static final long APP_ERRORCODE_WEBS_CANCEL_RECONNECT=APP_ERRORCODE_CANCEL_RECONNECT+3;//web server上通知无需重连的错误码

    @Deprecated
    public static final long APP_ERRORCODE_IM_NOTIFY_IM_CLOSE=APP_ERRORCODE_WEBS_CANCEL_RECONNECT+8;

    @Deprecated
    public static final long APP_ERRORCODE_NONE_NETWORK=APP_ERRORCODE_IM_NOTIFY_IM_CLOSE+2;

    @Deprecated
    public static final long APP_ERRORCODE_NOT_USE_PHONE_NETWORK=APP_ERRORCODE_NONE_NETWORK+2;


    @Deprecated
    public static final long APP_ERRORCODE_CAMERA_IS_NOT_ENABLED=APP_ERRORCODE_NOT_USE_PHONE_NETWORK+1;

    // 服务器的错误 
    // 基础错误码
    public static final long WEBS_ERRORCODE_BASE_CODE = 0x200000000L;
    
    /***
            1.参数错误（perhaps some parameter is wrong）
            2.会议过期（conf had finished）
            3.指定会议不存在（confId no exist）
            4.会议不存在或者已经过期（conf no exists or expired）
            5.用户登录
     */
    public static final long WEBS_ERRORCODE_JOIN_CONF_FAIL_PARAMS_ERROR = WEBS_ERRORCODE_BASE_CODE+50008;

    /**
     * PARAMS_ERROR sits at base + 50008; this code takes 50011, and the next two lines step back
     * to 50010 and 50009.
     */
    public static final long WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_ALREADY_OVER = WEBS_ERRORCODE_JOIN_CONF_FAIL_PARAMS_ERROR+3;
    public static final long WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_NOT_EXIST= WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_ALREADY_OVER-1;
    public static final long WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_NO_EXIST_OR_OVER= WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_NOT_EXIST-1;
    /**
     * The 292 step moves from 50009 to 50301, opening a second run of join codes that continues
     * through 50308 below.
     */
    public static final long WEBS_ERRORCODE_JOIN_CONF_FAIL_HAS_IN_CONF= WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_NO_EXIST_OR_OVER+292;

    /***
            1.会议已经结束（conf had end）
            2.数据库执行出错（db operation failed）
            3.匿名用户不能加入系统小邀请的会议
     */
    public static final long WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_OVER = WEBS_ERRORCODE_JOIN_CONF_FAIL_HAS_IN_CONF+2;


    /**
     * Stepping back from CONF_OVER (50303) gives 50302, between HAS_IN_CONF (50301) and CONF_OVER.
     */
    public static final long WEBS_ERRORCODE_JOIN_CONF_FAIL_ANONYMOUS_CANNOT_JOIN = WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_OVER-1;

    public static final long WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_LOCK = WEBS_ERRORCODE_JOIN_CONF_FAIL_ANONYMOUS_CANNOT_JOIN+2;
    public static final long WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_NO_START= WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_LOCK+1;
    /**
     * CONF_AMOUNT takes 50307 and the next line steps back to 50306; PWD_ERROR is then 50306 + 2 =
     * 50308, so editing one step moves every code chained after it.
     */
    public static final long WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_AMOUNT= WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_NO_START+2;
    public static final long WEBS_ERRORCODE_JOIN_CONF_FAIL_MAX_SITE_AMOUNT= WEBS_ERRORCODE_JOIN_CONF_FAIL_CONF_AMOUNT-1;
    public static final long WEBS_ERRORCODE_JOIN_CONF_FAIL_PWD_ERROR=WEBS_ERRORCODE_JOIN_CONF_FAIL_MAX_SITE_AMOUNT+2;


    /***
     1.站点锁死(user lock)
     2.异构创会:上级站点用户不能在异构会议的从属站点开会
     3.权限不足:上司不能新建由下级站点创建的会议(no permission)
     4.超过最大创会数
     */
    public static final long WEBS_ERRORCODE_BASE_FAIL_IDENTITY_ERROR = WEBS_ERRORCODE_BASE_CODE+50004;

    /**
     * These start from IDENTITY_ERROR at base + 50004; the 97 step gives 50101, and the next two
     * lines give 50102 and 50103.
     */
    public static final long WEBS_ERRORCODE_CREATE_CONF_FAIL_USER_LOCK = WEBS_ERRORCODE_BASE_FAIL_IDENTITY_ERROR+97;
    public static final long WEBS_ERRORCODE_CREATE_CONF_FAIL_NO_PERMISSION = WEBS_ERRORCODE_CREATE_CONF_FAIL_USER_LOCK+1;
    public static final long WEBS_ERRORCODE_CREATE_CONF_FAIL_ATTEND_MAX = WEBS_ERRORCODE_CREATE_CONF_FAIL_NO_PERMISSION+1;


    /**
     * Every code from here down to MEMBER_FULL adds its own fixed offset to this base rather than
     * to a neighbour, so those lines can be moved without changing any value.
     */
    public static final long SDEMP_ERRORCODE_BASE_CODE       = 0x300000000L;          // 基础错误码     
    public static final long SDEMP_ERRORCODE_BASE                = SDEMP_ERRORCODE_BASE_CODE + 100;
    public static final long SDEMP_ERRORCODE_INVALID_PARAMETER   = SDEMP_ERRORCODE_BASE_CODE + 101;     // 无效参数
    public static final long SDEMP_ERRORCODE_INVALID_STATE       = SDEMP_ERRORCODE_BASE_CODE + 102;     // 对象当前状态不支持该操作
    public static final long SDEMP_ERRORCODE_LOW_LEVEL_FAILED    = SDEMP_ERRORCODE_BASE_CODE + 103;     // 底层执行失败
    public static final long SDEMP_ERRORCODE_RESOURCE_CONFLICT   = SDEMP_ERRORCODE_BASE_CODE + 104;     // 某个资源冲突，提示用户后停止动作
    public static final long SDEMP_ERRORCODE_INVALID_PATH        = SDEMP_ERRORCODE_BASE_CODE + 105;     // 无效路径
    public static final long SDEMP_ERRORCODE_INVALID_COMMAND     = SDEMP_ERRORCODE_BASE_CODE + 107;     // 无效命令
    public static final long SDEMP_ERRORCODE_INVALID_DATA_TYPE   = SDEMP_ERRORCODE_BASE_CODE + 106;     // 无效数据类型
    public static final long SDEMP_ERRORCODE_FILE_NOT_FOUND      = SDEMP_ERRORCODE_BASE_CODE + 109;     // file not found
    public static final long SDEMP_ERRORCODE_INVALID_TOKEN_PATH  = SDEMP_ERRORCODE_BASE_CODE + 108;     // invalid token path
    public static final long SDEMP_ERRORCODE_FILE_INCORRECT_FORMAT   = SDEMP_ERRORCODE_BASE_CODE + 110; // File format is incorrect, maybe damaged
    public static final long SDEMP_ERRORCODE_FILE_OP_FAILED      = SDEMP_ERRORCODE_BASE_CODE + 111;     // 文件操作失败，原因未知
                                                                 
    public static final long SDEMP_ERRORCODE_NOT_IN_PLAYBACK_STATE   = SDEMP_ERRORCODE_BASE_CODE + 112; // 当前不是播放状态，无法进行相关的操作
    public static final long SDEMP_ERRORCODE_PLAYBACK_COMPLETE       = SDEMP_ERRORCODE_BASE_CODE + 113; // the playback is complete

    public static final long SDEMP_ERRORCODE_INVALID_DATA_LEN        = SDEMP_ERRORCODE_BASE_CODE + 114; // invalid data length
    public static final long SDEMP_ERRORCODE_TOO_MANY_PATH           = SDEMP_ERRORCODE_BASE_CODE + 115; // too many path in a batch operation
    public static final long SDEMP_ERRORCODE_NO_CACHED_DATA          = SDEMP_ERRORCODE_BASE_CODE + 116; // no cached data in mem
    public static final long SDEMP_ERRORCODE_CLOSE_CONF_TIMEOUT      = SDEMP_ERRORCODE_BASE_CODE + 117; // close conf timeout
    /**
     * Offsets 231 and 232 fall inside the 200 to 235 range of the leave reasons below, which skip
     * these two values, so a new leave reason must avoid them as well.
     */
    public static final long SDEMP_ERRORCODE_MSERVER_REQ_RESULT_NO_AIOSVR = SDEMP_ERRORCODE_BASE_CODE + 231; //添加mms服务器返回  m服务器专用
    public static final long SDEMP_ERRORCODE_MSERVER_REQ_RESULT_TIMED_OUT = SDEMP_ERRORCODE_BASE_CODE + 232; //添加mms服务器返回  m服务器专用

    /***
     客户端退出会议错误码含义
     */

    //master 大概
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_BASE                  = SDEMP_ERRORCODE_BASE_CODE + 200;    // 基础错误码
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_CONNECT_FAILED        = SDEMP_ERRORCODE_BASE_CODE + 201;    // 连接服务器失败
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_HOST_LEFT             = SDEMP_ERRORCODE_BASE_CODE + 202;    // 主持人主动离开会议
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_SERV_LICENCE_EXPIRE   = SDEMP_ERRORCODE_BASE_CODE + 204;    // 服务器许可到期
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_MAX_CONCURRENT_MEETING_NUM   = SDEMP_ERRORCODE_BASE_CODE + 205;    // Server到达最大支持的会议数
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_MAX_CONCURRENT_CLIENT_NUM    = SDEMP_ERRORCODE_BASE_CODE + 206;    // Server到达最大支持的客户端数
    /**
     * Offset 203 is declared after 206; the leave reasons cover 200 to 212 without a gap, only not
     * in order.
     */
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_DUPLICATE_UID         = SDEMP_ERRORCODE_BASE_CODE + 203;    // ID已经存在
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_TIME_DIFF_TOO_MUCH    = SDEMP_ERRORCODE_BASE_CODE + 207;    // Client与Server时间差太大
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_VERSION_NOT_MATCH    = SDEMP_ERRORCODE_BASE_CODE + 208;    // 登录客户端与服务器版本不匹配
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_MEETING_TIME_EXPIRE  = SDEMP_ERRORCODE_BASE_CODE + 209;    // 会议时间过期
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_MEETING_ID_NOT_FOUND  = SDEMP_ERRORCODE_BASE_CODE + 210;   // 会议ID不存在
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_NO_MEETING_SERVER     = SDEMP_ERRORCODE_BASE_CODE + 212;   // 无法创建会议
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_CONFIG_ERROR          = SDEMP_ERRORCODE_BASE_CODE + 211;   // 服务器配置错误
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_NETWORK_BROKEN        = SDEMP_ERRORCODE_BASE_CODE + 224;   // 网络异常(长时间)掉线
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_UNCOVERED_RESOURCE_CONFLICT       = SDEMP_ERRORCODE_BASE_CODE + 225;   // 未覆盖的资源冲突
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_DB_MEETING_OPEN_1     = SDEMP_ERRORCODE_BASE_CODE + 226;   // 召开会议数据准备失败
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_DB_MEETING_OPEN_2     = SDEMP_ERRORCODE_BASE_CODE + 227;   // 召开会议数据保存失败
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_DB_USER_JOIN_1        = SDEMP_ERRORCODE_BASE_CODE + 228;   // 用户加入会议数据准备失败
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_DB_USER_JOIN_2        = SDEMP_ERRORCODE_BASE_CODE + 229;   // 用户加入会议数据保存失败
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_DB_CONN_BROKEN        = SDEMP_ERRORCODE_BASE_CODE + 230;   // 数据库连接中断(在会议态)
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_KICKOUT               = SDEMP_ERRORCODE_BASE_CODE + 233;   // 被踢出会议
    /**
     * Offset 235 is the highest leave reason; 234 is taken by MEMBER_FULL, declared after this
     * line.
     */
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_DUPLICATE_UID_CLIENT_CHECK = SDEMP_ERRORCODE_BASE_CODE + 235;   // 登录的客户ID，服务器检测以后也已经存在但客户端本地判断又不存在

    // eclasses 自定义
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_MEMBER_FULL = SDEMP_ERRORCODE_BASE_CODE+234;//会议已满，请稍后再进

    //dbManager 大概
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_DB_DEFINE_BASE              = SDEMP_ERRORCODE_BASE_CODE + 40020;//数据库操作错误码基准
    /**
     * This code equals the database base itself, 40020, so both names match the same returned
     * value.
     */
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_NO_RESULT_SET               = SDEMP_ERRORCODE_SDEMP_LEFT_REASON_DB_DEFINE_BASE; // 查询结果为空
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_WEB_MAX_MEETING_NUM= SDEMP_ERRORCODE_SDEMP_LEFT_REASON_NO_RESULT_SET+1; //已达到系统的最大同时会议数，会议连接失败
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_WEB_MAX_CLIENT_NUM_IN_MEETING= SDEMP_ERRORCODE_SDEMP_LEFT_REASON_WEB_MAX_MEETING_NUM+1; //已达到系统的最大同时终端数，会议连接失败
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_WEB_MAX_CLIENT_NUM_IN_SITE= SDEMP_ERRORCODE_SDEMP_LEFT_REASON_WEB_MAX_CLIENT_NUM_IN_MEETING+1; //已达到站点的最大同时终端数，会议连接失败
    /**
     * The step of 5 from 40023 gives 40028, leaving 40024 to 40027 for the four codes chained from
     * MEETING_IS_CLOSED below.
     */
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_WEB_MAX_BYSTANDER_NUM_IN_MEETING= SDEMP_ERRORCODE_SDEMP_LEFT_REASON_WEB_MAX_CLIENT_NUM_IN_SITE+5; //已达到系统的最大同时旁听数，会议连接失败
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_WEB_MAX_BYSTANDER_NUM_IN_SITE= SDEMP_ERRORCODE_SDEMP_LEFT_REASON_WEB_MAX_BYSTANDER_NUM_IN_MEETING+1; //已达到站点的最大同时旁听数，会议连接失败
    /**
     * This chains from WEB_MAX_CLIENT_NUM_IN_SITE (40023), not from the bystander line above, so
     * it takes 40024.
     */
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_MEETING_IS_CLOSED              = SDEMP_ERRORCODE_SDEMP_LEFT_REASON_WEB_MAX_CLIENT_NUM_IN_SITE+1; //会议已关闭，无法连接
    /**
     * MEETING_IS_CLOSED + 6 gives 40030, the next free value after the bystander codes at 40028
     * and 40029.
     */
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_MEETING_IS_CLOSED2 = SDEMP_ERRORCODE_SDEMP_LEFT_REASON_MEETING_IS_CLOSED+6; //数据库返回会议已关闭标记
    /**
     * This and the next two take 40027, 40025 and 40026, filling the gap after MEETING_IS_CLOSED
     * at 40024.
     */
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_MEETING_KEY_NOT_EXIST              = SDEMP_ERRORCODE_SDEMP_LEFT_REASON_MEETING_IS_CLOSED+3; //服务器创建会议，会议密码不存在
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_WAIT_FOR_HOST  = SDEMP_ERRORCODE_SDEMP_LEFT_REASON_MEETING_IS_CLOSED +1; //等主持人进会
    public static final long SDEMP_ERRORCODE_SDEMP_LEFT_REASON_WRONG_JOIN_TIME= SDEMP_ERRORCODE_SDEMP_LEFT_REASON_WAIT_FOR_HOST+1; //服务器返回会议已经结束，客户端判断使用错误的加会时间


}
