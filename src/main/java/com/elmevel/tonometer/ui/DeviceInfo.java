package com.elmevel.tonometer.ui;

/**
 * The Device Information service values read from the connected tonometer.
 */
public class DeviceInfo {

    public String modelNumber;

    public String serialNumber;

    public String firmwareRevision;

    public String manufacturerName;

    /**
     * True once all four values have been read.
     */
    public boolean isComplete() {
        return modelNumber != null && serialNumber != null && firmwareRevision != null
                && manufacturerName != null;
    }
}
