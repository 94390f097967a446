/*
 * Gathers string constants used as keys, several equal to the preference keys UserInfoBean writes,
 * plus two sets of int request codes. The class has no methods; an instance carries only a result,
 * a code and a message, and one mutable static flag is shared across the process.
 */
package com.obbero.bean;

public class KeyBean {



    /**
     * The same string setLogin and setAccess use as the key for the login flag.
     */
    public static final String ISLOGIN = "isLogin";

    public static final String ACCESS_TOKEN = "access_token";
    public static final String USERLOGO = "userlogo";
    /**
     * Phone number is stored under phoneNumber, the key UserInfoBean.setMobile writes and
     * getAccess reads.
     */
    public static final String PHONENUMBER = "phoneNumber";
    public static final String NICKNAME = "nickname";
    /**
     * "sex", not "gender", is the key setGender writes and getAccess reads; GENDER below is a
     * different string.
     */
    public static final String SEX = "sex";
    public static final String INFO_ID = "info_id";
    public static final String USER_NAME = "user_name";

    /**
     * These three are the only non-static members, so a KeyBean object holds just a result, a code
     * and a message.
     */
    public int result;
    public int code;
    public String msg;
    public static final String DATA_KEY = "data";
    public static final String USERS = "users";
    public static final String TYPE = "type";
    public static final String IMAGES = "images";
    public static final String IMG = "img";

    public static final String ISUSED = "isused";
    // 用户年龄
    public static final String AGE = "age";
    // 用户身份证
    public static final String INDENTITY_CARD = "indentity_card";
    // 用户电子邮箱
    public static final String EMAIL = "email";
    // 用户生日信息
    public static final String BIRTH = "birth";
    // 用户城市
    public static final String CITY = "city";
    // 用户积分
    public static final String SCROE = "scroe";
    // 用户星座
    public static final String CONSTELLATION = "constellation";
    // 所在地址address
    public static final String ADDRESS = "address";
    // 用户爱好hobby
    public static final String HOBBY = "hobby";

    public static final String PAGE = "page";
    public static final String CODE = "code";

    public static final String PASSWORD = "password";

    public static final String MOBILE = "mobile";
    public static final String TOKEN = "token";

    public static final String DEVICEID = "deviceId";

    public static final String OLDPASSWORD = "oldpassword";

    public static final String GENDER = "gender";

    public static final String CONTENT = "content";
    public static final String SIGN = "sign";
    public static final String TAG = "tag";
    /**
     * 对方人的id
     */
    public static final String TO_ID = "to_id";
    public static final String FROM_NAME = "from_name";
    public static final String USER_ID = "user_id";


    /**
     * Static and not final, so one value is shared by the whole process; it starts false on each
     * start and is not saved to storage here.
     */
    public static boolean isautologin = false;


    // 以下是选图片关键字
    public static final int SELECT_PICTURE = 0X01;
    /**
     * The values 0x01 to 0x03 and 160 to 162 do not overlap, so a code from one set can always be
     * told apart from a code in the other.
     */
    public static final int SELECT_CAMERA = 0X02;
    public static final int PHOTORESULT = 0X03;

    public static final String FILE = "file";

    // 相册
    public final static int CODE_GALLERY_REQUEST = 160;
    // 调用照相机返回图片文件
    public final static int CODE_CAMERA_REQUEST = 161;
    // 裁剪
    public final static int CODE_RESULT_REQUEST = 162;


}
