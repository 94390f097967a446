/*
 * Sends form POSTs or plain GETs through a Volley RequestQueue and reports the outcome to an
 * ObserverCallBack as a string, a status and the caller's request code. requestGetOrPost first
 * runs the URL through Utf8URLencode. It then builds a StringRequest that decodes the body as
 * UTF-8, sets a retry policy and enqueues the request; Volley later calls the success or error
 * listener, which forwards the result to the callback. getUrl is a separate helper that appends
 * URL-encoded key=value pairs to a URL.
 */
package com.obbero.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obbero.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求类
 */

public class AnsynHttpRequest {

    /**
     * Charset for the POST form parameters and for decoding the response body in both the POST and
     * the GET branch.
     */
    public static final String ENCODED_TYPE = "UTF-8";

    /**
     * Values for the way argument of requestGetOrPost. Any other value matches no case, so nothing
     * is queued and the callback is never called.
     */
    public static final int POST = 1;
    public static final int GET = 2;

    /**
     * On success result is the decoded body and status is HttpStaticApi.SUCCESS_HTTP. On any
     * Volley error, a parse error included, result is null and status is FAILURE_HTTP.
     * whatCheckCode is the requestCode given to requestGetOrPost, passed back unchanged so one
     * callback can serve several requests.
     */
    public interface ObserverCallBack {
        void back(String result, int status, final int whatCheckCode);
    }


    /**
     * GET，POST请求
     *
     * @param way         1：POST 2：GET
     * @param url         接口地址
     * @param map         参数
     * @param callBack    回调
     * @param mQueue      队列
     * @param requestCode 请求码
     */
    public static void requestGetOrPost(int way, String url, final Map<String, String> map,
                                 final ObserverCallBack callBack, RequestQueue mQueue, final int requestCode) {

        // The whole URL, query string included, is escaped here. Characters above 255 become UTF-8
        // percent sequences, and characters 0–255, including '&', '=' and space, are kept as they
        // are.
        final String finalUrl = Utf8URLencode(url);
        switch (way) {
            case POST:
                LogUtil.e("LLKJ_POST", finalUrl);
                StringRequest postRequest = new StringRequest(Request.Method.POST, finalUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                LogUtil.e("LLKJ", "POST" + s);
                                callBack.back(s, HttpStaticApi.SUCCESS_HTTP, requestCode);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // 返回错误
                        callBack.back(null, HttpStaticApi.FAILURE_HTTP, requestCode);
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley encodes this map as the form body of the POST; a null or empty
                        // map sends no body.
                        return map;
                    }

                    @Override
                    protected String getParamsEncoding() {
                        return ENCODED_TYPE;
                    }

                    // StringRequest's own parsing takes the charset from the Content-Type header
                    // and falls back to ISO-8859-1; this override reads the body as UTF-8 whatever
                    // the header says. A failure becomes a ParseError, which Volley hands to the
                    // error listener, so the callback gets null and FAILURE_HTTP.
                    @Override
                    protected Response<String> parseNetworkResponse(
                            NetworkResponse response) {
                        Response<String> it;
                        try {
                            String parsed = new String(response.data, ENCODED_TYPE);
                            it = Response.success(parsed,
                                    HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            it = Response.error(new ParseError(e));
                        } catch (Exception je) {
                            it = Response.error(new ParseError(je));
                        }
                        return it;
                    }
                };

                // 30 s initial timeout, one retry and a backoff multiplier of 1.0. Volley adds
                // timeout × multiplier before retrying, so the single retry may wait up to 60 s.
                postRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
                mQueue.add(postRequest);
                break;
            case GET:
                LogUtil.e("LLKJ_GET", finalUrl);
                // This constructor takes no method argument and defaults to GET. getParams is not
                // overridden, so map is not read on this path and any query values must already be
                // in url.
                StringRequest getRequest = new StringRequest(finalUrl, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("LLKJ", "GET" + s);
                        callBack.back(s, HttpStaticApi.SUCCESS_HTTP, requestCode);
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // 返回错误
                        callBack.back(null, HttpStaticApi.FAILURE_HTTP, requestCode);
                    }
                }) {
                    // Same forced UTF-8 decoding and ParseError handling as the POST branch.
                    @Override
                    protected Response<String> parseNetworkResponse(
                            NetworkResponse response) {

                        Response<String> it;

                        try {
                            String parsed = new String(response.data,
                                    ENCODED_TYPE);
                            it = Response.success(parsed,
                                    HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            it = Response.error(new ParseError(e));
                        } catch (Exception je) {
                            it = Response.error(new ParseError(je));
                        }
                        return it;

                    }

                    @Override
                    protected String getParamsEncoding() {
                        return ENCODED_TYPE;
                    }

                };

                getRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
                mQueue.add(getRequest);
                break;
        }
    }

    // 解决get方式中传中文乱码
    public static String Utf8URLencode(String text) {
        // Builds the result one char at a time. For '中' (U+4E2D) the UTF-8 bytes E4 B8 AD give
        // "%E4%B8%AD", while "a b&c" comes back unchanged.
        String result = "";
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A char cannot be negative, so this test keeps exactly the range 0–255 unescaped.
            if (c >= 0 && c <= 255) {
                result += c;
            } else {
                // If getBytes throws, b stays empty and the character is dropped from the result.
                byte[] b = new byte[0];
                try {
                    b = Character.toString(c).getBytes("UTF-8");
                } catch (Exception ex) {
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];

                    // Java bytes are signed: 0xE4 is read as -28, and adding 256 gives 228, which
                    // toHexString prints as "e4" and toUpperCase turns into "E4".
                    if (k < 0)
                        k += 256;
                    result += "%" + Integer.toHexString(k).toUpperCase();
                }
            }
        }
        return result;
    }


    /**
     * 根据url和参数拼接，组合成具体的http请求
     *
     * @param url
     * @param map
     * @return
     */
    public static String getUrl(String url, HashMap<String, String> map) {
        // Appends "&", then one encoded key=value pair per entry followed by "&", then deletes the
        // last "&". For example, url "u?a=1" with {k: "v w"} gives "u?a=1&k=v+w", because
        // URLEncoder turns the space into '+'. Pair order follows the HashMap key set, which has
        // no fixed order. A null or empty map returns url unchanged.
        StringBuilder returnUrl = new StringBuilder(url);
        if (map != null && !map.isEmpty()) {
            returnUrl.append("&");
            List<String> keyList = new ArrayList<String>(map.keySet());
            int length = keyList.size();
            for (int i = 0; i < length; i++) {
                String key = keyList.get(i);
                // A null value makes URLEncoder.encode throw NullPointerException, which this
                // catch does not handle.
                try {
                    // 使用URLEncoder.encode对特殊和不可见字符进行编码
                    returnUrl.append(URLEncoder.encode(key, ENCODED_TYPE))
                            .append("=")
                            .append(URLEncoder.encode(map.get(key), ENCODED_TYPE))
                            .append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // The last character here is always an "&" (the leading one if every pair failed), so
            // this strips exactly that.
            returnUrl.deleteCharAt(returnUrl.length() - 1);
        }
        return "" + returnUrl;
    }


}
