/*
 * Mutable holder for one meeting's ID, password, start time, topic and uid.
 */
package com.dorraria.model;

public class ConfInfo {
    public String meetingId;
    public String meetingPwd;
    public String meetingStartTime;
    public String meetingTopic;
    public short uid;
}
