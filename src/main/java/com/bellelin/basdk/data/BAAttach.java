package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attachment of a message (table b): file guid, name, size, file-server host, owning message, state and local path.
 * status: 0 not downloaded, 1 downloaded, 2 download failed, 3 not sent, 4 sent, 5 send failed.
 */
public class BAAttach implements Parcelable {
	private String id;
	private String name;
	private long size;
	private String host;
	private String msgId;
	private int msgType;
	private int status;
	private String extra;
	private int type;
	private String path;

	public String getAttachId() {
		return id;
	}

	public String getContent() {
		return name;
	}

	public String getDuration() {
		return extra;
	}

	public String getExtInfo() {
		return extra;
	}

	public String getExtra() {
		return extra;
	}

	public String getExtraData() {
		return extra;
	}

	public String getFileId() {
		return id;
	}

	public String getFileName() {
		return name;
	}

	public String getFilePath() {
		return path;
	}

	public long getFileSize() {
		return size;
	}

	public String getFsHost() {
		return host;
	}

	public String getGuid() {
		return id;
	}

	public String getHost() {
		return host;
	}

	public String getID() {
		return id;
	}

	public String getId() {
		return id;
	}

	public String getLocalPath() {
		return path;
	}

	public String getMessageId() {
		return msgId;
	}

	public String getMsgID() {
		return msgId;
	}

	public String getMsgId() {
		return msgId;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public void setAttachId(String id) {
		this.id = id;
	}

	public void setAttachType(int type) {
		this.type = type;
	}

	public void setDownloadState(int status) {
		this.status = status;
	}

	public void setDownloadStatus(int status) {
		this.status = status;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setExtraData(String extra) {
		this.extra = extra;
	}

	public void setFileName(String name) {
		this.name = name;
	}

	public void setFilePath(String path) {
		this.path = path;
	}

	public void setFileSize(long size) {
		this.size = size;
	}

	public void setFsHost(String host) {
		this.host = host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String id) {
		this.id = id;
	}

	public void setLocalPath(String path) {
		this.path = path;
	}

	public void setMsgID(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String host) {
		this.host = host;
	}

	public void setValue(String name) {
		this.name = name;
	}

	/** The local file is there. */
	public boolean isFileExist() {
		return path != null && new java.io.File(path).exists();
	}

	/** Downloaded (1) or sent from here (4), and the local file is still there. */
	public boolean isDownloaded() {
		return (status == 1 || status == 4) && isFileExist();
	}

	public BAAttach() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeLong(size);
		dest.writeString(host);
		dest.writeString(msgId);
		dest.writeInt(msgType);
		dest.writeInt(status);
		dest.writeString(extra);
		dest.writeInt(type);
		dest.writeString(path);
	}

	protected BAAttach(Parcel in) {
		id = in.readString();
		name = in.readString();
		size = in.readLong();
		host = in.readString();
		msgId = in.readString();
		msgType = in.readInt();
		status = in.readInt();
		extra = in.readString();
		type = in.readInt();
		path = in.readString();
	}

	public static final Creator<BAAttach> CREATOR = new Creator<BAAttach>() {
		@Override
		public BAAttach createFromParcel(Parcel source) {
			return new BAAttach(source);
		}

		@Override
		public BAAttach[] newArray(int size) {
			return new BAAttach[size];
		}
	};
}
