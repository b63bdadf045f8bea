/*
 * Defines numeric command codes as public short constants and string sub codes for notices. At
 * class load it builds a reverse table from each short value to the name of its constant.
 * getCmdName reads that table to turn a code into a readable label, and falls back to an UNKNOWN
 * label with the hex value. The table is filled by reflection, so a newly added public short field
 * appears in it without any other change.
 */
package com.bellelin.basdk.utilites;

import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Every member is static, so nothing here depends on an instance.
 */
public class BACmdCode {

    /**
     * Each short constant is a code value and, through the reflection table below, also a key for
     * its own name. If two constants share one value, getCmdName can report only one of their
     * names.
     */
    public final static short CMD_PST = 0xe0;
    public final static short CMD_DTB = 0x02;
    /**
     * Values above 0xFF still fit in a short. The largest here is 0x410, well under 0x7FFF, the
     * highest value a short field can take from a hex literal without a cast.
     */
    public final static short CMD_GMR = 0x101;
    public final static short CMD_GSR = 0x1c0;
    public final static short CMD_HLG = 0x10;
    public final static short CMD_GSI = 0x77;
    public final static short CMD_LGN = 0x08;

    public static final short CMD_HOUT = 0x11;

    public static final short CMD_LBOUT = 0x0c;
    public static final short CMD_LOUT = 0x0d;
    public static final short CMD_OUT = 0x0b;
    public final static short CMD_SEL = 0x100;
    public final static short CMD_OGA = 0x102;
    public final static short CMD_OGUA = 0x103;
    public final static short CMD_GET_APP = 0x108;
    public final static short CMD_SVUC = 0x65;
    public final static short CMD_NCT = 0xa;
    public final static short CMD_SUC = 0x64;
    public final static short CMD_OAD = 0x70;
    public final static short CMD_GUC = 0xe1;
    public final static short CMD_AUC = 0x66;
    public final static short CMD_GOM = 0xc9;
    public final static short CMD_CVU = 0x73;
    public final static short CMD_CSU = 0x74;
    public final static short CMD_SUI = 0xce;
    public final static short CMD_GMU = 0xcc;
    public final static short CMD_SUP = 0xd0;
    public final static short CMD_PWD = 0xd1;
    public final static short CMD_GUP = 0xcf;
    public final static short CMD_GOI = 0xca;
    public final static short CMD_GOUI = 0xcb;
    public final static short CMD_GUI = 0xcd;
    public final static short CMD_GAO = 0xc8;
    public final static short CMD_CST = 0x301;
    public final static short CMD_ULS = 0x302;
    public final static short CMD_AUR = 0x1f5;

    /**
     * The leading zero in 0x0333 is only formatting; the value is 0x333.
     */
    public static final short CMD_INVITE_FRIEND_NOTICE = 0x0333;
    public static final short CMD_CGUS = 0x0304;
    public static final short CMD_CLG = 0x0303;
    public static final short CMD_SSB = 0x0300;
    public final static short CMD_DUC = 0xe3;
    public final static short CMD_GDT = 0x194;
    public final static short CMD_ACK = 0x25c;
    public final static short CMD_SMR = 0x25b;
    public final static short CMD_SMM = 0x25d;
    public final static short CMD_MRV = 0x25e;
    public static final short CMD_RCM = 0x25a;
    public static final short CMD_OLF = 0x258;
    public static final short CMD_MSG = 0x259;
    public static final short CMD_SREQ = 0x25f;
    public static final short CMD_SRET = 0x260;

    public static final short CMD_AV_MEETING = 0x0261;
    public static final short CMD_COLLECT = 0x262;
    public static final short CMD_GET_COLLECT = 0x263;
    public static final short CMD_DELETE_COLLECT = 0x264;

    public final static short CMD_GUT = 0x19a;
    public final static short CMD_GMF = 0x193;
    public final static short CMD_GSM = 0x199;
    public final static short CMD_GST = 0x196;
    public final static short CMD_GUL = 0x1f4;
    public final static short CMD_MVU = 0x1fa;
    public final static short CMD_RMU = 0x1f6;
    public final static short CMD_INVITE_FRIEND = 0x1fb;
    public final static short CMD_DEFRIEND = 0x1fd;
    public final static short CMD_DELETE_FRIEND = 0x1fe;
    public final static short CMD_RNG = 0x1f8;
    public final static short CMD_DLG = 0x1f9;
    public final static short CMD_GCT = 0x191;
    public final static short CMD_GET = 0x192;
    /**
     * The String constants are not command codes. field.getShort throws for them, so the static
     * block skips them and getCmdName never returns these names.
     */
    public final static String NTYTYPE_GROUP_NNC = "NNC";
    public final static String NTYTYPE_GROUP_NRO = "NRO";
    public final static String NTE_GROUP_EGC = "EGC";
    public final static String NTE_GROUP_ERA = "ERA";
    public final static String NTE_GROUP_EGM = "EGM";
    public final static String NTE_GROUP_EGT = "EGT";
    public final static String NTE_GROUP_EGF = "EGF";
    public final static String NTE_GROUP_EUA = "EUA";
    public final static String NTE_GROUP_NUA = "NUA";
    public final static String NTE_GROUP_NNN = "NNN";
    public final static String NTE_GROUP_NRA = "NRA";
    // sub command
    public static final String NOTICE_FRIEND_REG = "REG";

    public static final String NOTICE_FRIEND_RIG = "RIG";
    public static final String NOTICE_FRIEND_REM = "REM";

    public static final String NOTICE_FRIEND_NIVR = "NIVR";
    public static final String NOTICE_FRIEND_NIVU = "NIVU";
    public static final String NOTICE_FRIEND_MOV = "MOV";
    public static final String NOTICE_FRIEND_NPBU = "NPBU";
    public static final String NOTICE_FRIEND_PIVR = "PIVR";
    public static final String NOTICE_FRIEND_PIVU = "PIVU";
    public static final String NOTICE_FRIEND_PPBU = "PPBU";
    public static final String NOTICE_FRIEND_AUI = "AUI";
    public static final String NOTICE_FRIEND_NREM = "NREM";
    public static final String NOTICE_FRIEND_NEG = "NEG";

    public final static short CMD_GUO = 0x197;
    public final static short CMD_GLT = 0x190;
    public static final short CMD_GSC = 0x75;

    public static final short CMD_CCL = 0x71;
    public static final short CMD_SCL = 0x72;
    public final static short CMD_GRM = 0x1a4;
    public final static short CMD_GGM = 0x198;
    public final static short CMD_GRU = 0x1a2;
    public final static short CMD_GIU = 0x1a1;
    public final static short CMD_GMSG = 0x1a3;
    public final static short CMD_GSN = 0x19d;
    public final static short CMD_GSMF = 0x19b;
    public final static short CMD_GSMN = 0x1c8;
    public final static short CMD_GGMF = 0x19c;
    public final static short CMD_GGN = 0x19e;
    public final static short CMD_GLN = 0x19f;
    public final static short CMD_GLU = 0x1a0;
    public final static short CMD_RLG = 0x09;
    /**
     * Every NTE-prefixed code lies in the 0x320 to 0x339 range, which also holds
     * CMD_INVITE_FRIEND_NOTICE at 0x333; CMD_NTF_ORG sits just above it at 0x33f.
     */
    public final static short CMD_NTE_GOUI = 0x330;
    public final static short CMD_NTE_GNUSS = 0x331;
    public final static short CMD_NTE_GAO = 0x32f;
    public final static short CMD_GGI = 0x195;
    public final static short CMD_NTE_USERINFO = 0x326;
    public final static short CMD_NTE_MSG = 0x320;
    public final static short CMD_NTE_OPM = 0x321;
    public final static short CMD_NTE_NUSS = 0x322;
    public final static short CMD_NTE_PLATFORM_USERINFO = 0x327;
    public final static short CMD_NTE_PLATFORM_USERPWD = 0x328;

    public static final short CMD_NTF_ORG = 0x33f;

    public final static short CMD_NTE_GROUP = 0x323;
    public final static short CMD_NTE_GMSG = 0x324;
    public final static short CMD_GSSC = 0x76;
    public final static short CMD_SSI = 0x78;
    public static final short CMD_SOU = 0x79;
    public static final short CMD_SOUN = 0x7a;
    public static final short CMD_FUN = 0x280;
    public static final short CMD_NTE_FUN = 0x334;
    public static final short CMD_NTE_AV_BEGIN = 0x335;
    public static final short CMD_NTE_AV_SREQ = 0x0336;
    public static final short CMD_NTE_AV_SRET = 0x0337;
    public static final short CMD_NTE_AV_PLATFORM_RET = 0x338;
    public static final short CMD_CON = 0xe2;
    /**
     * CMD_NTE_AV_MEETING, CMD_NTE_COLLECT and CMD_NTE_DELETE_COLLECT all equal 0x339.
     * SparseArray.put in the static block keeps whichever of the three getFields returns last.
     * getFields returns fields in no fixed order, so getCmdName for 0x339 may give any of these
     * three names.
     */
    public static final short CMD_NTE_AV_MEETING = 0x339;
    public static final short CMD_NTE_COLLECT = 0x339;
    public static final short CMD_NTE_DELETE_COLLECT = 0x339;

    public static final short CMD_GUPC = 0x410;
    public static final short CMD_SWRT = 0x80;
    public static final short CMD_GACK = 0x1c1;
    public static final short CMD_NTE_OUT = 0x32a;
    public static final short CMD_NTE_POPM = 0x32b;
    public static final short CMD_NTE_PGOPM = 0x32c;
    public static final short CMD_NTE_SCF = 0x32d;
    public static final short CMD_NTE_SSCF = 0x32e;
    public static final short CMD_NTE_WRT = 0x325;
    public static final short CMD_PMSG = 0x384;
    public static final short CMD_PNMSG = 0x385;

    /**
     * CMD_FUPLOAD through CMD_FINFO take the consecutive values 0x270 to 0x276.
     */
    public static final short CMD_FUPLOAD = 0x270;
    public static final short CMD_FDATA = 0x271;
    public static final short CMD_FGET = 0x272;
    public static final short CMD_FSTART = 0x273;
    public static final short CMD_FOK = 0x274;
    public static final short CMD_FCANCEL = 0x275;
    public static final short CMD_FINFO = 0x276;

    public static final short CMD_GET_MESSAGE_CODE = 0x20;
    public static final short CMD_SLGA = 0x10a;
    public static final short CMD_CGR = 0x1f7;
    public static final short CMD_ALLOW_OR_REFUSE_INVITE = 0x1fc;
    /**
     * Maps a code value to its field name; it is filled once by the static block and only read
     * afterwards. It must be declared above the static block because static initializers run in
     * textual order. If it were declared below, the block would see a null map and its puts would
     * throw into the empty catch. The field initializer would then assign an empty map.
     */
    private static SparseArray<String> cmdMap = new SparseArray<String>();
    static {
        // map every public short constant's value to its field name; non-short fields are skipped
        Field[] fields = BACmdCode.class.getFields();
        // getFields returns only public fields, so the private cmdMap is never visited.
        for (Field field : fields) {
            try {
                // getShort throws IllegalArgumentException for the String constants, and the empty
                // catch swallows it. The null target is accepted because every field is static.
                short value = field.getShort(null);
                String name = field.getName();
                // A later field with the same value overwrites the name stored earlier.
                cmdMap.put(value, name);
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Get readable cmd name for the given cmd.
     * 
     * @param cmd
     *            the cmd code of the cmd
     * @return A string for the name of the cmd, or "UNKNOWN 0x????" for cmd
     *         not found.
     */
    public static String getCmdName(short cmd) {
        // SparseArray.get returns null for a missing key, and TextUtils.isEmpty treats null as
        // empty. For example, getCmdName((short) 0x25c) returns CMD_ACK.
        String name = cmdMap.get(cmd);
        if (TextUtils.isEmpty(name)) {
            // Integer.toHexString widens the short with sign extension. An unknown 0x1ff gives
            // UNKNOWN 0x1FF, while a negative code such as (short) 0x8000 gives UNKNOWN
            // 0xFFFF8000.
            name = "UNKNOWN 0x" + Integer.toHexString(cmd).toUpperCase(Locale.getDefault());
        }
        return name;
    }
}
