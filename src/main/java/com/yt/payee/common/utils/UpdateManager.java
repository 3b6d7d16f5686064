/*
 * Checks a server Update against the installed version, asks the user in a dialog, then downloads
 * and opens the new APK. checkAppUpdate and checkAppUpdate_direct both end in downloadApk, which
 * starts a DownloadTask. That task shows progress only when given a live Activity and hands the
 * file to the system installer. The callback learns only of the user's choice (1003 update, 1004
 * later), never of the download's outcome.
 */
package com.yt.payee.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yt.payee.R;
import com.yt.payee.bean.classity.Update;
import com.yt.payee.businessInterface.ICommonCallback;
import com.yt.payee.common.ShareManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：服务器版本号 Update.v 比本应用 versionCode 新时询问，下载 Update.u 后打开安装界面。
 */
public class UpdateManager {

	private static final int TIMEOUT = 15 * 1000;
	private static final String APK_NAME = "payee_update.apk";

	private static UpdateManager updateManager;

	/**
	 * Created on first call and shared afterwards; the instance holds no state of its own.
	 */
	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 保存新版本名称 new_versionname；有新版本时弹出更新对话框（qz 为 1 时强制更新，不能取消）。
	 * callback 可为 null，用户选择更新时回调 1003，选择以后再说时回调 1004。
	 */
	public void checkAppUpdate(final Context context, final Update update, final ICommonCallback callback) {
		// Saved before the version test, so the newest name is stored even when no dialog follows.
		ShareManager.setValue(context, "new_versionname", update.vn);
		// Equal versions count as current: v 12 with versionCode 12 returns here, while v 13 shows
		// the dialog.
		if (update.v <= CommhelperUtil.getVersionCode(context)) {
			return;
		}
		final Dialog dialog = new Dialog(context, R.style.dialog_common);
		View view = View.inflate(context, R.layout.dialog_update, null);
		TextView tvTitele = (TextView) view.findViewById(R.id.tvTitele);
		TextView tv_context = (TextView) view.findViewById(R.id.tv_context);
		TextView bt_cenal = (TextView) view.findViewById(R.id.bt_cenal);
		TextView bt_sure = (TextView) view.findViewById(R.id.bt_sure);
		tvTitele.setText("发现新版本 " + update.vn);
		tv_context.setText(update.c);
		bt_sure.setText("立即更新");
		bt_cenal.setText("以后再说");
		if (update.qz == 1) {
			// With qz 1, neither a back press nor the hidden later button can close the dialog,
			// which leaves update as the only way out.
			dialog.setCancelable(false);
			bt_cenal.setVisibility(View.GONE);
		}
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice dialog closes before the download starts, so the progress dialog is
				// not stacked over it.
				dialog.dismiss();
				if (callback != null) {
					callback.callBack(context, update, 1003);
				}
				downloadApk(context, update);
			}
		});
		bt_cenal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (callback != null) {
					callback.callBack(context, update, 1004);
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 不询问，直接下载并安装（更新界面上用户已点了更新）。callback 可为 null，开始下载时回调 1003。
	 */
	public void checkAppUpdate_direct(Context context, Update update, ICommonCallback callback) {
		if (callback != null) {
			callback.callBack(context, update, 1003);
		}
		downloadApk(context, update);
	}

	private void downloadApk(Context context, Update update) {
		new DownloadTask(context).execute(update.u);
	}

	/**
	 * 下载到外部缓存目录（没有时用 files 目录），显示进度，完成后打开安装界面
	 */
	private static class DownloadTask extends AsyncTask<String, Integer, File> {

		private Context context;
		private Dialog dialog;
		private ProgressBar progressBar;
		private TextView tvProgress;

		DownloadTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// Without a live Activity no dialog is made, and the download still runs with progress
			// updates skipped.
			if (context instanceof Activity && !((Activity) context).isFinishing()) {
				dialog = new Dialog(context, R.style.dialog_common);
				dialog.setCancelable(false);
				View view = View.inflate(context, R.layout.dialog_update_progress, null);
				progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
				tvProgress = (TextView) view.findViewById(R.id.update_progress_text);
				progressBar.setMax(100);
				progressBar.setProgress(0);
				tvProgress.setText("0%");
				dialog.setContentView(view);
				dialog.show();
			}
		}

		@Override
		protected File doInBackground(String... params) {
			// External cache can be missing, e.g. with no shared storage, so the internal files
			// dir is the fallback.
			File dir = context.getExternalCacheDir();
			if (dir == null) {
				dir = context.getFilesDir();
			}
			// The same file name is reused, so each download overwrites the previous APK.
			File file = new File(dir, APK_NAME);
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(params[0]).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setRequestMethod("GET");
				// getContentLength is -1 when the server sends no length, and then no progress is
				// published.
				int total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int count = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					count += len;
					if (total > 0) {
						// Percent done: 2048 of 8192 bytes gives 204800 / 8192 = 25.
						publishProgress(count * 100 / total);
					}
				}
				out.close();
				in.close();
				return file;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// progressBar is null when onPreExecute made no dialog.
			if (progressBar != null) {
				progressBar.setProgress(values[0]);
				tvProgress.setText(values[0] + "%");
			}
		}

		@Override
		protected void onPostExecute(File file) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// null stands for any failure in doInBackground, from a bad URL to a broken stream.
			if (file == null) {
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// NEW_TASK lets the installer start even when context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
