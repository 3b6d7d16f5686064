// Stand-in for the app's server (the real one is not here): a small com.sun.net.httpserver program
// that answers the actions the app posts (the protocol is in the class comment). It starts from the seed
// data in stubs/server/seed.json, keeps its state in memory and computes every answer from it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers every path: a POST body {"a":action,...} gets {"f":1|0,"m":text,"d":JSON text}; GET
 * /download/... returns the update package. Channels t/tt: 1 alipay, 2 weixin, 3 baidu, 4 suning.
 */
public class PayeeServer {
	public static final String SEED = "stubs/server/seed.json";
	private static final byte[] APK = "PK\3\4 stand-in update package for com.yt.payee".getBytes(StandardCharsets.UTF_8);

	/** 一笔订单；金额以分计 */
	static class Order {
		String o, mer, opId, opName, tt, pt, u, t, ot;
		long j, h, rj, times; // 金额、核销券面额、退款额
		int flag; // 0 等待支付, 1 已支付, 2 已退款

		JSONObject json() {
			return row("o", o, "i", opId, "operate_code", opName, "tt", tt, "pt", pt, "j", yuan(j), "t", t, "times", times,
					"u", u, "ot", ot, "payFlag", flag);
		}
	}

	/** A refusal: answered as f=0 with its message. */
	static class Fail extends RuntimeException {
		Fail(String m) { super(m); }
	}

	private final HttpServer http;
	private final JSONObject seed;
	private final Map<String, JSONObject> merchants = new HashMap<>(); // 商户号 -> 商户
	private final Map<String, JSONObject> terminals = new HashMap<>(); // 终端号或设备号 -> 商户
	private final Map<String, JSONObject> cards = new HashMap<>();
	private final Map<String, JSONObject> coupons = new HashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final List<JSONObject> messages = new ArrayList<>();
	private long seq;

	private PayeeServer(int port, String seedPath) throws IOException {
		seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
		for (Object o : seed.getJSONArray("merchants")) {
			JSONObject m = (JSONObject) o;
			merchants.put(m.getString("number"), m);
			terminals.put(m.getString("terminal"), m);
		}
		for (Object o : seed.getJSONArray("cards")) cards.put(((JSONObject) o).getString("number"), (JSONObject) o);
		for (Object o : seed.getJSONArray("coupons")) coupons.put(((JSONObject) o).getString("code"), (JSONObject) o);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static PayeeServer start(int port) throws IOException {
		return start(port, SEED);
	}

	public static PayeeServer start(int port, String seedPath) throws IOException {
		return new PayeeServer(port, seedPath);
	}

	public int port() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	/** The replies sent through msgToUser, each {o, t, time}. */
	public synchronized List<JSONObject> messages() { return new ArrayList<>(messages); }

	/** The push channel id last uploaded for an operator (action channel), or null. */
	public synchronized String pushChannel(String operator) { return operator("name", operator).getString("channel"); }

	public static void main(String[] args) throws IOException {
		PayeeServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, args.length > 1 ? args[1] : SEED);
		System.out.println(s.port());
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json;charset=UTF-8";
		if ("GET".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().startsWith("/download/")) {
			out = APK;
			type = "application/vnd.android.package-archive";
		} else {
			JSONObject reply;
			try {
				reply = answer(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			} catch (Fail e) {
				reply = reply(0, e.getMessage(), null);
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = reply(0, "请求错误", null);
			}
			out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static JSONObject parse(String body) {
		try {
			JSONObject r = JSON.parseObject(body);
			if (r != null) return r;
		} catch (RuntimeException e) {
			// 不是 JSON
		}
		throw new Fail("请求错误");
	}

	private synchronized JSONObject answer(JSONObject r) {
		switch (String.valueOf(r.getString("a"))) {
		case "getKey": {
			JSONObject mer = merchants.get(r.getString("e"));
			if (mer == null) throw new Fail("商户号不存在");
			if (r.getString("m") != null) terminals.put(r.getString("m"), mer);
			return ok("获取密钥成功", row("k", mer.getString("key"), "n", mer.getString("name"), "t", mer.getString("terminal")));
		}
		case "login": {
			JSONObject mer = terminal(r);
			JSONObject op = operator("name", r.getString("u"));
			if (!mer.getString("number").equals(op.getString("merchant"))) throw new Fail("操作员不存在");
			if (!op.getString("password").equals(r.getString("p"))) throw new Fail("密码错误");
			String now = fmt(System.currentTimeMillis());
			String last = op.getString("lastLogin");
			op.put("lastLogin", now);
			return ok("登录成功", row("i", op.getIntValue("id"), "si", mer.getString("shopId"), "n", mer.getString("name"),
					"d1", last != null ? last : now.substring(0, 10) + " 00:00:00", "s", mer.getString("name")));
		}
		case "chgPwd": {
			JSONObject op = operator("name", r.getString("u"));
			if (!op.getString("password").equals(r.getString("p"))) throw new Fail("原密码错误");
			if (empty(r.getString("pn"))) throw new Fail("新密码不能为空");
			op.put("password", r.getString("pn"));
			return ok("密码修改成功", null);
		}
		case "updateSoft": {
			JSONObject d = new JSONObject(seed.getJSONObject("update"));
			d.put("u", "http://127.0.0.1:" + port() + "/download/payee.apk");
			return ok("", d);
		}
		case "payCode": {
			JSONObject op = cashier(r);
			Order o = order(op, channel(r.getString("t")), "3", positive(r.getString("j")));
			return ok("请顾客扫码支付", row("o", o.o, "q", "http://127.0.0.1:" + port() + "/qr/" + o.o));
		}
		case "pay": { // 顾客钱包支付二维码订单
			Order o = find(r.getString("o"));
			if (o.flag != 0) throw new Fail("订单已支付");
			o.flag = 1;
			if (r.getString("u") != null) o.u = r.getString("u"); // 付款账户，可不传
			else if (o.u == null) o.u = "wallet-user";
			return ok("支付成功", o.json());
		}
		case "payChk": {
			Order o = find(r.getString("o"));
			if (o.flag == 0) throw new Fail("等待支付");
			return ok("支付成功", o.json());
		}
		case "payScan": {
			JSONObject op = cashier(r);
			long j = positive(r.getString("j"));
			String code = code(r.getString("c"));
			String q = r.getString("q");
			Order o = order(op, channel(r.getString("t")), "2".equals(q) ? "2" : "1", j);
			o.u = mask(code);
			o.flag = 1;
			return ok("支付成功", o.json());
		}
		case "cashLogs": {
			JSONObject op = cashier(r);
			JSONArray d = new JSONArray();
			for (Order o : inRange(r.getString("d1"), r.getString("d2")))
				if (o.mer.equals(op.getString("merchant")) && (empty(r.getString("o")) || o.o.equals(r.getString("o"))))
					d.add(o.json());
			return ok("", d);
		}
		case "tuikuan": {
			Order o = find(r.getString("o"));
			if (o.flag == 0) throw new Fail("订单未支付");
			if (o.flag == 2) throw new Fail("订单已退款");
			long j = positive(r.getString("j"));
			if (j > o.j) throw new Fail("退款金额大于订单金额");
			o.rj = j;
			o.flag = 2;
			o.ot = fmt(System.currentTimeMillis());
			return ok("退款成功", o.json());
		}
		case "qianTui": {
			JSONObject op = cashier(r);
			long[][] sum = new long[4][4]; // [全部,支付宝,微信,百度][r 受理, s 成交, t 退款, h 核销]
			for (Order o : inRange(r.getString("d1"), r.getString("d2"))) {
				if (!o.opId.equals(op.getString("id"))) continue;
				int c = Integer.parseInt(o.tt);
				for (int k : c < 4 ? new int[] { 0, c } : new int[] { 0 }) {
					sum[k][0] += o.j;
					sum[k][1] += o.flag > 0 ? o.j : 0;
					sum[k][2] += o.rj;
					sum[k][3] += o.h;
				}
			}
			JSONObject d = new JSONObject();
			for (int k = 0; k < 4; k++) {
				String s = k == 0 ? "" : String.valueOf(k);
				d.put("r" + s, yuan(sum[k][0])); d.put("s" + s, yuan(sum[k][1]));
				d.put("t" + s, yuan(sum[k][2])); d.put("h" + s, yuan(sum[k][3]));
			}
			return ok("", d);
		}
		case "tjByMonthAll": {
			String month = date(r.getString("t"));
			JSONArray rows = new JSONArray();
			for (int c = 1; c <= 4; c++) {
				long tu = 0, re = 0;
				int n = 0;
				for (Order o : orders.values())
					if (o.t.startsWith(month) && o.tt.equals(String.valueOf(c)) && o.flag > 0) {
						tu += o.j; re += o.rj; n++;
					}
				if (c < 4 || n > 0) rows.add(row("tt", c, "tu", new BigDecimal(yuan(tu)), "re", new BigDecimal(yuan(re))));
			}
			return ok("", row("r", rows));
		}
		case "tjByMonth": {
			String month = date(r.getString("t"));
			String c = channel(r.getString("tt"));
			Map<String, long[]> days = new TreeMap<>();
			long tu = 0, re = 0;
			for (Order o : orders.values())
				if (o.t.startsWith(month) && o.tt.equals(c) && o.flag > 0) {
					long[] day = days.computeIfAbsent(o.t.substring(0, 10), k -> new long[2]);
					day[0] += o.j; day[1] += o.rj; tu += o.j; re += o.rj;
				}
			JSONArray rows = new JSONArray();
			for (Map.Entry<String, long[]> e : days.entrySet())
				rows.add(row("t", e.getKey(), "tu", yuan(e.getValue()[0]), "re", yuan(e.getValue()[1])));
			return ok("", row("r1", yuan(tu), "t1", yuan(re), "r", rows));
		}
		case "tjByMan": // 人均消费：每个渠道 u 笔数, aj 平均金额
		case "tjByTime": // 消费排行：每个付款账户 u, aj 合计
		case "tjByMoney": { // 操作员排行：每个操作员 u, tt 笔数, aj 合计
			String a = r.getString("a"), day = date(r.getString("t"));
			Map<String, long[]> groups = new LinkedHashMap<>(); // key "u\ttt" -> {笔数, 合计}
			long n = 0, total = 0;
			for (Order o : orders.values())
				if (o.flag == 1 && o.t.startsWith(day)) {
					String u = a.equals("tjByMan") ? "" : a.equals("tjByTime") ? o.u : o.opName;
					long[] g = groups.computeIfAbsent(u + "\t" + (a.equals("tjByMoney") ? "" : o.tt), k -> new long[2]);
					g[0]++; g[1] += o.j; n++; total += o.j;
				}
			List<Map.Entry<String, long[]>> list = new ArrayList<>(groups.entrySet());
			list.sort((x, y) -> a.equals("tjByMan") ? x.getKey().compareTo(y.getKey()) : Long.compare(y.getValue()[1], x.getValue()[1]));
			JSONArray rows = new JSONArray();
			for (Map.Entry<String, long[]> e : list) {
				String[] k = e.getKey().split("\t");
				long[] g = e.getValue();
				rows.add(a.equals("tjByMan") ? row("u", String.valueOf(g[0]), "tt", Integer.parseInt(k[1]), "aj", yuan(g[1] / g[0]))
						: row("u", k[0], "tt", a.equals("tjByMoney") ? (int) g[0] : Integer.parseInt(k[1]), "aj", yuan(g[1])));
			}
			return ok("", row("r", rows, "r1", String.valueOf(n), "r2", yuan(total)));
		}
		case "getUserInfo": {
			JSONObject card = card(r.getString("c"));
			Long price = empty(r.getString("g")) ? null : cents(r.getString("g"));
			JSONArray gq = new JSONArray();
			for (JSONObject q : coupons.values())
				if (card.getString("number").equals(q.getString("card")) && !q.getBooleanValue("used")
						&& (price == null || cents(q.getString("condition")) <= price))
					gq.add(row("gold", new BigDecimal(q.getString("value")), "goldquan_title", q.getString("title"),
							"goldquan_sid", q.getString("code"), "condition_value", q.getString("condition")));
			return ok("", row("g", card.getString("level"), "gq", gq, "gs", card.getString("discount"),
					"se", seed.getJSONObject("pointRules").toJSONString(), "tq", card.getJSONArray("privileges"),
					"ug", card.getString("balance"), "un", card.getString("name"), "us", card.getString("points")));
		}
		case "chargeGold": {
			JSONObject op = cashier(r);
			JSONObject card = card(r.getString("c"));
			long g = positive(r.getString("g"));
			String code = code(r.getString("n"));
			Order o = order(op, channelOf(code), "1", g);
			o.u = mask(code);
			o.flag = 1;
			card.put("balance", yuan(cents(card.getString("balance")) + g));
			return ok("充值成功", row("ug", card.getString("balance"), "o", o.o));
		}
		case "useGold": {
			JSONObject op = cashier(r);
			JSONObject card = card(r.getString("c"));
			long price = positive(r.getString("g"));
			long due = new BigDecimal(price).multiply(new BigDecimal(card.getString("discount")))
					.divide(BigDecimal.TEN, 0, RoundingMode.HALF_UP).longValue();
			JSONObject q = null;
			if (r.getIntValue("f") == 1) {
				q = coupon(r.getString("q"), price);
				if (!card.getString("number").equals(q.getString("card"))) throw new Fail("优惠券不属于该会员卡");
				due = Math.max(0, due - cents(q.getString("value")));
			}
			long pointCents = seed.getLongValue("pointCents"), points = 0;
			if (r.getIntValue("s") == 1) {
				long byPoints = Math.min(due, card.getLongValue("points") * pointCents);
				points = (byPoints + pointCents - 1) / pointCents;
				due -= byPoints;
			}
			long balance = cents(card.getString("balance")), byBalance = 0;
			String code = r.getString("n");
			if (r.getIntValue("u") == 1) {
				byBalance = Math.min(balance, due);
				if (byBalance < due && empty(code)) throw new Fail("余额不足，请扫码支付");
			}
			long rg = due - byBalance;
			if (rg > 0 && empty(code)) return ok("还需扫码支付" + yuan(rg) + "元", row("rg", yuan(rg))); // 只报价，不扣
			Order o = null;
			if (rg > 0) {
				o = order(op, channelOf(code), "1", rg);
				o.u = mask(code);
				o.flag = 1;
			}
			if (q != null) q.put("used", true);
			card.put("points", card.getLongValue("points") - points);
			card.put("balance", yuan(balance - byBalance));
			return ok("消费成功，余额支付" + yuan(byBalance) + "元，扫码支付" + yuan(rg) + "元",
					row("rg", "0.00", "ug", card.getString("balance"), "us", card.getString("points"), "o", o != null ? o.o : ""));
		}
		case "useQuan": {
			JSONObject op = cashier(r);
			long price = positive(r.getString("g"));
			JSONObject q = coupon(r.getString("q"), price);
			String code = code(r.getString("n"));
			long h = Math.min(price, cents(q.getString("value")));
			Order o = order(op, channelOf(code), "1", price - h);
			o.h = h;
			o.u = mask(code);
			q.put("used", true);
			if (o.j > cents(seed.getString("confirmAbove"))) // 超过免密额度：等顾客在钱包里确认（pay）
				return reply(0, "等待顾客输入支付密码", o.json());
			o.flag = 1;
			return ok("核销成功", o.json());
		}
		case "channel": {
			JSONObject op = operator("name", r.getString("op"));
			if (empty(r.getString("c"))) throw new Fail("渠道号为空");
			op.put("channel", r.getString("c"));
			return ok("", null);
		}
		case "msgToUser": {
			if (empty(r.getString("o")) || empty(r.getString("t"))) throw new Fail("消息或接收人为空");
			messages.add(row("o", r.getString("o"), "t", r.getString("t"), "time", fmt(System.currentTimeMillis())));
			return ok("发送成功", null);
		}
		case "checkShop": {
			for (JSONObject mer : merchants.values())
				if (mer.getString("shopId").equals(r.getString("s"))) {
					if (!mer.getString("shopPassword").equals(r.getString("p"))) throw new Fail("门店密码错误");
					return ok("验证成功", null);
				}
			throw new Fail("门店不存在");
		}
		default:
			throw new Fail("未知操作");
		}
	}

	// ---- state look-ups: each refuses (Fail) when nothing matches ----

	private JSONObject terminal(JSONObject r) {
		JSONObject mer = terminals.get(r.getString("m"));
		if (mer == null) throw new Fail("终端未登记，请先下载商户密钥");
		return mer;
	}

	private JSONObject operator(String field, String value) {
		for (Object o : seed.getJSONArray("operators"))
			if (((JSONObject) o).getString(field).equals(value)) return (JSONObject) o;
		throw new Fail("操作员不存在");
	}

	/** Checks terminal m and operator i together and returns the operator. */
	private JSONObject cashier(JSONObject r) {
		JSONObject mer = terminal(r);
		JSONObject op = operator("id", r.getString("i"));
		if (!mer.getString("number").equals(op.getString("merchant"))) throw new Fail("操作员不存在");
		return op;
	}

	private Order find(String o) {
		Order order = o == null ? null : orders.get(o);
		if (order == null) throw new Fail("订单不存在");
		return order;
	}

	private JSONObject card(String c) {
		JSONObject card = c == null ? null : cards.get(c);
		if (card == null) throw new Fail("会员卡不存在");
		return card;
	}

	private JSONObject coupon(String code, long price) {
		JSONObject q = code == null ? null : coupons.get(code);
		if (q == null) throw new Fail("优惠券不存在");
		if (q.getBooleanValue("used")) throw new Fail("优惠券已使用");
		if (cents(q.getString("condition")) > price) throw new Fail("未满足优惠券使用条件");
		return q;
	}

	/** A new unpaid order; its id is the time to the second plus a running number. */
	private Order order(JSONObject op, String tt, String pt, long j) {
		Order o = new Order();
		o.times = System.currentTimeMillis();
		o.o = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.times)) + String.format("%04d", ++seq);
		o.t = fmt(o.times);
		o.mer = op.getString("merchant"); o.opId = op.getString("id"); o.opName = op.getString("name");
		o.tt = tt; o.pt = pt; o.j = j;
		orders.put(o.o, o);
		return o;
	}

	/** Orders whose time lies in [d1, d2]; a bare day d2 counts to its end. */
	private List<Order> inRange(String d1, String d2) {
		String end = d2 != null && d2.length() == 10 ? d2 + " 23:59:59" : d2;
		List<Order> list = new ArrayList<>();
		for (Order o : orders.values())
			if ((d1 == null || o.t.compareTo(d1) >= 0) && (end == null || o.t.compareTo(end) <= 0)) list.add(o);
		return list;
	}

	// ---- small helpers ----

	private static String channel(String t) {
		if (t == null || !t.matches("[1-4]")) throw new Fail("支付渠道错误");
		return t;
	}

	/** Channel of a customer's pay code by its first digit: 1 weixin, 2 alipay, 3 baidu, else suning. */
	private static String channelOf(String code) {
		char c = code.charAt(0);
		return c == '1' ? "2" : c == '2' ? "1" : c == '3' ? "3" : "4";
	}

	private static String code(String c) {
		if (empty(c)) throw new Fail("未扫描付款码");
		return c;
	}

	private static String date(String t) {
		if (t == null || !t.matches("\\d{4}-\\d{2}(-\\d{2})?")) throw new Fail("日期错误");
		return t;
	}

	private static String mask(String code) {
		return code.length() > 7 ? code.substring(0, 3) + "****" + code.substring(code.length() - 4) : code;
	}

	private static long cents(String s) {
		try {
			return new BigDecimal(s.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
		} catch (RuntimeException e) {
			throw new Fail("金额错误");
		}
	}

	private static long positive(String s) {
		long c = cents(s);
		if (c <= 0) throw new Fail("金额错误");
		return c;
	}

	static String yuan(long cents) {
		return BigDecimal.valueOf(cents, 2).toPlainString();
	}

	private static String fmt(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static JSONObject row(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
		return o;
	}

	private static JSONObject ok(String m, Object d) {
		return reply(1, m, d);
	}

	private static JSONObject reply(int f, String m, Object d) {
		return row("f", f, "m", m, "d", d == null ? "" : JSON.toJSONString(d));
	}
}
