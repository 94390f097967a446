package com.obbero.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had: one small in-memory HTTP server on
 * port 9000 that answers every host name the app calls: it listens where the backend's name
 * resolves (stubs/hosts points the names at 127.0.0.1).
 * It serves /service/* with JSON replies (always HTTP 200, code 1 for success and 0 otherwise,
 * both msg and message), /f/u uploads and /f/d/&lt;key&gt; downloads. Started once per JVM.
 * Accounts, Photos and Reference hold the state and the endpoints; the public methods below
 * let tests do what the SMS gateway and other users would.
 */
public final class BackendServer {

	public static final int PORT = 9000;
	static final int PAGE_SIZE = 10;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
			.withZone(ZoneId.systemDefault());
	private static BackendServer running;

	interface Endpoint {
		Map<String, Object> handle(Map<String, String> p);
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final Accounts accounts = new Accounts();
	private final Photos photos = new Photos(accounts);
	/** Uploaded images by their short key. */
	final Map<String, byte[]> images = new ConcurrentHashMap<>();
	/** Feedback texts as they arrived. */
	public final List<String> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();

	private BackendServer() {
		accounts.photos = photos;
		accounts.routes(endpoints);
		photos.routes(endpoints);
		new Reference().routes(endpoints);
		endpoints.put("say", this::say);
	}

	/** Starts the server once per JVM; later calls return the running one. */
	public static synchronized BackendServer start() {
		if (running == null) {
			BackendServer server = new BackendServer();
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("birth-api.example"), PORT), 50);
				http.createContext("/", server::serve);
				http.setExecutor(Executors.newFixedThreadPool(4));
				http.start();
			} catch (IOException e) {
				throw new IllegalStateException("backend replacement can't listen on " + PORT, e);
			}
			running = server;
		}
		return running;
	}

	// ---- Java API for tests (what the SMS gateway and other users would do) ---------------

	/** The last SMS code sent to this mobile by sendcode, or null. */
	public synchronized String smsCode(String mobile) {
		return accounts.codes.get(mobile);
	}

	/** Creates a user as regist does (without the SMS check); returns the user object regist answers. */
	public synchronized Map<String, Object> register(String mobile, String password, String nickname, String gender,
			String birth, String city, String img) {
		if (accounts.byMobile(mobile) != null) {
			throw new IllegalStateException("mobile already registered: " + mobile);
		}
		return accounts.self(accounts.create(mobile, password, nickname, gender, birth, city, img, ""));
	}

	/** The access token of the user with this mobile, or null. */
	public synchronized String tokenOf(String mobile) {
		Accounts.User u = accounts.byMobile(mobile);
		return u == null ? null : u.token;
	}

	/** The id of the user with this mobile, or null. */
	public synchronized String idOf(String mobile) {
		Accounts.User u = accounts.byMobile(mobile);
		return u == null ? null : u.id;
	}

	/** The points (coins) of a user. */
	public synchronized int scoreOf(String userId) {
		return user(userId).score;
	}

	/** Makes one user follow another as userfocus does; returns the new relation ("1" or "3"). */
	public synchronized String follow(String fromId, String toId) {
		return accounts.follow(user(fromId), user(toId));
	}

	/** Publishes a photo as subphotos does (tag joins tags with "=_="); returns its id. */
	public synchronized String publish(String userId, String image, String content, String tag) {
		return photos.publish(user(userId), image, content, tag).id;
	}

	/** A user's photos, newest first, as myphotos answers them to that user. */
	public synchronized List<Map<String, Object>> photosOf(String userId) {
		Accounts.User u = user(userId);
		return photos.json(photos.byUser(u), u);
	}

	/** How many likes a photo has. */
	public synchronized int upsOf(String photoId) {
		return photos.ups(photos.byId(photoId));
	}

	/** Stores an image as /f/u does; returns its short key for /f/d/. */
	public String putImage(byte[] data) {
		String key = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		images.put(key, data);
		return key;
	}

	private Accounts.User user(String id) {
		Accounts.User u = accounts.byId(id);
		if (u == null) {
			throw new IllegalArgumentException("no user " + id);
		}
		return u;
	}

	// ---- endpoints -------------------------------------------------------------------------

	private Map<String, Object> say(Map<String, String> p) {
		String content = p.getOrDefault("content", "").trim();
		if (content.isEmpty()) {
			return fail("内容不能为空");
		}
		feedback.add(content);
		return ok("反馈成功", null);
	}

	// ---- replies and helpers ---------------------------------------------------------------

	static Map<String, Object> ok(String msg, Object result) {
		return reply(1, msg, result);
	}

	static Map<String, Object> fail(String msg) {
		return reply(0, msg, null);
	}

	static Map<String, Object> reply(int code, String msg, Object result) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", code);
		r.put("msg", msg);
		r.put("message", msg);
		if (result != null) {
			r.put("result", result);
		}
		return r;
	}

	/** A list reply; an empty list says so in msg (some screens toast it). */
	static Map<String, Object> list(List<?> items) {
		return ok(items.isEmpty() ? "暂无数据" : "", items);
	}

	/** A parameter, "" when absent. */
	static String arg(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	/** One 1-based page of the list; a page past the end is empty. */
	static <T> List<T> page(List<T> all, String page, int size) {
		long n;
		try {
			n = Math.max(1, Long.parseLong(page.trim()));
		} catch (RuntimeException e) {
			n = 1;
		}
		long from = (n - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList((int) from, (int) Math.min(from + size, all.size())));
	}

	static String time(long millis) {
		return TIME.format(Instant.ofEpochMilli(millis));
	}

	// ---- HTTP plumbing ---------------------------------------------------------------------

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			byte[] body = readAll(ex.getRequestBody());
			if (path.equals("/f/u")) {
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				byte[] file = MultipartFile.part(type, body, "file");
				if (file == null && type != null && type.startsWith("application/x-www-form-urlencoded")) {
					// HttpMethodUtil.upload_photo posts a form: the picture is its base64 field file.
					Map<String, String> form = new HashMap<>();
					parseForm(new String(body, StandardCharsets.UTF_8), form);
					file = base64(form.get("file"));
				}
				if (file == null) {
					send(ex, 200, json(fail("没有文件")), "application/json; charset=utf-8");
					return;
				}
				Map<String, Object> r = ok("上传成功", null);
				r.put("shorturl", putImage(file));
				send(ex, 200, json(r), "application/json; charset=utf-8");
			} else if (path.startsWith("/f/d/")) {
				byte[] img = images.get(path.substring(5));
				if (img == null) {
					send(ex, 404, new byte[0], "text/plain");
				} else {
					send(ex, 200, img, "image/jpeg");
				}
			} else if (path.startsWith("/service/") && endpoints.containsKey(path.substring(9))) {
				Map<String, String> params = new HashMap<>();
				parseForm(ex.getRequestURI().getRawQuery(), params);
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
					parseForm(new String(body, StandardCharsets.UTF_8), params); // body wins over query
				}
				Map<String, Object> r;
				synchronized (this) {
					r = endpoints.get(path.substring(9)).handle(params);
				}
				send(ex, 200, json(r), "application/json; charset=utf-8");
			} else {
				send(ex, 404, new byte[0], "text/plain");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 200, json(fail("服务器错误")), "application/json; charset=utf-8");
		} finally {
			ex.close();
		}
	}

	private byte[] json(Object o) {
		return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] base64(String text) {
		try {
			return text == null || text.isEmpty() ? null : Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Query strings arrive with raw (not %-encoded) values and stray '%'; decode what decodes. */
	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
