/*
 * Holds a code, a message and a result kept as one plain string.
 */
package com.obbero.bean;

public  class DBean {

    public String result;
    public int code;
    public String msg;
}
