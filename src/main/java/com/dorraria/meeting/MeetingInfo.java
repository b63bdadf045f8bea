package com.dorraria.meeting;

/**
 * Plain data holder for one meeting; uid, the own user id, is stored as a short.
 */
public class MeetingInfo {

    public String topic;

    public String meetingId;

    public String password;

    public String startTime;

    public short uid;

}
