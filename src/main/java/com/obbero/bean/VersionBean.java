/*
 * Holds a code, a message and a result of a version string plus id.
 */
package com.obbero.bean;

public class VersionBean {

    public ResultBean result;
    public int code;
    public String msg;

    public static class ResultBean {

        public String version;
        public int id;
    }
}
