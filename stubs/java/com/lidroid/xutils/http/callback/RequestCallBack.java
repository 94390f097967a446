/*
 * Replacement for xUtils 2's RequestCallBack, which can't be had: how an HttpUtils request
 * answers.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Answer to an HttpUtils request, called on the main looper.
 */
public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String message);
}
