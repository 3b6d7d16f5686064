/*
 * Opens a date picker dialog as soon as it is constructed, and turns the chosen date into a
 * year-MM-dd string passed to an optional OnPickerDate listener. Because the dialog shows during
 * construction, the listener is set afterwards through setOnPickerDate. It only has to be set
 * before the user confirms, since onDateSet reads the field at that moment.
 */
package com.yt.payee.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 监听DatePicker对话框确认事件
 */
public class DatePickerUtil implements DatePickerDialog.OnDateSetListener {
	private OnPickerDate mOnPickerDate;
	/** 上下文 */
	private Context mContext;

	public DatePickerUtil(Context context, View view) {
		mContext = context;
		final Calendar mDate = Calendar.getInstance();
		// The dialog starts on today's date.
		new DatePickerDialog(mContext, this, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	@SuppressLint("SimpleDateFormat")
	public DatePickerUtil(Activity activity, View view, Date date) {

		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
		SimpleDateFormat monthFormat = new SimpleDateFormat("M");
		SimpleDateFormat dayFormat = new SimpleDateFormat("d");
		mContext = activity;
		// Pattern M gives 1 to 12, while the dialog counts months from 0, hence the minus one.
		new DatePickerDialog(mContext, this, Integer.parseInt(yearFormat.format(date)), Integer.parseInt(monthFormat.format(date)) - 1, Integer.parseInt(dayFormat.format(date)))
				.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The month is shifted back to 1-based and both parts are zero-padded: month 0 and day 5
		// become -01-05 after the year.
		String date = year + "-" + StringUtil.zeroize(monthOfYear + 1) + "-" + StringUtil.zeroize(dayOfMonth);
		if (mOnPickerDate != null) {
			mOnPickerDate.onDateListener(date);
		}
	}

	public void setOnPickerDate(OnPickerDate mOnPickerDate) {
		this.mOnPickerDate = mOnPickerDate;
	}

	public interface OnPickerDate {
		void onDateListener(String date);
	}

}
