/*
 * Builds a square QR code bitmap from text by drawing the zxing module matrix pixel by pixel.
 */
package com.sitech.oncon.barcode.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片（zxing core 编码）。
 */
public class QRUtils {

	/**
	 * 把 content 编成边长 width 像素的正方形二维码，黑码白底
	 */
	public static Bitmap encodeToQRWidth(String content, int width) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A margin of one module keeps a thin white border around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width, hints);
		// Sizes come from the matrix rather than from width, because zxing returns a larger matrix
		// when the content needs more modules than width pixels can hold.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Row-major index: with w 100, pixel x 3, y 2 lands at 203.
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
