/*
 * Describes one chat message, with sender and receiver ids, body, attachments, timestamps and a
 * status, plus constants for flag bits, status values, message types and direction. Dates are kept
 * in milliseconds, and the date getters return seconds on request. The object travels between
 * components as a Parcelable, and writeToParcel and the Parcel constructor share one field order
 * that includes the time field inherited from BAMessageBase.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BAMessage extends BAMessageBase implements Parcelable{
	/**
	 * Each nonzero MSGFLAG_ constant below is a single distinct bit, so several combine with OR
	 * and are tested with AND. For example, MSGFLAG_SERVER_NOSAVE | MSGFLAG_SEND_AT_ONCE is 0x11,
	 * and (flag & MSGFLAG_SEND_AT_ONCE) != 0 detects the second flag.
	 */
	public static final String TAG = "BAMessage";
	/**
	 * 没有任何属性
	 */
	public static final int MSGFLAG_NORMAL = 0;
	/**
	 * 服务器不保存
	 */
	public static final int MSGFLAG_SERVER_NOSAVE = 1;
	/**
	 * 客户端不保存
	 */
	public static final int MSGFLAG_CLIENT_NOSAVE = 2;
	/**
	 * 对方自动打开
	 */
	public static final int MSGFLAG_NOAUTO_IOPEN = 4;
	/**
	 * 对方自动打开并悄悄收
	 */
	public static final int MSGFLAG_NOAUTO_IOPEN_QUITE = 8;
	/**
	 * 需要强制弹出对方消息提醒窗口
	 */
	public static final int MSGFLAG_FORCE_POPUPTIP = 0x20;
	/**
	 * 发送消息时不从队列中缓冲发送周期到0秒再发而是立即发送
	 */
	public static final int MSGFLAG_SEND_AT_ONCE = 0x10;
	/**
	 * 本地消息
	 */
	public static final int MSGFLAG_LOCAL_MSG = 0x40;
	/**
	 * 不需要进行服务器接收回执
	 */
	public static final int MSGFLAG_NORECCHECK = 0x80;
	/**
	 * 此消息只发给在线用户
	 */
	public static final int MSGFLAG_SENDONLY_ONLINE = 0x400;
	/**
	 * 不需要自动打开通知
	 */
	public static final int MSGFLAG_NO_OPENNTY = 0x200;

	/**
	 * 附件的显示
	 */
	public static final int MSGFLAG_SHOWATTACH = 0x40000;
	/**
	 * 消息需要回执
	 */
	public static final int MSGFLAG_CONFIRM = 0x20000;

	/**
	 * 发送至web
	 */
	public static final int MSGFLAG_SENDTO_WEB = 0x10000;

	/**
	 * 再次编辑消息
	 */
	public static final int MSGFLAG_RESERTBUTTON = 0x800;

	/**
	 * 设置为态度选项用
	 */
	public static final int MSGFLAG_ATTITUDESET = 0x1000;

	/**
	 * 录音
	 */
	public static final int MSGFLAG_RECORD_VOICE = 0x2000;

	/**
	 * 读后显示
	 */
	public static final int MSGFLAG_SHOWON_READDLG = 0x4000;

	/**
	 * 消息到达立刻收下
	 */
	public static final int MSGFLAG_SHOW_ATONCE = 0x8000;
	
	/**
	 * Status codes 0 to 7 are plain values, not bits; status holds one at a time, so compare it
	 * with ==.
	 */
	public static final int MSG_STATUS_DEFAULT = 0;
	public static final int MSG_STATUS_SENDOK = 1;
	public static final int MSG_STATUS_SENDFAILED = 2;
	public static final int MSG_STATUS_SENDACKED = 3;
	public static final int MSG_STATUS_RECEIVED = 4;
	public static final int MSG_STATUS_RECEIVEACKED = 5;
	public static final int MSG_STATUS_RECEIVEACKFAILED = 6;
	public static final int MSG_STATUS_SENDING = 7;

	/**
	 * 普通消息
	 */
	public static final int MSGTYPE_MSG = 0;
	/**
	 * 群发消息
	 */
	public static final int MSGTYPE_MSEND = 1;
	/**
	 * 命令消息
	 */
	public static final int MSGTYPE_CMD = 2;
	/**
	 * 公告
	 */
	public static final int MSGTYPE_AFFICHE = 3;
	/**
	 * 自定义
	 */
	public static final int MSGTYPE_CUSTOM = 5;
	/**
	 * 自动回复
	 */
	public static final int MSGTYPE_AUTO_REPLY = 10;

	/**
	 * 群组发消息
	 */
	public static final int MSGTYPE_GROUP = 11;

	/**
	 * P2P文件消息
	 */
	public static final int MSGTYPE_P2PFILE = 13;

	/**
	 * 进入消息
	 */
	public static final int MSG_DIRECTION_IN = 0;
	/**
	 * 发出消息
	 */
	public static final int MSG_DIRECTION_OUT = 1;

	/**
	 * Four more single-bit flags, 0x80000 to 0x400000, all above the earlier ones, so they combine
	 * with them without overlap.
	 */
	public static final int MSGFLAG_MEETING_TOP_MSG = 0x400000;

	public static final int MSGFLAG_FILE = 0x200000;

	public static final int MSGFLAG_AUTOREPLY = 0x100000;

	public static final int MSGFLAG_BCC = 0x80000;
	private String id;

	private String fromID;

	private String ssid;

	private String fromName;

	private int status;

	private int isOpen;

	private String attachments;

	private String contentType;

	/**
	 * date and openDate are in milliseconds; the getters with isSecond true divide by 1000.
	 */
	private long date;
	
	private String subject;

	private int type;

	private int flag;

	private String toID;

	private String msgExtType;

	private long openDate;

	private String dataPath;

	private String body;

	private String extData;

	private String appCode;

	private int attachCount;

	private int direction;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFromID() {
		return fromID;
	}

	public void setFromID(String fromID) {
		this.fromID = fromID;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public String getAttachments() {
		return attachments;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Integer division truncates: a date of 1,999 returns 1 with isSecond true and 1,999 with
	 * false.
	 */
	public long getDate(boolean isSecond) {
		return isSecond ? date / 1000 : date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getToID() {
		return toID;
	}

	public void setToID(String toID) {
		this.toID = toID;
	}

	public String getMsgExtType() {
		return msgExtType;
	}

	public void setMsgExtType(String msgExtType) {
		this.msgExtType = msgExtType;
	}

	/**
	 * Same truncating conversion as getDate, applied to openDate.
	 */
	public long getOpenDate(boolean isSecond) {
		return isSecond ? openDate / 1000 : openDate;
	}

	public void setOpenDate(long openDate) {
		this.openDate = openDate;
	}

	public String getDataPath() {
		return dataPath;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getAttachCount() {
		return attachCount;
	}

	public void setAttachCount(int attachCount) {
		this.attachCount = attachCount;
	}

	public BAMessage() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeInt(this.status);
		dest.writeString(this.fromID);
		dest.writeString(this.ssid);
		dest.writeString(this.fromName);
		dest.writeInt(this.isOpen);
		dest.writeString(this.attachments);
		dest.writeString(this.contentType);
		dest.writeLong(this.date);
		dest.writeString(this.subject);
		dest.writeInt(this.type);
		dest.writeInt(this.flag);
		dest.writeString(this.msgExtType);
		dest.writeLong(this.openDate);
		dest.writeString(this.dataPath);
		dest.writeString(this.body);
		dest.writeString(this.extData);
		dest.writeInt(this.attachCount);
		dest.writeInt(this.direction);
		dest.writeLong(this.time);
		dest.writeString(this.toID);
	}

	/**
	 * Reads each value in writeToParcel's order, including the inherited time; a change on one
	 * side must be made on the other.
	 */
	protected BAMessage(Parcel in) {
		this.id = in.readString();
		this.status = in.readInt();
		this.fromID = in.readString();
		this.ssid = in.readString();
		this.fromName = in.readString();
		this.isOpen = in.readInt();
		this.attachments = in.readString();
		this.contentType = in.readString();
		this.date = in.readLong();
		this.subject = in.readString();
		this.type = in.readInt();
		this.flag = in.readInt();
		this.msgExtType = in.readString();
		this.openDate = in.readLong();
		this.dataPath = in.readString();
		this.body = in.readString();
		this.extData = in.readString();
		this.attachCount = in.readInt();
		this.direction = in.readInt();
		this.time = in.readLong();
		this.toID = in.readString();
	}

	public static final Creator<BAMessage> CREATOR = new Creator<BAMessage>() {
		@Override
		public BAMessage createFromParcel(Parcel source) {
			return new BAMessage(source);
		}

		@Override
		public BAMessage[] newArray(int size) {
			return new BAMessage[size];
		}
	};
	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
}
