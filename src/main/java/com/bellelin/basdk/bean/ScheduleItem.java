package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class ScheduleItem {
	private String category;
	private String color;
	private String endDate;
	private String endTime;
	private String place;
	private String remark;
	private String startDate;
	private String startTime;
	private String title;

	public String getCategory() {
		return category;
	}

	public String getColor() {
		return color;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getPlace() {
		return place;
	}

	public String getRemark() {
		return remark;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTitle() {
		return title;
	}


	public void setCategory(String category) {
		this.category = category;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
