/*
 * Carries token and last_time, which Post sends under those same names.
 */
package com.rentania.frame.Net.param;

/**
 * {"last_time":"":"token":"Test111"}
 */

public class MessageParam {
    private String token;
    private String last_time;

    public MessageParam(String token, String last_time) {
        this.token = token;
        this.last_time = last_time;
    }
}
