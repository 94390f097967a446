package com.obbero.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.obbero.server.BackendServer.arg;
import static com.obbero.server.BackendServer.fail;
import static com.obbero.server.BackendServer.ok;
import static com.obbero.server.BackendServer.page;

/**
 * Part of the stand-in for the app's backend, which can't be had: its fixed reference data (a
 * small province/city tree, the three activities, about-us and points rules, the version,
 * celebrities' birthdays) and its push messages with a read flag per user.
 */
final class Reference {

	/** Each row: a province, then its cities. Ids: province n is "n", its city m is "n0m". */
	private static final String[][] PROVINCES = {
			{"北京", "北京市"},
			{"上海", "上海市"},
			{"广东省", "广州市", "深圳市", "珠海市"},
			{"浙江省", "杭州市", "宁波市", "温州市"},
			{"江苏省", "南京市", "苏州市", "无锡市"},
			{"四川省", "成都市", "绵阳市"},
	};
	/** Each row: name, yyyy-MM-dd birth, what they are known for. */
	private static final String[][] CELEBRITIES = {
			{"莫扎特", "1756-01-27", "作曲家"},
			{"达尔文", "1809-02-12", "博物学家"},
			{"林肯", "1809-02-12", "美国第十六任总统"},
			{"梵高", "1853-03-30", "画家"},
			{"爱因斯坦", "1879-03-14", "物理学家"},
			{"居里夫人", "1867-11-07", "物理学家、化学家"},
			{"鲁迅", "1881-09-25", "作家"},
			{"成龙", "1954-04-07", "演员"},
			{"张国荣", "1956-09-12", "歌手、演员"},
			{"周杰伦", "1979-01-18", "歌手"},
			{"姚明", "1980-09-12", "篮球运动员"},
	};
	/** Each row: pushid, title, html content, time; acHistory lists them newest (last) first. */
	private static final String[][] PUSHES = {
			{"1", "欢迎来到生日圈", "<p>在生日圈里，和同一天生日的人交朋友，给喜欢的照片点赞。</p>", "2026-01-01 10:00"},
			{"2", "本月之星排行榜开始啦", "<p>本月获得点赞最多的照片将登上本月之星排行榜。</p>", "2026-02-01 10:00"},
			{"3", "看看你和哪个名人同日生", "<p>输入你的生日，看看有哪些名人和你同一天出生。</p>", "2026-03-01 10:00"},
	};
	private static final String ABOUT = "<html><body><h3>关于生日圈</h3><p>生日圈：和同一天生日的人交朋友。</p></body></html>";
	private static final String SCORE_RULES = "<html><body><h3>金币规则</h3><ul><li>新用户注册送10个金币</li>"
			+ "<li>点赞一次花费1个金币，金币不足时不能点赞</li><li>评论一次获得1个金币</li>"
			+ "<li>分享一次获得1个金币</li></ul></body></html>";

	/** "userId:pushid" of the messages each user has opened. */
	private final Set<String> read = new HashSet<>();

	void routes(Map<String, BackendServer.Endpoint> e) {
		e.put("location", p -> ok("", children(arg(p, "parentId"))));
		e.put("locationAll", p -> ok("", children("0")));
		e.put("locationAll2", p -> ok("", children("0")));
		e.put("active", p -> ok("", activities()));
		e.put("superuserlist", this::superuserlist);
		e.put("aboutus", p -> ok("", ABOUT));
		e.put("scroe", p -> ok("", SCORE_RULES));
		e.put("version", p -> {
			Map<String, Object> v = new LinkedHashMap<>();
			v.put("version", "1.0");
			v.put("id", 1);
			return ok("", v);
		});
		e.put("acHistory", this::acHistory);
		e.put("acInfo", this::acInfo);
		e.put("unreadNumber", p -> {
			int n = 0;
			for (String[] push : PUSHES) {
				n += read.contains(arg(p, "userId") + ":" + push[0]) ? 0 : 1;
			}
			return ok("", String.valueOf(n));
		});
	}

	/** The places under parentId ("0" = the provinces), each {id,name,parentId,children}. */
	private static List<Map<String, Object>> children(String parentId) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = 0; i < PROVINCES.length; i++) {
			String provinceId = String.valueOf(i + 1);
			if (parentId.equals("0")) {
				out.add(place(provinceId, PROVINCES[i][0], "0", children(provinceId)));
			} else if (parentId.equals(provinceId)) {
				for (int j = 1; j < PROVINCES[i].length; j++) {
					out.add(place(provinceId + "0" + j, PROVINCES[i][j], provinceId, new ArrayList<>()));
				}
			}
		}
		return out;
	}

	private static Map<String, Object> place(String id, String name, String parentId, List<Map<String, Object>> children) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", id);
		m.put("name", name);
		m.put("parentId", parentId);
		m.put("children", children);
		return m;
	}

	private static Map<String, Object> item(String id, String title, String content, String time) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", id);
		m.put("title", title);
		m.put("content", content);
		m.put("image", "");
		m.put("createtime", time);
		return m;
	}

	/** In the order the app's screens rely on: celebrity search, month star, history. */
	private static List<Map<String, Object>> activities() {
		List<Map<String, Object>> out = new ArrayList<>();
		out.add(item("1", "看看你和哪个名人同日生", "<html><body><h3>看看你和哪个名人同日生</h3>"
				+ "<p>选一个生日，看看有哪些名人和你同一天出生。</p></body></html>", "2026-01-01 10:00"));
		out.add(item("2", "本月之星排行榜", "<html><body><h3>本月之星排行榜</h3>"
				+ "<p>本月获得点赞最多的照片登上排行榜，点赞一次花费1个金币。</p></body></html>", "2026-01-01 10:00"));
		out.add(item("3", "精彩活动", "<html><body><h3>精彩活动</h3><p>往期活动和推送消息都在这里。</p></body></html>",
				"2026-01-01 10:00"));
		return out;
	}

	/** The celebrities born on the MM-dd of birth, as HTML in an object result (always an object). */
	private Map<String, Object> superuserlist(Map<String, String> p) {
		String birth = arg(p, "birth");
		String day = birth.matches("\\d{4}-\\d{2}-\\d{2}") ? birth.substring(5) : "";
		StringBuilder rows = new StringBuilder();
		for (String[] c : CELEBRITIES) {
			if (c[1].substring(5).equals(day)) {
				rows.append("<li>").append(c[0]).append("（").append(c[1]).append("），").append(c[2]).append("</li>");
			}
		}
		String html = rows.length() > 0
				? "<h3>和你同一天（" + day + "）生日的名人</h3><ul>" + rows + "</ul>"
				: "<p>还没有找到和你同一天生日的名人。</p>";
		return ok("", item("1", "和你同日生的名人", "<html><body>" + html + "</body></html>", ""));
	}

	private Map<String, Object> acHistory(Map<String, String> p) {
		int size;
		try {
			size = Math.min(100, Math.max(1, Integer.parseInt(arg(p, "pageSize"))));
		} catch (NumberFormatException e) {
			size = BackendServer.PAGE_SIZE;
		}
		List<Map<String, Object>> all = new ArrayList<>();
		for (int i = PUSHES.length - 1; i >= 0; i--) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("pushid", Integer.parseInt(PUSHES[i][0]));
			m.put("pushtitle", PUSHES[i][1]);
			m.put("type", "1");
			m.put("isRead", read.contains(arg(p, "userId") + ":" + PUSHES[i][0]) ? "1" : "0");
			m.put("pushtime", PUSHES[i][3]);
			all.add(m);
		}
		return ok("", page(all, arg(p, "page"), size));
	}

	/** One push message; opening it marks it read for userId. */
	private Map<String, Object> acInfo(Map<String, String> p) {
		for (String[] push : PUSHES) {
			if (push[0].equals(arg(p, "pushid"))) {
				read.add(arg(p, "userId") + ":" + push[0]);
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("pushid", Integer.parseInt(push[0]));
				m.put("pushtitle", push[1]);
				m.put("pushcontent", "<html><body><h3>" + push[1] + "</h3>" + push[2] + "</body></html>");
				m.put("img", "");
				m.put("type", "1");
				m.put("pushtime", push[3]);
				return ok("", m);
			}
		}
		return fail("消息不存在");
	}
}
