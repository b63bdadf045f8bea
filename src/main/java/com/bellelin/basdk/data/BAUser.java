package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A user of the organisation (table o). The fields follow the table's columns; the second
 * spelling of an accessor (getNameSP, getJobNum...) is the older SDK's name for the same field.
 * Own fields are parcelled first, then the base fields (ID, name, index, ssid, pic).
 */
public class BAUser extends BAOrganizeBase implements Parcelable {
	/** User info tags asked for with GUI (205) when a whole user is fetched. */
	public static final String TAG_ALL_INFOS = "NAME;SEX;PIC;JOB;DEPTID;NOTE;EMAIL;LOGIN;MOBILE;OPHONE;BIRTHDAY;JOBNUMBER;ROOMNUMBER;SHORTNUMBER;LEVEL";
	public static final String DEFAULT_SOURCE = TAG_ALL_INFOS;
	public static final String defaultGroupId = TAG_ALL_INFOS;

	/** User info tag (205/206, 807) -> column of table o; tags not in it are not stored. */
	public static final Map<String, String> TAG2DB_MAP = new HashMap<String, String>();
	public static final Map<String, String> columnMap = TAG2DB_MAP;
	static {
		String[] same = {"NAME", "SEX", "PIC", "JOB", "NOTE", "EMAIL", "LOGIN", "MOBILE", "OPHONE",
				"BIRTHDAY", "JOBNUMBER", "ROOMNUMBER", "SHORTNUMBER", "LEVEL", "STATUS", "USERSTATUS"};
		for (String tag : same) {
			TAG2DB_MAP.put(tag, tag);
		}
		TAG2DB_MAP.put("DEPTID", "DEP");
		TAG2DB_MAP.put("DEP", "DEP");
	}

	private String sex;
	private String job;
	private String department;
	private String note;
	private String email;
	private String login;
	private int status;
	private String nameSp;
	private String mobile;
	private String officePhone;
	private long birthday;
	private String nameAllSp;
	private String jobNumber;
	private String roomNumber;
	private String shortNumber;
	private String extData;
	private String extData1;
	private String extData2;
	private int userStatus;
	private String lastOffDate;
	private int level;
	private String fax;
	private String address;
	private long createTime;
	private String position;

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNameSp() {
		return nameSp;
	}

	public void setNameSp(String nameSp) {
		this.nameSp = nameSp;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getNameAllSp() {
		return nameAllSp;
	}

	public void setNameAllSp(String nameAllSp) {
		this.nameAllSp = nameAllSp;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public String getShortNumber() {
		return shortNumber;
	}

	public void setShortNumber(String shortNumber) {
		this.shortNumber = shortNumber;
	}

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public String getExtData1() {
		return extData1;
	}

	public void setExtData1(String extData1) {
		this.extData1 = extData1;
	}

	public String getExtData2() {
		return extData2;
	}

	public void setExtData2(String extData2) {
		this.extData2 = extData2;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public String getLastOffDate() {
		return lastOffDate;
	}

	public void setLastOffDate(String lastOffDate) {
		this.lastOffDate = lastOffDate;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getNameSP() {
		return nameSp;
	}

	public void setNameSP(String nameSp) {
		this.nameSp = nameSp;
	}

	public String getNameAllSP() {
		return nameAllSp;
	}

	public void setNameAllSP(String nameAllSp) {
		this.nameAllSp = nameAllSp;
	}

	public String getJobNum() {
		return jobNumber;
	}

	public void setJobNum(String jobNumber) {
		this.jobNumber = jobNumber;
	}

	public String getRoomNum() {
		return roomNumber;
	}

	public void setRoomNum(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public String getShortNum() {
		return shortNumber;
	}

	public void setShortNum(String shortNumber) {
		this.shortNumber = shortNumber;
	}

	public String getOPhone() {
		return officePhone;
	}

	public void setOPhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public void setTitle(String job) {
		this.job = job;
	}

	public void setOffice(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public void setPhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public void setRemark(String note) {
		this.note = note;
	}

	public String getDepartID() {
		return department;
	}

	public String getDeptID() {
		return department;
	}

	public String getOrganizeID() {
		return department;
	}

	public String getSignature() {
		return note;
	}

	public String getSubtitle() {
		return job;
	}

	public String getTel() {
		return officePhone;
	}

	public BAUser() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sex);
		dest.writeString(job);
		dest.writeString(department);
		dest.writeString(note);
		dest.writeString(email);
		dest.writeString(login);
		dest.writeInt(status);
		dest.writeString(nameSp);
		dest.writeString(mobile);
		dest.writeString(officePhone);
		dest.writeLong(birthday);
		dest.writeString(nameAllSp);
		dest.writeString(jobNumber);
		dest.writeString(roomNumber);
		dest.writeString(shortNumber);
		dest.writeString(extData);
		dest.writeString(extData1);
		dest.writeString(extData2);
		dest.writeInt(userStatus);
		dest.writeString(lastOffDate);
		dest.writeInt(level);
		dest.writeString(fax);
		dest.writeString(address);
		dest.writeLong(createTime);
		dest.writeString(position);
		dest.writeString(ID);
		dest.writeString(name);
		dest.writeInt(index);
		dest.writeString(ssid);
		dest.writeString(pic);
	}

	protected BAUser(Parcel in) {
		sex = in.readString();
		job = in.readString();
		department = in.readString();
		note = in.readString();
		email = in.readString();
		login = in.readString();
		status = in.readInt();
		nameSp = in.readString();
		mobile = in.readString();
		officePhone = in.readString();
		birthday = in.readLong();
		nameAllSp = in.readString();
		jobNumber = in.readString();
		roomNumber = in.readString();
		shortNumber = in.readString();
		extData = in.readString();
		extData1 = in.readString();
		extData2 = in.readString();
		userStatus = in.readInt();
		lastOffDate = in.readString();
		level = in.readInt();
		fax = in.readString();
		address = in.readString();
		createTime = in.readLong();
		position = in.readString();
		ID = in.readString();
		name = in.readString();
		index = in.readInt();
		ssid = in.readString();
		pic = in.readString();
	}

	public static final Creator<BAUser> CREATOR = new Creator<BAUser>() {
		@Override
		public BAUser createFromParcel(Parcel source) {
			return new BAUser(source);
		}

		@Override
		public BAUser[] newArray(int size) {
			return new BAUser[size];
		}
	};
}
