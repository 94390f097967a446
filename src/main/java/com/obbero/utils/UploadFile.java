/*
 * Sends multipart POST uploads on a small background thread pool and reports each outcome through
 * a listener. Callers build a MultipartEntityBuilder with one of the getPicEntity overloads and
 * pass it with a target address to uploadFile, which queues a task that runs upload. On status
 * 200, upload reads the response text and hands it, or a failure, to doWorkResult, which posts it
 * to the current listener through MyApplication.handler. Timeouts are static, so setTimeOut on any
 * instance changes them for every instance.
 */
package com.obbero.utils;

import android.util.Log;

import com.obbero.birthdaycircle.MyApplication;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.CharArrayBuffer;

/** 上传多文件的类
 * @effect 处理上传文件功能
 *         默认是线程池是有3个线程
 */
public class UploadFile {
	private static final String UPLOAD_FILE_TAG = "upload_file_info";
	/**
	 * Both timeouts are in milliseconds, so 30*1000 is 30 seconds.
	 */
	private static int CONNECTION_TIME_OUT = 30*1000;
	private static int SOCKET_TIME_OUT = 30*1000;
	private ExecutorService fixedThreadPool;
	/**
	 * 设置连接超时和读取超时
	 * @param connectionTimeout
	 * @param socketTimeout
	 */
	public void setTimeOut(int connectionTimeout,int socketTimeout){
		// Uploads read these values only when they start, so queued uploads that have not started
		// yet also get the new values.
		CONNECTION_TIME_OUT = connectionTimeout;
		SOCKET_TIME_OUT = socketTimeout;
	}
	/**
	 * 执行上传动作
	 * @param uri  需要上传地址
	 * @param entity 实体，其中包含需要上传的文件以及其他参数
	 */
	public void uploadFile(final String uri, final MultipartEntityBuilder entity) {
		// The pool is created on first upload and then reused. At most 3 uploads run at once and
		// later ones wait in the queue; its threads end after a minute idle, so an uploader that is
		// dropped leaves none behind. This check is not synchronized, so the first calls should
		// come from one thread.
		if (fixedThreadPool == null) {
			ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
			pool.allowCoreThreadTimeOut(true);
			fixedThreadPool = pool;
		}
		fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread, so the result reaches the listener later, after
				// uploadFile has returned.
				upload(uri, entity);
			}
		});
	}

	/**
	 * 上传具体实现
	 * @param uriStr
	 * @param builder
	 */
	private void upload(String uriStr, MultipartEntityBuilder builder) {
		// Each upload gets its own client, which the finally block shuts down, so no connection is
		// shared between uploads.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIME_OUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIME_OUT);
		try {
			URI uri = new URI(uriStr);
			HttpPost httpPost = new HttpPost(uri);
			// The builder is only read here on the pool thread, after uploadFile has already
			// returned to the caller.
			HttpEntity multipartEntity = builder.build();
			httpPost.setEntity(multipartEntity);
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity httpEntity = response.getEntity();
			Log.i(UPLOAD_FILE_TAG, String.valueOf(statusCode));
			// Only 200 counts as success; any other code reports failure with a null body.
			if (statusCode == HttpStatus.SC_OK) {
				// The length only sizes the buffer, which grows as needed; an unknown length of -1
				// becomes 4096 chars.
				int length = (int) httpEntity.getContentLength();
				if (length < 0) {
					length = 4096;
				}
				// With no charset given, the reader decodes the body with the platform default
				// charset.
				InputStreamReader inputStreamReader = new InputStreamReader(
						httpEntity.getContent());
				CharArrayBuffer charArrayBuffer = new CharArrayBuffer(length);
				char[] tmp = new char[1024];
				int l;
				// Reads up to 1024 chars at a time until end of stream, appending only the l chars
				// actually read.
				while ((l = inputStreamReader.read(tmp)) != -1) {
					charArrayBuffer.append(tmp, 0, l);
				}
				Log.e(UPLOAD_FILE_TAG, "content:"+charArrayBuffer.toString()+uriStr);
				doWorkResult(charArrayBuffer.toString(),true);
			}else {
				doWorkResult(null,false);
			}
		} catch (Exception e) {
			// A bad URI, a timeout or a read error all end here and are reported as a failure with
			// a null body.
			Log.e(UPLOAD_FILE_TAG, e.toString());
			doWorkResult(null,false);
		} finally {
			// Runs after success and failure alike, releasing the client's connections.
			httpClient.getConnectionManager().shutdown();
		}
	}
	private void doWorkResult(final String result,final boolean isUploadSuccess){
		// With no listener set at this moment, the result is dropped; the check is repeated when
		// the posted task runs.
		if (listener != null) {
			MyApplication.handler.post(new Runnable() {
				@Override
				public void run() {
					// the listener may have been removed before this runs
					if (listener != null) {
						listener.onResultListener(result, isUploadSuccess);
					}
				}
			});
		}
	}
	/**
	 * 上传文件结果监听器
	 */
	private OnUploadFileForResultListener listener;

	/**
	 * One listener serves every upload of this instance; whichever is set when a result is
	 * delivered receives it.
	 */
	public void setListener(OnUploadFileForResultListener listener) {
		this.listener = listener;
	}
	public void removeListener(){
		this.listener=null;
	}

	/**
	 * String：服务器返回的字符串 boolean：是否上传成功
	 */
	public interface OnUploadFileForResultListener {
		void onResultListener(String str, boolean succeed);
	}

	/**
	 * 获取上传图片的实体 key-logo
	 * 
	 * @return
	 */
	public MultipartEntityBuilder getPicEntity(byte[] headbyte) {
		MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
				.create();
		// Holds only the byte-array part named logo, with no token or other text fields.
		multipartEntityBuilder.addBinaryBody("logo", headbyte);
		return multipartEntityBuilder;
	}
	/**
	 * 获取上传图片的实体 key-logo
	 * 
	 * @return
	 */
	public MultipartEntityBuilder getPicEntity(File headFile, String name, String age, String sex, String address, String job) {
		MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
				.create();
		// Token and user id come from the app's user info at the time the builder is made, not
		// when it is sent.
		String tokenString=MyApplication.getInstance().getUserinfobean().getToken();
		String user_idString=MyApplication.getInstance().getUserinfobean().getUser_id();
		multipartEntityBuilder.addBinaryBody("logo", headFile);
		multipartEntityBuilder.addTextBody("token", tokenString);
		multipartEntityBuilder.addTextBody("user_id", user_idString);
		multipartEntityBuilder.addTextBody("name", name);
		multipartEntityBuilder.addTextBody("age", age);
		multipartEntityBuilder.addTextBody("gender", sex);
		multipartEntityBuilder.addTextBody("region", address);
		multipartEntityBuilder.addTextBody("industry", job);
		return multipartEntityBuilder;
	}

	/**
	 * 获取上传图片的实体 key-pic[0] pic[1]...
	 * @return
	 */
	public MultipartEntityBuilder getPicEntity(ArrayList<File> list) {
		MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
				.create();
		int i = 0;
		for (File file : list) {
			// The postfix i++ numbers parts in list order, so three files give pic[0], pic[1] and
			// pic[2]; an empty list gives a builder with no parts.
			multipartEntityBuilder.addBinaryBody("pic[" + i++ + "]", file);
		}
		return multipartEntityBuilder;
	}
}
