/*
 * Sends print data to a network printer over a plain TCP socket. connect parses host[:port] and
 * opens the socket on one background thread, reporting STATE_CONNECTING, then STATE_CONNECTED or
 * STATE_NONE, through stateHandler. write and disconnect queue their work on that same thread, so
 * it runs in call order. write returns false until the connect task has set out, so callers must
 * wait for STATE_CONNECTED. scan only offers the printer address saved in ShareManager and posts
 * it to deviceHandler.
 */
package com.yt.payee.printer.wifi;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.yt.payee.common.ShareManager;
import com.yt.payee.printer.Device;
import com.yt.payee.printer.PrinterClass;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络打印机：按 host[:port]（默认端口 9100）建 TCP 连接，把数据写进连接。
 * 网络操作都在一个后台线程里依次进行。scan 列出上次保存的打印机。
 */
public class WifiService implements PrinterClass {

	private static final int DEFAULT_PORT = 9100;
	/**
	 * Timeout in milliseconds for Socket.connect; when it expires the attempt ends as STATE_NONE.
	 */
	private static final int CONNECT_TIMEOUT = 5000;

	private Context context;
	private Handler stateHandler;
	private Handler deviceHandler;
	private boolean opened = false;
	private Socket socket;
	private OutputStream out;
	private volatile int state = STATE_NONE;
	private List<Device> deviceList = new ArrayList<Device>();
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public WifiService(Context context, Handler stateHandler, Handler deviceHandler) {
		this.context = context;
		this.stateHandler = stateHandler;
		this.deviceHandler = deviceHandler;
	}

	@Override
	public boolean open(Context context) {
		// Only sets the flag that IsOpen returns; no network work happens until connect.
		opened = true;
		return true;
	}

	@Override
	public boolean IsOpen() {
		return opened;
	}

	@Override
	public void scan() {
		// Rebuilt on each scan, so the list holds at most the one saved printer.
		deviceList.clear();
		String address = ShareManager.getValue(context, "printerAddress");
		if (!TextUtils.isEmpty(address)) {
			Device device = new Device();
			device.deviceName = ShareManager.getValue(context, "printerName");
			device.deviceAddress = address;
			deviceList.add(device);
			// Posted as MESSAGE_DEVICE_FOUND with the Device as obj; nothing is posted when no
			// address was saved.
			deviceHandler.obtainMessage(MESSAGE_DEVICE_FOUND, device).sendToTarget();
		}
	}

	@Override
	public List<Device> getDeviceList() {
		return deviceList;
	}

	@Override
	public boolean connect(final String address) {
		// Drops any earlier socket first. Its close is queued ahead of the new connect task, so
		// the single thread closes it before connecting.
		disconnect();
		setState(STATE_CONNECTING);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String host = address;
					int port = DEFAULT_PORT;
					// Splits at the last colon: "printer:9101" gives host printer and port 9101,
					// while "printer" keeps port 9100. colon > 0 ignores a leading colon. A
					// non-numeric port throws NumberFormatException, which is caught below as a
					// failed connect.
					int colon = address.lastIndexOf(':');
					if (colon > 0) {
						host = address.substring(0, colon);
						port = Integer.parseInt(address.substring(colon + 1));
					}
					Socket s = new Socket();
					s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
					// socket and out are set only after the connect succeeds, so write keeps
					// returning false during the attempt.
					socket = s;
					out = s.getOutputStream();
					setState(STATE_CONNECTED);
				} catch (Exception e) {
					// Every failure, including a timeout or a bad port, ends as STATE_NONE with no
					// other report.
					setState(STATE_NONE);
				}
			}
		});
		// Returns true once the attempt is queued; the outcome arrives only through stateHandler.
		return true;
	}

	@Override
	public boolean disconnect() {
		// Clears the fields at once so new writes fail fast. The close runs on the worker after
		// any writes already queued.
		final Socket s = socket;
		socket = null;
		out = null;
		if (s != null) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						s.close();
					} catch (IOException e) {
					}
				}
			});
		}
		setState(STATE_NONE);
		return true;
	}

	@Override
	public int getState() {
		return state;
	}

	/**
	 * 排进后台线程写出；没有连接时返回 false，写失败时断开
	 */
	@Override
	public boolean write(final byte[] data) {
		// Takes out on the caller's thread; the queued task writes to this stream even if a later
		// disconnect clears the field.
		final OutputStream o = out;
		if (o == null) {
			return false;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					o.write(data);
					o.flush();
				} catch (IOException e) {
					// A failed write drops the connection and reports STATE_NONE, although the
					// caller already got true.
					disconnect();
				}
			}
		});
		return true;
	}

	@Override
	public boolean printText(String text) {
		return write(text.getBytes(Charset.forName("GBK")));
	}

	private void setState(int newState) {
		state = newState;
		// arg1 carries the new state and arg2 is -1. Messages are sent from whichever thread
		// changes the state, the worker thread included.
		stateHandler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
	}
}
