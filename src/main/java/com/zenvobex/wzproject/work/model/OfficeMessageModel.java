package com.zenvobex.wzproject.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OfficeMessageModel implements Serializable {
    private ArrayList<MeetingItem> meetings;
    private String room;
    private String roomId;

    public ArrayList<MeetingItem> getMeetings() {
        return meetings;
    }

    public String getRoom() {
        return room;
    }

    public String getRoomId() {
        return roomId;
    }

    public static class MeetingItem implements Serializable {
        private String beginTime;
        private String endTime;
        private String flag;
        private String meetId;

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getFlag() {
            return flag;
        }

        public String getMeetId() {
            return meetId;
        }
    }
}
