/*
 * Holds the HTTP endpoint addresses the app calls, each made by appending a path to one of two
 * roots. Entries without placeholders are used as they are. Entries with %1$s, %2$s and so on are
 * templates for String.format, whose positional indexes fix the order of the arguments. All of
 * them are compile-time constants, so classes that use them hold copies of the text and must be
 * recompiled when a root changes.
 */
package com.obbero.http;

public class UrlConfig {
	/**
	 * Ends with a slash, so each service entry only appends a bare path; without it LOGIN would
	 * become .../servicelogin.
	 */
	public static final String ROOT_URL = "http://birth.example:9000/service/";
	/**
	 * Only UPLOAD_PHOTO and LOAD_PHOTO build on this root; every other endpoint uses ROOT_URL.
	 */
	public static final String ROOT_URL_IMG = "http://birth.example:9000/f/";

	// 百度图标
	public static final String APP_ICON = "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png";


	/** 提交登录验证接口 **/
	public static final String LOGIN = ROOT_URL + "login";
	public static final String ACTIVE = ROOT_URL + "active";
	public static final String LOGINWITHTHIRD = ROOT_URL + "loginWithThird";
	
	public static final String RESETPASSWORD = ROOT_URL + "resetpassword";
	
	/**
	 * String.format(CHECKCODE, m, c) puts m after mobile= and c after code=. Format inserts the
	 * text unescaped, so an & or space in an argument changes the query.
	 */
	public static final String CHECKCODE =  ROOT_URL + "checkcode?mobile=%1$s&code=%2$s";
	
	
	public static final String MOBILEFIREND = ROOT_URL + "mobilefirend";

	public static final String FRIENDBIRTH = ROOT_URL + "friendbirth";
	public static final String GET_VERSION = ROOT_URL + "version";
	public static final String ABOUTUS = ROOT_URL + "aboutus";
	

	// 地址相关
	public static final String LOCATION = ROOT_URL + "location?parentId=%1$s";
	/**
	 * LOCATIONALL and LOCATIONALL2 have no placeholders, unlike LOCATION, which needs a parent id
	 * passed through String.format.
	 */
	public static final String LOCATIONALL = ROOT_URL + "locationAll";
	public static final String LOCATIONALL2 = ROOT_URL + "locationAll2";

	// 用户相关> ---------------------------------------------------------
	/**
	 * 短信验证码
	 */
	public static final String PHONE_REGISTER = ROOT_URL + "regist";
	/**
	 * 获取短信
	 */
	public static final String SENDCODE = ROOT_URL + "sendcode?mobile=%1$s&way=%2$s";
	/**
	 * 修改密码
	 */
	public static final String REPASSWORD = ROOT_URL + "repassword";
	
	
	/**
	 * 修改手机号码
	 */
	public static final String REMOBILE = ROOT_URL + "remobile?access_token=%1$s&mobile=%2$s&code=%3$s";
	/**
	 * 开通群组
	 */
	public static final String OPERATION = ROOT_URL + "operation";

	// 完善用户信息
	public static final String MODIFY = ROOT_URL + "modify";

	// 获取用户信息
	public static final String GET_USERINFO = ROOT_URL +"userInfo?access_token=%1$s&userId=%2$s";

	// 关注/取消关注
	public static final String USER_FOCUS = ROOT_URL +"userfocus?access_token=%1$s&user_id=%2$s";
	/**
	 * Takes the same two arguments in the same order as USER_FOCUS: the access token, then the
	 * target user id.
	 */
	public static final String USER_UNFOCUS = ROOT_URL +"userunfocus?access_token=%1$s&user_id=%2$s";
	// 好友列表/搜索用户
	public static final String USER_FRIENDS = ROOT_URL + "userfriends?access_token=%1$s";
	// 在线最新用户
	public static final String USER_LIST = ROOT_URL + "userlist";
	public static final String USER_BYFOCUS = ROOT_URL +"userbyfocus?access_token=%1$s&user_id=%2$s";
	public static final String USER_BYFANS = ROOT_URL +"userbyfans?access_token=%1$s&user_id=%2$s";
	public static final String USER_SEARCH = ROOT_URL +"userSearch";
	/**
	 * Unlike the other user templates, this one takes only a user id and no access_token.
	 */
	public static final String UNREADNUMBER = ROOT_URL+"unreadNumber?userId=%1$s";
	
	
	

	// 用户相关< ---------------------------------------------------------

	// 照片相关>---------------------------------------------------------
	// 上传照片
	public static final String UPLOAD_PHOTO = ROOT_URL_IMG + "u";
	// 加载照片
	public static final String LOAD_PHOTO = ROOT_URL_IMG + "d/";
	// 朋友的照片
	public static final String MYPHOTOS = ROOT_URL +"myphotos?access_token=%1$s&user_id=%2$s&page=%3$s";
	/**
	 * The access token is argument 1, as in the other token templates; argument 2 fills birth.
	 */
	public static final String SUPERUSERLIST = ROOT_URL +"superuserlist?access_token=%1$s&birth=%2$s";
	// 删除照片
	public static final String DELETE_PHOTO = ROOT_URL + "delete";
	// 照片相关<---------------------------------------------------------

	// 分享照片
	public static final String SHARE = ROOT_URL + "share";

	// 说生日
	public static final String SAY = ROOT_URL + "say";
	// 上传base64压缩图片
	public static final String SUB_PHOTOS = ROOT_URL + "subphotos";
	// 照片正版首页
	public static final String PHOTO_LIST = ROOT_URL + "photoslist";
	// 用户点赞列表
	public static final String MY_UPS = ROOT_URL + "myups";
	public static final String SCROE = ROOT_URL + "scroe";
	// 照片点赞列表
	public static final String UPSLIST = ROOT_URL + "upslist";
	// 赞或者取消赞
	public static final String PHOTO_COMMENT = ROOT_URL + "comment";
	// 删除及其评论
	public static final String DELETE_COMMENT = ROOT_URL + "deletecomment?access_token=%1$s&id=%2$s";

	//朋友圈里面的生日列表
	public static final String BIRTH_LIST = ROOT_URL + "userbyfocusBirthList?access_token=%1$s&user_id=%2$s";
	//朋友圈里面的朋友相册列表
	public static final String FRIEND_PHOTOS_LIST = ROOT_URL + "friendphotoslist";

	
	//所有的评论列表
	public static final String COMMENT_LIST = ROOT_URL + "commentlist";
	
	//活动相关接口
	public static final String ACHISTORY =  ROOT_URL  +"acHistory?page=%1$s&pageSize=%2$s&userId=%3$s";
	/**
	 * The push id comes first and the user id second, while ACHISTORY takes page, page size, then
	 * user id.
	 */
	public static final String ACINFO =  ROOT_URL  + "acInfo?pushid=%1$s&userId=%2$s";
}
