/*
 * Holds the int constants of the HTTP layer. SUCCESS_HTTP and FAILURE_HTTP are the status values
 * AnsynHttpRequest passes to ObserverCallBack. The HTTP_* values are request codes that
 * HttpMethodUtil attaches to each call and that come back unchanged as whatCheckCode. A callback
 * that handles several requests switches on that code, so it can tell two requests apart only when
 * their codes differ.
 */
package com.obbero.http;

/**
 * 静态常量类
 */
public class HttpStaticApi {

	/**
	 * Plain 1 and 0 flags, separate from the status values that the callback's status argument
	 * carries.
	 */
	public static final int REQUESTSUCCESS = 1;
	public static final int REQUESTFAILURE = 0;

	/**
	 * 10000 arrives with the decoded body, and 40001 arrives with a null result after any Volley
	 * error, timeouts and parse errors included. These share a numeric range with the request
	 * codes (HTTP_UPLOADPHOTO is 10001), so compare status and code each only against their own
	 * constants.
	 */
	public static final int SUCCESS_HTTP = 10000;
	public static final int FAILURE_HTTP = 40001;

	/**
	 * Request code for upload_photo. The codes do not follow one sequence (10001…, 100001…,
	 * 123490…), so check a new code against every existing one.
	 */
	public static final int HTTP_UPLOADPHOTO = 10001;

	/**
	 * 获取照片
	 */
	public static final int HTTP_LOADPHOTO = 10002;

	/**
	 * 用户注册
	 */
	public static final int HTTP_REGISTER = 10003;

	/**
	 * 注册信息修改
	 */
	public static final int HTTP_MODIFY = 10004;

	/**
	 * 修改密码
	 */
	public static final int HTTP_REPASSWORD = 10005;

	/**
	 * 修改电话
	 */
	public static final int HTTP_REMOBILE = 10006;

	/**
	 * 发送验证码
	 */
	public static final int HTTP_SENDCODE = 10007;

	/**
	 * 检测验证码
	 */
	public static final int HTTP_CHECKCODE = 10008;

	/**
	 * 忘记密码
	 */
	public static final int HTTP_RESETPASSWORD = 10009;

	/**
	 * 登录
	 */
	public static final int HTTP_LOGIN = 10010;

	/**
	 * 第三方登录
	 */
	public static final int HTTP_LOGINWITHTHIRD = 10018;

	/**
	 * 获取省市区,这里直接获取所有
	 */
	public static final int HTTP_LOCATIONALL = 10012;

	/**
	 * 获取省市区,这里用于第三层网址,
	 */
	public static final int HTTP_LOCATION = 12004;

	/**
	 * 获取省市区,这里直接获取所有
	 */
	public static final int HTTP_LOCATIONALL2 = 10013;

	/**
	 * 我的粉丝
	 */
	public static final int HTTP_USERBYFANS = 10014;

	/**
	 * 八卦、通知
	 */
	public static final int HTTP_SAY = 10014;

	/**
	 * 关注用户
	 */
	public static final int HTTP_USERFOCUS = 12000;
	/**
	 * 删除评论
	 */
	public static final int HTTP_DELETECOMMENT = 11004;

	/**
	 * 取消关注
	 */
	public static final int HTTP_USERUNFOCUS = 12001;
	/**
	 * 照片列表
	 */
	public static final int HTTP_PHOTOSLIST = 100001;

	/**
	 * 生日消息和祝福列表
	 */
	public static final int HTTP_SUBPHOTOS = 100002;

	/**
	 * 我关注的用户的生日列表
	 */
	public static final int HTTP_FRIENDPHOTOSLIST = 100003;
	/**
	 * 点赞操作
	 */
	public static final int HTTP_OPERATION = 100004;
	/**
	 * 删除照片
	 */
	public static final int HTTP_DELETE = 100005;
	/**
	 * 添加评论
	 */
	public static final int HTTP_COMMENT = 100006;
	/**
	 * 评论列表
	 */
	public static final int HTTP_COMMENTLIST = 100007;
	/**
	 * 点赞列表
	 */
	public static final int HTTP_UPSLIST = 12006;
	/**
	 * 发帖的用户
	 */
	public static final int HTTP_USERLIST = 12005;
	/**
	 * 获取用户信息
	 */
	public static final int HTTP_USERINFO = 11001;
	/**
	 * 用户信息查询
	 */
	public static final int HTTP_USERSEARCH = 11002;

	/**
	 * 我的好友
	 */
	public static final int HTTP_USERFRIENDS = 12002;

	/**
	 * 我关注的人
	 */
	public static final int HTTP_USERBYFOCUS = 12003;

	/**
	 * 获取手机通讯录
	 */
	public static final int HTTP_MOBILEFIREND = 10015;

	/**
	 * 积分活动
	 */
	public static final int HTTP_ACTIVE = 12007;

	/**
	 * 积分规则
	 */
	public static final int HTTP_SCROE = 10016;

	/**
	 * 关于我们
	 */
	public static final int HTTP_ABOUTUS = 10017;

	/**
	 * 点赞的消息
	 */
	public static final int HTTP_MYUPS = 100008;

	/**
	 * 我的说说
	 */
	public static final int HTTP_MYPHOTOS = 12010;

	/**
	 * 我要分享
	 */
	public static final int HTTP_SHARE = 100200;

	/**
	 * 好友生日
	 */
	public static final int HTTP_FRIENDBIRTH = 100201;


	/**
	 * 需要关注名人列表
	 */
	public static final int HTTP_SUPERUSERLIST = 12008;



	/**
	 * 获取已关注用户的生日列表
	 */
	public static final int HTTP_BIRTH_LIST= 123490;

	/**
	 * 获取个推消息历史纪录
	 */
	public static final int HTTP_ACHISTORY= 123491;

	/**
	 * 获取单条个推消息
	 */
	public static final int HTTP_ACINFO= 123492;

	/**
	 * 获取更新版本号
	 */
	public static final int HTTP_VERSION= 123493;

	/**
	 * 取消息推送未读数目
	 */
	public static final int HTTP_UNREADNUMBER= 123494;

}
