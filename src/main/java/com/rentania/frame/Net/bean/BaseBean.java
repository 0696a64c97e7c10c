package com.rentania.frame.Net.bean;

/**
 * Every answer carries code (200 success, 2001 login needed) and msg.
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
