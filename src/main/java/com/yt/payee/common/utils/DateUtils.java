/*
 * Formats and parses date text with two fixed patterns, building a new SimpleDateFormat on every
 * call so no formatter is shared between threads. Failed parses fall back differently by method:
 * the current time, 0, or the input text.
 */
package com.yt.payee.common.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。日期文字为 yyyy-MM-dd，时间文字为 yyyy-MM-dd HH:mm:ss。
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	private static final String FORMAT_DAY = "yyyy-MM-dd";
	private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 今天，yyyy-MM-dd
	 */
	public static String getToday() {
		return getToday(FORMAT_DAY);
	}

	/**
	 * 当前时间按 format 格式化
	 */
	public static String getToday(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 当前时间按 format 格式化（同 getToday(format)）
	 */
	public static String dataTo(String format) {
		return getToday(format);
	}

	/**
	 * 当前时间，yyyy-MM-dd HH:mm:ss
	 */
	public static String getNowDate() {
		return getToday(FORMAT_TIME);
	}

	/**
	 * 本月第一天，yyyy-MM-dd
	 */
	public static String getFirstDay() {
		Calendar calendar = Calendar.getInstance();
		// Only the day changes and the time of day is kept, so on the 17th of a month it yields
		// the 1st of the same month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat(FORMAT_DAY).format(calendar.getTime());
	}

	/**
	 * 按 format 解析日期文字；解析不了时返回当前时间
	 */
	public static Date getDate(String date, String format) {
		try {
			// Text that parses only in part still succeeds, since SimpleDateFormat.parse reads
			// from the start and ignores whatever follows.
			return new SimpleDateFormat(format).parse(date);
		} catch (ParseException e) {
			// Unlike getTimeMillis, a bad date here becomes now, not 0.
			return new Date();
		}
	}

	/**
	 * 日期文字转毫秒数，format 为 null 时按 yyyy-MM-dd HH:mm:ss；解析不了时返回 0
	 */
	public static long getTimeMillis(String date, String format) {
		if (format == null) {
			format = FORMAT_TIME;
		}
		try {
			return new SimpleDateFormat(format).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * yyyy-MM-dd 的日期显示为 yyyy年MM月；解析不了时原样返回
	 */
	public static String getYYMM(String date) {
		return getFormatByDate1(date, "yyyy年MM月");
	}

	/**
	 * 把 yyyy-MM-dd HH:mm:ss 的时间文字改成 format 格式；解析不了时原样返回
	 */
	public static String getFormatByDate(String date, String format) {
		return reformat(date, FORMAT_TIME, format);
	}

	/**
	 * 把 yyyy-MM-dd 的日期文字改成 format 格式；解析不了时原样返回
	 */
	public static String getFormatByDate1(String date, String format) {
		return reformat(date, FORMAT_DAY, format);
	}

	private static String reformat(String date, String fromFormat, String toFormat) {
		try {
			Date d = new SimpleDateFormat(fromFormat).parse(date);
			return new SimpleDateFormat(toFormat).format(d);
		} catch (ParseException e) {
			// Unparseable text comes back unchanged, e.g. "abc" gives "abc".
			return date;
		}
	}
}
