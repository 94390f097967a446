package com.obbero.server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static com.obbero.server.BackendServer.arg;
import static com.obbero.server.BackendServer.fail;
import static com.obbero.server.BackendServer.list;
import static com.obbero.server.BackendServer.ok;
import static com.obbero.server.BackendServer.reply;

/**
 * Part of the stand-in for the app's backend, which can't be had: users, SMS codes (the SMS
 * gateway can't be had either, so a code is printed to the log and kept), profiles, points and
 * follows, and the endpoints about them.
 */
final class Accounts {

	static final String LOGIN_FIRST = "请先登录";
	/** The discover filter's English names, in the order of SIGNS. */
	private static final List<String> SIGNS_EN = Arrays.asList("Aquarius", "Pisces", "Aries", "Taurus", "Gemini",
			"Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn");
	private static final List<String> SIGNS = Arrays.asList("水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座");
	/** The first day (MMdd) of each sign in SIGNS, as the app's MymessageActivity ranges them. */
	private static final int[] SIGN_STARTS = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};

	static final class User {
		final String id;
		String mobile, password, token, nickname, gender, birth, constellation, city, img, deviceId, registtime;
		String sign = "";
		String third = "";
		int score = 10;

		User(String id) {
			this.id = id;
		}
	}

	/** Users by id, in registration order. */
	private final Map<String, User> users = new LinkedHashMap<>();
	/** The last SMS code per mobile. */
	final Map<String, String> codes = new HashMap<>();
	/** Follow edges "from>to", oldest first. */
	private final Set<String> follows = new LinkedHashSet<>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 10001;
	Photos photos;

	void routes(Map<String, BackendServer.Endpoint> e) {
		e.put("sendcode", this::sendcode);
		e.put("checkcode", p -> codeMatches(arg(p, "mobile"), arg(p, "code")) ? ok("验证成功", null) : fail("验证码错误"));
		e.put("regist", this::regist);
		e.put("login", this::login);
		e.put("loginWithThird", this::loginWithThird);
		e.put("modify", this::modify);
		e.put("repassword", this::repassword);
		e.put("remobile", this::remobile);
		e.put("resetpassword", this::resetpassword);
		e.put("userInfo", this::userInfo);
		e.put("userfocus", p -> focus(p, true));
		e.put("userunfocus", p -> focus(p, false));
		e.put("userfriends", p -> withMe(p, me -> list(briefs(mutual(me), me))));
		e.put("userbyfocus", p -> ofUser(p, this::following));
		e.put("userbyfans", p -> ofUser(p, this::fans));
		e.put("userbyfocusBirthList", p -> ofUser(p, who -> byNextBirthday(following(who))));
		e.put("friendbirth", p -> withMe(p, me -> list(briefs(byNextBirthday(following(me)), me))));
		e.put("userlist", this::findUsers);
		e.put("userSearch", this::findUsers);
		e.put("mobilefirend", this::mobilefirend);
		e.put("share", p -> withMe(p, me -> {
			me.score++;
			return ok("分享成功", self(me));
		}));
	}

	// ---- look-ups and rules ----------------------------------------------------------------

	User byId(String id) {
		return users.get(id);
	}

	User byMobile(String mobile) {
		if (mobile == null || mobile.isEmpty()) {
			return null;
		}
		return users.values().stream().filter(u -> mobile.equals(u.mobile)).findFirst().orElse(null);
	}

	User byToken(String token) {
		return users.values().stream().filter(u -> u.token.equals(token)).findFirst().orElse(null);
	}

	/** The one way users come to be (regist, loginWithThird and the test API). */
	User create(String mobile, String password, String nickname, String gender, String birth, String city, String img,
			String deviceId) {
		User u = new User(String.valueOf(nextId++));
		u.mobile = nz(mobile);
		u.password = nz(password);
		u.token = hex(16);
		u.nickname = nz(nickname);
		u.gender = "1".equals(gender) ? "1" : "0";
		u.birth = validDate(birth) ? birth : "";
		u.constellation = constellation(u.birth);
		u.city = nz(city);
		u.img = nz(img);
		u.deviceId = nz(deviceId);
		u.registtime = BackendServer.time(System.currentTimeMillis());
		users.put(u.id, u);
		return u;
	}

	private static String nz(String s) {
		return s == null ? "" : s.trim();
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	private boolean codeMatches(String mobile, String code) {
		return !code.isEmpty() && code.equals(codes.get(mobile));
	}

	private static boolean validDate(String date) {
		try {
			return date != null && date.length() == 10 && LocalDate.parse(date) != null;
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	/** The Chinese star sign of a yyyy-MM-dd date, "" for no date. */
	static String constellation(String birth) {
		if (!validDate(birth)) {
			return "";
		}
		LocalDate d = LocalDate.parse(birth);
		int md = d.getMonthValue() * 100 + d.getDayOfMonth();
		for (int i = SIGN_STARTS.length - 1; i >= 0; i--) {
			if (md >= SIGN_STARTS[i]) {
				return SIGNS.get(i);
			}
		}
		return "摩羯座";
	}

	/** Relation of viewer to other: "0" none, "1" I follow, "2" they follow me, "3" mutual. */
	String relation(User viewer, User other) {
		boolean mine = follows.contains(viewer.id + ">" + other.id);
		boolean theirs = follows.contains(other.id + ">" + viewer.id);
		return mine && theirs ? "3" : mine ? "1" : theirs ? "2" : "0";
	}

	String follow(User me, User other) {
		follows.add(me.id + ">" + other.id);
		return relation(me, other);
	}

	/** The users u follows (outgoing) or who follow u, newest edge first. */
	private List<User> edges(User u, boolean outgoing) {
		List<User> found = new ArrayList<>();
		for (String edge : follows) {
			String[] ends = edge.split(">");
			if (ends[outgoing ? 0 : 1].equals(u.id)) {
				found.add(0, users.get(ends[outgoing ? 1 : 0]));
			}
		}
		return found;
	}

	private List<User> following(User u) {
		return edges(u, true);
	}

	private List<User> fans(User u) {
		return edges(u, false);
	}

	private List<User> mutual(User u) {
		List<User> found = following(u);
		found.removeIf(x -> !relation(u, x).equals("3"));
		return found;
	}

	/** Sorted by the days until each one's next birthday; no birth date last. */
	private static List<User> byNextBirthday(List<User> list) {
		LocalDate today = LocalDate.now();
		List<User> sorted = new ArrayList<>(list);
		sorted.sort(Comparator.comparingLong(u -> {
			if (u.birth.isEmpty()) {
				return Long.MAX_VALUE;
			}
			MonthDay md = MonthDay.from(LocalDate.parse(u.birth));
			LocalDate next = md.atYear(today.getYear());
			if (next.isBefore(today)) {
				next = md.atYear(today.getYear() + 1);
			}
			return ChronoUnit.DAYS.between(today, next);
		}));
		return sorted;
	}

	// ---- user objects ----------------------------------------------------------------------

	/** A user as lists and photos show them, with the viewer's relation. */
	Map<String, Object> brief(User u, User viewer) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", u.id);
		m.put("nickname", u.nickname);
		m.put("img", u.img);
		m.put("gender", u.gender);
		m.put("birth", u.birth);
		m.put("constellation", u.constellation);
		m.put("city", u.city);
		m.put("sign", u.sign);
		m.put("relation", relation(viewer, u));
		return m;
	}

	List<Map<String, Object>> briefs(List<User> list, User viewer) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (User u : list) {
			out.add(brief(u, viewer));
		}
		return out;
	}

	/** A user's profile with counts (userInfo of someone else). */
	private Map<String, Object> profile(User u, User viewer) {
		Map<String, Object> m = brief(u, viewer);
		m.put("photos", String.valueOf(photos.byUser(u).size()));
		m.put("focus", String.valueOf(following(u).size()));
		m.put("fans", String.valueOf(fans(u).size()));
		m.put("ups", String.valueOf(photos.upsReceived(u)));
		m.put("userlogo", u.img);
		return m;
	}

	/** The full own user object (login, regist, modify, own userInfo). */
	Map<String, Object> self(User u) {
		Map<String, Object> m = profile(u, u);
		m.put("uid", u.id);
		m.put("access_token", u.token);
		m.put("password", u.password);
		m.put("mobile", u.mobile);
		m.put("deviceId", u.deviceId);
		m.put("barcode", u.id);
		m.put("registtime", u.registtime);
		m.put("timestr", u.registtime);
		m.put("score", String.valueOf(u.score));
		m.put("scroe", String.valueOf(u.score));
		return m;
	}

	// ---- endpoints -------------------------------------------------------------------------

	/** Runs h for the token's user, or answers that one must log in first. */
	Map<String, Object> withMe(Map<String, String> p, Function<User, Map<String, Object>> h) {
		User me = byToken(arg(p, "access_token"));
		return me == null ? fail(LOGIN_FIRST) : h.apply(me);
	}

	/** A list of users related to user_id (empty = me), with relations to the token user. */
	private Map<String, Object> ofUser(Map<String, String> p, Function<User, List<User>> which) {
		return withMe(p, me -> {
			String id = arg(p, "user_id");
			User who = id.isEmpty() ? me : byId(id);
			return who == null ? fail("用户不存在") : list(briefs(which.apply(who), me));
		});
	}

	private Map<String, Object> sendcode(Map<String, String> p) {
		String mobile = arg(p, "mobile");
		String way = arg(p, "way");
		if (!mobile.matches("\\d{5,15}")) {
			return fail("手机号格式不正确");
		}
		if (way.equals("1") && byMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		if (way.equals("2") && byMobile(mobile) == null) {
			return fail("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("[backend] SMS code for " + mobile + ": " + code);
		return ok("发送成功", null);
	}

	private Map<String, Object> regist(Map<String, String> p) {
		String mobile = arg(p, "mobile");
		String password = arg(p, "password");
		if (mobile.isEmpty() || password.isEmpty()) {
			return fail("手机号和密码不能为空");
		}
		if (byMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		if (!codeMatches(mobile, arg(p, "code"))) {
			return fail("验证码错误");
		}
		codes.remove(mobile);
		User u = create(mobile, password, arg(p, "nickname"), arg(p, "gender"), arg(p, "birth"), arg(p, "city"),
				arg(p, "img"), arg(p, "deviceId"));
		return ok("注册成功", self(u));
	}

	private Map<String, Object> login(Map<String, String> p) {
		User u = byMobile(arg(p, "mobile"));
		if (u == null || !u.password.equals(arg(p, "password"))) {
			return fail("手机号或密码错误");
		}
		if (!arg(p, "deviceId").isEmpty()) {
			u.deviceId = arg(p, "deviceId");
		}
		return ok("登录成功", self(u));
	}

	private Map<String, Object> loginWithThird(Map<String, String> p) {
		String uid = arg(p, "access_uid");
		if (uid.isEmpty()) {
			return fail("第三方账号无效");
		}
		String key = arg(p, "access_type") + ":" + uid;
		User u = users.values().stream().filter(x -> key.equals(x.third)).findFirst().orElse(null);
		if (u == null) {
			// The platform's icon is a full URL, which the app can't show under /f/d/: no avatar.
			u = create("", hex(8), arg(p, "access_name"), "0", "", "", "", "");
			u.third = key;
		}
		return ok("登录成功", self(u));
	}

	private Map<String, Object> modify(Map<String, String> p) {
		return withMe(p, u -> {
			String v = arg(p, "mobile");
			if (!v.isEmpty() && byMobile(v) != null && byMobile(v) != u) {
				return fail("该手机号已注册");
			}
			if (!v.isEmpty()) {
				u.mobile = v;
			}
			if (!arg(p, "nickname").isEmpty()) {
				u.nickname = arg(p, "nickname");
			}
			v = arg(p, "gender");
			if (v.equals("0") || v.equals("1")) {
				u.gender = v;
			}
			v = arg(p, "birth");
			if (validDate(v)) {
				u.birth = v;
				u.constellation = constellation(v);
			}
			if (!arg(p, "city").isEmpty()) {
				u.city = arg(p, "city");
			}
			if (p.containsKey("sign")) {
				u.sign = arg(p, "sign");
			}
			if (!arg(p, "img").isEmpty()) {
				u.img = arg(p, "img");
			}
			if (!arg(p, "deviceId").isEmpty()) {
				u.deviceId = arg(p, "deviceId");
			}
			return ok("修改成功", self(u));
		});
	}

	private Map<String, Object> repassword(Map<String, String> p) {
		return withMe(p, u -> {
			if (!u.password.equals(arg(p, "oldpassword"))) {
				return fail("原密码错误");
			}
			if (arg(p, "password").isEmpty()) {
				return fail("新密码不能为空");
			}
			u.password = arg(p, "password");
			return ok("密码修改成功", null);
		});
	}

	private Map<String, Object> remobile(Map<String, String> p) {
		return withMe(p, u -> {
			String mobile = arg(p, "mobile");
			if (mobile.isEmpty()) {
				return fail("手机号不能为空");
			}
			if (byMobile(mobile) != null) {
				return fail("该手机号已注册");
			}
			if (!codeMatches(mobile, arg(p, "code"))) {
				return fail("验证码错误");
			}
			codes.remove(mobile);
			u.mobile = mobile;
			return ok("手机号修改成功", self(u));
		});
	}

	private Map<String, Object> resetpassword(Map<String, String> p) {
		String mobile = arg(p, "mobile");
		User u = byMobile(mobile);
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!codeMatches(mobile, arg(p, "code"))) {
			return fail("验证码错误");
		}
		if (arg(p, "password").isEmpty()) {
			return fail("密码不能为空");
		}
		codes.remove(mobile);
		u.password = arg(p, "password");
		return ok("密码重置成功", null);
	}

	/** The result is always an object: the app reads it before it checks the code. */
	private Map<String, Object> userInfo(Map<String, String> p) {
		User me = byToken(arg(p, "access_token"));
		if (me == null) {
			return reply(0, LOGIN_FIRST, new LinkedHashMap<>());
		}
		String id = arg(p, "userId");
		User who = id.isEmpty() ? me : byId(id);
		if (who == null) {
			return reply(0, "用户不存在", new LinkedHashMap<>());
		}
		return ok("", who == me ? self(me) : profile(who, me));
	}

	/** userfocus and userunfocus; the result is the new relation. */
	private Map<String, Object> focus(Map<String, String> p, boolean on) {
		return withMe(p, me -> {
			User other = byId(arg(p, "user_id"));
			if (other == null || other == me) {
				return fail(other == null ? "用户不存在" : "不能关注自己");
			}
			if (on) {
				return ok("关注成功", follow(me, other));
			}
			follows.remove(me.id + ">" + other.id);
			return ok("取消关注成功", relation(me, other));
		});
	}

	/**
	 * userlist and userSearch: everyone but me, newest first, paged, filtered by constellation
	 * (English or Chinese; 不限 = any), gender ("0"/"1"; else any), birth ("same" = my MM-dd),
	 * city (不限 = any) and key (in the nickname, or the whole mobile or id).
	 */
	private Map<String, Object> findUsers(Map<String, String> p) {
		return withMe(p, me -> {
			String sign = arg(p, "constellation");
			if (SIGNS_EN.contains(sign)) {
				sign = SIGNS.get(SIGNS_EN.indexOf(sign));
			}
			String gender = arg(p, "gender");
			boolean sameDay = arg(p, "birth").equals("same");
			String city = arg(p, "city");
			String key = arg(p, "key");
			List<User> found = new ArrayList<>();
			for (User u : users.values()) {
				if (u == me
						|| !sign.isEmpty() && !sign.equals("不限") && !sign.equals(u.constellation)
						|| (gender.equals("0") || gender.equals("1")) && !gender.equals(u.gender)
						|| sameDay && (me.birth.isEmpty() || u.birth.isEmpty()
								|| !u.birth.substring(5).equals(me.birth.substring(5)))
						|| !city.isEmpty() && !city.equals("不限") && !city.equals(u.city)
						|| !key.isEmpty() && !u.nickname.contains(key) && !key.equals(u.mobile) && !key.equals(u.id)) {
					continue;
				}
				found.add(u);
			}
			Collections.reverse(found);
			return ok("", BackendServer.page(briefs(found, me), arg(p, "page"), BackendServer.PAGE_SIZE));
		});
	}

	/** The registered users among the posted numbers (mobile, separated by commas), with mobile. */
	private Map<String, Object> mobilefirend(Map<String, String> p) {
		return withMe(p, me -> {
			List<Map<String, Object>> found = new ArrayList<>();
			Set<User> seen = new LinkedHashSet<>();
			for (String number : arg(p, "mobile").split("[,;\\s]+")) {
				String digits = number.replaceAll("\\D", "");
				if (digits.length() == 13 && digits.startsWith("86")) {
					digits = digits.substring(2);
				}
				User u = byMobile(digits);
				if (u != null && u != me && seen.add(u)) {
					Map<String, Object> m = brief(u, me);
					m.put("mobile", u.mobile);
					found.add(m);
				}
			}
			return list(found);
		});
	}
}
