/*
 * Static helpers for an IM SDK: database file naming, collision-free download paths, MD5 hex of
 * strings and files, profile XML building, turning message and favourite bodies into attachment
 * lists, time parsing and zone conversion, toasts, shield checks, foreground detection and
 * server-map lookup. md5Hex and fileMd5 share one MessageDigest and serialize on the BAUtil class
 * lock. getUniqueFilePath calls fileMd5 to decide whether an existing file already holds the
 * wanted content. parseTimeMillis builds on parseDate. showToast keeps the last toast in a static
 * field so that each new call replaces the previous one.
 */
package com.bellelin.basdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;
import android.widget.Toast;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.btf.IMBTFManager;
import com.bellelin.basdk.btf.IMBTFItem;
import com.bellelin.basdk.btf.IMBTFApp;
import com.bellelin.basdk.btf.IMBTFSharp;
import com.bellelin.basdk.btf.IMBTFCustom;
import com.bellelin.basdk.btf.IMBTFFile;
import com.bellelin.basdk.btf.IMBTFText;
import com.bellelin.basdk.btf.IMBTFLoc;
import com.bellelin.basdk.btf.IMBTFAT;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAShield;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

/**
 * 业务通用类功能类
 */
public class BAUtil {
    /**
     * Last toast shown by showToast; kept so the next call can cancel it before showing its own.
     */
    private static Toast currentToast;
    /**
     * One shared digest for all callers. Its update/digest calls are made while holding the
     * BAUtil class lock, and it stays null if MD5 cannot be obtained.
     */
    private static MessageDigest md5Digest = null;
    /**
     * Uppercase digits used by toHexString, so fileMd5 returns uppercase hex while md5Hex (via
     * Integer.toHexString) returns lowercase; compare the two only after normalising case.
     */
    private static final char HEX_CHARS[] = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    static { // 静态代码块,用于初始化一些参数
        try {
            // If this fails, md5Digest stays null; fileMd5 then catches the resulting exception
            // and returns an empty string.
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * f获取数据库文件名称
     *
     * @param serverIp   服务器ip地址
     * @param serverPort 服务器端口
     * @param service    服务
     * @return 数据库文件名称
     */
    public static String getDbFileName(String serverIp, String serverPort,
            String service) {
        return "im_db_" + serverIp + "_" + serverPort + "_" + service + ".db";
    }

    /**
     * 生成UUID
     *
     * @return 大写UUID
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString()
                .toUpperCase(Locale.getDefault());
    }

    /**
     * 获取本地文件唯一的本地地址
     *
     * @param filePath 重复路径
     * @return 本地地址
     */
    public static String getUniqueFilePath(String filePath, String md5file) {
        // Returns either a path that does not exist yet or an existing file whose fileMd5 equals
        // md5file, so identical content is reused rather than duplicated; md5file must be in
        // fileMd5's uppercase hex form to ever match.
        String newName = filePath;
        File f1 = new File(filePath);
        // 无后缀或给出的就是文件夹
        int Number = 0;
        // Only a dot in the last path segment counts as a suffix; only the
        // last dot splits base from suffix, so "a.tar.gz" becomes "a.tar[1].gz".
        int index = filePath.lastIndexOf(".");
        // Directory-style naming applies when there is no dot, when the last dot sits in a parent
        // folder name (it precedes the last separator), or when the path is an existing directory.
        if (index == -1 || index < filePath.lastIndexOf(File.separator) || f1.isDirectory()) {

            // Existing directories are never reused; each taken name bumps the counter, e.g. "dl"
            // then "dl[1]", "dl[2]" until a free or content-matching name is found.
            while (f1.exists()) {
                if (!f1.isDirectory()) {
                    String f1path = fileMd5(f1.getAbsolutePath());
                    if (f1path.equals(md5file)) {
                        return newName;
                    }
                }
                Number++;

                newName = filePath + "[" + Number + "]";
                f1 = new File(newName);

            }
            // Reached only with a name that does not exist; a trailing "/" is added here, whereas
            // the early return for a matching file has no slash.
            newName = f1.getPath() + "/";
        } else {
            // 给出的有后缀==文件
            String substring = filePath.substring(0, index);
            // The suffix keeps its dot, so "a.txt" yields base "a" and suffix ".txt", and
            // candidates look like "a[1].txt".
            String houzhuis = filePath.substring(index);

            // Example: "a.txt" exists with different content, so "a[1].txt" is tried; if that
            // file's MD5 equals md5file it is returned, if it does not exist it becomes the
            // result.
            while (f1.exists()) {
                String f1path = fileMd5(f1.getAbsolutePath());
                if (!f1path.equals(md5file)) {
                    Number++;
                    newName = substring + "[" + Number + "]" + houzhuis;
                    f1 = new File(newName);
                } else {
                    return newName;
                }
            }

        }
        return newName;
    }

    /**
     * 判断网络是否可用
     *
     * @param context 上下文
     * @return true：可用，false：不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Stays false when there is no active network or when any exception is raised while
        // querying the connectivity service.
        boolean bisConnFlag = false;
        try {
            ConnectivityManager conManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = conManager.getActiveNetworkInfo();
            if (network != null) {
                bisConnFlag = network.isConnected();
                if (!bisConnFlag) {
                    // An active but disconnected network still counts as available if the Ethernet
                    // network reports connected.
                    bisConnFlag = (null != conManager
                            .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)
                            && conManager
                                    .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)
                                    .isConnected());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bisConnFlag;
    }

    /**
     * 组装个人信息xml文件
     *
     * @param data 数据
     * @return xml文件
     */
    public static String buildUserXml(Map<String, String> data) {
        // Produces <u> holding one <i s1="KEY"> element per map entry with the value in a CDATA
        // section, in the map's iteration order; no startDocument call is made, so there is no XML
        // declaration, and an IOException yields "".
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xml = "";
        try {
            serializer.setOutput(writer);
            serializer.startTag("", "u");

            for (Map.Entry<String, String> entry : data.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                // BIRTHDAY values get three zeros appended, e.g. "1600000000" becomes
                // "1600000000000"; a null value would become "null000".
                if (k.equals("BIRTHDAY"))
                    v = v + "000";
                serializer.startTag("", "i");
                serializer.attribute("", "s1", k);
                serializer.cdsect(v);
                serializer.endTag("", "i");
            }

            serializer.endTag("", "u");
            serializer.endDocument();
            xml = writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return xml;
    }

    /**
     * md5
     *
     * @param msg 要加密的字符串
     * @return md5密文
     */
    public static String md5Hex(String msg) {
        byte[] digest;
        // The class lock is shared with fileMd5 so the two never feed the single digest at once;
        // digest() also resets it for the next caller.
        synchronized (BAUtil.class) {
            digest = md5Digest.digest(msg.getBytes()); // 返回字节码数据。
        }
        // Produces 32 lowercase hex characters; msg.getBytes() uses the platform default charset,
        // so non-ASCII input hashes depend on it.
        StringBuilder ret = new StringBuilder(40); // 高效字符串。
        for (byte b : digest) {
            // Bytes below 0x10 would give one hex digit, so a leading zero is added: 0x0A becomes
            // "0a", keeping two characters per byte.
            if (((b & 0xFF) >> 4) == 0) {
                ret.append("0").append(Integer.toHexString(b & 0xFF));
            } else {
                ret.append(Integer.toHexString(b & 0xFF));
            }
        }
        return ret.toString();

    }

    /***
     * 对文件进行md5加密
     */
    public static String fileMd5(String url) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(url);
            byte[] buffer = new byte[8192];
            int len;
            // The lock covers the whole read loop, so updates from concurrent callers cannot
            // interleave in the shared digest.
            synchronized (BAUtil.class) {
                while ((len = inputStream.read(buffer)) > 0) {
                    md5Digest.update(buffer, 0, len);
                }
                return toHexString(md5Digest.digest());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing file or a null digest, ends with an empty string
            // instead of an exception.
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    SdkLogger.logError("BAUtil", "", e);
                }
            }
        }
    }

    private static String toHexString(byte[] bytes) {
        // Each byte becomes two characters, high nibble first: 0x3F gives "3F", 0x05 gives "05".
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(HEX_CHARS[(bytes[i] & 0xF0) >>> 4]);
            sb.append(HEX_CHARS[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 解析得到的消息中的附加项
     *
     * @param msg 当前消息
     * @return 附加项集合
     */
    public static List<BAAttach> parseMessageAttachments(BAMessage msg) {
        // Each BTF item parsed from the body becomes one BAAttach carrying the message id and
        // type: text 10003, AT 10001, sharp 10002, location 5, app 6, custom 7, while files keep
        // their own type; items of any other class are skipped.
        List<BAAttach> attachs = new ArrayList<BAAttach>();
        List<IMBTFItem> list = new IMBTFManager(msg.getBody()).getItemList();
        for (IMBTFItem ap : list) {
            BAAttach attach = new BAAttach();
            attach.setMsgId(msg.getId());
            attach.setMsgType(msg.getType());
            if (ap instanceof IMBTFText) {
                IMBTFText ip = (IMBTFText) ap;
                attach.setType(10003);
                attach.setValue(ip.getContent());
                attachs.add(attach);
            } else if (ap instanceof IMBTFFile) {
                IMBTFFile fp = (IMBTFFile) ap;
                attach.setType(fp.getType());
                attach.setSize(fp.getSize());
                attach.setKey(fp.getName());
                // Direction 1 gets status 4; every other direction gets status 0.
                if (msg.getDirection() == 1) {
                    attach.setStatus(4);
                } else {
                    attach.setStatus(0);
                }
                // fileInfos holds "value;extra", e.g. "p/x.jpg;100x80" sets value "p/x.jpg" and
                // extra "100x80"; String.split drops trailing empty strings, so "p/x.jpg;" leaves
                // extra unset.
                String[] info = fp.getFileInfos().split(";");
                attach.setValue(info[0]);
                if (info.length > 1) {
                    attach.setExtra(info[1]);
                }
                attachs.add(attach);
            } else if (ap instanceof IMBTFAT) {
                IMBTFAT rm = (IMBTFAT) ap;
                attach.setType(10001);
                attach.setValue(rm.getContent());
                attachs.add(attach);

            } else if (ap instanceof IMBTFSharp) {
                IMBTFSharp dm = (IMBTFSharp) ap;
                attach.setType(10002);
                attach.setValue(dm.getContent());
                attachs.add(attach);
            } else if (ap instanceof IMBTFLoc) {
                IMBTFLoc lp = (IMBTFLoc) ap;
                attach.setType(5);
                attach.setValue(lp.getContent());
                attachs.add(attach);
            } else if (ap instanceof IMBTFApp) {
                IMBTFApp cp = (IMBTFApp) ap;
                attach.setType(6);
                // For app items the title goes into value and the content into key.
                attach.setValue(cp.getTitle());
                attach.setKey(cp.getContent());
                attachs.add(attach);
            } else if (ap instanceof IMBTFCustom) {
                IMBTFCustom ep = (IMBTFCustom) ap;
                attach.setType(7);
                attach.setValue(ep.getContent());
                attachs.add(attach);
            }
        }
        return attachs;
    }

    /**
     * 解析得到的收藏中的附加项
     *
     * @param collect 当前收藏
     * @return 附加项集合
     */
    public static List<BAAttach> parseCollectAttachments(BACollect collect) {
        // Same mapping as parseMessageAttachments, except message type is fixed at 100, file
        // status is always 0, and there is no IMBTFCustom branch, so custom items are dropped.
        List<BAAttach> attachs = new ArrayList<BAAttach>();
        List<IMBTFItem> list = new IMBTFManager(collect.getContent()).getItemList();
        for (IMBTFItem ap : list) {
            BAAttach attach = new BAAttach();
            attach.setMsgId(collect.getId());
            /**
             * 新创建一个收藏的type，值为100
             */
            attach.setMsgType(100);
            if (ap instanceof IMBTFText) {
                IMBTFText ip = (IMBTFText) ap;
                attach.setType(10003);
                attach.setValue(ip.getContent());
                attachs.add(attach);
            } else if (ap instanceof IMBTFFile) {
                IMBTFFile fp = (IMBTFFile) ap;
                attach.setType(fp.getType());
                attach.setSize(fp.getSize());
                attach.setKey(fp.getName());
                attach.setStatus(0);
                String[] info = fp.getFileInfos().split(";");
                attach.setValue(info[0]);
                if (info.length > 1) {
                    attach.setExtra(info[1]);
                }
                attachs.add(attach);
            } else if (ap instanceof IMBTFAT) {
                IMBTFAT rm = (IMBTFAT) ap;
                attach.setType(10001);
                attach.setValue(rm.getContent());
                attachs.add(attach);

            } else if (ap instanceof IMBTFSharp) {
                IMBTFSharp dm = (IMBTFSharp) ap;
                attach.setType(10002);
                attach.setValue(dm.getContent());
                attachs.add(attach);
            } else if (ap instanceof IMBTFLoc) {
                IMBTFLoc lp = (IMBTFLoc) ap;
                attach.setType(5);
                attach.setValue(lp.getContent());
                attachs.add(attach);
            } else if (ap instanceof IMBTFApp) {
                IMBTFApp cp = (IMBTFApp) ap;
                attach.setType(6);
                attach.setValue(cp.getTitle());
                attach.setKey(cp.getContent());
                attachs.add(attach);
            }
        }
        return attachs;
    }

    /**
     * 将时间字符串按照一定的格式转换成时间的long类型的值
     *
     * @param timeStr       时间字符串
     * @param formatPattern 格式
     * @return 时间的long值
     */
    public static long parseTimeMillis(String timeStr, String formatPattern) {
        // Milliseconds since the epoch, with the string read in the device's default time zone by
        // parseDate.
        return parseDate(timeStr, formatPattern).getTime();
    }

    /**
     * 将时间中GMT的时区转换为本地的时区
     *
     * @param time          时间字符串
     * @param formatPattern 格式化字符串
     * @return 本地时区的时间字符串
     */
    public static String convertTimeZone(String time, String formatPattern) {
        String result = "";
        SimpleDateFormat localFormat = new SimpleDateFormat(formatPattern,
                Locale.getDefault());
        // The text is parsed as GMT and reformatted in the default zone: with pattern "HH:mm",
        // "08:00" becomes "16:00" on a GMT+8 device; a parse failure returns "".
        localFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = localFormat.parse(time);
            localFormat.setTimeZone(TimeZone.getDefault());
            result = localFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将时间字符串按照一定的格式转化为时间格式
     *
     * @param time          时间字符串
     * @param formatPattern 格式
     * @return 时间
     */
    public static Date parseDate(String time, String formatPattern) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
        // returns null when the text does not match the pattern.
        Date date = null;
        SimpleDateFormat localFormat = new SimpleDateFormat(formatPattern,
                Locale.getDefault());
        try {
            date = localFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 显示Toast
     *
     * @param ctx 上下文
     * @param txt 显示内容
     */
    public static void showToast(Context ctx, String txt) {
        try {
            // Cancelling first makes rapid calls replace the visible toast instead of queuing
            // behind it.
            if (null != currentToast) {
                currentToast.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The application context is used so the static field does not keep an Activity alive.
        currentToast = Toast.makeText(ctx.getApplicationContext(), txt,
                Toast.LENGTH_SHORT);
        currentToast.show();
    }

    /**
     * 判断用户是否处于屏蔽列表
     *
     * @param username im会话
     * @return true：屏蔽，false：没屏蔽
     */
    public static boolean isShielded(String username) {
        // A user counts as shielded only if some entry's name equals the username ignoring case
        // and that entry's level is non-zero; entries with level 0 are ignored.
        ArrayList<BAShield> shields = BAManager.getInstance().getShields();
        if (null == shields || 0 == shields.size()) {
            return false;
        }

        for (int i = 0; i < shields.size(); i++) {
            BAShield shield = shields.get(i);
            if (shield.getName().equalsIgnoreCase(username)
                    && shield.getLevel() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查应用程序前台状态 1-处于前台 2-处于后台 3-未知
     *
     * @param context 上下文
     * @param PackageName 包名
     * @return 应用程序状态
     */
    public static int checkForegroundState(Context context, String PackageName) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The first of up to 20 running tasks is treated as the foreground: 1 if the package tops
        // it, 2 if it tops any other listed task, 3 otherwise.
        List<ActivityManager.RunningTaskInfo> mRunningTaskInfo = mActivityManager
                .getRunningTasks(20);
        ActivityManager.RunningTaskInfo foregroundTaskInfo = mRunningTaskInfo.get(0);
        String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
        // 应用程序状态为处于前台
        if (foregroundTaskPackageName.equals(PackageName)) {
            return 1;
        } else {
            for (ActivityManager.RunningTaskInfo appProcess : mRunningTaskInfo) {
                if (appProcess.topActivity.getPackageName()
                        .equals(PackageName)) {
                    // 处于后台
                    return 2;
                }
            }
        }
        // 处于未知
        return 3;
    }

    /**
     * 获取当前登录服务器对应的服务器映射信息
     *
     * @return 映射信息，找不到时为null
     */
    public static JSONObject getServerMapInfo() {
        try {
            // servermapinfo is a JSON array; the first object whose "login_server" equals the
            // current login server is returned; a parse error or an object lacking that key ends
            // the scan and returns null.
            String serverMapStr = BAManager.getInstance().getLoginInfo().getValue("servermapinfo");
            JSONArray serverMapJsonArray = new JSONArray(serverMapStr);
            int arraysize = serverMapJsonArray.length();
            for (int i = 0; i < arraysize; i++) {
                JSONObject jsonObject = serverMapJsonArray.getJSONObject(i);
                if(jsonObject.getString("login_server").equals(BAManager.getInstance().getLoginInfo().getLoginServer())){
                    return jsonObject;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
