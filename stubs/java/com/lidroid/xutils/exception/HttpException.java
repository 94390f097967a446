/* Replacement for xUtils 2's HttpException, which can't be had: why an HttpUtils request failed. */
package com.lidroid.xutils.exception;

/**
 * A failed request: an HTTP status of 300 or more, or an I/O error.
 */
public class HttpException extends Exception {

	/**
	 * Unlike xUtils, no status code is kept apart; it is only in the message.
	 */
	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
