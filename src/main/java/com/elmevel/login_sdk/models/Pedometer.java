/*
 * Holds one step-tracking record for a User: start timestamp, duration, distance, steps, energy,
 * floor and an activity state. Every field is public and also reachable through getters and
 * setters, which do no checking. The counters start at 0, and id stays 0 until setId is called.
 */
package com.elmevel.login_sdk.models;

public class Pedometer {
	
	/**
	 * These are the values for state, which starts at STATE_NORMAL.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_SLEEP = 1;
	
	public long id;
	
	public String uploadId;
	
	public long beginTime;// 记步开始时间戳
	
	public long duration = 0;// 时长
	
	public int distance = 0;// 距离
	
	public int step = 0;// 步数
	
	public float kcal = 0;// 消耗能量
	
	public int state = 0;// 用户活动状态位 ,0表示正常，1表示睡眠。

	public int floor = 0;// 楼层
	
	public User user;
	
	public Pedometer()
	{
		super();
	}
	
	/**
	 * Sets every field except id. The argument order puts floor last, maps consumeRealKCalories to
	 * kcal and maps status to state.
	 */
	public Pedometer(String uploadId,long beginTime, long duration, int distance, int step, float consumeRealKCalories, int status, User user, int floor) {
		super();
		this.uploadId = uploadId;
		this.beginTime = beginTime;
		this.duration = duration;
		this.distance = distance;
		this.step = step;
		this.kcal = consumeRealKCalories;
		this.state = status;
		this.user = user;
		this.floor = floor;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public int getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}

	public int getFloor() {
		return floor;
	}

	public long getId() {
		return id;
	}

	public float getKcal() {
		return kcal;
	}

	public int getState() {
		return state;
	}

	public int getStep() {
		return step;
	}

	public String getUploadId() {
		return uploadId;
	}

	public User getUser() {
		return user;
	}

	public void setBeginTime(long currentTime) {
		this.beginTime = currentTime;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setDuration(long duratrion) {
		this.duration = duratrion;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setKcal(float kcalories) {
		this.kcal = kcalories;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
	

	/**
	 * Includes the full User.toString output. User.toString never prints a Pedometer, so the
	 * nesting stops there.
	 */
	@Override
	public String toString() {
		return "Pedometer [id=" + id + ", uploadId=" + uploadId
				+ ", beginTime=" + beginTime + ", duration=" + duration
				+ ", distance=" + distance + ", step=" + step + ", kcal="
				+ kcal + ", state=" + state + ", user=" + user + ", floor="
				+ floor + "]";
	}

}
