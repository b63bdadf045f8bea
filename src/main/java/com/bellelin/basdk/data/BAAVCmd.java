/*
 * Holds one command record of sixteen fields and carries it across Android component or process
 * boundaries as a Parcelable. Every field has a getter and setter under its own name. A second set
 * of accessors (getBody, getCmdName, getGuid and the rest) reads and writes the same fields under
 * other names, so a value stored through one name is returned through its pair. writeToParcel and
 * the Parcel constructor share one fixed field order, and CREATOR uses that constructor to rebuild
 * instances.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BAAVCmd implements Parcelable {
    private String sessionId;
    private String callerId;
    private String calleeId;
    private String roomId;
    private String peerName;
    /**
     * Stored as a long and parcelled with writeLong/readLong; getDate and setDate use this same
     * field.
     */
    private long timestamp;

    private String groupId;
    private String token;
    private String extra;

    private String mediaUrl;
    private String reason;
    private String title;
    private int status;
    private String remark;
    private String content;
    private int priority;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPeerName() {
        return peerName;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Leaves every String null and every number 0 until a setter runs.
     */
    public BAAVCmd() {

    }

    /**
     * 0 means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order is the wire format: the Parcel constructor reads the same sixteen values in this
     * exact sequence. Adding, removing or moving a field here without the same change there makes
     * every later read take the wrong value or type. Null strings are allowed, since
     * Parcel.writeString accepts null and readString gives it back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(callerId);
        dest.writeString(calleeId);
        dest.writeString(roomId);
        dest.writeString(peerName);
        dest.writeLong(timestamp);
        dest.writeString(groupId);
        dest.writeString(token);
        dest.writeString(extra);
        dest.writeString(mediaUrl);
        dest.writeString(reason);
        dest.writeString(title);
        dest.writeInt(status);
        dest.writeString(remark);
        dest.writeString(content);
        dest.writeInt(priority);
    }

    /**
     * Required by Parcelable. createFromParcel hands the parcel to the protected constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<BAAVCmd> CREATOR = new Parcelable.Creator<BAAVCmd>() {
        @Override
        public BAAVCmd createFromParcel(Parcel source) { return new BAAVCmd(source); }
        @Override
        public BAAVCmd[] newArray(int size) { return new BAAVCmd[size]; }
    };

    /**
     * Reads fields in the order writeToParcel wrote them. Being protected, it is reached from
     * outside the class through CREATOR.
     */
    protected BAAVCmd(Parcel in) {
        sessionId = in.readString();
        callerId = in.readString();
        calleeId = in.readString();
        roomId = in.readString();
        peerName =in.readString();
        timestamp = in.readLong();
        groupId = in.readString();
        token = in.readString();
        extra = in.readString();
        mediaUrl = in.readString();
        reason = in.readString();
        title = in.readString();
        status = in.readInt();
        remark = in.readString();
        content = in.readString();
        priority = in.readInt();
    }

    /**
     * From here on each accessor is a second name for a field above: Body is reason, CmdName is
     * sessionId, ContentType is mediaUrl, Date is timestamp, ExtData is content, Guid is callerId,
     * ReceiverID is token, SendID is roomId, SendName is peerName, SendSSID is calleeId, and
     * Subject is extra.
     */
    public String getBody() {
        return reason;
    }

    public String getCmdName() {
        return sessionId;
    }

    public String getContentType() {
        return mediaUrl;
    }

    public long getDate() {
        return timestamp;
    }

    public String getExtData() {
        return content;
    }

    public String getGuid() {
        return callerId;
    }

    public String getReceiverID() {
        return token;
    }

    public String getSendID() {
        return roomId;
    }

    public String getSendName() {
        return peerName;
    }

    public String getSendSSID() {
        return calleeId;
    }

    public String getSubject() {
        return extra;
    }

    /**
     * These setters write the same shared fields. For example, setSendID("r1") makes both
     * getSendID and getRoomId return "r1", and a later setRoomId overwrites it for both names.
     * groupId, title, status and priority have no second name.
     */
    public void setBody(String reason) {
        this.reason = reason;
    }

    public void setCmdName(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setContentType(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setDate(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExtData(String content) {
        this.content = content;
    }

    public void setGuid(String callerId) {
        this.callerId = callerId;
    }

    public void setReceiverID(String token) {
        this.token = token;
    }

    public void setSendID(String roomId) {
        this.roomId = roomId;
    }

    public void setSendName(String peerName) {
        this.peerName = peerName;
    }

    public void setSendSSID(String calleeId) {
        this.calleeId = calleeId;
    }

    public void setSubject(String extra) {
        this.extra = extra;
    }
}
