/*
 * Drives a Bluetooth printer through the adapter from BluetoothManager. open turns the radio on,
 * scan fills deviceList from bonded devices, connect opens an RFCOMM socket on its own thread, and
 * write sends bytes over that socket's stream. Every state change goes through setState, which
 * stores it and posts it to stateHandler, so callers watch messages rather than return values.
 */
package com.yt.payee.printer.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import com.yt.payee.printer.Device;
import com.yt.payee.printer.PrinterClass;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙打印机：按 MAC 地址用 SPP（RFCOMM）连接，把数据写进连接。
 * scan 列出已配对的设备。状态变化发给 stateHandler，找到的设备发给 deviceHandler。
 */
public class BtService implements PrinterClass {

	/** 串口服务（SPP）的 UUID */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private Handler stateHandler;
	private Handler deviceHandler;
	private BluetoothAdapter adapter;
	private BluetoothSocket socket;
	private OutputStream out;
	/**
	 * volatile because the connect thread writes it while other threads read it through getState.
	 */
	private volatile int state = STATE_NONE;
	private List<Device> deviceList = new ArrayList<Device>();

	public BtService(Context context, Handler stateHandler, Handler deviceHandler) {
		this.stateHandler = stateHandler;
		this.deviceHandler = deviceHandler;
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		// A device without Bluetooth leaves adapter null; open and connect then return false and
		// scan leaves the list empty.
		adapter = manager == null ? null : manager.getAdapter();
	}

	@Override
	public boolean open(Context context) {
		if (adapter == null) {
			return false;
		}
		if (!adapter.isEnabled()) {
			// enable only starts turning the radio on, so true can come back before the adapter is
			// ready.
			adapter.enable();
		}
		return true;
	}

	@Override
	public boolean IsOpen() {
		return adapter != null && adapter.isEnabled();
	}

	@Override
	public void scan() {
		// Cleared first so a device unpaired since the last scan drops out, even when adapter is
		// null.
		deviceList.clear();
		if (adapter == null) {
			return;
		}
		for (BluetoothDevice bt : adapter.getBondedDevices()) {
			Device device = new Device();
			device.deviceName = bt.getName();
			device.deviceAddress = bt.getAddress();
			deviceList.add(device);
			deviceHandler.obtainMessage(MESSAGE_DEVICE_FOUND, device).sendToTarget();
		}
	}

	@Override
	public List<Device> getDeviceList() {
		return deviceList;
	}

	@Override
	public boolean connect(final String address) {
		if (adapter == null) {
			return false;
		}
		// Any old socket is closed first, which also posts STATE_NONE before STATE_CONNECTING.
		disconnect();
		setState(STATE_CONNECTING);
		new Thread() {
			@Override
			public void run() {
				try {
					BluetoothDevice device = adapter.getRemoteDevice(address);
					adapter.cancelDiscovery();
					BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
					s.connect();
					// socket and out are set only after connect succeeds, so write keeps returning
					// false until then.
					socket = s;
					out = s.getOutputStream();
					setState(STATE_CONNECTED);
				} catch (Exception e) {
					setState(STATE_NONE);
				}
			}
		}.start();
		// true only means the attempt started; success or failure arrives as STATE_CONNECTED or
		// STATE_NONE.
		return true;
	}

	@Override
	public boolean disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		socket = null;
		out = null;
		setState(STATE_NONE);
		return true;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public boolean write(byte[] data) {
		if (out == null) {
			return false;
		}
		try {
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			// 连接已断
			disconnect();
			return false;
		}
	}

	@Override
	public boolean printText(String text) {
		return write(text.getBytes(Charset.forName("GBK")));
	}

	private void setState(int newState) {
		state = newState;
		// The -1 fills arg2, which carries nothing here.
		stateHandler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
	}
}
