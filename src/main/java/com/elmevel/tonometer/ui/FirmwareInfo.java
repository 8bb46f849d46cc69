package com.elmevel.tonometer.ui;

/**
 * The firmware offered on the update host, read from the first hex element of its version.xml
 * (see calc.Utils.fetchFirmwareInfo). firmware is the version number.
 */
public class FirmwareInfo {

    public String name;

    public String description;

    public String file;

    public String size;

    public int firmware;

    public String manufacturer;

    public String model;

    public String serial;
}
