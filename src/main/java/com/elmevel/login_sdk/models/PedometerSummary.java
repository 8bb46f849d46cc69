/*
 * Keeps a user's best daily and weekly figures for steps, energy and floor, each paired with a
 * millisecond timestamp of when that best was reached. The maxima start at 0 and every date field
 * starts at the object's creation time, so a fresh summary reads as zero records set now. The
 * accessors only read and write the public fields; nothing here compares a new value with the
 * stored maximum, so callers decide when a record is beaten.
 */
package com.elmevel.login_sdk.models;

public class PedometerSummary {

	public String pedometerSummaryId;// 存储id
	
	/**
	 * This is a back reference to the owning User, which also holds this summary, so the two
	 * objects point at each other.
	 */
	public User user;// 用户

	public int dayMaxStep = 0;// 记录一天中的最大步数
	
	public int weekMaxStep = 0;// 记录一周中的最大步数
	
	public float dayMaxKcal = 0;// 记录一天中的最大消耗能量
	
	public float weekMaxKcal = 0;// 记录一周中的最大消耗能量
	
	public int dayMaxFloor = 0;// 记录一天中的最高楼层
	
	public int weekMaxFloor = 0;// 记录一周中的最高楼层
	
	/**
	 * Each date initializer calls System.currentTimeMillis on its own, so the six defaults can
	 * differ by a few milliseconds.
	 */
	public long dayMaxStepDate = System.currentTimeMillis();// 记录最大步数日期
	
	public long weekMaxStepDate = System.currentTimeMillis();// 记录最大步数日期
	
	public long dayMaxKcalDate = System.currentTimeMillis();// 记录最大消耗能量日期
	
	public long weekMaxKcalDate = System.currentTimeMillis();// 记录最大消耗能量日期

	public long dayMaxFloorDate = System.currentTimeMillis();// 记录最高楼层日期
	
	public long weekMaxFloorDate = System.currentTimeMillis();// 记录最高楼层日期

	public int getDayMaxFloor() {
		return dayMaxFloor;
	}

	public long getDayMaxFloorDate() {
		return dayMaxFloorDate;
	}

	public float getDayMaxKcal() {
		return dayMaxKcal;
	}

	public long getDayMaxKcalDate() {
		return dayMaxKcalDate;
	}

	public int getDayMaxStep() {
		return dayMaxStep;
	}

	public long getDayMaxStepDate() {
		return dayMaxStepDate;
	}

	public String getPedometerSummaryId() {
		return pedometerSummaryId;
	}

	public User getUser() {
		return user;
	}

	public int getWeekMaxFloor() {
		return weekMaxFloor;
	}

	public long getWeekMaxFloorDate() {
		return weekMaxFloorDate;
	}

	public float getWeekMaxKcal() {
		return weekMaxKcal;
	}

	public long getWeekMaxKcalDate() {
		return weekMaxKcalDate;
	}

	public int getWeekMaxStep() {
		return weekMaxStep;
	}

	public long getWeekMaxStepDate() {
		return weekMaxStepDate;
	}

	/**
	 * Setters overwrite without comparing: calling setDayMaxStep(500) after a stored 800 leaves
	 * 500.
	 */
	public void setDayMaxFloor(int highestFloorInDay) {
		this.dayMaxFloor = highestFloorInDay;
	}

	public void setDayMaxFloorDate(long dayMaxFloorDate) {
		this.dayMaxFloorDate = dayMaxFloorDate;
	}

	public void setDayMaxKcal(float maxKcalInDay) {
		this.dayMaxKcal = maxKcalInDay;
	}

	public void setDayMaxKcalDate(long dayMaxKcalDate) {
		this.dayMaxKcalDate = dayMaxKcalDate;
	}

	public void setDayMaxStep(int maxStepInDay) {
		this.dayMaxStep = maxStepInDay;
	}

	public void setDayMaxStepDate(long dayMaxStepDate) {
		this.dayMaxStepDate = dayMaxStepDate;
	}

	public void setPedometerSummaryId(String pedometerSummaryId) {
		this.pedometerSummaryId = pedometerSummaryId;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setWeekMaxFloor(int highestFloorInWeek) {
		this.weekMaxFloor = highestFloorInWeek;
	}

	public void setWeekMaxFloorDate(long weekMaxFloorDate) {
		this.weekMaxFloorDate = weekMaxFloorDate;
	}

	public void setWeekMaxKcal(float maxKcalInWeek) {
		this.weekMaxKcal = maxKcalInWeek;
	}

	public void setWeekMaxKcalDate(long weekMaxKcalDate) {
		this.weekMaxKcalDate = weekMaxKcalDate;
	}

	public void setWeekMaxStep(int maxStepInWeek) {
		this.weekMaxStep = maxStepInWeek;
	}

	public void setWeekMaxStepDate(long weekMaxStepDate) {
		this.weekMaxStepDate = weekMaxStepDate;
	}

	/**
	 * Prints only the user's id, not the whole User, because User.toString prints its
	 * pedometerSummary; printing the full user here would bounce between the two methods without
	 * end. A null user prints as null.
	 */
	@Override
	public String toString() {
		return "PedometerSummary [pedometerSummaryId=" + pedometerSummaryId
				+ ", user=" + (user == null ? null : user.getUserId()) + ", dayMaxStep=" + dayMaxStep
				+ ", weekMaxStep=" + weekMaxStep + ", dayMaxKcal=" + dayMaxKcal
				+ ", weekMaxKcal=" + weekMaxKcal + ", dayMaxFloor="
				+ dayMaxFloor + ", weekMaxFloor=" + weekMaxFloor
				+ ", dayMaxStepDate=" + dayMaxStepDate + ", weekMaxStepDate="
				+ weekMaxStepDate + ", dayMaxKcalDate=" + dayMaxKcalDate
				+ ", weekMaxKcalDate=" + weekMaxKcalDate + ", dayMaxFloorDate="
				+ dayMaxFloorDate + ", weekMaxFloorDate=" + weekMaxFloorDate
				+ "]";
	}

}
