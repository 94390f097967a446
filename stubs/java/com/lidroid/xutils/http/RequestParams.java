/*
 * Replacement for xUtils 2's RequestParams, which can't be had: the file parts of an HttpUtils
 * request.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parts of a multipart request body: files by part name.
 */
public class RequestParams {

	private final Map<String, File> files = new LinkedHashMap<>();

	/**
	 * xUtils also takes string values here; this keeps only files.
	 */
	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	/** The file parts by name, in the order they were added. */
	public Map<String, File> getFileParams() {
		return Collections.unmodifiableMap(files);
	}
}
