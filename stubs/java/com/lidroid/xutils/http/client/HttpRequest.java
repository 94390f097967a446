/* Replacement for xUtils 2's HttpRequest, which can't be had: holds the request methods. */
package com.lidroid.xutils.http.client;

/**
 * Holds {@link HttpMethod}.
 */
public final class HttpRequest {

	private HttpRequest() {
	}

	/** The request methods HttpUtils sends. */
	public enum HttpMethod {
		GET, POST
	}
}
