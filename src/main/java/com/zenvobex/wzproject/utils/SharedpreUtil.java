/*
 * Stores small values in SharedPreferences and reads them back with fixed defaults. A login flag
 * shares the "wz" preferences file with any key written through putBoolean, while each user field
 * has a preferences file and key pair of its own, and a missing string reads as "" and a missing
 * int as 0. Every write uses commit, so the value is on disk before the call returns. saveObject
 * serializes any object with Java serialization, encodes the bytes as uppercase hex through
 * bytesToHexString and stores the text; readObject decodes it with StringToBytes and deserializes
 * it, returning null when the key is missing or any step fails.
 */
package com.zenvobex.wzproject.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedpreUtil {
    /**
     * Key shared by is_Login and setFrist inside the "wz" preferences file.
     */
    public static final String IS_LOGION = "isLogin";

    /**
     * Defaults to true when nothing is stored, so it reads true until setFrist (or putBoolean with
     * this key) has written false.
     */
    public static boolean is_Login(Context mContext){
        return getBoolean(mContext,IS_LOGION,true);
    }
    public static void setFrist(Context mcontext){
        putBoolean(mcontext,IS_LOGION,false);
    }
    /**
     * save config info
     */
    public static void putBoolean(Context context, String key, Boolean value)
    {
        // commit writes synchronously and returns a success flag that is ignored here; value is
        // unboxed, so it must not be null.
        SharedPreferences.Editor editor = context.getSharedPreferences("wz", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Boolean getBoolean(Context context, String strKey, Boolean strDefault)
    {
        // strDefault is unboxed by getBoolean, so it must be non-null; the stored value is boxed
        // back into the returned Boolean.
        SharedPreferences sharedPreferences = context.getSharedPreferences("wz", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(strKey, strDefault);
    }

    /*用户登录参数*/
    public static void saveUserId(Context context,String userid) {
        // The id lives under "userid" in "prefs_name"; getUserId returns "" when nothing was
        // saved, so an unset id and an empty one look the same.
        SharedPreferences settings = context.getSharedPreferences("prefs_name",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("userid",userid);
        editor.commit ();
    }
    public static String getUserId(Context con) {
        SharedPreferences settings = con.getSharedPreferences("prefs_name",Context.MODE_PRIVATE);
        return settings.getString("userid","");
    }

    public static void savePassword(Context context,String password) {
        // The password is kept as given under "userPassword" in "prefs_password"; getPassword
        // reads "" when unset.
        SharedPreferences settings = context.getSharedPreferences("prefs_password",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("userPassword",password);
        editor.commit ();
    }

    public static String getPassword(Context con)
    {
        SharedPreferences settings = con.getSharedPreferences ("prefs_password", Context.MODE_PRIVATE);
        return settings.getString("userPassword", "");
    }

    public static void saveAcount(Context context,String account) {
        // Account text under "userAcount" in "prefs_acount"; the spellings must match exactly
        // between save and get.
        SharedPreferences settings = context.getSharedPreferences("prefs_acount",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit ();
        editor.putString("userAcount",account);
        editor.commit ();
    }

    public static String getAcount(Context con) {
        SharedPreferences settings = con.getSharedPreferences ("prefs_acount", Context.MODE_PRIVATE);
        return settings.getString("userAcount", "");
    }

    public static void saveSessionId(Context context,String sessionId) {
        // Session value under "session" in "prefs_session"; saving a new value overwrites the
        // previous one.
        SharedPreferences settings = context.getSharedPreferences("prefs_session",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit ();
        editor.putString("session",sessionId);
        editor.commit ();
    }
    public static String getSessionId(Context con) {
        SharedPreferences settings = con.getSharedPreferences ("prefs_session", Context.MODE_PRIVATE);
        return settings.getString("session", "");
    }

    public static void saveUserName(Context context,String username) {
        // Display name under "userName" in "prefs_username".
        SharedPreferences settings = context.getSharedPreferences("prefs_username",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("userName",username);
        editor.commit ();
    }
    public static String getUserName(Context con) {
        SharedPreferences settings = con.getSharedPreferences ("prefs_username", Context.MODE_PRIVATE);
        return settings.getString("userName", "");
    }

    public static void saveUserTel(Context context,String tel) {
        // Phone text under "tel" in "prefs_tel".
        SharedPreferences settings = context.getSharedPreferences ("prefs_tel", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("tel",tel);
        editor.commit();
    }

    public static String getUserTel(Context con) {
        SharedPreferences settings = con.getSharedPreferences("prefs_tel", Context.MODE_PRIVATE);
        return settings.getString("tel", "");
    }

    public static void saveUserRead(Context context,String read) {
        // The read, read1 and read2 files each hold one string under read_key, read_key1 and
        // read_key2, so the three values never overwrite one another.
        SharedPreferences settings = context.getSharedPreferences ("read", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("read_key",read);
        editor.commit();
    }

    public static String getUserRead(Context con) {
        SharedPreferences settings = con.getSharedPreferences("read", Context.MODE_PRIVATE);
        return settings.getString("read_key", "");
    }

    public static void saveUserAllIncome(Context context,String read) {
        SharedPreferences settings = context.getSharedPreferences ("read1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("read_key1",read);
        editor.commit();
    }

    public static String getUserAllIncome(Context con) {
        SharedPreferences settings = con.getSharedPreferences("read1", Context.MODE_PRIVATE);
        return settings.getString("read_key1", "");
    }

    public static void saveUserAllSend(Context context,String read) {
        SharedPreferences settings = context.getSharedPreferences ("read2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("read_key2",read);
        editor.commit();
    }

    public static String getUserAllSend(Context con) {
        SharedPreferences settings = con.getSharedPreferences("read2", Context.MODE_PRIVATE);
        return settings.getString("read_key2", "");
    }

    public static void saveIsLeaderDate(Context context,int flag) {
        // Int under "getFlag" in "flag"; getAIsLeaderDate returns 0 when unset, so 0 cannot be
        // told apart from never saved.
        SharedPreferences settings = context.getSharedPreferences("flag",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("getFlag",flag);
        editor.commit();
    }

    public static int getAIsLeaderDate(Context con) {
        SharedPreferences settings = con.getSharedPreferences("flag", Context.MODE_PRIVATE);
        return settings.getInt("getFlag", 0);
    }

    /**
     * 保存obj对象
     */
    public static void saveObject(Context con, String key, Object obj) {
        // obj and everything it references must be Serializable, otherwise writeObject throws
        // NotSerializableException, an IOException caught below, and the stored value is left as
        // it was.
        try {
            SharedPreferences sharedata = con.getSharedPreferences("FILE_NAME",
                    Context.MODE_PRIVATE);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            os.writeObject(obj);
            // Hex doubles the length: each serialized byte becomes two characters.
            String bytesToHexString = bytesToHexString(bos.toByteArray());
            sharedata.edit().putString(key, bytesToHexString).commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }
    /**
     * Null input yields null and an empty array yields "", so callers see the two cases
     * differently.
     */
    public static String bytesToHexString(byte[] src) {
        String s = null;
        if (src == null) {
            return s;
        }
        if (src.length == 0) {
            return "";
        }
        // The capacity is only a starting size; the buffer grows to the two characters per byte it
        // needs.
        StringBuffer stringBuffer = new StringBuffer ( src.length );
        for ( int i = 0; i < src.length; i++ ) {

            // Masking with 0xFF makes the byte unsigned: byte -1 gives 255, which becomes "ff" and
            // then "FF", and byte 10 gives "a", padded to "0A".
            String sTemp = Integer.toHexString(src[i] & 0xFF);

            if (sTemp.length() < 2) {
                // pad single hex digits with a leading zero
                stringBuffer.append ( 0 );
            }
            stringBuffer.append ( sTemp.toUpperCase() );
        }
        s = stringBuffer.toString ();
        return s;
    }


    /**
     * 获取保存的Obj对象
     */
    public static Object readObject(Context con, String key) {
        // Stays null when the key is missing, the stored text is empty, or any exception below is
        // caught.
        Object o = null;
        try {
            // Mode 0 is the value of MODE_PRIVATE and the file name matches the one saveObject
            // writes, so both methods use the same preferences file.
            SharedPreferences sharedata = con.getSharedPreferences("FILE_NAME",
                    0);
            if (sharedata.contains(key)) {
                String string = sharedata.getString(key, "");
                if (!TextUtils.isEmpty(string)) {
                    byte[] stringToBytes = StringToBytes(string);
                    ByteArrayInputStream bis = new ByteArrayInputStream(
                            stringToBytes);
                    ObjectInputStream is = new ObjectInputStream(bis);
                    // Deserialization needs the same class to be present; a class that has been
                    // removed raises ClassNotFoundException, and an incompatible change raises
                    // InvalidClassException, an IOException; both end with null.
                    o = is.readObject();
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Inverse of bytesToHexString; returns null for odd-length text or any character outside 0-9
     * and A-F.
     */
    public static byte[] StringToBytes(String data) {
        // Upper-casing lets lowercase hex through, and trimming drops surrounding whitespace
        // before the length check.
        String hexString = data.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];

        for (int i = 0; i < hexString.length(); i++) {
            int int_ch;

            char hex_char1 = hexString.charAt(i);
            int int_ch1;
            // '0' is code 48, so a digit's value is c - 48; 'A' is 65, so c - 55 maps A to 10
            // through F to 15; the first character of a pair is the high nibble, hence the factor
            // 16.
            if (hex_char1 >= '0' && hex_char1 <= '9')

                int_ch1 = (hex_char1 - 48) * 16;

            else if (hex_char1 >= 'A' && hex_char1 <= 'F')
                int_ch1 = (hex_char1 - 55) * 16;

            else
                return null;
            char hex_char2;
            int int_ch2;

            // Advancing here consumes the pair's second character; the loop's own increment then
            // moves to the next pair.
            i++;

            hex_char2 = hexString.charAt(i);

            if (hex_char2 >= '0' && hex_char2 <= '9')

                int_ch2 = hex_char2 - 48;

            else if (hex_char2 >= 'A' && hex_char2 <= 'F')
                int_ch2 = hex_char2 - 55;

            else
                return null;

            // For "7F": 7*16 + 15 = 127; for "FF": 255, which the byte cast turns into -1.
            int_ch = int_ch1 + int_ch2;

            // i is odd at this point, so i / 2 gives the pair index: i = 1 writes slot 0 and i = 3
            // writes slot 1.
            retData[i / 2] = (byte) int_ch;
        }
        return retData;
    }
}
