/*
 * Common contract for printers that lets callers open, scan, connect and print without knowing the
 * transport. connect reports its outcome later through state messages rather than through its
 * return value.
 */
package com.yt.payee.printer;

import android.content.Context;

import java.util.List;

/**
 * 打印机（蓝牙 BtService、网络 WifiService，由 PrinterClassFactory 创建）。
 * 状态变化以 MESSAGE_STATE_CHANGE（arg1 为新状态）发给创建时给的第一个 Handler。
 */
public interface PrinterClass {

	/** 没有连接 */
	int STATE_NONE = 0;
	/** 正在连接 */
	int STATE_CONNECTING = 2;
	/** 已连接 */
	int STATE_CONNECTED = 3;

	/** Handler 消息：状态变化，arg1 为新状态 */
	int MESSAGE_STATE_CHANGE = 1;
	/** Handler 消息：找到一台设备，obj 为 Device */
	int MESSAGE_DEVICE_FOUND = 2;

	/** 打开（蓝牙为打开适配器） */
	boolean open(Context context);

	boolean IsOpen();

	/** 重新列出可用的打印机，结果由 getDeviceList 取 */
	void scan();

	List<Device> getDeviceList();

	/** 按地址连接（蓝牙为 MAC 地址，网络为 host[:port]），在后台线程进行 */
	boolean connect(String address);

	boolean disconnect();

	/** STATE_NONE、STATE_CONNECTING、STATE_CONNECTED */
	int getState();

	/**
	 * Sends bytes as given; printText encodes its text and then writes.
	 */
	boolean write(byte[] data);

	/** 按 GBK 编码打印文字 */
	boolean printText(String text);
}
