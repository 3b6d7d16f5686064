/*
 * Holds one printer's address and display name as public fields.
 */
package com.yt.payee.printer;

public class Device {
    public String deviceAddress;  //设备地址
    public String deviceName;     //设备名称
}
