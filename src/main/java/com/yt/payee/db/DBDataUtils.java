/*
 * Static helpers over the xUtils DbUtils ORM for saving, deleting, updating and querying order,
 * push and chat rows. Query methods build a WHERE text with ? placeholders and pass the values in
 * the same order. List methods sort by times, then id, so rows with equal times stay in insertion
 * order, newest first or last.
 */
package com.yt.payee.db;

import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.yt.payee.bean.classity.PayOrderInfo;
import com.yt.payee.view.ApplicationApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库操作：订单(PayOrderInfo)、推送消息(PushMessage)、聊天记录(MessageLog)。
 * Every call takes a DbUtils from DataBaseCreator.create(); SQL values go in as parameters.
 */
public class DBDataUtils {

	private DBDataUtils() {
	}

	/** 保存一条新记录 (订单、消息、聊天记录)。 */
	public static void save(Object obj) {
		DataBaseCreator.create().save(obj);
	}

	/**
	 * 按订单号 o 更新订单的状态字段: payFlag, u (付款号), ot (退款时间) and i (操作员id). The other columns
	 * keep their stored values.
	 */
	public static void update(PayOrderInfo info) {
		DbUtils db = DataBaseCreator.create();
		// Creating the table first lets the UPDATE run on a database where no order has been saved
		// yet.
		db.createTableIfNotExist(PayOrderInfo.class);
		// Every row with order number o is changed, and an o that matches no row changes nothing.
		db.execNonQuery("UPDATE " + ApplicationApp.DBNAMESTRING + " SET payFlag = ?, u = ?, ot = ?, i = ? WHERE o = ?",
				info.payFlag, info.u, info.ot, info.i, info.o);
	}

	/** 删除一条记录 (按其 id)。 */
	public static void deleteInfo(Object obj) {
		DataBaseCreator.create().delete(obj);
	}

	/** 按一列的值查订单，新的在前。 */
	public static List<PayOrderInfo> getInfos(String column, Object value) {
		return DataBaseCreator.create().findAll(PayOrderInfo.class, column + " = ?", "times DESC, id DESC", value);
	}

	/** 按两列的值查记录，新的在前 (消息列表)。 */
	public static <T> List<T> getInfos(Class<T> cls, String column1, Object value1, String column2, Object value2) {
		return DataBaseCreator.create().findAll(cls, column1 + " = ? AND " + column2 + " = ?", "times DESC, id DESC",
				value1, value2);
	}

	/** 按两列的值查聊天记录，按时间先后 (最新的在最后)。 */
	public static <T> List<T> getMessageLogs(Class<T> cls, String column1, Object value1, String column2,
			Object value2) {
		return DataBaseCreator.create().findAll(cls, column1 + " = ? AND " + column2 + " = ?", "times ASC, id ASC",
				value1, value2);
	}

	/**
	 * 订单筛选，新的在前。Only the arguments that are set filter: payFlag when not empty ("1" paid, "0"
	 * in progress; null or "" all), operate_code when not empty, delalType 1..5 as the wallet tt
	 * (0 nothing picked and 6 全部 filter nothing), start and end (millis, compared with times) when
	 * above 0.
	 */
	public static List<PayOrderInfo> exsql(String payFlag, String operate_code, int delalType, long start, long end) {
		// Starting with 1 = 1 lets every filter below append " AND ..." without checking whether
		// it is the first.
		StringBuilder where = new StringBuilder("1 = 1");
		List<Object> args = new ArrayList<Object>();
		if (!TextUtils.isEmpty(payFlag)) {
			where.append(" AND payFlag = ?");
			args.add(payFlag);
		}
		if (!TextUtils.isEmpty(operate_code)) {
			where.append(" AND operate_code = ?");
			args.add(operate_code);
		}
		// delalType 3 matches tt "3"; the number is sent as text, the same form CaptureActivity
		// stores in tt.
		if (delalType > 0 && delalType < 6) {
			where.append(" AND tt = ?");
			args.add(String.valueOf(delalType));
		}
		// 0 means no bound, so start 0 with end 1000 keeps only rows whose times are up to 1000.
		if (start > 0) {
			where.append(" AND times >= ?");
			args.add(start);
		}
		if (end > 0) {
			where.append(" AND times <= ?");
			args.add(end);
		}
		// args follow the order in which the placeholders were appended, which the ? binding
		// relies on.
		return DataBaseCreator.create().findAll(PayOrderInfo.class, where.toString(), "times DESC, id DESC", args.toArray());
	}
}
