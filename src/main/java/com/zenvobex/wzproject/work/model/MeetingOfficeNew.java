package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class MeetingOfficeNew implements Serializable {

    public static class MeetingLeftTitle implements Serializable {
        private String officeId;
        private String officeName;

        public void setOfficeId(String officeId) {
            this.officeId = officeId;
        }

        public void setOfficeName(String officeName) {
            this.officeName = officeName;
        }

        public String getOfficeName() {
            return officeName;
        }
    }
}
