/*
 * Holds a code, a message and a list of friend records, with public fields and no logic. Only
 * FriendBean implements Serializable, so a single entry can be written out by Java serialization
 * but the outer FriendListBean cannot.
 */
package com.obbero.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendListBean {

    public int code;
    public String msg;
    public ArrayList<FriendBean> result;


    public static class FriendBean implements Serializable {
        public String access_token;
        public String mobile;
        public String consent;
        public String focus;
        public String img;
        public String pic;
        public String userlogo;
        public String tag;
        public String registtime;
        public String deviceId;
        public String groupname;
        public String ups;
        public String timestr;
        public String score;
        public String photos;
        public String nickname;
        public String birth;
        public String scroe;
        public String id;
        public String password;
        public String uid;
        public String city;
        public String constellation;
        public String relation;
        public String gender;
        public String barcode;
        public String sign;
        public String content;
        public String photo;
        public String fans;
        public String lastlogin;
        public String type;
        /**
         * The one boolean in the record; it reads false until it is assigned.
         */
        public boolean isFriend;
        public String age;
        public String message;
        public String name;
        public String work;
        public String logo;
        /**
         * Serializing a FriendBean succeeds only if the list object assigned here is itself
         * serializable, as ArrayList is.
         */
        public List<String> tags;
    }
}
