package com.zenvobex.wzproject.work.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ScheduleLeaderModel implements Serializable, Parcelable {
    private String amSchedule;
    private String dateItemId;
    private String leaderName;
    private String pmSchedule;
    private String time;
    private String weekDay;

    public String getAmSchedule() {
        return amSchedule;
    }

    public String getDateItemId() {
        return dateItemId;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getPmSchedule() {
        return pmSchedule;
    }

    public String getTime() {
        return time;
    }

    public String getWeekDay() {
        return weekDay;
    }

    // Handed to ScheduleLeaderItemActivity as a Parcelable extra ("leader").
    public ScheduleLeaderModel() {
    }

    protected ScheduleLeaderModel(Parcel in) {
        amSchedule = in.readString();
        dateItemId = in.readString();
        leaderName = in.readString();
        pmSchedule = in.readString();
        time = in.readString();
        weekDay = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amSchedule);
        dest.writeString(dateItemId);
        dest.writeString(leaderName);
        dest.writeString(pmSchedule);
        dest.writeString(time);
        dest.writeString(weekDay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScheduleLeaderModel> CREATOR = new Creator<ScheduleLeaderModel>() {
        @Override
        public ScheduleLeaderModel createFromParcel(Parcel in) {
            return new ScheduleLeaderModel(in);
        }

        @Override
        public ScheduleLeaderModel[] newArray(int size) {
            return new ScheduleLeaderModel[size];
        }
    };
}
