/*
 * Sends one multipart POST in which each params entry becomes a UTF-8 text part and an existing
 * file becomes a file part. sendRequest hands its arguments to getEntity, which builds a new
 * DefaultHttpClient for every call, runs the post, and returns the body entity only on status 200.
 * sendRequest then reads that entity as UTF-8, so any other status gives an empty string, while
 * I/O failures surface as IOException.
 */
package com.obbero.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpToolMultiTool {

	/**
	 * 发送多表单请求
	 * 
	 * @param params
	 *            参数
	 * @param file
	 *            上传文件
	 * @param para
	 *            文件字段名，缺省为 "File"
	 * @return 响应内容，失败时为空串
	 * @throws IOException
	 */
	public static String sendRequest(Map<String, String> params, File file,
			String... para) throws IOException {

		// Passes no path, so getEntity copies params before building the parts.
		HttpEntity resEntity = getEntity(null, params, file, para);

		// 解析返回参数
		String retStr = "";
		if (resEntity != null) {
			retStr = EntityUtils.toString(resEntity, "utf-8");
			Log.i("mylog", "resp: " + new String(retStr.getBytes("iso8859-1"), "gbk"));
		}

		return retStr;
	}

	@SuppressWarnings("deprecation")
	private static HttpEntity getEntity(String path,
			Map<String, String> params, File file, String... para)
			throws IOException {

		// The copy is a HashMap, so parts are added in hash order, not in the order of the
		// caller's map.
		if (path == null) {
			Map<String, String> newParams = new HashMap<String, String>();
			for (Map.Entry<String, String> entry : params.entrySet())
				newParams.put(entry.getKey(), entry.getValue());
			params = newParams;
		}

		HttpClient httpClient = new DefaultHttpClient();
		HttpProtocolParams
				.setUserAgent(httpClient.getParams(),
						"Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.2)");
		httpClient.getParams().setIntParameter("http.socket.timeout", 120000); // 请求超时120秒
		// 新建请求
		HttpPost httpPost = new HttpPost(path);

		StringBuffer url = new StringBuffer();
		url.append(path).append("?");
		MultipartEntity reqEntity = new MultipartEntity();
		// A null or empty map adds no text parts; the file part alone may be sent.
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				url.append(entry.getKey()).append("=").append(entry.getValue())
						.append("&");
				reqEntity.addPart(entry.getKey(),
						new StringBody(entry.getValue(),
								Charset.forName("UTF-8")));
			}
		}
		// A file that is missing on disk is skipped without error, and the request still goes out.
		if (file != null && file.exists()) {
			Log.i("mylog", "file != null && file.exists()");
			String f = "File";
			// Only the first extra argument is read: sendRequest(p, f, "avatar") names the part
			// avatar, and any further arguments are ignored.
			if (para != null && para.length > 0) {
				f = para[0];
			}
			FileBody fileBody = new FileBody(file);
			reqEntity.addPart(f, fileBody);
		}

		// 设置请求体
		HttpEntity entity = null;
		httpPost.setEntity(reqEntity);
		// 取得HttpResponse
		HttpResponse response = httpClient.execute(httpPost);

		// A non-200 status returns null, which sendRequest turns into "".
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			entity = response.getEntity();
		} else {
			// No one reads this response, so its connection is closed here.
			httpClient.getConnectionManager().shutdown();
		}

		return entity;
	}

}
