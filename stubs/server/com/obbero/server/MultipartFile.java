package com.obbero.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads one named part out of a multipart/form-data body (the app's image uploads).
 */
final class MultipartFile {

	private MultipartFile() {
	}

	static byte[] part(String contentType, byte[] body, String name) {
		if (contentType == null || !contentType.contains("boundary=")) {
			return null;
		}
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headStart = start + delimiter.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, delimiter, headStart);
			if (headEnd < 0 || next < 0) {
				return null;
			}
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			if (head.contains("name=\"" + name + "\"")) {
				return Arrays.copyOfRange(body, headEnd + 4, next - 2);
			}
			start = next;
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
