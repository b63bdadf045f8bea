/*
 * Reads a permission XML string into bit masks and a file size limit for the client. parseAceXml
 * walks every element named i, takes its s1 attribute as a key and its s2 attribute as a number,
 * and stores the number in the matching field. The getters then return those fields, and callers
 * test the masks against the flag constants below. The constant groups reuse the same low bits, so
 * a constant only has meaning against the mask of its own group.
 */
package com.bellelin.im.config;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BARolesAce {
    //基本面板权限
    public static final int ACE_BASE_DISABLE_BULLEN  =   0x01;           //禁用群公告
    public static final int ACE_BASE_DISABLE_MODIFYPASSWORD = 0x02;       //禁用修改密码
    public static final int ACE_BASE_ENABLE_P2P   =   0x04;               //启动P2P
    public static final int ACE_BASE_DISABLE_SHOWMSGOPENED = 0x08;        //消息盒子中不显示已经读取的消息。
    public static final int ACE_BASE_DISABLE_GROUPSHAREFILE = 0x10;       //禁用群内文件共享
    public static final int ACE_BASE_DISABLE_AUDIO   =  0x20;             //禁用语音输入
    public static final int ACE_BASE_DISABLE_AV   =   0x40;              // 禁用音视频会议。
    public static final int ACE_BASE_DISABLE_FRIEND  = 0x400;            // 禁用好友
    public static final int ACE_BASE_DISABLE_SORTBYSTATE   =   0x100;    //按状态分类，在线、离线、已接受申请、新申请。
    public static final int ACE_BASE_DISABLE_WATERMARK   =   0x200;      // 水印
    public static final int ACR_BASE_DISABLE_USERSECURITY   =  0x800;      // 禁用安全设置。

    //消息编辑面板
    public static final int ACE_MSG_DISABLE_SENDFILE       =   0x01;     //禁用发送文件
    public static final int ACE_MSG_DISABLE_SIGNALMSG   =   0x02;        //禁用发送信号
    public static final int ACE_MSG_DISABLE_AUDIO = 0x04;//禁用语音输入
    public static final int ACE_MSG_DISABLE_VIDEO = 0x08;//禁用视频输入
    public static final int ACE_MSG_DISABLE_REMOTE    =  0x10;   //禁用远程协助

    //用户信息编辑面板
    public static final int ACE_USERINFOEDIT_PROPTY    =   0x01; //禁用编辑属性（真实姓名、昵称、性别、证件、地址）
    public static final int ACE_USERINFOEDIT_POSITION = 0x02;       //禁用编辑职位/学科教研组
    public static final int ACE_USERINFOEDIT_NOTE   =   0x04;     //禁用编辑备注
    public static final int ACE_USERINFOEDIT_PIC   =   0x08;      //禁用编辑头像

    //用户信息显示面板
    public static final int ACE_USERINFOSHOW_MOBILE  =    0x01;           //显示手机
    public static final int ACE_USERINFOSHOW_OPHONE  =    0x02;           //显示办公电话
    public static final int ACE_USERINFOSHOW_EMAIL  =    0x04;            //显示电子邮件
    public static final int ACE_USERINFOSHOW_ROOMNUM  =    0x08;          //显示房间号

    /**
     * -1 is what callers get when the XML has no attach_size_limit entry.
     */
    private long fileSendLimit = -1;
    private int clientFlag;
    private int userInfoEditAce;
    private int userInfoShowAce;
    private int msgAce;

    /**
     * Fields are not reset first, so values from an earlier call remain for any key the new XML
     * leaves out; clientFlag is stored before parsing, even if parsing then throws.
     */
    public void parseAceXml(String aceXml,int clientFlag)throws XmlPullParserException, IOException{
        this.clientFlag = clientFlag;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parse = factory.newPullParser();
        parse.setInput(new StringReader(aceXml));
        int eventType = parse.getEventType();
        while(eventType != XmlPullParser.END_DOCUMENT){
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Only elements named i are read, at any depth; other tags and their
                    // attributes are skipped.
                    if(parse.getName().equals("i")){
                        String s1 = parse.getAttributeValue(null,"s1");
                        String s2 = parse.getAttributeValue(null,"s2");
                        // Only digit strings pass, so a value such as -5 or 0x10 leaves the field
                        // unchanged; for example s1="msg_ace" s2="5" sets msgAce to 5, the bits
                        // 0x01 and 0x04.
                        if (TextUtils.isDigitsOnly(s2)) {
                            // Keys are matched exactly and case-sensitively; any other s1 is
                            // ignored.
                            if(s1.equals("attach_size_limit")){
                                fileSendLimit = Long.valueOf(s2);
                            }else if(s1.equals("msg_ace")){
                                msgAce = Integer.valueOf(s2);
                            }else if (s1.equals("profile_edit")){
                                userInfoEditAce = Integer.valueOf(s2);
                            }else if(s1.equals("profile_view")){
                                userInfoShowAce = Integer.valueOf(s2);
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
            }
            // Advancing at the end of each pass lets the loop stop as soon as END_DOCUMENT is
            // reached.
            eventType = parse.next();
        }
    }

    /**
     * Returns the flag passed to the last parseAceXml call, or 0 before any call.
     */
    public int getClientFlag() {
        return clientFlag;
    }

    public long getFileSendLimit() {
        return fileSendLimit;
    }

    public int getMsgAce() {
        return msgAce;
    }

    public int getUserInfoEditAce() {
        return userInfoEditAce;
    }

    public int getUserInfoShowAce() {
        return userInfoShowAce;
    }
}
