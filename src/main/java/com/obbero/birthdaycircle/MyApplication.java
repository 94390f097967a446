/*
 * Holds process-wide state that onCreate builds once: the stored user profile, a Volley request
 * queue, a handler on the main looper, and the image loader with its shared display options. The
 * static fields are only assigned there, so they are null until the application's onCreate has
 * run.
 */
package com.obbero.birthdaycircle;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obbero.bean.UserInfoBean;

/**
 * The application: the signed-in user's profile, the request queue, the main-thread handler and
 * the image loader every screen shares.
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private static RequestQueue requestQueue;
	public static Handler handler;
	public static DisplayImageOptions options;

	private UserInfoBean userinfobean;
	private String userName;
	private String password;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getInstance works for the code that runs during the rest of startup.
		instance = this;
		userinfobean = new UserInfoBean(this);
		userinfobean.getAccess();
		requestQueue = Volley.newRequestQueue(this);
		// Bound to the main looper, so anything posted through it runs on the UI thread.
		// BaseActivity.back relies on this.
		handler = new Handler(Looper.getMainLooper());
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Images loaded with these options are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public UserInfoBean getUserinfobean() {
		return userinfobean;
	}

	/** The chat account, kept after the chat login. */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
