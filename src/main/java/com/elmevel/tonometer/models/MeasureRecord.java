package com.elmevel.tonometer.models;

/**
 * One row of the tonometer table. status is the pressure level, flag the feel index 0-5;
 * aggregated week and month rows carry -1 in both.
 */
public class MeasureRecord {

    public long id;

    /** Epoch milliseconds. */
    public long time;

    public String uploadId;

    public int highPressure;

    public int lowPressure;

    public int cardiacRate;

    public int status;

    public int flag;

    public String memo;

    public MeasureRecord() {
    }

    public MeasureRecord(long time, String uploadId, int highPressure, int lowPressure, int cardiacRate,
            int status, int flag, String memo) {
        this.time = time;
        this.uploadId = uploadId;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
        this.cardiacRate = cardiacRate;
        this.status = status;
        this.flag = flag;
        this.memo = memo;
    }

    @Override
    public String toString() {
        return "MeasureRecord [id=" + id + ", time=" + time + ", uploadId=" + uploadId + ", highPressure="
                + highPressure + ", lowPressure=" + lowPressure + ", cardiacRate=" + cardiacRate + ", status="
                + status + ", flag=" + flag + ", memo=" + memo + "]";
    }
}
