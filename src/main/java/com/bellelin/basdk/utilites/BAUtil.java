/*
 * Static helpers that build per-user database names and random IDs, pick a free or
 * content-identical file path by comparing MD5 digests, check network and task state, fill URL
 * placeholders from the current login info, and write user data as XML. They also save streams to
 * files, turn a formatted message or collected item into attachment records, convert date strings,
 * show one toast at a time, and look up group shield and server map entries. Both MD5 helpers use
 * one shared digest and are synchronized on the class. autoRename calls getFileMd5 for every
 * existing candidate path. The login-based helpers read the BAIM singleton, so they assume a login
 * has been recorded.
 */
package com.bellelin.basdk.utilites;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.btf.IMBTFAT;
import com.bellelin.basdk.btf.IMBTFApp;
import com.bellelin.basdk.btf.IMBTFCustom;
import com.bellelin.basdk.btf.IMBTFFile;
import com.bellelin.basdk.btf.IMBTFItem;
import com.bellelin.basdk.btf.IMBTFLoc;
import com.bellelin.basdk.btf.IMBTFManager;
import com.bellelin.basdk.btf.IMBTFSharp;
import com.bellelin.basdk.btf.IMBTFText;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAShield;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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

public class BAUtil {

    public static final String TAG = "BAUtil";

    public static final String LOGIN_SERVER = "login_server";
    public static final String WEB_SERVER = "web_server";
    public static final String MEDIA_SERVER = "media_server";
    public static final String FILE_SERVER = "file_server";

    /**
     * Upper-case digits, used only by toHexString, so getFileMd5 returns upper-case hex.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    /**
     * One shared digest for all callers; the digest methods are synchronized and reset it before
     * use. If MD5 is unavailable it stays null and the digest methods throw.
     */
    private static MessageDigest md5 = null;
    static {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * The last toast shown, kept so the next showToast can cancel it.
     */
    private static Toast toast = null;

    /**
     * 程 序在前台运行
     */
    public static final int IS_RUN_IN_FOREGROUND = 1;

    /**
     * 程 序在后台运行
     */
    public static final int IS_RUN_IN_BACKGROUND = 2;

    /**
     * 程 序不在任务栈中
     */
    public static final int NOT_IN_TASK = 3;

    /**
     * Joins the parts in order, so user 12, account bob and ssid 77 give im_db_12_bob_77.db; a
     * null part appears as the text null.
     */
    public static String createDBName(String userID, String userAccount, String ssid) {
        return "im_db_" + userID + "_" + userAccount + "_" + ssid + ".db";
    }

    /**
     * 产生UUID
     * 
     * @return 字符串
     */
    public static String newGuid() {
        // Converts the random UUID to upper case using the default locale.
        return UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
    }

    /**
     * Returns a path that either does not exist yet or already holds a file whose MD5 equals md5,
     * so identical content reuses the existing file. With an extension, the counter goes before
     * it: a.txt, a[1].txt, a[2].txt. Without one, or when the path is a directory, the counter
     * goes at the end, as dir, dir[1].
     */
    public static String autoRename(String path, String md5) {
        String tmpPath = path;
        int index = tmpPath.lastIndexOf(".");
        File file = new File(tmpPath);

        // Only a dot after the last separator counts, so "dir.x/file" is treated as having no
        // extension.
        if (index != -1 && index > tmpPath.lastIndexOf('/') && !file.isDirectory()) {
            String pathPre = tmpPath.substring(0, index);
            String ext = tmpPath.substring(index);
            int i = 0;
            while (file.exists()) {
                String reMd5 = BAUtil.getFileMd5(file.getAbsolutePath());
                // A matching digest ends the search and keeps this existing name.
                if (reMd5.equals(md5)) {
                    break;
                }
                i++;
                tmpPath = pathPre + "[" + i + "]" + ext;
                file = new File(tmpPath);
            }
        } else {
            int i = 0;
            while (file.exists()) {
                if (!file.isDirectory()) {
                    String reMd5 = BAUtil.getFileMd5(file.getAbsolutePath());
                    if (reMd5.equals(md5)) {
                        // Returns the matching path, without the trailing slash added below.
                        return tmpPath;
                    }
                }
                i++;
                // The counter is added to the original path each time, so candidates are x[1],
                // x[2] and never x[1][2].
                tmpPath = path + "[" + i + "]";
                file = new File(tmpPath);
            }
            // The loop only exits on a name that does not exist, so a new name comes back with a
            // trailing slash, such as dir[2]/.
            tmpPath = file.getPath() + "/";

        }
        return tmpPath;
    }

    /**
     * 检 查当前手机网络是否可用
     *
     * @param context Context
     * @return 可用返回true，不可用返回false
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;

        try {
            ConnectivityManager mgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = mgr.getActiveNetworkInfo();
            // A connected active network is enough. Otherwise the Ethernet network is checked, but
            // only when an active network object exists at all.
            if (info != null && info.isConnected()) {
                result = true;
            } else if (info != null) {
                NetworkInfo info2 = mgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

                if (info2 != null && info2.isConnected()) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // Any exception, such as the service being unavailable, leaves the result false.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Replaces each bracketed placeholder in url with a value from the login info and [update]
     * with temp; [type] always becomes 1. For example, a[uid]b[update] with uid 42 and temp 7
     * gives a42b7. Without login info the result is an empty string, not the url.
     */
    public static String replaceTempParams(String url, String temp) {
        if (BAIM.getInstance().getLoginInfo() == null) {
            return "";
        }
        final String authen = BAIM.getInstance().getLoginInfo().getAuthen();
        final String appID = BAIM.getInstance().getLoginInfo().getConfig("appid");
        final String ssid = BAIM.getInstance().getLoginInfo().getSSID();
        final String uid = BAIM.getInstance().getLoginInfo().getUserID();
        final String uname = BAIM.getInstance().getLoginInfo().getUserName();

        url = url.replace("[authen]", authen).replace("[appid]", appID).replace("[ssid]", ssid)
                .replace("[uid]", uid).replace("[uname]", uname).replace("[update]", temp)
                .replace("[type]", "1");
        return url;
    }

    public static String replaceEmialUrlParams(String url) {
        // Reads the login info without checking it for null; only [webserver] is replaced.
        String webserver = BAIM.getInstance().getLoginInfo().getConfig("webserver");
        url = url.replace("[webserver]", webserver);
        return url;
    }

    /**
     * 将用户资料拼装成成xml
     */
    public static String createUserInfoXml(Map<String, String> map) {
        // Produces <u> holding one <i s1="KEY"> element per map entry, with the value in a CDATA
        // section, in the map's iteration order. No XML declaration is written, since
        // startDocument is never called. An IOException gives an empty string.
        String result = "";
        XmlSerializer xmlS = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String name = null;
        try {
            name = "";
            xmlS.setOutput(writer);
            xmlS.startTag(name, "u");

            String key;
            String value;
            for (Map.Entry<String, String> it : map.entrySet()) {
                key = it.getKey();
                value = it.getValue();

                if (key.equals("BIRTHDAY")) {
                    // Appends three zeros to the text, so a BIRTHDAY of 1234 is written as
                    // 1234000.
                    value += "000";
                }
    
                xmlS.startTag(name, "i");
                xmlS.attribute(name, "s1", key);
                xmlS.cdsect(value);
                xmlS.endTag(name, "i");
            }

            xmlS.endTag(name, "u");
            xmlS.endDocument();
            result = writer.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces any existing file at outPath with the stream's bytes, copied in 10 KB chunks, and
     * closes inputStream in every case. Returns false if creating, reading or writing fails. The
     * parent directory must already exist, because it is not created here.
     */
    public static boolean saveFile(InputStream inputStream,
            String outPath) {
        Log.e(TAG, "saveFile path = " + outPath);

        File file = new File(outPath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        InputStream inputs = inputStream;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[10 * 1024];
            int length = -1;
            while ((length = inputs.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }            
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                inputs.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 对传入的字符串进行MD5运算
     * 
     * @param str
     * @return
     */
    public static synchronized String getMd5(String str) {
        String md5Str = "";
        // The digest is shared, so it is reset to drop any state left by an earlier caller.
        md5.reset();
        byte[] digestBytesArray = md5.digest(str.getBytes());
        StringBuilder sb = new StringBuilder(40);
        for (byte bt : digestBytesArray) {
            if ((bt & 0xff) >> 4 == 0) {
                sb.append("0").append(Integer.toHexString(bt & 0xff));
            } else {
                sb.append(Integer.toHexString(bt & 0xff));
            }
        }
        md5Str = sb.toString();
        return md5Str;
    }

    /**
     * 读取文件，并对文件进行MD5运算
     * 
     * @param filename
     * @return
     */
    public static synchronized String getFileMd5(String filename) {
        String md5Str = "";
        InputStream fis = null;
        byte[] buffer = new byte[8192];
        int numRead = 0;
        try {
            fis = new FileInputStream(filename);

            // The shared instance is reset first so partial data from an earlier failed read
            // does not prefix this digest.
            md5.reset();
            // read returns -1 at the end of the file, which ends the loop.
            while ((numRead = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }
            md5Str = toHexString(md5.digest());

        } catch (Exception e) {
            md5Str = "";
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    BALog.e(TAG, "", e);
                }
            }
        }
        return md5Str;
    }

    /**
     * Writes two digits per byte, high nibble first: 0x3C gives 3C and 0x05 gives 05.
     */
    private static String toHexString(byte[] b) {

        StringBuilder sb = new StringBuilder(b.length * 2);

        for (int i = 0; i < b.length; i++) {

            // Masking before the shift keeps the index within 0 to 15 even for negative bytes, so
            // (byte)0xF1 yields F and then 1.
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);

            sb.append(HEX_DIGITS[b[i] & 0xf]); // low

        }

        return sb.toString();

    }

    /**
     * 转换消息成附件顺带转换格式
     * 
     * @param msg
     * @return
     */
    public static List<BAAttach> parseAttachFromMsg(BAMessage msg) {
        List<BAAttach> list = new ArrayList<BAAttach>();
        IMBTFManager ma = new IMBTFManager(msg.getBody());
        List<IMBTFItem> infos = ma.getItemList();

        for (IMBTFItem item : infos) {
            BAAttach attach = new BAAttach();
            attach.setMsgID(msg.getId());
            attach.setMsgType(msg.getType());
            if (item instanceof IMBTFText) {
                IMBTFText text = (IMBTFText)item;
                attach.setType(10003);
                attach.setName(text.getContent());
                list.add(attach);

            } else if (item instanceof IMBTFFile) {
                IMBTFFile file = (IMBTFFile)item;
                attach.setType(file.getType());
                attach.setFsHost(file.getFsHost());
                attach.setSize(file.getSize());
                // 发出的消息附件为发送中，否则为等待
                if (msg.getDirection() == 1) {
                    attach.setStatus(4);
                } else {
                    attach.setStatus(0);
                }
                String fileInfos = file.getFileInfos();
                if (fileInfos == null) {
                    continue;
                }
                // Only the first two fields are used, so a.jpg;F12;x gives name a.jpg and id F12.
                // A single field, as in a.jpg; (split drops the trailing empty field), leaves the
                // file item out of the list.
                String[] infoList = fileInfos.split(";");
                if (infoList.length < 2) {
                    continue;
                }
                attach.setName(infoList[0]);
                attach.setId(infoList[1]);
                list.add(attach);
            } else if (item instanceof IMBTFAT) {
                IMBTFAT at = (IMBTFAT)item;
                attach.setType(10001);
                attach.setName(at.getContent());
                list.add(attach);

            } else if (item instanceof IMBTFSharp) {
                IMBTFSharp sharp = (IMBTFSharp)item;
                attach.setType(10002);
                attach.setName(sharp.getContent());
                list.add(attach);

            } else if (item instanceof IMBTFLoc) {
                IMBTFLoc loc = (IMBTFLoc)item;
                attach.setType(5);
                attach.setName(loc.getContent());
                list.add(attach);

            } else if (item instanceof IMBTFApp) {
                IMBTFApp app = (IMBTFApp)item;
                attach.setType(6);
                // App items keep the title as the name and the content as extra data.
                attach.setName(app.getTitle());
                attach.setExtraData(app.getContent());
                list.add(attach);

            } else if (item instanceof IMBTFCustom) {
                IMBTFCustom cus = (IMBTFCustom)item;
                attach.setType(7);
                attach.setName(cus.getContent());
                list.add(attach);
            }
        }
        return list;
    }

    /**
     * 转换消息成附件顺带转换格式
     * 
     * @param msg
     * @return
     */
    public static List<BAAttach> parseAttachFromMsg(BACollect msg) {
        List<BAAttach> list = new ArrayList<BAAttach>();
        IMBTFManager ma = new IMBTFManager(msg.getContent());
        List<IMBTFItem> infos = ma.getItemList();
        for (IMBTFItem item : infos) {
            BAAttach attach = new BAAttach();
            attach.setMsgID(msg.getId());
            // 收藏消息类型
            attach.setMsgType(100);

            if (item instanceof IMBTFText) {
                IMBTFText text = (IMBTFText)item;
                attach.setType(10003);
                attach.setName(text.getContent());
                list.add(attach);
            } else if (item instanceof IMBTFFile) {
                IMBTFFile file = (IMBTFFile)item;
                attach.setType(file.getType());
                attach.setFsHost(file.getFsHost());
                attach.setSize(file.getSize());
                attach.setStatus(0);
                String fileInfos = file.getFileInfos();
                if (fileInfos == null) {
                    continue;
                }
                String[] infoList = fileInfos.split(";");
                if (infoList.length < 2) {
                    continue;
                }
                attach.setName(infoList[0]);
                attach.setId(infoList[1]);
                list.add(attach);
            } else if (item instanceof IMBTFAT) {
                IMBTFAT at = (IMBTFAT)item;
                attach.setType(10001);
                attach.setName(at.getContent());
                list.add(attach);
            } else if (item instanceof IMBTFSharp) {
                IMBTFSharp s = (IMBTFSharp)item;
                attach.setType(10002);
                attach.setName(s.getContent());
                list.add(attach);
            } else if (item instanceof IMBTFLoc) {
                IMBTFLoc loc = (IMBTFLoc)item;
                attach.setType(5);
                attach.setName(loc.getContent());
                list.add(attach);
            } else if (item instanceof IMBTFApp) {
                IMBTFApp app = (IMBTFApp)item;
                attach.setType(6);
                attach.setName(app.getTitle());
                attach.setExtraData(app.getContent());
                list.add(attach);
            }
        }
        return list;
    }

    /**
     * Milliseconds since the epoch for dateStr, read with pattern model in the default time zone.
     */
    public static long strDateToLong(String dateStr, String model) {
        Date d = stringToDate(dateStr, model);
        // stringToDate returns null when the string does not parse; that gives 0.
        long longDate = null == d ? 0 : d.getTime();
        return longDate;
    }

    /**
     * Reads gmt as a GMT time using pattern model and formats the same instant with that pattern
     * in the device time zone. For example, 10:00 with pattern HH:mm becomes 18:00 in a GMT+8
     * zone. Returns an empty string if gmt does not parse.
     */
    public static String gmt2local(String gmt, String model) {
        String strLocalTime = "";
        SimpleDateFormat format = new SimpleDateFormat(model, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            Date gmtDate = format.parse(gmt);
            // The zone is switched only after parsing, so the same formatter reads in GMT and
            // writes in local time.
            format.setTimeZone(TimeZone.getDefault());
            strLocalTime = format.format(gmtDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strLocalTime;
    }

    public static long gmt2localLong(String dateStr, String model) {
        // The local string is parsed back in the default zone, so for a pattern with full date and
        // time fields the result is the instant of the GMT input. An unparseable input gives an
        // empty string, which then gives 0.
        String time = gmt2local(dateStr, model);
        return strDateToLong(time, model);
    }

    /**
     * Parses with the default locale and time zone; returns null when the text does not match
     * model.
     */
    public static Date stringToDate(String dateStr, String model) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(model, Locale.getDefault());
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Cancels the previous toast first, so only the latest message is on screen. The new toast is
     * built on the application context, so the static field does not refer to the caller's
     * context.
     */
    public static void showToast(Context context, String content) {
        try {
            if (toast != null) {
                toast.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Same as the String version, but content is a string resource id.
     */
    public static void showToast(Context context, int content) {
        try {
            if (toast != null) {
                toast.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns true only when an entry's group id matches groupID ignoring case and its shield flag
     * is non-zero. A match with flag 0 does not end the search, so a later duplicate entry can
     * still return true.
     */
    public static boolean isGroupShield(String groupID) {
        ArrayList<BAShield> list = BAIM.getInstance().getShield();
        if (null == list || 0 == list.size()) {
            return false;
        }

        BAShield shield = null;
        for (int i = 0; i < list.size(); i++) {
            shield = list.get(i);
            if (shield.getGroupId().equalsIgnoreCase(groupID)) {
                if (0 != shield.getIsSheild()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取本应用程序的状态，前台，后台或不在任务栈中
     * 
     * @param context
     *            Context
     * @param packname
     *            包名
     * @return 本应用程序的状态
     */
    public static int getAppSatus(Context context, String packname) {
        // Returns foreground when packname owns the top activity of the first task, background
        // when it owns the top activity of any of the other listed tasks, and otherwise
        // NOT_IN_TASK.
        ActivityManager am = (ActivityManager)context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // Only the first 20 tasks are checked; an empty list gives NOT_IN_TASK.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
        // 判断程序是否在栈顶
        if (!list.isEmpty() && list.get(0).topActivity.getPackageName().equals(packname)) {

            return IS_RUN_IN_FOREGROUND;
        } else {
            // 判断程序是否在栈里
            for (ActivityManager.RunningTaskInfo taskInfo : list) {
                if (taskInfo.topActivity.getPackageName().equals(packname)) {
                    return IS_RUN_IN_BACKGROUND;
                }
            }
            return NOT_IN_TASK;

        }
    }

    /**
     * Lower-cases only upper-case characters and keeps all others, so AbC-1 becomes abc-1; null
     * gives an empty string.
     */
    public static String exChange(String str) {
        StringBuffer sb = new StringBuffer();
        if (str != null) {
            char c;
            for (int i = 0; i < str.length(); i++) {
                c = str.charAt(i);
                if (Character.isUpperCase(c)) {
                    sb.append(Character.toLowerCase(c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 从servermapinfo配置中查找与当前登录服务器对应的条目
     * 
     * @return 找到的条目，未找到返回null
     */
    public static JSONObject getServerMapInfo() {
        JSONObject result = null;
        try {
            String json = BAIM.getInstance().getLoginInfo().getConfig("servermapinfo");
            JSONArray ja = new JSONArray(json);
            int i = ja.length();
            for (int j = 0; j < i; j++) {
                JSONObject obj = ja.getJSONObject(j);
                String server = obj.getString("login_server");
                if (server.equals(BAIM.getInstance().getLoginInfo().getLoginServer())) {
                    result = obj;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
