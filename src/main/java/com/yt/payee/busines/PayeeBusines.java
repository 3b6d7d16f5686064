/*
 * Builds and starts this app's server calls. Each static method puts an action name under key "a"
 * and its parameters into a fastjson object, and stores that object's JSON text in a fresh
 * BusinessRequest along with a result class and a RESULT_ACT tag. It then hands the request to a
 * new RequestTask built from the caller's callback and runs the task on AsyncTask's shared thread
 * pool, returning the task already started. Several calls read shared state instead of taking it
 * as arguments: the current user's "i" from the LocalUserData singleton, the stored "ide_code"
 * through ShareManager, and the login name from AppInfoStore. Calls that set url to
 * Constant.DOMAIN1 target that address, and the rest keep the request's default url.
 */
package com.yt.payee.busines;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.yt.payee.R;
import com.yt.payee.bean.LocalUserData;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.common.AppInfoStore;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.constants.Constant;
import com.yt.payee.common.utils.http.BusinessRequest;
import com.yt.payee.common.utils.http.BusinessResolver;
import com.yt.payee.common.utils.http.RequestTask;

/**
 * Silences lint's newer-API warnings for the whole class, which covers the executeOnExecutor and
 * THREAD_POOL_EXECUTOR calls made by every request method.
 */
@SuppressLint({ "InlinedApi", "NewApi" })
public class PayeeBusines {
	/**
	 * 请求用户的key
	 */
	public static RequestTask requestUserKey(Context ctx, String code,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// A new task is built on every call because an AsyncTask can be executed only once, and a
		// second executeOnExecutor on the same instance throws IllegalStateException.
		RequestTask task = new RequestTask(callback, ctx);
		// This is the only request here built with BusinessRequest(1, 0); all the others pass 3 as
		// the first argument.
		BusinessRequest request = new BusinessRequest(1, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "getKey");
		obj.put("e", code);
		// Unlike later calls, "m" here comes straight from getDeviceID rather than from the stored
		// "ide_code" value.
		obj.put("m", getDeviceID(ctx));
		request.RESULT_ACT = 1;
		request.cls = BaseResponse.class;
		// paramsJSON is a text snapshot taken by toString(), so the JSONObject must be complete
		// before this line; a put after it would not reach the request.
		request.paramsJSON = obj.toString();
		// showDialog receives the request on the calling thread, after proDialogMsgId has been set
		// and before the task starts.
		task.showDialog(request);
		// All request fields must be set before this call, because the background work may read
		// them at once on another thread; THREAD_POOL_EXECUTOR lets this request run alongside
		// others instead of queuing on AsyncTask's default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	// Returns the telephony device id, or the Settings.Secure ANDROID_ID when that is unavailable;
	// the result is null only if both sources give null, and a SecurityException from getDeviceId
	// propagates to the caller.
	public static String getDeviceID(Context ctx) {
		String strResult = null;
		TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// getSystemService can return null when the telephony service is absent, so the device id
		// is only asked for when a manager exists.
		if (manager != null) {
			strResult = manager.getDeviceId();
		}
		// This fallback also covers a manager that exists but reports no device id.
		if (strResult == null) {
			strResult = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return strResult;

	}

	// Sends the user name and password exactly as given; "m" is read from the stored "ide_code"
	// value and not from getDeviceID.
	public static RequestTask login(Context ctx, String u, String p,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "login");
		obj.put("u", u);
		obj.put("p", p);
		obj.put("m", ShareManager.getValue(ctx, "ide_code"));
		// RESULT_ACT 2 is also used by chgPwd, so a callback that serves both cannot tell their
		// results apart by this tag alone.
		request.RESULT_ACT = 2;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	// Sends u, p and pn as given, with no stored device code and no user id.
	public static RequestTask chgPwd(Context ctx, String u, String p, String pn,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "chgPwd");
		obj.put("u", u);
		obj.put("p", p);
		obj.put("pn", pn);
		request.RESULT_ACT = 2;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	// Takes no caller data: tt is fixed to "1", and RESULT_ACT 1011 is not used by any other
	// request in this class.
	public static RequestTask updateSoft(Context ctx, BusinessResolver.BusinessCallback<BaseResponse> callback) {
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "updateSoft");
		obj.put("tt", "1");
		request.RESULT_ACT = 1011;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 扫码支付
	 */
	public static RequestTask payScan(Context ctx, String j, String c, int q, int t,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// Combines the caller's j and c strings with q and t, which go out as JSON numbers, plus
		// the current user's id, the stored ide_code and a fixed z of "1".
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "payScan");
		// getUserInfo() is dereferenced directly, so user info must be loaded first, or this
		// throws on the calling thread before the task starts; the + "" makes the value a string,
		// so an i of 42 is sent as "42".
		obj.put("i", LocalUserData.getInstance().getUserInfo().i + "");
		obj.put("j", j);
		obj.put("m", ShareManager.getValue(ctx, "ide_code"));
		obj.put("c", c);
		obj.put("q", q);
		obj.put("t", t);
		obj.put("z", "1");
		request.RESULT_ACT = 3;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	// Follows payScan without c and q; t still goes out as a JSON number, and results are tagged
	// RESULT_ACT 5.
	public static RequestTask payCode(Context ctx, String j, int t,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "payCode");
		obj.put("i", LocalUserData.getInstance().getUserInfo().i + "");
		obj.put("j", j);
		obj.put("m", ShareManager.getValue(ctx, "ide_code"));
		obj.put("z", "1");
		obj.put("t", t);
		request.RESULT_ACT = 5;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 查询订单支付状态
	 */
	public static RequestTask payChk(Context ctx, String orderid,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// Queries by order id alone with z "1" on the default url; payChargeChk sends the same
		// action with the same tag 9, but omits z and targets DOMAIN1.
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "payChk");
		obj.put("o", orderid);
		obj.put("z", "1");
		request.RESULT_ACT = 9;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 返回交易列表
	 */
	public static RequestTask cashLogs(Context ctx, String o, String d1, String d2,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// o, d1 and d2 are passed through with no format check here, while p is always "1" for
		// this method.
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "cashLogs");
		obj.put("i", LocalUserData.getInstance().getUserInfo().i + "");
		obj.put("o", o);
		obj.put("d1", d1);
		obj.put("d2", d2);
		obj.put("p", "1");
		obj.put("m", ShareManager.getValue(ctx, "ide_code"));
		obj.put("z", "1");
		request.RESULT_ACT = 7;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 退款接口
	 */
	public static RequestTask tuikuan(Context ctx, String o, String j, String l,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// Sends o, j and l as given, with no user id, stored device code or z, tagged RESULT_ACT
		// 18.
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "tuikuan");
		obj.put("o", o);
		obj.put("j", j);
		obj.put("l", l);
		request.RESULT_ACT = 18;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 前推帐
	 */
	public static RequestTask qianTui(Context ctx, String d1, String d2,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "qianTui");
		obj.put("d1", d1);
		obj.put("d2", d2);
		obj.put("m", ShareManager.getValue(ctx, "ide_code"));
		obj.put("i", LocalUserData.getInstance().getUserInfo().i + "");
		obj.put("z", "1");
		// Tag 8 is shared with tjByMonthAll, tjByMan, tjByTime, tjByMoney and useQuan, so a
		// callback handling several of them must tell the replies apart by its own state.
		request.RESULT_ACT = 8;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 交易统计-按月统计所有
	 */
	public static RequestTask tjByMonthAll(Context ctx, String t,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// Sends only t, with no user id or device code.
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "tjByMonthAll");
		obj.put("t", t);
		request.RESULT_ACT = 8;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 交易统计-按操作员统计
	 */
	public static RequestTask tjByMan(Context ctx, String d,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// The caller's d is sent under key "t", as in tjByTime, tjByMoney and tjByMonth.
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "tjByMan");
		obj.put("t", d);
		request.RESULT_ACT = 8;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 交易统计-按时间来统计
	 */
	public static RequestTask tjByTime(Context ctx, String d,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// Identical to tjByMan apart from the action name.
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "tjByTime");
		obj.put("t", d);
		request.RESULT_ACT = 8;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 交易统计-按金额来统计
	 */
	public static RequestTask tjByMoney(Context ctx, String d,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// Identical to tjByMan apart from the action name.
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "tjByMoney");
		obj.put("t", d);
		request.RESULT_ACT = 8;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 交易统计-按月统计
	 */
	public static RequestTask tjByMonth(Context ctx, String d, String tt,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "tjByMonth");
		obj.put("t", d);
		obj.put("tt", tt);
		// No RESULT_ACT is set, so this request keeps whatever tag BusinessRequest gives it by
		// default.
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 查询用户信息
	 */
	public static RequestTask getUserInfo(Context ctx, String number, String price,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// Sends only the caller's number as c and price as g, both strings, to DOMAIN1 with tag
		// 12; LocalUserData is not read.
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "getUserInfo");
		obj.put("c", number);
		obj.put("g", price);
		request.url = Constant.DOMAIN1;
		request.RESULT_ACT = 12;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 充值
	 */
	public static RequestTask chargeGold(Context ctx, String scanCode, String number, String price,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// Sends the login name as op, price as g, scanCode as n and number as c, together with the
		// stored ide_code, the current user's id and z "1".
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "chargeGold");
		obj.put("op", AppInfoStore.getLoginUserName());
		obj.put("g", price);
		obj.put("m", ShareManager.getValue(ctx, "ide_code"));
		obj.put("i", LocalUserData.getInstance().getUserInfo().i + "");
		obj.put("z", "1");
		obj.put("n", scanCode);
		obj.put("c", number);
		// Setting cls before url, unlike elsewhere, changes nothing, since every field is in place
		// before showDialog.
		request.cls = BaseResponse.class;
		request.url = Constant.DOMAIN1;
		request.RESULT_ACT = 13;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 使用余额、优惠券或积分支付
	 */
	public static RequestTask useGold(Context ctx, String number, String price, int useBalance, int useCoupon,
			String couponID, int useIntegel, String scanCode,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// Sends number and price as strings alongside the usage ints, with couponID under q, and
		// targets DOMAIN1 with tag 15.
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "useGold");
		obj.put("op", AppInfoStore.getLoginUserName());
		obj.put("g", price);
		obj.put("c", number);
		// useBalance, useCoupon and useIntegel go out as JSON numbers, while price and couponID stay
		// JSON strings.
		obj.put("u", useBalance);
		obj.put("f", useCoupon);
		// couponID goes under q as given, while the int useCoupon travels separately under f.
		obj.put("q", couponID);
		obj.put("s", useIntegel);
		obj.put("m", ShareManager.getValue(ctx, "ide_code"));
		obj.put("i", LocalUserData.getInstance().getUserInfo().i + "");
		obj.put("z", "1");
		obj.put("n", scanCode);
		request.RESULT_ACT = 15;
		request.cls = BaseResponse.class;
		request.url = Constant.DOMAIN1;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 使用券
	 */
	public static RequestTask useQuan(Context ctx, String q, String g, String n,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// All values here are strings; this is the one tag-8 request sent to DOMAIN1 rather than
		// to the default url.
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "useQuan");
		obj.put("q", q);
		obj.put("g", g);
		obj.put("m", ShareManager.getValue(ctx, "ide_code"));
		obj.put("i", LocalUserData.getInstance().getUserInfo().i + "");
		obj.put("z", "1");
		obj.put("n", n);
		obj.put("op", AppInfoStore.getLoginUserName());
		request.cls = BaseResponse.class;
		request.RESULT_ACT = 8;
		request.url = Constant.DOMAIN1;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	/**
	 * 上传百度渠道号
	 */
	public static RequestTask putBaiduChenal(Context ctx, String c,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// The action sent is "channel", not the method's own name; only c and the login name are
		// included.
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "channel");
		obj.put("c", c);
		obj.put("op", AppInfoStore.getLoginUserName());
		request.cls = BaseResponse.class;
		request.RESULT_ACT = 14;
		request.url = Constant.DOMAIN1;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	public static RequestTask msgToUser(Context ctx, String open, String msg,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		// Sets neither proDialogMsgId nor RESULT_ACT, so showDialog and the callback see the
		// request's default values for both.
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		JSONObject obj = new JSONObject();
		obj.put("a", "msgToUser");
		obj.put("o", open);
		obj.put("t", msg);
		request.cls = BaseResponse.class;
		request.url = Constant.DOMAIN1;
		request.paramsJSON = obj.toString();
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	public static RequestTask payChargeChk(Context ctx, String orderid,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "payChk");
		obj.put("o", orderid);
		request.RESULT_ACT = 9;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		// url is set after paramsJSON; their relative order does not matter as long as both come
		// before showDialog and execution.
		request.url = Constant.DOMAIN1;
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

	public static RequestTask checkShop(Context ctx, String p,
			BusinessResolver.BusinessCallback<BaseResponse> callback) {
		RequestTask task = new RequestTask(callback, ctx);
		BusinessRequest request = new BusinessRequest(3, 0);
		request.proDialogMsgId = R.string.request_hint_register;
		JSONObject obj = new JSONObject();
		obj.put("a", "checkShop");
		// si is put as-is, not turned into a string the way i is elsewhere, so its JSON type
		// follows the field's own type; this line also needs user info to be loaded.
		obj.put("s", LocalUserData.getInstance().getUserInfo().si);
		obj.put("p", p);
		request.RESULT_ACT = 17;
		request.cls = BaseResponse.class;
		request.paramsJSON = obj.toString();
		request.url = Constant.DOMAIN1;
		task.showDialog(request);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		return task;
	}

}
