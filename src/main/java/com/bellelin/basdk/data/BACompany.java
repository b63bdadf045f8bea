/*
 * Holds a company type, name, employee count and address, and carries them as a Parcelable using
 * the same int, String, int, String order on write and read.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BACompany implements Parcelable {
    private int companyType;
    private String companyName;
    private int employeeCount;
    private String address;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getEmployeeCount() {
        return employeeCount;
    }

    public void setEmployeeCount(int employeeCount) {
        this.employeeCount = employeeCount;
    }

    /**
     * Public, unlike the Parcel constructors of the other data classes. It must read fields in the
     * order writeToParcel writes them.
     */
    public BACompany(Parcel in) {
        companyType = in.readInt();
        companyName = in.readString();
        employeeCount = in.readInt();
        address = in.readString();
    }

    public BACompany() {

    }

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 0 means no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor relies on this order: companyType, companyName, employeeCount,
     * address.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(companyType);
        dest.writeString(companyName);
        dest.writeInt(employeeCount);
        dest.writeString(address);
    }

    /**
     * createFromParcel builds the object through the Parcel constructor.
     */
    public static final Parcelable.Creator<BACompany> CREATOR = new Parcelable.Creator<BACompany>() {
        @Override
        public BACompany createFromParcel(Parcel source) { return new BACompany(source); }
        @Override
        public BACompany[] newArray(int size) { return new BACompany[size]; }
    };
}
