/*
 * Replacement for xUtils 2's HttpUtils, which can't be had: sends a request over
 * HttpURLConnection.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Sends one request off the main thread and answers on the main looper.
 */
public class HttpUtils {

	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 30000;

	/**
	 * Sends the request on a background thread: a POST carries the file parts of {@code params} as
	 * multipart/form-data (a GET carries no body). An HTTP status below 300 answers onSuccess with
	 * the body as a UTF-8 string; any other status or an I/O error answers onFailure.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		// Unlike xUtils 2, which runs requests on a shared thread pool and returns a handler that
		// can cancel them, this starts a new daemon thread for each request, and a sent request
		// cannot be cancelled.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable answer;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					int status;
					final String body;
					try {
						connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
						connection.setReadTimeout(READ_TIMEOUT_MS);
						connection.setRequestMethod(method.name());
						if (method == HttpRequest.HttpMethod.POST) {
							writeMultipart(connection, params);
						}
						status = connection.getResponseCode();
						InputStream in = status < 400 ? connection.getInputStream()
								: connection.getErrorStream();
						body = in == null ? "" : readAll(in);
					} finally {
						connection.disconnect();
					}
					if (status < 300) {
						answer = new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(new ResponseInfo<String>(body));
							}
						};
					} else {
						answer = failure(new HttpException("HTTP " + status + ": " + body));
					}
				} catch (IOException | RuntimeException e) {
					answer = failure(new HttpException(String.valueOf(e.getMessage()), e));
				}
				main.post(answer);
			}

			private Runnable failure(final HttpException error) {
				return new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(error, error.getMessage());
					}
				};
			}
		}, "HttpUtils");
		thread.setDaemon(true);
		thread.start();
	}

	private static void writeMultipart(HttpURLConnection connection, RequestParams params)
			throws IOException {
		String boundary = "----HttpUtils" + UUID.randomUUID().toString().replace("-", "");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = connection.getOutputStream();
		try {
			if (params != null) {
				for (Map.Entry<String, File> part : params.getFileParams().entrySet()) {
					File file = part.getValue();
					String type = URLConnection.guessContentTypeFromName(file.getName());
					String head = "--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + part.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\n"
							+ "Content-Type: " + (type == null ? "application/octet-stream" : type)
							+ "\r\n\r\n";
					out.write(head.getBytes(StandardCharsets.UTF_8));
					InputStream in = new FileInputStream(file);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
			}
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			copy(in, bytes);
		} finally {
			in.close();
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
