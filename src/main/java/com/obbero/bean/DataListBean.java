/*
 * Holds a code, a message and a list of user records, each carrying its own code and a list of
 * ActionMessage entries. ActionBean is a separate wrapper with a code, a message and a single
 * ActionMessage. All fields are public with no logic, so an unassigned list stays null rather than
 * empty.
 */
package com.obbero.bean;

import java.util.ArrayList;

public class DataListBean {


    public ArrayList<ResultListBean> result;
    public int code;
    public String msg;

    public static class ActionMessage {

        public String content;
        public String image;
        public String id;
        public String createtime;
        public String title;
    }

    public static class ActionBean {
        public int code;
        public String msg;
        public ActionMessage result;
    }

    public static class ResultListBean {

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
        public String constellation;
        public String city;
        public String gender;
        public String barcode;
        public String sign;
        public String deviceId;
        public String user_id;
        public String name;
        public String msg;
        public String userlogo;
        public int code;
        /**
         * A list of ActionMessage, whereas ActionBean.result holds just one.
         */
        public ArrayList<ActionMessage> result;
    }
}
