/*
 * Loads the native printer library when the class loads, before either native conversion is
 * called.
 */
package com.yt.payee.printer;

public class PrinterLib {
    static {
        System.loadLibrary("printer");
    }

    /**
     * 将Bitmap转化为打印数据
     */
    public static native byte[] getBitmapData(int[] pixels, int w, int h);

    public static native int[] imgToGray(int[] pixels, int width, int height);

}
