/*
 * Keeps one shared printer connection and prints sale slips through it. Values saved by
 * setPrintValues are read back by initPrint, which creates a Bluetooth printer on first use, opens
 * it and connects to the stored address only when printing is switched on. printResult formats an
 * order into a slip and sends it to that shared printer, so initPrint must have run and connected
 * first, or the user only sees a toast.
 */
package com.yt.payee.printer;

import android.content.Context;
import android.os.Handler;

import com.yt.payee.bean.classity.PayOrderInfo;
import com.yt.payee.common.ShareManager;
import com.yt.payee.view.custom.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印机连接辅助类
 */
public class PrintHelper {

    public static PrinterClass pl = null;
    /**
     * 打印机设备信息列表
     */
    public static List<Device> deviceList = new ArrayList<Device>();


    /**
     * 初始化打印机
     *
     */
    public static void initPrint(Context mContext) {
        // Printing is set up only when the saved flag equals 1, and a missing address falls back
        // to an empty string.
        int isPrint = ShareManager.getInt(mContext, "isPrint");
        String printer_address = ShareManager.getValueWithDefValue(mContext, "printerAddress", "");
        if (isPrint == 1) {
            if (pl == null) {
                // Type 0 selects the Bluetooth service; the object stays in pl, so later calls
                // reuse it instead of creating another.
                pl = PrinterClassFactory.create(0, mContext, new Handler(), new Handler());
            }
            if (!pl.IsOpen()) {
                pl.open(mContext);// 打开连接
            }
            // Connecting is skipped when already connected, so repeated calls do not start a new
            // connection.
            if (pl.getState() != PrinterClass.STATE_CONNECTED) {
                pl.connect(printer_address);// 连接蓝牙打印机
            }
        }
    }


    /**
     * 设置打印机信息
     */
    public static void setPrintValues(Context mContext, int isPrint, String printerName, String printerAddress) {
        ShareManager.setInt(mContext, "isPrint", isPrint);
        ShareManager.setValue(mContext, "printerName", printerName);
        ShareManager.setValue(mContext, "printerAddress", printerAddress);
    }


    /**
     * 打印结果
     */
    public static void printResult(Context mContext, PayOrderInfo mPayOrderInfo) {
        if (pl != null) {
            if (pl.getState() == PrinterClass.STATE_CONNECTED) {
                String p_type = "";
                String mechanism = "";
                // The tt code picks both the type label and the payee label, for example "3"
                // selects the third pair; any other code leaves both empty.
                if (mPayOrderInfo.tt.equalsIgnoreCase("1")) {
                    p_type = "支付宝";
                } else if (mPayOrderInfo.tt.equalsIgnoreCase("2")) {
                    p_type = "微信支付";
                } else if (mPayOrderInfo.tt.equalsIgnoreCase("3")) {
                    p_type = "百付宝";
                } else if (mPayOrderInfo.tt.equalsIgnoreCase("4")) {
                    p_type = "易付宝";
                }

                if (mPayOrderInfo.tt.equalsIgnoreCase("1")) {
                    mechanism = "支付宝（杭州）有限公司";
                } else if (mPayOrderInfo.tt.equalsIgnoreCase("2")) {
                    mechanism = "深圳市财付通科技有限公司";
                } else if (mPayOrderInfo.tt.equalsIgnoreCase("3")) {
                    mechanism = "北京百付宝科技有限公司";
                } else if (mPayOrderInfo.tt.equalsIgnoreCase("4")) {
                    mechanism = "苏宁易付宝科技有限公司";
                }

                String merchantName = ShareManager.getValue(mContext, "user_name");
                String prnText = "\r\n--------云POS签购单--------\r\n\r\n"
                        + "商家名称:" + merchantName + "\r\n\r\n"
                        + "操作员:" + mPayOrderInfo.operate_code + "\r\n"
                        + "支付账号:" + mPayOrderInfo.u + "\r\n"
                        + "交易类型:" + p_type + "\r\n"
                        + "收款机构:" + mechanism + "\r\n"
                        + "支付\r\n订单号:" + mPayOrderInfo.o + "\r\n"
                        + "时间:" + mPayOrderInfo.t + "\r\n"
                        + "交易金额: RMB " + mPayOrderInfo.j + "\r\n\r\n"
                        + "持卡人签名:\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n";
                // The slip prints once here and then key_print_count more times, so a count of 2
                // gives three copies in all.
                pl.printText(prnText);
                int printCount = ShareManager.getInt(mContext, "key_print_count");
                for (int i = 0; i < printCount; i++) {
                    pl.printText(prnText);
                }
            } else {
                // The printer object exists but has lost its connection, so the user is asked to
                // reconnect.
                ToastView.showToastLong("打印机已断开连接,请重新连接~");
            }
        } else {
            ToastView.showToastLong("打印机未连接");
        }
    }
}
