/*
 * Holds a code, a message and a list of entries, each with a push id, title, type, time and a
 * string-valued isRead.
 */
package com.obbero.bean;

import java.util.List;

public class HistoryRecordBean {

    public int code;
    public String msg;
    public List<ResultBean> result;

    public static class ResultBean {

        public String pushtitle;
        public int pushid;
        public String type;
        public String isRead;
        public String pushtime;
    }
}
