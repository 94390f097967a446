/*
 * Collects string keys and numeric codes shared across the app. These cover flag values, key
 * names, chat types, message attribute names, action strings, and numbered request and result
 * codes. A class that compares against these values has to use the same constant, because keys
 * match only on their exact text and codes only on their exact number.
 */
package com.obbero.utils;

public class Constant {
	//请求码
	public static final int PHOTORESULT = 3;// 结果
	/**
	 * The red-point flags are strings, so they are compared as text with equals, not as numbers.
	 */
	public static final String NOHAS_REDPOINT = "0";
	public static final String HAS_REDPOINT = "1";
    public static final String COUNT = "count";
	public static final String DATA = "data";
	public static final String DATATWO = "datatwo";
	public static final String PATH = "path";
    public static final String URL = "url";
    public static final String KEY = "key";
    public static final String USERID = "userId";
    public static final String USERNAME = "userName";
	/**
	 * SUCCESS and ERROR are 0 and 1, and WEIXINERROR and WEIXINSUCCESS continue at 3 and 4, so
	 * these four stay distinct.
	 */
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
    public static final String OWNCONFIGURE = "ownconfigure";


	public static final int WEIXINERROR = 3;
	public static final int WEIXINSUCCESS = 4;


	public static final String GROUPLOGO = "groupLogo";

	public static final String GROUPNAME = "groupName";
	public static final String GROUPID = "groupId";
	public static final String TOUSERID = "toUserId";
	public static final String TONICKNAME = "toNickName";
	public static final String FROMUSERID = "fromUserId";
	public static final String FROMNICKNAME = "fromNickName";
	public static final String FROMHEADIMAGEURL = "fromHeadImageUrl";
	public static final String TOHEADIMAGEURL = "toHeadImageUrl";
	public static final String TOCHATUSERLOGO = "toChatUserLogo";
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	public static final String SELECT_SIZE = "select_size";


	// ---以下为和环信对接相关---------------------------
	/***
	 * 传递给聊天页面的聊天类型参数名
	 */
	public static final String CHATTYPE = "chatType";
	/** 单聊 **/
	public static final int CHATTYPE_SINGLE = 1;
	/** 群聊 **/
	public static final int CHATTYPE_GROUP = 2;
	/** 聊天室 **/
	public static final int CHATTYPE_CHATROOM = 3;

	/** 相册复制图片到sd卡的名称 **/
	public static final String COPY_IMAGE = "EASEMOBIMG";
	/** 被删除 **/
	public static final String ACCOUNT_REMOVED = "account_removed";

	public static final String ACTION_MESSAGE_JPUSH = "action_message_jpush";

	//注册环信的临时密码
	public static final String HX_PASSWORD = "YOUR_HX_PASSWORD";

	/**
	 * 扩展消息属性标识
	 */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

	/**
	 * Request codes run from 2 to 25 with no repeats, and 22 is not assigned.
	 */
	public static final int REQUEST_CODE_EMPTY_HISTORY = 2;
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	/** 地图 **/
	public static final int REQUEST_CODE_MAP = 4;
	/** 文本 **/
	public static final int REQUEST_CODE_TEXT = 5;
	/** 语音 **/
	public static final int REQUEST_CODE_VOICE = 6;
	/** 图片 **/
	public static final int REQUEST_CODE_PICTURE = 7;
	/** 位置 **/
	public static final int REQUEST_CODE_LOCATION = 8;
	/** 网络文件 **/
	public static final int REQUEST_CODE_NET_DISK = 9;
	public static final int REQUEST_CODE_FILE = 10;
	/** 复制粘贴 **/
	public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
	/** 视频信息 **/
	public static final int REQUEST_CODE_PICK_VIDEO = 12;
	public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
	/** 视频 **/
	public static final int REQUEST_CODE_VIDEO = 14;
	public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
	/** 名片 **/
	public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
	public static final int REQUEST_CODE_SEND_USER_CARD = 17;
	/** 相机 **/
	public static final int REQUEST_CODE_CAMERA = 18;
	/** 本地图片 **/
	public static final int REQUEST_CODE_LOCAL = 19;
	public static final int REQUEST_CODE_CLICK_DESTROY_IMG = 20;
	/** 群组详情 **/
	public static final int REQUEST_CODE_GROUP_DETAIL = 21;
	/** 本地视频 **/
	public static final int REQUEST_CODE_SELECT_VIDEO = 23;
	/** 本地文件 **/
	public static final int REQUEST_CODE_SELECT_FILE = 24;
	/** 加入黑名单 **/
	public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;

	/**
	 * Result codes form their own series from 1 to 7 and reuse numbers held by request codes, so
	 * they only mean something when compared with other result codes.
	 */
	public static final int RESULT_CODE_COPY = 1;
	public static final int RESULT_CODE_DELETE = 2;
	public static final int RESULT_CODE_FORWARD = 3;
	public static final int RESULT_CODE_OPEN = 4;
	public static final int RESULT_CODE_DOWNLOAD = 5;
	public static final int RESULT_CODE_TO_CLOUD = 6;
	public static final int RESULT_CODE_EXIT_GROUP = 7;

	/**
	 * Unlike ACTION_MESSAGE_JPUSH, this action string carries a package-style prefix.
	 */
	public static final String BR_UPDATE_GROUPNAME = "com.obbero.updategroupname";
	// ---以上为和环信对接相关--------------------------
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";


}
