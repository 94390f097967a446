/*
 * Keeps the user's profile twice, in fields and in the private "ownconfigure" preference file. The
 * constructor opens that file and one editor. Each profile setter (all but setSp and setEditor)
 * assigns its field, puts the value under a fixed key and commits at once, while instance getters
 * only return fields and never read the file. getAccess copies most stored keys back into fields,
 * and setAccess writes chosen bundle entries, marks the user logged in and used, commits and then
 * calls getAccess.
 */
package com.obbero.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.obbero.utils.LogUtil;

public class UserInfoBean {

    /**
     * "1" and "123" are only initial values. getAccess replaces them with the stored strings, or
     * with "" when a key is missing, so on a fresh file getToken() returns "123" before getAccess
     * and "" after it.
     */
    private String user_id = "1";
    private String uid = "";
    private String access_token = "123";
    private String userlogo = "";
    private String mobile = "";
    private String userName = "";
    private String nickname = "";
    private String email = "";
    private String deviceId = "";
    private String indentity_card = "";
    private boolean isLogin = false;
    private boolean isused = false;
    private String gender = "";
    private String age = "";
    private String constellation = "";
    private String address = "";
    private String hobby = "";
    /**
     * The fields from here down start null. getAccess refills img, city, scroe, sign and birth,
     * but timestr, registtime, userfocus, barcode, photo_id, images, password and content keep
     * their in-memory value, as does uid above. So a new instance returns null for them even when
     * the file holds a value.
     */
    private String img;
    private String city;
    private String timestr;
    private String scroe;
    private String registtime;
    private String userfocus;
    private String sign;
    private String birth;
    private String barcode;
    private String photo_id;
    private String images;
    private String password;
    private String content;


    /**
     * Both are set by init. setSp and setEditor swap them independently, after which setters write
     * through editor while getAccess and clearUserInfo use sp.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public String getImages() {
        return images;
    }

    /**
     * Here and in every profile setter below, the field changes first and commit then writes
     * synchronously. Its boolean result is ignored, so a failed write leaves the field and the
     * file differing.
     */
    public void setImages(String s) {
        this.images = s;
        editor.putString("images", s);
        editor.commit();
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public SharedPreferences getSp() {
        return sp;
    }

    public void setSp(SharedPreferences sp) {
        this.sp = sp;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public void setEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public void setPhoto_id(String s) {
        this.photo_id = s;
        editor.putString("photo_id", s);
        editor.commit();
    }

    /**
     * Reads "loginType" from the separate "login" file and returns "" if it was never set. It
     * needs no instance, and clearUserInfo, which clears the file held in sp, leaves it untouched.
     */
    public static String getLoginType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);

        return sp.getString("loginType", "");
    }

    /**
     * Opens its own editor on each call and commits at once, apart from any UserInfoBean's editor.
     */
    public static void setLoginType(Context context, String type) {
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loginType", type);
        editor.commit();
    }

    public String getUserfocus() {
        return userfocus;
    }

    public void setUserfocus(String s) {
        this.userfocus = s;
        editor.putString("userfocus", s);
        editor.commit();
    }

    public String getAccess_token() {
        return access_token;
    }

    /**
     * setToken writes the same field and key, so either setter can be used and getToken always
     * equals getAccess_token.
     */
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
        editor.putString("access_token", access_token);
        editor.commit();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        editor.putString("password", password);
        editor.commit();
    }

    public String getTimestr() {
        return timestr;
    }

    public void setTimestr(String s) {
        this.timestr = s;
        editor.putString("timestr", s);
        editor.commit();
    }

    public String getScroe() {
        return scroe;
    }

    public void setScroe(String s) {
        this.scroe = s;
        editor.putString("scroe", s);
        editor.commit();
    }

    public String getImg() {
        return img;
    }

    public void setImg(String s) {
        this.img = s;
        editor.putString("img", s);
        editor.commit();
    }

    public String getRegisttime() {
        return registtime;
    }

    public void setRegisttime(String s) {
        this.registtime = s;
        editor.putString("registtime", s);
        editor.commit();
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String s) {
        this.sign = s;
        editor.putString("sign", s);
        editor.commit();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
        editor.putString("city", city);
        editor.commit();
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
        editor.putString("birth", birth);
        editor.commit();
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String s) {
        this.barcode = s;
        editor.putString("barcode", s);
        editor.commit();
    }

    /**
     * Clears every key in the file held in sp through a new editor and commits. The fields of this
     * and any other instance keep their values until getAccess runs, which then yields "" or false
     * for each field it reads.
     */
    public void clearUserInfo(Context context) {
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Within one process, every getSharedPreferences call with this name sees the same stored
        // data. Several UserInfoBean objects therefore share the file but not their fields, and a
        // setter on one is seen by another only after that one calls getAccess. Calling init again
        // replaces sp and editor.
        sp = context.getSharedPreferences("ownconfigure", Context.MODE_PRIVATE);
        // 获取开启事务
        editor = sp.edit();
    }

    /**
     * Only opens the file and loads nothing, so the fields hold their declared defaults until
     * getAccess runs.
     */
    public UserInfoBean(Context context) {
        init(context);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
        editor.putString("uid", uid);
        editor.commit();
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String s) {
        this.user_id = s;
        editor.putString("user_id", s);
        editor.commit();
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        editor.putString("nickname", nickname);
        editor.commit();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        editor.putString("email", email);
        editor.commit();
    }

    public String getIndentity_card() {
        return indentity_card;
    }

    public void setIndentity_card(String indentity_card) {
        this.indentity_card = indentity_card;
        editor.putString("indentity_card", indentity_card);
        editor.commit();
    }

    /**
     * Stored as a boolean under "isLogin"; setAccess also forces it to true on every call.
     */
    public void setLogin(boolean flag) {
        this.isLogin = flag;
        editor.putBoolean("isLogin", flag);
        editor.commit();
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * 登录key
     *
     * @return
     */
    public String getToken() {
        return access_token;
    }

    public void setToken(String token) {
        this.access_token = token;
        editor.putString("access_token", access_token);
        editor.commit();
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String logo) {
        this.userlogo = logo;
        editor.putString("userlogo", logo);
        editor.commit();
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        editor.putString("phoneNumber", mobile);
        editor.commit();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        editor.putString("user_name", userName);
        editor.commit();
    }

    /**
     * The stored code: "0" male, "1" female.
     */
    public String getGender() {
        return gender;
    }

    /**
     * The field is gender but the key is "sex", the same key getAccess reads back into gender and
     * setAccess fills.
     */
    public void setGender(String s) {
        gender = s;
        editor.putString("sex", gender);
        editor.commit();
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
        editor.putString("age", age);
        editor.commit();
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
        editor.putString("constellation", constellation);
        editor.commit();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        editor.putString("address", address);
        editor.commit();
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
        editor.putString("hobby", hobby);
        editor.commit();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        editor.putString("content", content);
        editor.commit();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        editor.putString("deviceId", deviceId);
        editor.commit();
    }


    public boolean isUsed() {
        return isused;
    }

    public void setIsused(boolean flag) {
        this.isused = flag;
        editor.putBoolean("isused", flag);
        editor.commit();
    }

    /**
     * Reads each key with a default of "" or false, so the fields it covers are never left null. A
     * key missing from the file resets its field instead of keeping the old value: after
     * clearUserInfo, a city set earlier becomes "" here.
     */
    public void getAccess() {
        img = sp.getString("img", "");
        user_id = sp.getString("user_id", "");
        scroe = sp.getString("scroe", "");
        access_token = sp.getString("access_token", "");
        userlogo = sp.getString("userlogo", "");
        isLogin = sp.getBoolean("isLogin", false);
        isused = sp.getBoolean("isused", false);
        // Mobile comes from phoneNumber, the key setAccess and setMobile write.
        mobile = sp.getString("phoneNumber", "");
        userName = sp.getString("user_name", "");
        indentity_card = sp.getString("indentity_card", "");
        email = sp.getString("email", "");
        nickname = sp.getString("nickname", "");
        gender = sp.getString("sex", "");
        age = sp.getString("age", "");
        birth = sp.getString("birth", "");
        city = sp.getString("city", "");
        constellation = sp.getString("constellation", "");
        address = sp.getString("address", "");
        hobby = sp.getString("hobby", "");
        deviceId = sp.getString("deviceId", "");
        sign = sp.getString("sign", "");
    }


    /**
     * The bundle must not be null, and only the entries it contains are put, so absent keys keep
     * their stored values. For example, a bundle holding just nickname "n" leaves city, email and
     * the rest as stored, writes nickname, sets both flags true, and after getAccess getNickname()
     * returns "n".
     */
    public void setAccess(Bundle bundle) {
        LogUtil.e("走心");
        if (bundle.containsKey("scroe")) {
            editor.putString("scroe", bundle.getString("scroe"));
        }
        if (bundle.containsKey("city")) {
            editor.putString("city", bundle.getString("city"));
        }
        if (bundle.containsKey("birth")) {
            editor.putString("birth", bundle.getString("birth"));
        }
        if (bundle.containsKey("user_id")) {
            editor.putString("user_id", bundle.getString("user_id"));
        }
        if (bundle.containsKey("img")) {
            editor.putString("img", bundle.getString("img"));
        }
        if (bundle.containsKey("indentity_card")) {
            editor.putString("indentity_card", bundle.getString("indentity_card"));
        }
        // The phone number arrives under "phoneNumber", not "mobile", and reaches the mobile field
        // through the getAccess call at the end.
        if (bundle.containsKey("phoneNumber")) {
            editor.putString("phoneNumber", bundle.getString("phoneNumber"));
        }
        if (bundle.containsKey("access_token")) {
            editor.putString("access_token", bundle.getString("access_token"));
        }
        // Both sex blocks put the same key into one editor. The later string put replaces the int
        // put before commit, so the string value is what gets stored.
        if (bundle.containsKey("sex")) {
            editor.putInt("sex", bundle.getInt("sex"));
        }
        if (bundle.containsKey("user_name")) {
            editor.putString("user_name", bundle.getString("user_name"));
        }
        if (bundle.containsKey("userlogo")) {
            editor.putString("userlogo", bundle.getString("userlogo"));
        }
        if (bundle.containsKey("nickname")) {
            editor.putString("nickname", bundle.getString("nickname"));
        }
        if (bundle.containsKey("sex")) {
            editor.putString("sex", bundle.getString("sex"));
        }
        if (bundle.containsKey("age")) {
            editor.putString("age", bundle.getString("age"));
        }
        if (bundle.containsKey("constellation")) {
            editor.putString("constellation", bundle.getString("constellation"));
        }
        if (bundle.containsKey("address")) {
            editor.putString("address", bundle.getString("address"));
        }
        if (bundle.containsKey("hobby")) {
            editor.putString("hobby", bundle.getString("hobby"));
        }

        // Both flags become true on every call, even for an empty bundle.
        editor.putBoolean("isLogin", true);
        editor.putBoolean("isused", true);
        editor.commit();
        // Reloads the fields from the file just committed, so the getters match storage for every
        // key getAccess reads. email, deviceId and sign, which setAccess never writes, come back
        // from earlier storage.
        getAccess();
    }


}
