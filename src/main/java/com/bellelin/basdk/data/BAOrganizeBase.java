package com.bellelin.basdk.data;

/**
 * Common base of the contact kinds (user, group, organize, friend grouping): id, name, sort index,
 * ssid and picture. Subclasses write these fields into their Parcel themselves.
 */
public class BAOrganizeBase {
	protected String ID;
	protected String name;
	protected int index;
	protected String ssid;
	protected String pic;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
