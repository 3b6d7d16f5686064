/*
 * Maps a connection type to a printer service: 0 builds a Bluetooth service and 1 a WiFi service.
 * Any other value returns null, so callers must check the result.
 */
package com.yt.payee.printer;

import android.content.Context;
import android.os.Handler;

import com.yt.payee.printer.bt.BtService;
import com.yt.payee.printer.wifi.WifiService;

/**
 * 打印的工厂
 */
public class PrinterClassFactory {

    /**
     * 创建打印机
     *
     * @param type       0 蓝牙,1 WiFi
     */
    public static PrinterClass create(int type, Context context,
                                      Handler stateHandler, Handler deviceHandler) {
        if (type == 0) {
            return new BtService(context, stateHandler, deviceHandler);
        } else if (type == 1) {
            return new WifiService(context, stateHandler, deviceHandler);
        }
        return null;
    }
}
