/*
 * Replacement for xUtils 2's ResponseInfo, which can't be had: the answer to an HttpUtils request.
 */
package com.lidroid.xutils.http;

/**
 * A successful answer; {@code result} is the body.
 */
public class ResponseInfo<T> {

	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
