package com.obbero.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had: one small in-memory HTTP server on
 * 127.0.0.1:9000 that answers every host name the app calls (stubs/hosts points them here).
 * It serves /service/* with JSON replies (always HTTP 200, code 1 for success and 0 otherwise,
 * both msg and message), /f/u uploads and /f/d/&lt;key&gt; downloads. Started once per JVM.
 */
public final class BackendServer {

	public static final int PORT = 9000;
	private static BackendServer running;

	interface Endpoint {
		Map<String, Object> handle(Map<String, String> p);
	}

	private final Gson gson = new Gson();
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	/** Uploaded images by their short key. */
	final Map<String, byte[]> images = new ConcurrentHashMap<>();
	/** Feedback texts as they arrived. */
	public final java.util.List<String> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();

	private BackendServer() {
		endpoints.put("aboutus", p -> ok("", "<html><body><h3>关于生日圈</h3><p>生日圈：和同一天生日的人交朋友。</p></body></html>"));
		endpoints.put("say", this::say);
	}

	/** Starts the server once per JVM; later calls return the running one. */
	public static synchronized BackendServer start() {
		if (running == null) {
			BackendServer server = new BackendServer();
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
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

	// ---- endpoints -------------------------------------------------------------------------

	private Map<String, Object> say(Map<String, String> p) {
		String content = p.getOrDefault("content", "").trim();
		if (content.isEmpty()) {
			return fail("内容不能为空");
		}
		feedback.add(content);
		return ok("反馈成功", null);
	}

	// ---- replies ---------------------------------------------------------------------------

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

	// ---- HTTP plumbing ---------------------------------------------------------------------

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			byte[] body = readAll(ex.getRequestBody());
			if (path.equals("/f/u")) {
				byte[] file = MultipartFile.part(ex.getRequestHeaders().getFirst("Content-Type"), body, "file");
				if (file == null) {
					send(ex, 200, json(fail("没有文件")), "application/json; charset=utf-8");
					return;
				}
				String key = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
				images.put(key, file);
				Map<String, Object> r = ok("上传成功", null);
				r.put("shorturl", key);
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
