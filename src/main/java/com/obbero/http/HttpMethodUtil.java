/*
 * Wraps each server endpoint in one static method. Each method picks GET or POST, a fixed path on
 * one host and port, and a request code from HttpStaticApi, then makes a single call to
 * AnsynHttpRequest.requestGetOrPost with the application-wide queue from
 * MyApplication.getRequestQueue(). POST methods send the caller's map as the form body. GET
 * methods build the query with String.format, where %1$s, %2$s and %3$s are positional, so the
 * arguments fill the query in the order given. Several methods read the access token or user id
 * from MyApplication's user bean at call time. Results arrive later through the callback, tagged
 * with the request code.
 */
package com.obbero.http;

import com.obbero.birthdaycircle.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 对HTTP请求的封装
 */
public class HttpMethodUtil {

    /**
     * 上传照片
     *
     * @param callback
     * @param map
     */
    public static void upload_photo(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // The map becomes the form body; the reply is tagged HTTP_UPLOADPHOTO (10001).
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/f/u", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_UPLOADPHOTO);
    }

    /**
     * 获取照片
     *
     * @param callback
     */
    public static void load_photo(AnsynHttpRequest.ObserverCallBack callback, String shorturl) {
        // shorturl is inserted as a path segment without URLEncoder and only characters above 255
        // are escaped later. It must therefore be a single token: a "/" or "?" in it would change
        // the path or start a query.
        String url = String.format("http://birth-api.example:9000/f/d/%1$s", shorturl);
        // GET calls pass a null map, which AnsynHttpRequest never reads on the GET path.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_LOADPHOTO);
    }

    /**
     * 注册
     *
     * @param callback
     * @param map
     */
    public static void register(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // Registration fields travel in the POST body, so they do not appear in the URL that
        // requestGetOrPost logs.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/regist", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_REGISTER);
    }

    /**
     * 个人信息修改
     *
     * @param callback
     * @param map
     */
    public static void modify(AnsynHttpRequest.ObserverCallBack callback, HashMap<String, String> map) {
        // The reply is tagged HTTP_MODIFY (10004), which lets a shared callback tell it apart from
        // the other profile calls.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/modify", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_MODIFY);
    }

    /**
     * 修改密码
     *
     * @param callback
     * @param map
     */
    public static void repassword(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/repassword", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_REPASSWORD);
    }


    /**
     * 修改电话号码
     *
     * @param callback
     * @param access_token
     * @param mobile
     * @param code
     */
    public static void remobile(AnsynHttpRequest.ObserverCallBack callback, String access_token, String mobile, String code) {
        // The same three values are sent twice, as form fields from this map and in the query
        // string formatted below.
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", access_token);
        map.put("mobile", mobile);
        map.put("code", code);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
                String.format("http://birth-api.example:9000/service/remobile?access_token=%1$s&mobile=%2$s&code=%3$s", access_token, mobile, code), map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_REMOBILE);
    }

    /**
     * 发送短信
     *
     * @param callback
     * @param mobile
     * @param way
     */
    public static void sendCode(AnsynHttpRequest.ObserverCallBack callback, String mobile, String way) {
        // Positional formatting: mobile "123" and way "1" give the query mobile=123&way=1. way is
        // passed through as given.
        String url = String.format("http://birth-api.example:9000/service/sendcode?mobile=%1$s&way=%2$s", mobile, way);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_SENDCODE);
    }

    /**
     * 检测验证码
     *
     * @param callback
     * @param mobile
     * @param code
     */
    public static void checkcode(AnsynHttpRequest.ObserverCallBack callback, String mobile, String code) {
        // A null mobile or code is formatted by String.format as the text "null" rather than left
        // empty.
        String url = String.format("http://birth-api.example:9000/service/checkcode?mobile=%1$s&code=%2$s", mobile, code);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_CHECKCODE);
    }

    /**
     * 忘记密码
     *
     * @param callback
     * @param map
     */
    public static void resetpassword(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/resetpassword", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_REPASSWORD);
    }

    /**
     * 用户登录
     *
     * @param callback
     * @param map
     */
    public static void login(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // Credentials travel in the POST body and not in the logged URL; this method does not
        // store any token from the reply.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/login", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_LOGIN);
    }


    /**
     * 用户认证登录
     *
     * @param callback
     * @param map
     */
    public static void loginWithThird(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // Third-party login data also goes in the POST body, tagged HTTP_LOGINWITHTHIRD (10018).
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/loginWithThird", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_LOGINWITHTHIRD);
    }

    /**
     * 关注用户
     *
     * @param callback
     * @param user_id  用户id
     */
    public static void userfocus(AnsynHttpRequest.ObserverCallBack callback, String user_id) {
        // The token is read from the current user bean each time this runs. If getUserinfobean()
        // returns null, this line throws NullPointerException before any request is built.
        String access_token = MyApplication.getInstance().getUserinfobean().getAccess_token();
        // Example: token "T" and user_id "7" give the query access_token=T&user_id=7.
        String url = String.format("http://birth-api.example:9000/service/userfocus?access_token=%1$s&user_id=%2$s", access_token, user_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_USERFOCUS);
    }


    /**
     * 取消关注
     *
     * @param callback
     * @param user_id  用户id
     */
    public static void userunfocus(AnsynHttpRequest.ObserverCallBack callback, String access_token, String user_id) {
        // Unlike userfocus, this method uses the token supplied by the caller and does not read it
        // from the user bean.
        String url = String.format("http://birth-api.example:9000/service/userunfocus?access_token=%1$s&user_id=%2$s", access_token, user_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_USERUNFOCUS);
    }

    /**
     * 我的朋友
     *
     * @param callback
     */
    public static void userfriends(AnsynHttpRequest.ObserverCallBack callback) {
        // Only the token is sent; there is no user id parameter.
        String access_token = MyApplication.getInstance().getUserinfobean().getAccess_token();
        String url = String.format("http://birth-api.example:9000/service/userfriends?access_token=%1$s", access_token);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_USERFRIENDS);
    }

    /**
     * 我关注用户
     *
     * @param callback
     * @param user_id  用户ID
     */
    public static void userbyfocus(AnsynHttpRequest.ObserverCallBack callback, String user_id) {
        // Token from the user bean plus the given user_id, tagged HTTP_USERBYFOCUS (12003).
        String access_token = MyApplication.getInstance().getUserinfobean().getAccess_token();
        String url = String.format("http://birth-api.example:9000/service/userbyfocus?access_token=%1$s&user_id=%2$s", access_token, user_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_USERBYFOCUS);
    }

    /**
     * 我的粉丝
     *
     * @param callback
     * @param user_id  用户ID
     */
    public static void userbyfans(AnsynHttpRequest.ObserverCallBack callback, String user_id) {
        // Same query shape as userbyfocus on a different path, tagged HTTP_USERBYFANS.
        String access_token = MyApplication.getInstance().getUserinfobean().getAccess_token();
        String url = String.format("http://birth-api.example:9000/service/userbyfans?access_token=%1$s&user_id=%2$s", access_token, user_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_USERBYFANS);
    }


    /**
     * 获取省市区,这里用于第三层网址,
     *
     * @param callback
     */
    public static void location(AnsynHttpRequest.ObserverCallBack callback, String parentId) {
        // Fetches one level selected by parentId and reports it under HTTP_LOCATION (12004).
        // locationAll and locationAll2 take no argument.
        String url = String.format("http://birth-api.example:9000/service/location?parentId=%1$s", parentId);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_LOCATION);
    }

    /**
     * 获取省市区,这里直接获取所有
     *
     * @param callback
     */
    public static void locationAll(AnsynHttpRequest.ObserverCallBack callback) {
        // Fixed URL with no query string; the reply is tagged HTTP_LOCATIONALL (10012).
        String url = "http://birth-api.example:9000/service/locationAll";
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_LOCATIONALL);
    }

    /**
     * 获取省市区,这里直接获取所有
     *
     * @param callback
     */
    public static void locationAll2(AnsynHttpRequest.ObserverCallBack callback) {
        // Same as locationAll except for the path and the tag, HTTP_LOCATIONALL2 (10013).
        String url = "http://birth-api.example:9000/service/locationAll2";
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_LOCATIONALL2);
    }

    /**
     * 我要说
     *
     * @param callback
     * @param map
     */
    public static void say(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // The caller's map is the whole form body; nothing is added from the user bean.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/say", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_SAY);

    }

    /**
     * 我点赞的
     *
     * @param callBack
     * @param map
     */
    public static void myups(AnsynHttpRequest.ObserverCallBack callBack, Map<String, String> map) {
        // Sent as a POST with map as the form body, tagged HTTP_MYUPS (100008).
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/myups", map, callBack,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_MYUPS);
    }


    /**
     * 获取用户信息
     *
     * @param callback
     * @param userId   指自己为空
     */
    public static void userInfo(AnsynHttpRequest.ObserverCallBack callback, String userId) {
        // Following the note on userId, userInfo(cb, "") ends the query with "userId=" and nothing
        // after it. A null userId would send the text "null".
        String access_token = MyApplication.getInstance().getUserinfobean().getAccess_token();
        String url = String.format("http://birth-api.example:9000/service/userInfo?access_token=%1$s&userId=%2$s", access_token, userId);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_USERINFO);
    }


    /**
     * 用户信息查询
     *
     * @param callback
     * @param map
     */
    public static void userSearch(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // Search criteria travel in the POST body, tagged HTTP_USERSEARCH (11002).
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/userSearch", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_USERSEARCH);
    }


    /**
     * 删除评论
     *
     * @param callback
     * @param commentId
     */
    public static void deleteComment(AnsynHttpRequest.ObserverCallBack callback, String access_token, String commentId) {
        // The comment id is sent under the query name id, together with the token supplied by the
        // caller.
        String url = String.format("http://birth-api.example:9000/service/deletecomment?access_token=%1$s&id=%2$s", access_token, commentId);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_DELETECOMMENT);
    }

    /**
     * 取消关注
     *
     * @param callback
     * @param user_id  用户id
     */
    public static void user_unfocus(AnsynHttpRequest.ObserverCallBack callback, String user_id) {
        // The token comes from getToken() on the user bean, and the reply uses the same request
        // code as userunfocus, HTTP_USERUNFOCUS.
        String access_token = MyApplication.getInstance().getUserinfobean().getToken();
        String url = String.format("http://birth-api.example:9000/service/userunfocus?access_token=%1$s&user_id=%2$s", access_token, user_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_USERUNFOCUS);
    }

    /**
     * 照片列表
     *
     * @param callback
     * @param map
     */
    public static void photoslist(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // Paging and filter values, if any, come only from the caller's map; this method adds
        // nothing to it.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/photoslist", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_PHOTOSLIST);
    }


    /**
     * 获取生日祝福列表
     *
     * @param callback
     * @param map
     */
    public static void subphotos(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // POST with the caller's map, tagged HTTP_SUBPHOTOS (100002).
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/subphotos", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_SUBPHOTOS);
    }

    /**
     * 我关注的用户的生日列表
     *
     * @param callback
     * @param map
     */
    public static void friendphotoslist(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // POST with the caller's map, tagged HTTP_FRIENDPHOTOSLIST (100003).
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/friendphotoslist", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_FRIENDPHOTOSLIST);
    }


    /**
     * 点赞操作
     *
     * @param callback
     * @param map
     */
    public static void operation(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // The operation is described entirely by the map's fields; the reply is tagged
        // HTTP_OPERATION (100004).
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/operation", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_OPERATION);
    }

    /**
     * 删除照片
     *
     * @param callback
     * @param map
     */
    public static void delete(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // Which photo to delete is given by the map's fields; the reply is tagged HTTP_DELETE
        // (100005).
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/delete", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_DELETE);
    }

    /**
     * 添加评论
     *
     * @param callback
     * @param map
     */
    public static void comment(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // Comment text and target travel in the form body, so characters above 255 are encoded by
        // Volley's form encoding and not by Utf8URLencode.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/comment", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_COMMENT);
    }


    /**
     * 发帖的用户
     *
     * @param callback
     * @param map
     */
    public static void userlist(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // POST with the caller's map, tagged HTTP_USERLIST (12005).
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/userlist", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_USERLIST);
    }


    /**
     * 评论列表
     *
     * @param callback
     * @param map
     */
    public static void commentlist(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // POST with the caller's map, tagged HTTP_COMMENTLIST (100007).
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/commentlist", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_COMMENTLIST);
    }


    /**
     * 点赞列表
     *
     * @param callback
     * @param map
     */
    public static void upslist(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // POST with the caller's map, tagged HTTP_UPSLIST (12006).
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/upslist", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_UPSLIST);
    }

    /**
     * 积分活动
     *
     * @param callback
     */
    public static void active(AnsynHttpRequest.ObserverCallBack callback) {
        // Fixed URL with no parameters, tagged HTTP_ACTIVE (12007).
        String url = "http://birth-api.example:9000/service/active";
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_ACTIVE);
    }

    /**
     * 需要关注名人列表
     *
     * @param callback
     * @param birth
     */
    public static void superuserlist(AnsynHttpRequest.ObserverCallBack callback, String birth) {
        // birth is inserted into the query as given, after a token read from the user bean.
        String access_token = MyApplication.getInstance().getUserinfobean().getAccess_token();
        String url = String.format("http://birth-api.example:9000/service/superuserlist?access_token=%1$s&birth=%2$s", access_token, birth);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_SUPERUSERLIST);
    }


    /**
     * 查询手机联系人
     *
     * @param callback
     * @param map
     */
    public static void mobilefirend(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // The contact data travels in the POST body from map, so it is not part of the logged URL.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/mobilefirend", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_MOBILEFIREND);
    }

    /**
     * 积分规则
     *
     * @param callback
     */
    public static void scroe(AnsynHttpRequest.ObserverCallBack callback) {
        // Fixed URL with no parameters, tagged HTTP_SCROE (10016).
        String url = "http://birth-api.example:9000/service/scroe";
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_SCROE);
    }

    /**
     * 关于我们
     *
     * @param callback
     */
    public static void aboutus(AnsynHttpRequest.ObserverCallBack callback) {
        // Fixed URL with no parameters, tagged HTTP_ABOUTUS (10017).
        String url = "http://birth-api.example:9000/service/aboutus";
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_ABOUTUS);
    }

    /**
     * 我的说说
     *
     * @param callback
     */
    public static void myphotos(AnsynHttpRequest.ObserverCallBack callback, String user_id, String page) {
        // page is formatted as given, so "1" gives page=1. Like user_unfocus, this method takes
        // the token from getToken().
        String access_token = MyApplication.getInstance().getUserinfobean().getToken();
        String url = String.format("http://birth-api.example:9000/service/myphotos?access_token=%1$s&user_id=%2$s&page=%3$s", access_token, user_id, page);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_MYPHOTOS);
    }

    /**
     * 我要分享
     *
     * @param callback
     * @param map
     */
    public static void share(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // POST with the caller's map, tagged HTTP_SHARE (100200).
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/share", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_SHARE);

    }


    /**
     * 好友生日
     * friendbirth
     *
     * @param callback
     * @param map
     */
    public static void friendbirth(AnsynHttpRequest.ObserverCallBack callback, Map<String, String> map) {
        // POST with the caller's map, tagged HTTP_FRIENDBIRTH (100201).
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "http://birth-api.example:9000/service/friendbirth", map, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_FRIENDBIRTH);
    }


    /**
     * 获取已关注用户的生日列表
     *
     * @param callback
     */
    public static void birth_list(AnsynHttpRequest.ObserverCallBack callback, String user_id) {
        String access_token = MyApplication.getInstance().getUserinfobean().getAccess_token();
        // Calls the userbyfocusBirthList path with the token from the user bean and the given
        // user_id.
        String url = String.format("http://birth-api.example:9000/service/userbyfocusBirthList?access_token=%1$s&user_id=%2$s", access_token, user_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_BIRTH_LIST);
    }

    /**
     * 获取版本号
     */
    public static void version(AnsynHttpRequest.ObserverCallBack callback) {
        // Fixed URL with no parameters, tagged HTTP_VERSION (123493).
        String url = "http://birth-api.example:9000/service/version";
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_VERSION);
    }

    /**
     * 获取历史数据
     */
    public static void acHistory(AnsynHttpRequest.ObserverCallBack callback, String page, String pageSize) {
        // This method, acInfo and unreadNumber identify the user by getUser_id() from the user
        // bean and send no token. Example: page "1", pageSize "20" and user id "42" give the query
        // page=1&pageSize=20&userId=42.
        String url = String.format("http://birth-api.example:9000/service/acHistory?page=%1$s&pageSize=%2$s&userId=%3$s", page, pageSize, MyApplication.getInstance().getUserinfobean().getUser_id());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_ACHISTORY);
    }


    /**
     * 获取单条个推消息
     */
    public static void acInfo(AnsynHttpRequest.ObserverCallBack callback, String pushid) {
        // pushid is sent as given, followed by the user id from the user bean.
        String url = String.format("http://birth-api.example:9000/service/acInfo?pushid=%1$s&userId=%2$s", pushid, MyApplication.getInstance().getUserinfobean().getUser_id());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_ACINFO);
    }


    /**
     * 取消息推送未读数目
     */
    public static void unreadNumber(AnsynHttpRequest.ObserverCallBack callback) {
        // Only the user id from the user bean is sent; the reply is tagged HTTP_UNREADNUMBER
        // (123494).
        String url = String.format("http://birth-api.example:9000/service/unreadNumber?userId=%1$s", MyApplication.getInstance().getUserinfobean().getUser_id());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url, null, callback,
                MyApplication.getRequestQueue(), HttpStaticApi.HTTP_UNREADNUMBER);
    }
}
