/*
 * Builds the app's custom toast and modal dialogs. showMsgDialog and showEditDialog inflate the
 * same dialog layout, relabel or hide its parts for the case at hand, and report the user's choice
 * through ICommonCallback with an integer code. NoNetConnect only shows a centered toast built
 * from a given layout. Both dialogs start non-cancelable, so the back key does not close them
 * unless a case enables it.
 */
package com.yt.payee.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yt.payee.R;
import com.yt.payee.businessInterface.ICommonCallback;
import com.yt.payee.view.custom.ToastView;

public class DialogUtil {

	/**
	 * 没有网络
	 * 
	 * @param layoutId 提示布局
	 */
	public static void NoNetConnect(Context mContext, int layoutId) {
		// The toast shows the whole inflated layout, centered, for the short duration.
		Toast toast = new Toast(mContext);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		View view = LayoutInflater.from(mContext).inflate(layoutId, null);
		toast.setView(view);
		toast.show();
	}


	/**
	 * 公用的提示
	 * 
	 * @param message 提示内容
	 * @param type 对话框类型
	 * 回调码 1003 确认 1004 取消
	 */
	public static void showMsgDialog(final Activity context, final String message, final int type, final ICommonCallback mCallBack) {
		// Type 1 only relabels the buttons; 3 shows message with cancel and confirm; 4 shows a fixed
		// message, confirm only, and can be dismissed; 5 and 6 show message with confirm only; any
		// other type asks whether to keep waiting for payment.
		final Dialog dialog = new Dialog(context, R.style.dialog_common);
		dialog.setCancelable(false);
		View view = View.inflate(context, R.layout.dialog_update_pw_cancle, null);
		TextView tvTitele = (TextView) view.findViewById(R.id.tvTitele);
		TextView tv_cenal = (TextView) view.findViewById(R.id.tv_cenal);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);

		// Type 1 changes only the button labels; the title, icon and message keep the layout's
		// defaults.
		if (type == 1) {
			tv_cenal.setText("退出收款");
			tv_sure.setText("继续收款");
		} else if (type == 5 || type == 6) {
			tvTitele.setText("提示");
			iv_icon.setVisibility(View.GONE);
			tv_msg.setText(message);
			tv_cenal.setVisibility(View.GONE);
			tv_sure.setText("确认");
		} else if (type == 3) {
			tvTitele.setText("提示");
			iv_icon.setVisibility(View.GONE);
			tv_msg.setText(message);

			tv_cenal.setText("取消");
			tv_sure.setText("确认");

        } else if (type == 4) {
            // Only type 4 lets the back key close the dialog, and closing it that way runs no
            // callback.
            dialog.setCancelable(true);
            tvTitele.setText("提示");
            iv_icon.setVisibility(View.GONE);
            tv_msg.setText("商户号更改成功！请重新登录!");
            tv_cenal.setVisibility(View.GONE);
            tv_sure.setText("确认");
        } else {
            tvTitele.setText("订单状态查询");
            iv_icon.setVisibility(View.GONE);
            tv_msg.setText("订单末完成支付，继续等待支付？");
        }

		dialog.setContentView(view);

		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Types 5 and 6 skip the callback, so for them mCallBack is never used; every
				// other type reports code 1003 with the type as data.
				if (type != 5 && type != 6) {
					mCallBack.callBack(context, type, 1003);
				}
				// The dialog is cancelled before navigating away. Type 6 opens main tab 2, and
				// startTabActivity also finishes this activity.
				dialog.cancel();
				if (type == 5) {
					context.finish();
				}
				if (type == 6) {
					CommhelperUtil.startTabActivity(context, 2);
				}
			}
		});
		tv_cenal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reached only where the cancel button stays visible, which is type 1, type 3 and
				// the fallback case; it always reports code 1004.
				mCallBack.callBack(context, type, 1004);
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * 标题, 提示, 按钮内容, 回调
	 */
	public static void showEditDialog(final Activity context, String title, final String hint, final String btName,
			final ICommonCallback mCallBack) {
		final Dialog dialog = new Dialog(context, R.style.dialog_common);
		dialog.setCancelable(false);
		View view = View.inflate(context, R.layout.dialog_update_pw_cancle, null);
		TextView tvTitele = (TextView) view.findViewById(R.id.tvTitele);
		tvTitele.setText(title);
		final EditText et_key_return_pwd = (EditText) view.findViewById(R.id.et_key_return_pwd);
		et_key_return_pwd.setVisibility(View.VISIBLE);
		et_key_return_pwd.setHint(hint);
		// Only the title 退款验证 masks the input as a password; other titles keep the layout's input
		// type.
		if ("退款验证".equals(title)) {
			et_key_return_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Hides the message block, leaving the title, the input and the buttons.
		view.findViewById(R.id.lear_msg).setVisibility(View.GONE);
		dialog.setContentView(view);
		TextView tv_cenal = (TextView) view.findViewById(R.id.tv_cenal);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_sure.setText(btName);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_keyword = et_key_return_pwd.getText().toString();
				// Empty input keeps the dialog open and shows the hint as a long toast. Otherwise
				// the text goes to the callback with code 1001 and the dialog closes.
				if (!TextUtils.isEmpty(str_keyword)) {
					mCallBack.callBack(context, str_keyword, 1001);
					dialog.cancel();
				} else {
					ToastView.showToastLong(hint + "");
				}
			}
		});
		tv_cenal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog without any callback.
				dialog.cancel();
			}
		});
		dialog.show();
	}
}
