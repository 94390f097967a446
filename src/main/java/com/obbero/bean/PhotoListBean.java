/*
 * Holds a code, a message, a rank and a list of PhotoBean posts. Each post can nest another
 * PhotoBean in result, carries the user and upeduser UserBean fields, and has a list of UserBean
 * in uplist. Every type here implements Serializable, so the whole graph can be written out as
 * long as the list objects assigned are serializable too. The static replace swaps list entries by
 * matching id.
 */
package com.obbero.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoListBean implements Serializable {


    public List<PhotoBean> result;
    public String msg;
    public int code;
    public String rank;

    /**
     * Puts the updated photo in place of the list's entry with the same id, wherever a refresh
     * since the tap has put it; a list without it stays as it is.
     */
    public static void replace(List<PhotoBean> list, PhotoBean photo) {
        for (int i = 0; i < list.size(); i++) {
            // The index loop visits each position, so every entry with a matching id is replaced,
            // not just the first. For ids [a, b, a] and a photo with id a, that same object ends
            // up at positions 0 and 2. set keeps the size fixed. Each entry's id must be non-null,
            // since equals is called on it.
            if (list.get(i).id.equals(photo.id)) {
                list.set(i, photo);
            }
        }
    }

    public static class PhotoBean implements Serializable {
        public String id;
        public String msg;

        public String isfriend;
        public String images;
        public String ref_id;
        public String ref_username;
        public String ref_userimg;
        public String ref_userid;

        public String comments;
        public String deleted;
        public PhotoBean result;
        public String photo_id;
        public String user_name;
        public String user_img;
        public String ups;
        public String createtime;
        public int code;
        public String tag;
        public ArrayList<String> tags;
        public String description;
        public String user_id;
        public String timestr;
        public String content;
        public UserBean upeduser;
        public UserBean user;
        public ArrayList<UserBean> uplist;
        public String rank;

        /**
         * In UserBean, tags and uplist are single strings, unlike PhotoBean's list fields of those
         * names, and result nests another UserBean.
         */
        public static class UserBean implements Serializable {
            public String access_token;
            public String mobile;
            public String fans;
            public String focus;
            public String img;
            public String lastlogin;
            public String ups;
            public String timestr;
            public String score;
            public String nickname;
            public String birth;
            public String id;
            public String uid;
            public String password;
            public String registtime;
            public String relation;
            public String msg;
            public int code;
            public String constellation;
            public String city;
            public String gender;
            public String barcode;
            public String sign;
            public String photos;
            public String content;
            public String images;
            public UserBean result;
            public String uplist;
            public String tag;
            public String tags;
            public String user_id;
            public String comments;
            public String createtime;
            public String deviceId;

        }
    }
}
