/* Stand-in for the EaseMob chat SDK, which can't be had: the callback its calls answer with. */
package com.easemob;

/**
 * Answer to a chat call (sign-in, sending a message, signing out).
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
