/*
 * Holds one user record of string fields plus an int code, and it nests in two ways. result points
 * to a ResultBean of further profile fields, whose own result is a list of huodongBean entries,
 * and user is a list of DataBean, so records can nest to any depth. Every field is public with no
 * logic, and any field not assigned stays null, or 0 for the codes.
 */
package com.obbero.bean;

import java.util.List;

public class DataBean {

    public String access_token;
    public String mobile;
    public String Thumb_up;
    public String scroe;
    public String registtime;
    public String deviceId;
    public String msg;
    public String constellation;
    public String name;
    public String city;
    public String barcode;
    public String shorturl;
    public String sign;
    public String uid;
    public String gender;
    public String password;
    public String user_id;
    public String img;
    public String position;
    public String photo;
    public String age;
    public String logo;
    public int code;
    public String timestr;
    public String nickname;
    public String id;
    public String message;
    public String birth;
    public String content;
    public ResultBean result;
    public List<DataBean> user;

    /**
     * Has the same five string fields as DataListBean.ActionMessage, yet it is a separate type, so
     * a value of one cannot be assigned to the other.
     */
    public static class huodongBean {

        public String content;
        public String image;
        public String id;
        public String createtime;
        public String title;

    }

    public static class ResultBean {

        public String access_token;
        public String mobile;
        public String fans;
        public String focus;
        public String img;
        public String lastlogin;
        public String deviceId;
        public String ups;
        public String msg;
        public int code;
        public String timestr;
        public String score;
        /**
         * score and scroe are two distinct fields; a value set on one is not seen through the
         * other.
         */
        public String scroe;
        public String nickname;
        public String birth;
        public String id;
        public String uid;
        public String password;
        public String age;
        public String userlogo;
        public String registtime;
        public String relation;
        public String sign;
        public String constellation;
        public String city;
        public String gender;
        public String barcode;
        public String photo;
        public String photos;
        public String push;
        public String message;
        public String tag;
        public String work;
        public String content;
        public List<String> tags;
        public List<huodongBean> result;
    }
}
