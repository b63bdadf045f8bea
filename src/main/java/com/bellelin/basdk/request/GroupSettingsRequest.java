/*
 * Fills command 406 from a ScheduleItem. Start and end dates and times become four params, then
 * six headers are taken from title, place, remark, category (used twice) and color.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.ScheduleItem;

public class GroupSettingsRequest extends BaseRequest {
    public GroupSettingsRequest(ScheduleItem item) {
        super(item);
    }

    @Override
    public void writeBody(Object item) {
        ScheduleItem scheduleItem = (ScheduleItem)item;
        this.setCommandCode((short)406);
        this.addParam(scheduleItem.getStartDate());
        this.addParam(scheduleItem.getEndDate());
        this.addParam(scheduleItem.getStartTime());
        this.addParam(scheduleItem.getEndTime());
        this.setHeader("Desc", scheduleItem.getTitle());
        this.setHeader("Pic", scheduleItem.getPlace());
        this.setHeader("Note", scheduleItem.getRemark());
        // Both Tag and Flag are given the category, so these two headers always carry the same
        // value.
        this.setHeader("Tag", scheduleItem.getCategory());
        this.setHeader("Flag", scheduleItem.getCategory());
        this.setHeader("ViAce", scheduleItem.getColor());
    }
}
